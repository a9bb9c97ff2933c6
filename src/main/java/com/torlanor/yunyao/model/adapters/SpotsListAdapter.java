/*
 * Binds one row layout for a mixed list of plotting results: items of type 1 are server records
 * (DataItem) and all other types are local database records (TbDiaoHui). convert wires the image
 * tap to the listener, then hands the row to initDataItem or initTbDIaohui, which fill text, cover
 * image, star, delete, share and check views. Deletes go through showDeleteDialog: server records
 * get a progress HUD and an HTTP DELETE, while local records are removed from the local box; both
 * paths end in onDeleteClick. Sharing downloads the first image with Glide, compresses it with
 * Luban, and shows it in a WxSharePop. The lazily built progress HUD is shared by the share and
 * delete flows.
 */
package com.torlanor.yunyao.model.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.luck.picture.lib.tools.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.PostRequest;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.BitmapUtil;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.views.WxSharePop;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.pages.EditImageMarkActivity;
import com.torlanor.yunyao.pages.EditLocalImageMarkActivity;
import com.torlanor.yunyao.ui.YYDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 功 能：spotslist 适配器
 */
public class SpotsListAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Optional host callback; it may be null, and each use below checks it first.
     */
    private OnMyItemClickListner onMyItemClickListner;
    /**
     * Single HUD instance reused by the share and delete flows; create it only through
     * getmKProgressHUD.
     */
    private KProgressHUD mKProgressHUD;


    /**
     * Builds the HUD once from mContext and makes it cancellable with the back key; the spinner
     * style is set again on every call.
     */
    public KProgressHUD getmKProgressHUD() {
        if (mKProgressHUD == null) {
            mKProgressHUD = KProgressHUD.create(mContext);
            //设置可以按返回键取消
            mKProgressHUD.setCancellable(true);
        }
        //设置对话框样式
        mKProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        return mKProgressHUD;
    }

    public void setOnMyItemClickListner(OnMyItemClickListner onMyItemClickListner) {
        this.onMyItemClickListner = onMyItemClickListner;
    }

    /**
     * One layout serves both item kinds, so both init methods look up the same view ids.
     */
    public SpotsListAdapter(int layoutResId, List<MultiItemEntity> data) {
        super(layoutResId, data);
    }

    /**
     * The image listener is attached before branching so taps report from both kinds;
     * getAdapterPosition is read at click time, so it reflects the row's current position rather
     * than its position at bind time.
     */
    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        //根据不同类型 里面处理不一样
        int itemType = item.getItemType();

        //点击图片预览后回调
        helper.getView(R.id.iv_spot_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMyItemClickListner != null) {
                    onMyItemClickListner.onItemClick(item, helper.getAdapterPosition());
                }
            }
        });

        // Only type 1 is treated as a server record; every other type is cast to the local record
        // class.
        if (itemType == 1) {
            DataItem item_data = (DataItem) item;
            initDataItem(helper, item_data);
        } else {
            TbDiaoHui item_tb = (TbDiaoHui) item;
            initTbDIaohui(helper, item_tb);
        }

    }


    /**
     * 初始化本地数据操作
     *
     * @param helper
     * @param item
     */
    private void initTbDIaohui(BaseViewHolder helper, final TbDiaoHui item) {
        // Serializes the whole local record to JSON under "tbDiaoHui_str" and opens the local
        // editor with request code 1. The result returns to the hosting Activity, so mContext must
        // be an Activity for the cast to hold.
        ImageView iv_paizhao = (ImageView) helper.getView(R.id.iv_paizhao);
        iv_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String tbDiaoHui_str = new Gson().toJson(item);
                Bundle bundle = new Bundle();
                bundle.putString("tbDiaoHui_str", tbDiaoHui_str);
                NavigationUtil.pushWithResult((Activity) mContext, EditLocalImageMarkActivity.class, bundle, 1);
            }
        });

        //收藏
        if (item.isCollected()) {
            helper.setImageResource(R.id.iv_star, R.drawable.icon_star_cg_selected);
        } else {
            helper.setImageResource(R.id.iv_star, R.drawable.icon_star_cg);
        }

        //分享
        helper.getView(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //删除
        helper.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numeric local id is passed as a string and parsed back with Long.parseLong
                // in showDeleteDialog; false selects the local-delete path.
                showDeleteDialog(item.getId() + "", false);
            }
        });

        //收藏
        helper.getView(R.id.iv_star).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //TODO 收藏事件

            }
        });

        // Local records are always labelled not yet synced and shown in gray.
        helper.setText(R.id.tv_async_status, "未同步")
                .setTextColor(R.id.tv_async_status, mContext.getColor(R.color.gray_btn_bg_pressed_color));
        //文件列表
        Type fileMapType = new TypeToken<LinkedHashMap<String, List<HttpParams.FileWrapper>>>() {
        }.getType();
        // fileParamsMap holds JSON for field name → list of file wrappers. A LinkedHashMap keeps
        // the stored key order, and only the first wrapper of each key is examined.
        LinkedHashMap<String, List<HttpParams.FileWrapper>> fileMap = new Gson().fromJson(item.getFileParamsMap(), fileMapType);
        for (String key : fileMap.keySet()) {
            List<HttpParams.FileWrapper> fileWrappers = fileMap.get(key);
            HttpParams.FileWrapper fileWrapper = fileWrappers.get(0);

            String fileName = fileWrapper.fileName;
            // The extension is the text after the last dot, lowercased. For example, "IMG_01.JPG"
            // gives "jpg". With no dot, lastIndexOf returns -1 and the whole name is compared.
            fileName = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase(Locale.getDefault());
            if (fileName.equals("jpg") || fileName.equals("gif") || fileName.equals("png") || fileName.equals("jpeg") || fileName.equals("bmp")) {
                if (fileWrapper.file.exists()) {
                    Glide.with(mContext).load(fileWrapper.file).centerCrop().into((ImageView) helper.getView(R.id.iv_spot_image));
                }
                // The loop stops at the first entry with an image extension, even when its file no
                // longer exists, so at most one load is started per row.
                break;
            }

        }

        //文件信息 操作人
        if (item.getOperator() == null) {
            // Fills a missing operator with the current user's full name; this changes the
            // in-memory item, so later binds keep it.
            item.setOperator(LWApplication.getInstance().getUser_2().getFullname());
        }

        //有拍摄时间用第一张照片的拍摄时间，没有则用创建时间
        HashMap<String, String> filesTimeMap = new Gson().fromJson(item.getFilestime(), HashMap.class);
        String shotTime = null;
        if (filesTimeMap != null && filesTimeMap.size() > 0) {
            for (Map.Entry<String, String> stringStringEntry : filesTimeMap.entrySet()) {
                shotTime = stringStringEntry.getValue();
                break;
            }
        } else {
            shotTime = item.getCreatedAt();
        }
        // The sync-time label shows the raw createdAt string; only the server path converts its
        // time.
        helper.setText(R.id.tv_oper_name, "标绘人： " + item.getOperator())
                .setText(R.id.tv_oper_time, "同步时间：" + item.getCreatedAt())
                .setText(R.id.tv_oper_type, "类型：" + formartType(item.getType() + ""))
                .setText(R.id.tv_oper_location, "行政区域：" + item.getName())
                .setText(R.id.tv_oper_shotTime, "拍摄时间 : " + shotTime);

        // Type "0" means image; any other value shows the video overlay, matching formartType.
        helper.setVisible(R.id.iv_videoThumb, !item.getType().equals("0"));  //是否显示视频


        // Tapping flips the item's checked flag and rebinds only this row, which recomputes the
        // background set below.
        ImageView imageView = helper.getView(R.id.iv_check);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setChecked(!item.isChecked());
                SpotsListAdapter.this.notifyItemChanged(helper.getAdapterPosition());
            }
        });
        imageView.setBackground(mContext.getDrawable(item.isChecked() ? R.drawable.cb_local_selected : R.drawable.cb_local_unselect));

    }

    /**
     * 初始化 广场或 我的  的数据操作
     *
     * @param helper
     * @param item_data
     */
    private void initDataItem(BaseViewHolder helper, final DataItem item_data) {
        // Guards against a null cast result before any view is touched.
        if (item_data == null) {
            return;
        }
        // Mirrors the local editor launch, but passes the server record under "dataItem_str" to
        // EditImageMarkActivity.
        ImageView iv_paizhao = (ImageView) helper.getView(R.id.iv_paizhao);
        iv_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String dataItem_str = new Gson().toJson(item_data);
                Bundle bundle = new Bundle();
                bundle.putString("dataItem_str", dataItem_str);
                NavigationUtil.pushWithResult((Activity) mContext, EditImageMarkActivity.class, bundle, 1);
            }
        });

        //收藏
        if (item_data.isCollected()) {
            helper.setImageResource(R.id.iv_star, R.drawable.icon_star_cg_selected);
        } else {
            helper.setImageResource(R.id.iv_star, R.drawable.icon_star_cg);
        }

        // Server records are always labelled synced.
        helper.setText(R.id.tv_async_status, "已同步")
                .setTextColor(R.id.tv_async_status, mContext.getColor(R.color.wb_select_color));

        // filename may be a comma-separated list, and the first entry becomes the cover. For
        // example, "a.jpg,b.jpg" loads media_url + "a.jpg?thumb=true".
        String filename = item_data.getFilename();
        if (StringUtil.isNotEmpty(filename)) {

            if (filename.contains(",")) {
                //用第一张做封面
                String[] split = filename.split(",");
                if (split.length > 0) {
                    filename = split[0];
                }
            }
            loadImage(AppConfig.Api.media_url + filename + "?thumb=true", helper);
        }


        // Same operator fallback as for local records, but it also applies to an empty string, not
        // just null.
        if (StringUtil.isEmpty(item_data.getOperator())) {
            item_data.setOperator(LWApplication.getInstance().getUser_2().getFullname());
        }
        // createdAt is converted through DateUtil with the full-time pattern; the result feeds
        // both the sync label and the shot-time fallback.
        String utcTime = DateUtil.getUTCTime(item_data.getCreatedAt(), DateUtil.DatePattern.ALL_TIME);
        HashMap<String, String> filestime = item_data.getFilestime();

        String shotTime = null;
        if (filestime != null && filestime.size() > 0) {
            for (Map.Entry<String, String> stringStringEntry : filestime.entrySet()) {
                shotTime = stringStringEntry.getValue();
                break;
            }
        } else {
            shotTime = utcTime;
        }

        helper.setText(R.id.tv_oper_name, "标绘人 : " + item_data.getOperator())
                .setText(R.id.tv_oper_time, "同步时间 : " + utcTime)
                .setText(R.id.tv_oper_type, "类型 : " + formartType(item_data.getType() + ""))
                .setText(R.id.tv_oper_location, "行政区域 : " + item_data.getRegionname())
                .setText(R.id.tv_oper_shotTime, "拍摄时间 : " + shotTime);

        // Here the type is numeric, and any non-zero value shows the video overlay; its string
        // form goes to formartType.
        helper.setVisible(R.id.iv_videoThumb, item_data.getType() != 0);  //是否显示视频


        //收藏/取消收藏
        helper.getView(R.id.iv_star).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request tag is the click listener object, not the adapter. On success the
                // local flag is flipped without reading the response body, and the whole list is
                // redrawn.
                PostRequest<String> request = OkGo.<String>post(AppConfig.Api.no_map_favorite);
                request.tag(this);
                request.params("id", item_data.getId());
                request.execute(new MyOkgoStringCallback() {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        item_data.setCollected(!item_data.isCollected());
                        SpotsListAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        });

        //删除
        helper.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Server ids are already strings; true routes the delete over the network.
                showDeleteDialog(item_data.getId(), true);
            }
        });

        //分享
        helper.getView(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same first-file rule as the cover, but requests the full-size image
                // without the thumb parameter.
                String filename = item_data.getFilename();
                if (StringUtil.isNotEmpty(filename)) {
                    if (filename.contains(",")) {
                        String[] split = filename.split(",");
                        if (split.length > 0) {
                            filename = split[0];
                        }
                    }
                    shareFirstImage(AppConfig.Api.media_url + filename);
                }
            }
        });


        // Server rows always show the selected check background, and no tap handler is attached to
        // this view on this path.
        View view = helper.getView(R.id.iv_check);
        if (view == null) return;
        view.setBackground(mContext.getDrawable(R.drawable.cb_server_selected));
    }

    /**
     * 转发图片
     *
     * @param url 图片路径
     */
    private void shareFirstImage(String url) {
        // Shows the HUD while Glide downloads the URL into a cache file. On load failure the HUD
        // is closed and a size message is shown.
        getmKProgressHUD().show();
        Glide.with(mContext).asFile().load(url).into(new SimpleTarget<File>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                getmKProgressHUD().dismiss();
                ToastUtils.s(mContext, "图片体积过大");
            }

            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                File vedioFile = resource;

                getmKProgressHUD().dismiss();

                // The compressed output is written beside the downloaded file.
                String targetDir = vedioFile.getParent();

                Log.e(TAG, "onResourceReady: " + targetDir);

                // ignoreBy(100) leaves files under 100 KB uncompressed, and the filter skips empty
                // paths and GIFs.
                Luban.with(mContext)
                        .load(vedioFile)                     //传入要压缩的图片
                        .ignoreBy(100)                                  //忽略不压缩图片的大小
                        .setTargetDir(targetDir)                        //设置压缩后文件存储位置
                        .filter(new CompressionPredicate() {         //设置当前压缩任务是否执行
                            @Override
                            public boolean apply(String path) {
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() { //设置回调
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                // 压缩成功后调用，返回压缩后的图片文件
                                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), BitmapUtil.getBitmapOption(2));
                                WxSharePop actionShareInfoPop = new WxSharePop(mContext, 1, bitmap, null);
                                actionShareInfoPop.setWxShareListener(new WxSharePop.WxShareListener() {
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
                                actionShareInfoPop.setAdjustInputMethod(true).setAdjustInputMode(1048576)
                                        .setBackground(0)//弹窗本身不需要背景
                                        .setPopupGravity(Gravity.BOTTOM)//弹窗位置
                                        .showPopupWindow();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A compression error ends the flow with a toast and no popup.
                                ToastUtils.s(mContext, "分享失败");
                            }
                        }).launch();    //启动压缩
            }
        });

    }

    /**
     * 删除标绘成果
     *
     * @param id 标绘成果id
     */
    public void deleteMapSpotMark(String id) {
        // The caller must already have shown the HUD, as showDeleteDialog does. The HUD is
        // dismissed and the listener notified on failure as well as success.
        deleteMarkAchieve(id, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.d(TAG, "onSuccess: " + response.body());
                getmKProgressHUD().dismiss();
                if (onMyItemClickListner != null) {
                    onMyItemClickListner.onDeleteClick();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.d(TAG, "onError: " + response.body());
                getmKProgressHUD().dismiss();
                if (onMyItemClickListner != null) {
                    onMyItemClickListner.onDeleteClick();
                }

            }
        });
    }

    /**
     * Sends a DELETE with the id appended as the mark_id query parameter, tagged with the adapter.
     */
    private void deleteMarkAchieve(String id, StringCallback callback) {
        DeleteRequest<String> request = OkGo.<String>delete(AppConfig.Api.group_mark_delete2 + "?mark_id=" + id);
        request.tag(this);
        request.execute(callback);
    }

    /**
     * onItemClick fires from the image tap for either record kind. onDeleteClick fires after a
     * local removal or after the server request finishes, whatever its outcome.
     */
    public interface OnMyItemClickListner {

        /**
         * 点击图片的回调
         *
         * @param item     对应的数据
         * @param position 对应列表的position
         */
        void onItemClick(MultiItemEntity item, int position);

        /**
         * 删除回调
         */
        void onDeleteClick();
    }

    /**
     * 显示删除dialog
     *
     * @param isOnline
     */
    private void showDeleteDialog(String id, boolean isOnline) {
        // On confirm, server records show the loading HUD and start the network delete, while
        // local records are removed synchronously before the listener is notified. The dialog is
        // dismissed right after either path starts, and Cancel only closes it.
        new YYDialog(mContext, 1)
                .setTitleText("确认删除")
                .setContentText("请确认删除该标绘成果")
                .setConfirmText("确认")
                .setConfirmClickListener(new YYDialog.OnYYDialogClickListener() {
                    @Override
                    public void onClick(YYDialog yyDialog) {
                        if (isOnline) {
                            getmKProgressHUD().setLabel(
                                    mContext.getResources().getString(R.string.loading)).show();
                            deleteMapSpotMark(id);
                        } else {
                            // Long.parseLong throws on non-numeric text; local ids reach here as
                            // numeric strings built from getId().
                            DBUtil.getInstance().buildBox(TbDiaoHui.class).remove(Long.parseLong(id));
                            //不走网络
                            if (onMyItemClickListner != null) {
                                onMyItemClickListner.onDeleteClick();
                            }
                        }
                        yyDialog.dismiss();
                    }
                })
                .setCancelText("取消")
                .showCancelButton(true)
                .setCancelClickListener(new YYDialog.OnYYDialogClickListener() {
                    @Override
                    public void onClick(YYDialog yyDialog) {
                        yyDialog.cancel();
                    }
                })
                .show();
    }

    /**
     * The placeholder shows while the thumbnail loads, and the image is center-cropped into the
     * cover view.
     */
    private void loadImage(String url, BaseViewHolder holder) {
        Glide.with(mContext).load(url)
                .centerCrop()
                .placeholder(R.drawable.grouplayer)
                .into((ImageView) holder.getView(R.id.iv_spot_image));
    }

    /**
     * Only "0" maps to picture; every other string, including "null", maps to video.
     */
    private String formartType(String type) {
        return "0".equals(type) ? "图片" : "视频";
    }

}
