/*
 * Binds each MapspotResp record to one list row. The row's text views show the operator, the
 * region, the sync time, an optional shot time and the item type. The first image listed in the
 * record is loaded into the row's image view, and the star icon follows the item's collected flag.
 * Taps on delete, photo and favorite go to the registered listener, tagged with an ItemClickType.
 * The share button decodes the first image to a bitmap and opens a WxSharePop from the hosting
 * activity's UI thread. shareFirstImage covers a download-first path: it saves the file to the
 * data cache folder behind a progress dialog, then shares the decoded file.
 */
package com.torlanor.yunyao.model.adapters;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.tools.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.SDCardUtil;
import com.torlanor.yunyao.common.views.WxSharePop;
import com.torlanor.yunyao.model.MapspotResp;
import com.torlanor.yunyao.pages.GroupNoMapSpotActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Rows are bound by BaseQuickAdapter calling convert for each visible item. The listener and the
 * activity are not set by the constructor and must be supplied through their setters.
 */
public class GroupMapSpotAdapter extends BaseQuickAdapter<MapspotResp, BaseViewHolder> {

    public void setMapSpotActivity(GroupNoMapSpotActivity mapSpotActivity) {
        this.mapSpotActivity = mapSpotActivity;
    }

    /**
     * Used only by the share button, to post the popup onto this activity's UI thread, so it must
     * be set before a share tap.
     */
    GroupNoMapSpotActivity mapSpotActivity;
    /**
     * A single callback serves every row button; the ItemClickType argument tells the receiver
     * which button was pressed.
     */
    public interface MapSpotItemListener {
        public void onItemClick(GroupNoMapSpotActivity.ItemClickType type, MapspotResp resp);
    }

    public void setListener(MapSpotItemListener listener) {
        this.listener = listener;
    }

    /**
     * While this is null, delete, photo and favorite taps do nothing, and the favorite star does
     * not toggle.
     */
    MapSpotItemListener listener;

    public GroupMapSpotAdapter(int layoutResId, List<MapspotResp> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MapspotResp item) {
        // getOperator must return non-null here. An empty operator is replaced with the current
        // user's full name and written back into the item, so later binds show the same name.
        if (item.getOperator().isEmpty()) {
            item.setOperator(LWApplication.getInstance().getUser_2().getFullname());
        }
        helper.setText(R.id.tv_plotting_user, "标绘人: " + item.getOperator());
        helper.setText(R.id.tv_regionName, "行政区域: " + item.getRegionname());
        // createdAt is passed through DateUtil.getUTCTime and formatted with the ALL_TIME pattern.
        helper.setText(R.id.tv_plotting_time, "同步时间: " + DateUtil.getUTCTime(item.getCreatedAt(), DateUtil.DatePattern.ALL_TIME));

        TextView tv_shotTime = helper.getView(R.id.tv_oper_shotTime);

        HashMap<String, Object> filestime = item.getFilestime();
        String shotTime = null;
        // Only one entry of the map is shown, and its value is cast to String. With several
        // entries, HashMap iteration order decides which shot time appears.
        if (filestime != null && filestime.size() > 0) {
            Iterator<Map.Entry<String, Object>> it = filestime.entrySet().iterator();
            shotTime = it.hasNext() ? (String) it.next().getValue() : null;
            tv_shotTime.setVisibility(View.VISIBLE);
            tv_shotTime.setText("拍摄时间: " + shotTime);
        } else {
            // Row views are reused, so the view must be hidden explicitly; otherwise a previous
            // row's shot time could stay visible.
            tv_shotTime.setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_type, "类型: " + item.getItemType());


        ImageView iv_gspot_image = helper.getView(R.id.group_image);
        //判断是否已收藏
        if (item.isCollected()) {
            // Both branches set the icon, so a recycled row never keeps the previous item's star
            // state.
            helper.setImageResource(R.id.btn_plot_fav, R.drawable.icon_star_cg_selected);
        } else {
            helper.setImageResource(R.id.btn_plot_fav, R.drawable.icon_star_cg);
        }

        String imgUrl = item.getFilename();
        // filename holds a comma-separated list, and only its first element is used. For example,
        // "a.jpg,b.jpg" loads media_url + "a.jpg".
        String[] imgarr = imgUrl.split(",");
        Glide.with(mContext)
                .load(AppConfig.Api.media_url + imgarr[0])
                .centerCrop()
                .placeholder(R.drawable.placeholder_blue)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_gspot_image);

        //删除按钮的点击事件
        View deleteBtn = helper.getView(R.id.btn_plot_delete);
        deleteBtn.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(GroupNoMapSpotActivity.ItemClickType.DELETE, item);
            }
        });


        //拍照按钮的点击事件
        View capturebtn = helper.getView(R.id.btn_plot_capture);
        capturebtn.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(GroupNoMapSpotActivity.ItemClickType.PHOTO, item);
            }
        });

        //收藏按钮的点击事件
        View favbtn = helper.getView(R.id.btn_plot_fav);
        // The listener is told first, then the local flag is flipped. notifyItemChanged re-runs
        // convert for this row, so the star icon redraws from the new flag.
        favbtn.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(GroupNoMapSpotActivity.ItemClickType.FAVORITE, item);
                item.setCollected(!item.isCollected());
                notifyItemChanged(helper.getAdapterPosition());
            }
        });

        //分享按钮的点击事件
        View sharebtn = helper.getView(R.id.btn_plot_share);
        sharebtn.setOnClickListener(view -> {
            String fileUrl = AppConfig.Api.media_url + imgarr[0];
            // The same first-image URL as the row thumbnail is loaded again, this time as a
            // Bitmap. The popup is only built once Glide delivers the resource.
            Glide.with(mContext).asBitmap().load(fileUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    WxSharePop wxSharePop = new WxSharePop(mContext, 1, resource, null);
                    // mapSpotActivity must be non-null here, because the popup is shown through
                    // its runOnUiThread.
                    mapSpotActivity.runOnUiThread(() -> {
                        wxSharePop.setAdjustInputMethod(true).setAdjustInputMode(1048576)
                                .setBackground(0)
                                .setPopupGravity(Gravity.BOTTOM).showPopupWindow();
                    });

                }
            });
        });

    }

    /**
     * picdir serves both as the download URL and as the OkDownload task tag. picname becomes the
     * file name inside the data cache folder.
     */
    private void shareFirstImage(String picdir, String picname) {
        Log.e(TAG, "shareFirstImage: " + picdir);

        // The dialog cannot be cancelled by the user. The download callbacks close it on error or
        // on removal, and the confirm button also closes it.
        SweetAlertDialog pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.getProgressHelper().setSpinSpeed(10000f);
        pDialog.setTitleText("下载中...");
        pDialog.setCancelable(false);
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                pDialog.dismiss();
            }
        });
        String folder = SDCardUtil.getDataCachePath(mContext);
        // save() stores the task in OkDownload's task records. The listener is registered under
        // the same picdir tag, and start() begins the transfer.
        OkDownload.request(picdir, OkGo.get(picdir))
                .save().folder(folder).fileName(picname)
                .register(new DownloadListener(picdir) {
                    @Override
                    public void onStart(Progress progress) {
                        //做一些提示
                        pDialog.show();
                    }

                    @Override
                    public void onProgress(Progress progress) {
                        //设置进度
                        pDialog.getProgressHelper().setProgress((float) progress.fraction);
                    }

                    @Override
                    public void onError(Progress progress) {
                        //做一些提示
                        pDialog.dismiss();
                    }

                    @Override
                    public void onFinish(File file, Progress progress) {
                        //文件下载完成
                        Uri imageUri = Uri.fromFile(file);
                        try {
                            // The finished file is decoded through the content resolver from its
                            // file Uri. The resulting bitmap feeds a WxSharePop whose listener
                            // reports success, cancel or failure as toasts.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), imageUri);
                            WxSharePop wxSharePop = new WxSharePop(mContext, 1, bitmap, null);
                            wxSharePop.setWxShareListener(new WxSharePop.WxShareListener() {
                                @Override
                                public void onSuccess() {
                                    ToastUtils.s(mContext, "分享成功");
                                }

                                @Override
                                public void onCancel() {
                                    ToastUtils.s(mContext, "取消分享");
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtils.s(mContext, "分享失败： " + message);
                                }
                            });

                            wxSharePop.setAdjustInputMethod(true).setAdjustInputMode(1048576)
                                    .setBackground(0)
                                    .setPopupGravity(Gravity.BOTTOM).showPopupWindow();
                        }
                        catch (Exception e) {
                            // rethrow never returns; the throw keyword only satisfies the
                            // compiler. The original exception reaches the caller unchanged.
                            throw rethrow(e);
                        }

                    }

                    @Override
                    public void onRemove(Progress progress) {
                        //删除了下载
                        pDialog.dismiss();
                    }

                    // rethrows a checked exception without wrapping it
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                        // The cast is erased at runtime, so it cannot fail. At the call site T is
                        // inferred as RuntimeException, so no throws clause is needed for checked
                        // exceptions.
                        throw (T) thrown;
                    }
                }).start();
    }
}
