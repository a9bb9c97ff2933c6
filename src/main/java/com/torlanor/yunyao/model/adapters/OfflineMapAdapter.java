/*
 * Lists offline map packages in a RecyclerView, each row a Gson LinkedTreeMap read by key: name,
 * zoom range, source, creation time, a status label with size or packing progress, and a
 * multi-select checkbox. Numbers are cast to double because Gson parses untyped JSON numbers as
 * Double. The checkbox's starting state comes from the application-wide selected list in
 * LWApplication, matched by the row's zip key. Delete, download, show, reload and check taps are
 * forwarded with the row map to whichever optional listeners are set, and updateData swaps the
 * list and rebinds every row.
 */
package com.torlanor.yunyao.model.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.model.OfflineMapBean;

import java.text.DecimalFormat;
import java.util.List;

public class OfflineMapAdapter extends RecyclerView.Adapter<OfflineMapAdapter.ViewHolder> {
    public Context context;
    /**
     * Replaced wholesale by updateData; click handlers read from it at tap time using the index
     * captured at bind.
     */
    private List<LinkedTreeMap> dataList;
    /**
     * Each listener is optional; a tap with no listener set does nothing beyond the checkbox's own
     * visual toggle.
     */
    private OnSomeClickListener onSomeClickListener;
    private OnShowClickListener onShowClickListener;
    private OnDownloadClickListener onDownloadClickListener;
    private OnReloadClickListener onReloadClickListener;
    private OnOfflineMapCheckedListener onOfflineMapCheckedListener;//多选按钮
    public OfflineMapAdapter(Context context, List<LinkedTreeMap> dataList) {
        this.context = context;
        this.dataList = dataList;
    }
    /**
     * Keeps the given list itself rather than a copy and rebinds every row.
     */
    public void updateData(List<LinkedTreeMap> list){
        this.dataList = list;
        notifyDataSetChanged();
    }

    public void setOnSomeClickListener(OnSomeClickListener onSomeClickListener) {
        this.onSomeClickListener = onSomeClickListener;
    }
    public void setOnDownloadClickListener(OnDownloadClickListener onDownloadClickListener){
        this.onDownloadClickListener = onDownloadClickListener;
    }

    public void setOnShowClickListener(OnShowClickListener onShowClickListener){
        this.onShowClickListener = onShowClickListener;
    }

    public void setOnReloadClickListener(OnReloadClickListener onReloadClickListener){
        this.onReloadClickListener = onReloadClickListener;
    }

    public void setOnOfflineMapCheckedListener (OnOfflineMapCheckedListener onOfflineMapCheckedListener){
        this.onOfflineMapCheckedListener = onOfflineMapCheckedListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offlinemap, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final copy of position, captured by the click handlers below.
        final int index = position;
        String name = (String) dataList.get(position).get("name");

        // Rows without a name get a fixed default label.
        if(StringUtil.isEmpty(name)) name = "自定义";

        // minZoom, maxZoom and status must be present as numbers, since unboxing a missing key
        // throws. Zoom values are truncated, so 3.0 and 15.0 give the level text 层级:3~15级.
        double minzoom = (double) dataList.get(position).get("minZoom");
        Integer minzoomNum = new Double(minzoom).intValue();

        double maxzoom = (double) dataList.get(position).get("maxZoom");
        Integer maxzoomNum = new Double(maxzoom).intValue();

        String nameAndDesc = name + " " ;
        String levelText = "层级:"+minzoomNum+"~"+maxzoomNum+"级";
        // Status picks the label: 0 shows packing progress, 1 not downloaded, 2 downloaded, and
        // any other value packing failed.
        double status = (double) dataList.get(position).get("status");
        String source = (String) dataList.get(position).get("source");
        holder.tv_offline_map_source.setText(source);
        if(status == 0){
            double progressNum = (double) dataList.get(position).get("progress");
            // Progress is a fraction; scaling and truncating turns 0.456 into 45.6 and then 45,
            // shown as 45%.
            progressNum = progressNum*100.0;
            int progress = Double.valueOf(progressNum).intValue();
            holder.tv_offline_map_status.setText("云端打包中("+progress+"%)");
            String size = (String) dataList.get(position).get("size");
            // While packing, the size may be absent, so the size view is hidden when it is null.
            if(size != null){
                // The size is a decimal string of bytes, and parseLong throws on any other text.
                String fileSize = FormetFileSize(Long.valueOf(Long.parseLong(size)));
                holder.tv_offline_map_size.setVisibility(View.VISIBLE);
                holder.tv_offline_map_size.setText(fileSize);
            } else {
                holder.tv_offline_map_size.setVisibility(View.GONE);
            }
            holder.tv_offline_map_status.setBackgroundResource(R.drawable.shape_offlinemap_add_notdown_bg);
        } else if(status == 1){
            holder.tv_offline_map_status.setText("未下载");
            String size = (String) dataList.get(position).get("size");
            // An empty size is shown as 0B instead of being parsed.
            if(StringUtil.isEmpty(size)) size = "0";
            String fileSize = FormetFileSize(Long.valueOf(Long.parseLong(size)));
            holder.tv_offline_map_size.setVisibility(View.VISIBLE);
            holder.tv_offline_map_size.setText(fileSize);
            holder.tv_offline_map_status.setBackgroundResource(R.drawable.shape_offlinemap_add_notdown_bg);
        } else if(status == 2){
            holder.tv_offline_map_status.setText("已下载");
            holder.tv_offline_map_status.setBackgroundResource(R.drawable.shape_offlinemap_add_bg);
            String size = (String) dataList.get(index).get("size");
            String fileSize = FormetFileSize(Long.valueOf(Long.parseLong(size)));
            holder.tv_offline_map_size.setVisibility(View.VISIBLE);
            holder.tv_offline_map_size.setText(fileSize);
        } else {
            holder.tv_offline_map_status.setText("打包失败");
            holder.tv_offline_map_size.setVisibility(View.GONE);
            holder.tv_offline_map_status.setBackgroundResource(R.drawable.shape_offlinemap_add_notdown_bg);
        }
        String createdAt = DateUtil.getUTCTime((String) dataList.get(index).get("createdAt"), DateUtil.DatePattern.ALL_TIME);

        holder.tv_offline_map_name.setText(nameAndDesc);
        holder.tv_offline_map_level.setText(levelText);
        holder.tv_offline_map_time.setText(createdAt);

        // Rows are recycled, so the check icon is reset to unselected before the shared selection
        // is searched; otherwise a reused holder would keep another row's state.
        holder.iv_offline_map_check.setBackgroundResource(R.drawable.checkbox_unselect);

        holder.iv_offline_map_check.setSelected(false);
        // Selection lives in the application instance, not in this adapter, so it survives
        // updateData and every rebind.
        List<OfflineMapBean> offlineMapSelectedList = LWApplication.getInstance().getOfflineMapSelectedList();
        if(offlineMapSelectedList != null && offlineMapSelectedList.size()>0){
            String zip = (String) dataList.get(index).get("zip");
            for (int i =0 ; i<offlineMapSelectedList.size(); i++){
                OfflineMapBean bean = offlineMapSelectedList.get(i);
                // A row matches a selected bean by zip, and the first match marks it and stops the
                // loop; a row without a zip throws here whenever the selected list is non-empty.
                if(zip.equals(bean.getZip())){
                    holder.iv_offline_map_check.setBackgroundResource(R.drawable.checkbox_select);
                    holder.iv_offline_map_check.setSelected(true);
                    break;
                }
            }
        }

        // Each handler reads dataList at index when tapped, so it reports the row from the list
        // current at that moment.
        holder.iv_offline_map_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSomeClickListener != null) {
                    onSomeClickListener.onDeleteClick(dataList.get(index));
                }
            }
        });

        holder.iv_offline_map_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDownloadClickListener != null) {
                    onDownloadClickListener.onDownloadClick(dataList.get(index));
                }
            }
        });

        holder.iv_offline_map_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onShowClickListener != null) {
                    onShowClickListener.onShowClick(dataList.get(index));
                }
            }
        });

        holder.iv_offline_map_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onReloadClickListener != null) {
                    onReloadClickListener.onReloadClick(dataList.get(index));
                }
            }
        });

        // Toggles only this view's state and icon; the adapter never changes the shared selected
        // list, so the listener has to record the change for it to survive the next rebind.
        holder.iv_offline_map_check.setOnClickListener((view)->{   //多选
            holder.iv_offline_map_check.setSelected(!holder.iv_offline_map_check.isSelected());
            if(holder.iv_offline_map_check.isSelected()){
                holder.iv_offline_map_check.setBackgroundResource(R.drawable.checkbox_select);
            } else {
                holder.iv_offline_map_check.setBackgroundResource(R.drawable.checkbox_unselect);
            }
            if (onOfflineMapCheckedListener != null)
                onOfflineMapCheckedListener.onCheckedChanged(dataList.get(index),holder.iv_offline_map_check.isSelected());
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Holds the row's views, looked up once when the row layout is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_offline_map_show;
        public ImageView iv_offline_map_download;
        public ImageView iv_offline_map_refresh;
        public ImageView iv_offline_map_check;
        public ImageView iv_offline_map_delete;
        public TextView tv_offline_map_name;
        public TextView tv_offline_map_level;
        public TextView tv_offline_map_time;
        public TextView tv_offline_map_status;
        public TextView tv_offline_map_size;
        public TextView tv_offline_map_source;

        public ViewHolder(View view) {
            super(view);
            tv_offline_map_status = (TextView) view.findViewById(R.id.tv_offline_map_status);
            tv_offline_map_source = (TextView) view.findViewById(R.id.tv_offline_map_source);
            tv_offline_map_size = (TextView) view.findViewById(R.id.tv_offline_map_size);
            tv_offline_map_name = (TextView) view.findViewById(R.id.tv_offline_map_name);
            tv_offline_map_level = (TextView) view.findViewById(R.id.tv_offline_map_level);
            tv_offline_map_time = (TextView) view.findViewById(R.id.tv_offline_map_time);
            iv_offline_map_show = (ImageView) view.findViewById(R.id.iv_offline_map_show);
            iv_offline_map_download = (ImageView) view.findViewById(R.id.iv_offline_map_download);
            iv_offline_map_refresh = (ImageView) view.findViewById(R.id.iv_offline_map_refresh);
            iv_offline_map_delete = (ImageView) view.findViewById(R.id.iv_offline_map_delete);
            iv_offline_map_check = (ImageView) view.findViewById(R.id.iv_offline_map_check);
        }
    }

    /**
     * Picks the largest unit the byte count reaches, in steps of 1024, and formats it with two
     * decimals: 500 gives 500.00B, 1536 gives 1.50KB, 5242880 gives 5.00MB. Zero is handled first
     * as 0B, because the #.00 pattern would print .00 for it.
     */
    private static String FormetFileSize(long fileS) {//传入的是byte 转换为B/K/MB/G单位
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS == 0) {
            fileSizeString = "0B";
        }
        else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * Each listener interface receives the row's raw map; this one is wired only to the delete
     * icon.
     */
    public interface OnSomeClickListener {
        void onDeleteClick(LinkedTreeMap item);
    }

    public interface OnShowClickListener {
        void onShowClick(LinkedTreeMap item);
    }

    public interface OnDownloadClickListener {
        void onDownloadClick(LinkedTreeMap item);
    }

    public interface OnReloadClickListener {
        void onReloadClick(LinkedTreeMap item);
    }

    /**
     * check is the icon's selected state after the tap.
     */
    public interface OnOfflineMapCheckedListener {
        void onCheckedChanged(LinkedTreeMap item, boolean check);
    }
}
