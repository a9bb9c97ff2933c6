/*
 * Shows downloaded offline map entries in a RecyclerView, one row per OfflineMapBean from a list
 * the caller owns and may replace. onBindViewHolder fills each row's source, size, zoom range and
 * creation time, and draws the check box from the bean's checked flag. Delete, download, show,
 * refresh and check taps look up the bean at the row's current position and pass it to whichever
 * optional listener is set. The check tap only changes the view, so the listener is what must
 * record the new state on the bean. After updateData the caller has to notify the adapter itself,
 * since nothing here does.
 */
package com.torlanor.yunyao.model.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.model.OfflineMapBean;

import java.text.DecimalFormat;
import java.util.List;

public class OfflineMapDownloadAdapter extends RecyclerView.Adapter<OfflineMapDownloadAdapter.ViewHolder> {

    //定义统一界面的数据模型对象集合
    private List<OfflineMapBean> dataList;
    /**
     * Optional callbacks; each stays null until its setter is called, and while it is null the
     * matching tap does nothing.
     */
    private OnSomeClickListener onSomeClickListener;
    private OnDownloadClickListener onDownloadClickListener;
    private OnShowClickListener onShowClickListener;
    private OnReloadClickListener onReloadClickListener;
    private OnOfflineMapCheckedListener onOfflineMapCheckedListener;
    //定义上下文
    public Context context;

    //定义构造方法，传参为新的数据集
    public OfflineMapDownloadAdapter(Context context, List<OfflineMapBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Swaps the list reference only and makes no notify call, so the caller must trigger a
     * refresh; until then getItemCount and new bindings read the new list while rows already shown
     * may be stale.
     */
    public void updateData(List<OfflineMapBean> dataList) {
        this.dataList = dataList;
    }

    public void setOnSomeClickListener(OnSomeClickListener onSomeClickListener) {
        this.onSomeClickListener = onSomeClickListener;
    }

    public void setOnDownloadClickListener(OnDownloadClickListener onDownloadClickListener) {
        this.onDownloadClickListener = onDownloadClickListener;
    }

    public void setOnShowClickListener(OnShowClickListener onShowClickListener) {
        this.onShowClickListener = onShowClickListener;
    }

    public void setOnReloadClickListener(OnReloadClickListener onReloadClickListener) {
        this.onReloadClickListener = onReloadClickListener;
    }

    public void setOnOfflineMapCheckedListener(OnOfflineMapCheckedListener onOfflineMapCheckedListener) {
        this.onOfflineMapCheckedListener = onOfflineMapCheckedListener;
    }

    //将自定义的布局item嵌入到RecycleView中
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offlinemap_download, parent, false);
        return new ViewHolder(view);
    }

    //为RecycleView加载每一项数据
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The click handlers below look up the row's current adapter position when clicked.
        OfflineMapBean cityInfoBean = dataList.get(position);
        // A blank name falls back to the custom label, and the zoom range is then appended, e.g.
        // name "A" with zoom 3 and 15 gives "A 层级:3~15级".
        String cityName = dataList.get(position).getName();
        if (StringUtil.isEmpty(cityName)) {
            cityName = "自定义";
        }
        cityName += " 层级:" + dataList.get(position).getMinZoom() + "~" + dataList.get(position).getMaxZoom() + "级";
        dataList.get(position).getStatus();
        String offlinemapsource = dataList.get(position).getSource();
        holder.tv_offline_map_source.setText(offlinemapsource);
        // The status label gets the downloaded text and background on every row, whatever status
        // the bean holds.
        holder.tv_offline_map_status.setText("已下载");
        holder.tv_offline_map_status.setBackgroundResource(R.drawable.shape_offlinemap_add_bg);
        String offlineMapSize = dataList.get(position).getSize();
        // The size is a decimal byte count held in a string; Long.parseLong throws on anything
        // else, while an empty value just clears the label.
        if (StringUtil.isNotEmpty(offlineMapSize)) {
            offlineMapSize = FormetFileSize(Long.parseLong(offlineMapSize));
            holder.tv_offline_map_size.setText(offlineMapSize);
        } else {
            holder.tv_offline_map_size.setText("");
        }
        // Creation time formatted through DateUtil with the full date-time pattern.
        String offlineMapUpdateTime = DateUtil.getUTCTime(dataList.get(position).getCreatedAt(), DateUtil.DatePattern.ALL_TIME);
        holder.tv_offline_map_name.setText(cityName);
        holder.tv_offline_map_time.setText(offlineMapUpdateTime);
        // Drawn from the bean on each bind, since a recycled holder keeps the previous row's
        // selected state and background.
        if (cityInfoBean.isChecked()) {
            holder.iv_offline_map_check.setBackgroundResource(R.drawable.checkbox_select);
            holder.iv_offline_map_check.setSelected(true);
        } else {
            holder.iv_offline_map_check.setBackgroundResource(R.drawable.cb_unselect);
            holder.iv_offline_map_check.setSelected(false);
        }
        //设置点击删除按钮事件
        holder.iv_offline_map_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null when the holder no longer has a position, e.g. the row was removed before
                // the tap landed, so no callback fires.
                OfflineMapBean bean = beanAt(holder);
                if (onSomeClickListener != null && bean != null) {
                    onSomeClickListener.onDeleteClick(bean);
                }
            }
        });

        //设置点击下载事件
        holder.iv_offline_map_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfflineMapBean bean = beanAt(holder);
                if (onDownloadClickListener != null && bean != null) {
                    onDownloadClickListener.onDownloadClick(bean);
                }
            }
        });

        //设置点击展示事件
        holder.iv_offline_map_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfflineMapBean bean = beanAt(holder);
                if (onShowClickListener != null && bean != null) {
                    onShowClickListener.onShowClick(bean);
                }
            }
        });

        //设置点击重新加载事件
        holder.iv_offline_map_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfflineMapBean bean = beanAt(holder);
                if (onReloadClickListener != null && bean != null) {
                    onReloadClickListener.onReloadClick(bean);
                }
            }
        });
        //添加item点击事件
        holder.iv_offline_map_check.setOnClickListener(v -> {

            //切换选择框的选中状态
            holder.iv_offline_map_check.setSelected(!holder.iv_offline_map_check.isSelected());
            // The view is toggled first, and its new state is what the listener receives; the
            // bean's checked flag is not touched here, so unless the listener updates it the next
            // bind redraws the old state.
            if (holder.iv_offline_map_check.isSelected()) {
                holder.iv_offline_map_check.setBackgroundResource(R.drawable.checkbox_select);
            } else {
                holder.iv_offline_map_check.setBackgroundResource(R.drawable.cb_unselect);
            }
            OfflineMapBean bean = beanAt(holder);
            if (onOfflineMapCheckedListener != null && bean != null) {
                //返回更新选择状态
                onOfflineMapCheckedListener.onCheckedChanged(bean, holder.iv_offline_map_check.isSelected());
            }
        });

    }

    /**
     * Resolves the bean at tap time rather than at bind time, so rows moved by inserts or removals
     * after binding report the right item; NO_POSITION (-1) maps to null.
     */
    private OfflineMapBean beanAt(ViewHolder holder) {
        int pos = holder.getAdapterPosition();
        return pos == RecyclerView.NO_POSITION ? null : dataList.get(pos);
    }

    /**
     * Picks the largest unit the value reaches in powers of 1024 and formats it with two decimals,
     * e.g. 1536 gives "1.50KB" and 3145728 gives "3.00MB"; zero returns "0B" directly.
     */
    private static String FormetFileSize(long fileS) {// 转换文件大小
        // "#.00" forces two decimals, so 500 bytes shows as "500.00B".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        String wrongSize = "0B";
        if (fileS == 0) {
            return wrongSize;
        }


        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            //保留两位小数
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }


    //获取到子项数目
    @Override
    public int getItemCount() {
        // Reads the current list, so it follows whatever updateData last set.
        return dataList.size();
    }

    //定义内部类，组件嵌入
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_offline_map_status, tv_offline_map_source, tv_offline_map_size, tv_offline_map_name, tv_offline_map_time;
        public ImageView iv_offline_map_show, iv_offline_map_download, iv_offline_map_refresh, iv_offline_map_delete, iv_offline_map_check;

        /**
         * Looks up each child view once per inflated row so binding does not search the view tree
         * again.
         */
        public ViewHolder(View view) {
            super(view);
            tv_offline_map_status = view.findViewById(R.id.tv_offline_map_status);
            tv_offline_map_source = view.findViewById(R.id.tv_offline_map_source);
            tv_offline_map_size = view.findViewById(R.id.tv_offline_map_size);
            tv_offline_map_name = view.findViewById(R.id.tv_offline_map_name);
            tv_offline_map_time = view.findViewById(R.id.tv_offline_map_time);
            iv_offline_map_show = view.findViewById(R.id.iv_offline_map_show);
            iv_offline_map_download = view.findViewById(R.id.iv_offline_map_download);
            iv_offline_map_refresh = view.findViewById(R.id.iv_offline_map_refresh);
            iv_offline_map_delete = view.findViewById(R.id.iv_offline_map_delete);
            iv_offline_map_check = view.findViewById(R.id.iv_offline_map_check);
        }
    }

    public interface OnSomeClickListener {
        /**
         * 删除按钮的点击回调
         */
        void onDeleteClick(OfflineMapBean offlineMapBean);
    }

    public interface OnDownloadClickListener {
        /**
         * 下载按钮的点击回调
         */
        void onDownloadClick(OfflineMapBean offlineMapBean);
    }

    public interface OnShowClickListener {
        /**
         * 展示按钮的点击回调
         */
        void onShowClick(OfflineMapBean offlineMapBean);
    }

    public interface OnReloadClickListener {
        /**
         * 重新加载按钮的点击回调
         */
        void onReloadClick(OfflineMapBean offlineMapBean);
    }

    /**
     * checked carries the check box's state after the toggle, not the bean's stored flag.
     */
    public interface OnOfflineMapCheckedListener {
        /**
         * 选择框状态变化的回调
         */
        void onCheckedChanged(OfflineMapBean offlineMapBean, boolean checked);
    }

}
