/*
 * Binds a mixed list of plotted results and also runs their share and delete flows. Items of type
 * 1 are handled as DataItem and all others as TbDiaoHui. Sharing builds a media URL from a file
 * name. A video URL goes straight to a WxSharePop. An image is first downloaded with Glide,
 * compressed with Luban and decoded into a bitmap for the popup. Deletion goes through a confirm
 * dialog, then either a server DELETE request or removal from the local ObjectBox store, and the
 * listener is notified afterwards. Both flows share one lazily created progress HUD.
 */
package com.torlanor.yunyao.model.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.luck.picture.lib.tools.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.socks.library.KLog;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.BitmapUtil;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.FileUtil;
import com.torlanor.yunyao.common.utils.NumberUtils;
import com.torlanor.yunyao.common.views.WxSharePop;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.ui.YYDialog;
import com.yalantis.ucrop.util.MimeType;

import io.objectbox.Box;

import java.io.File;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class SpotsListAdapter2 extends BaseRecycleViewAdapter<MultiItemEntity> implements CancelAdapt {
    /**
     * May stay null; every call site in this class checks it before calling.
     */
    private OnMyItemClickListner onMyItemClickListner;
    private KProgressHUD mKProgressHUD;

    /**
     * Creates the HUD on first use and makes it cancellable only then. The spinner style is
     * reapplied on every call. The same instance is returned each time, so a show() in one
     * callback and a dismiss() in another act on the same dialog.
     */
    public KProgressHUD getmKProgressHUD() {
        if (mKProgressHUD == null) {
            mKProgressHUD = KProgressHUD.create(mContext);
            mKProgressHUD.setCancellable(true);
        }
        mKProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        return mKProgressHUD;
    }

    /**
     * Defaults to false and is set only through the three-argument constructor.
     */
    boolean showTongbu = false;

    public void setOnMyItemClickListner(OnMyItemClickListner onMyItemClickListner) {
        this.onMyItemClickListner = onMyItemClickListner;
    }

    public SpotsListAdapter2(Context context, List<MultiItemEntity> data) {
        super(context, data);
    }

    public SpotsListAdapter2(Context context, List<MultiItemEntity> data, boolean showTongbu) {
        super(context, data);
        this.showTongbu = showTongbu;
    }

    /**
     * onDeleteClick is fired after an offline delete and after an online delete whether the server
     * call succeeds or errors, so a handler can reload the list in one place.
     */
    public interface OnMyItemClickListner {
        //点击条目
        void onItemClick(MultiItemEntity item, int position);

        //删除
        void onDeleteClick();

        //同步点击
        void onTongbuClick(TbDiaoHui item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not consulted.
        ViewHolder holder = new ViewHolder(mInflater.inflate(R.layout.item_spot_list_new, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder spotViewHolder = (ViewHolder) holder;
        MultiItemEntity item = mList.get(position);
        // Type 1 is cast to DataItem and any other type to TbDiaoHui. An item that reports another
        // type but is not a TbDiaoHui would throw ClassCastException here.
        if (item.getItemType() == 1) {
            initDataItem(spotViewHolder, (DataItem) item);
        } else {
            initTbDIaohui(spotViewHolder, (TbDiaoHui) item);
        }
    }

    /**
     * Holds no view references; it only wraps the inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The full address is AppConfig.Api.media_url followed by the file name, e.g. "x.mp4" becomes
     * media_url + "x.mp4". The MIME type that FileUtil derives from that URL decides the route.
     * Video shares the URL directly and anything else takes the image path.
     */
    private void shareIamgeOrVideo(String filename) {
        String img_url = AppConfig.Api.media_url + filename;
        String mineType = FileUtil.getMimeTypeFromUrl(img_url);
        if (MimeType.isHasVideo(mineType)) {
            // The video route passes the URL and no bitmap, so nothing is downloaded here.
            WxSharePop wxSharePop = new WxSharePop(mContext, 2, null, img_url);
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
                public void onFail(String msg) {
                    ToastUtils.s(mContext, "分享失败： " + msg);
                }
            });
            wxSharePop.setAdjustInputMethod(true)
                    .setAdjustInputMode(1048576)
                    .setBackground(0)
                    .setPopupGravity(Gravity.BOTTOM)
                    .showPopupWindow();
        } else {
            shareFirstImage(img_url);
        }

    }

    /**
     * 分享第一张图片
     *
     * @param img_url
     */
    private void shareFirstImage(String img_url) {
        // The HUD is shown before the download and dismissed in both Glide callbacks, so it is
        // gone before compression starts.
        getmKProgressHUD().show();
        Glide.with(mContext)
                .asFile()
                .load(img_url)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        getmKProgressHUD().dismiss();
                        // Every load failure gets this same fixed message, whatever the cause.
                        ToastUtils.s(mContext, "图片体积过大");
                    }

                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {

                        getmKProgressHUD().dismiss();
                        // The compressed copy is written into the same directory as the downloaded
                        // file.
                        String targetDir = resource.getParent();
                        // With ignoreBy(100), Luban leaves files of 100 KB or less uncompressed.
                        Luban.with(mContext)
                                .load(resource)
                                .ignoreBy(100)
                                .setTargetDir(targetDir)
                                .filter(new CompressionPredicate() {
                                    @Override
                                    public boolean apply(String path) {
                                        // Returns false for an empty path or one ending in ".gif"
                                        // in any case, e.g. "A.GIF" lowercases to "a.gif", so
                                        // those files are left out of compression.
                                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                    }
                                })
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        // The file is decoded with options from
                                        // BitmapUtil.getBitmapOption(2). If decodeFile cannot read
                                        // it, a null bitmap is handed to the popup.
                                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), BitmapUtil.getBitmapOption(2));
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
                                            public void onFail(String msg) {
                                                ToastUtils.s(mContext, "分享失败： " + msg);

                                            }
                                        });
                                        wxSharePop.setAdjustInputMethod(true)
                                                .setAdjustInputMode(1048576)
                                                .setBackground(0)
                                                .setPopupGravity(Gravity.BOTTOM)
                                                .showPopupWindow();
                                    }

                                    // A compression error ends the flow with a toast and no
                                    // popup.
                                    @Override
                                    public void onError(Throwable e) {
                                        ToastUtils.s(mContext, "分享失败： " + e.getMessage());
                                    }
                                }).launch();
                    }
                });

    }

    /**
     * onSuccess is overridden without a super call, so the base callback's version of it does not
     * run here. Success and error both dismiss the HUD that showDeleteDialog showed and notify the
     * listener.
     */
    public void deleteMapSpotMark(String mark_id) {
        deleteMarkAchieve(mark_id, new MyOkgoStringCallback() {
            @Override
            protected void onMySuccess(Response<String> response) {

            }

            @Override
            public void onSuccess(Response<String> response) {
                KLog.d(TAG, "onSuccess: " + response.body());
                getmKProgressHUD().dismiss();
                if (onMyItemClickListner != null) {
                    onMyItemClickListner.onDeleteClick();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // The error branch still fires onDeleteClick, so the caller refreshes even when
                // the server delete failed.
                super.onError(response);
                KLog.d(TAG, "onError: " + response.body());
                getmKProgressHUD().dismiss();
                if (onMyItemClickListner != null) {
                    onMyItemClickListner.onDeleteClick();
                }
            }

        });
    }

    private void deleteMarkAchieve(String mark_id, StringCallback stringCallback) {
        // Tagging the request with this adapter lets OkGo cancel it by that tag.
        OkGo.<String>delete(AppConfig.Api.group_mark_delete2 + "?mark_id=" + mark_id)
                .tag(this)
                .execute(stringCallback);
    }

    /**
     * isOnline chooses between a server delete through deleteMapSpotMark and removing the row from
     * the local TbDiaoHui box.
     */
    private void showDeleteDialog(final String id, boolean isOnline) {
        new YYDialog(mContext, 1)
                .setTitleText("确认删除")
                .setContentText("请确认删除该标绘成果")
                .setConfirmText("确认")
                .setConfirmClickListener(new YYDialog.OnYYDialogClickListener() {
                    @Override
                    public void onClick(YYDialog sDialog) {
                        if (isOnline) {
                            //在线删除
                            getmKProgressHUD().setLabel(mContext.getResources().getString(R.string.loading)).show();
                            deleteMapSpotMark(id);
                        } else {
                            //离线删除
                            Box<TbDiaoHui> tbDiaoHuiBox = DBUtil.getInstance().buildBox(TbDiaoHui.class);
                            // Local ids are longs, e.g. "42" removes id 42L. A non-numeric id
                            // skips removal, but the listener is still notified.
                            if (NumberUtils.isNumeric(id)) {
                                tbDiaoHuiBox.remove(Long.parseLong(id));
                            }
                            if (onMyItemClickListner != null) {
                                onMyItemClickListner.onDeleteClick();
                            }
                        }
                        // Runs right after the online request is queued, so the dialog closes
                        // without waiting for the response.
                        sDialog.dismiss();
                    }
                })
                .setCancelText("取消")
                .showCancelButton(true)
                .setCancelClickListener(new YYDialog.OnYYDialogClickListener() {
                    @Override
                    public void onClick(YYDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Only "0" maps to the image label. Any other value, including null, yields the video label.
     */
    public String formartType(String type) {
        if ("0".equals(type)) {
            return "图片";
        }
        return "视频";
    }

    private void initDataItem(ViewHolder helper, DataItem item) {


    }

    private void initTbDIaohui(ViewHolder helper, TbDiaoHui item) {

    }

    private void loadImage(String imageUrl, final ViewHolder helper) {

    }

}
