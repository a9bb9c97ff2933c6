/*
 * Binds one list that mixes two kinds of reports: server records (item type 1, cast to DataItem)
 * and locally stored drafts (any other type, cast to TbDiaoHui). convert attaches the shared click
 * handlers and then hands off to initDataItem or initTbDIaohui. Those fill the text fields, load a
 * thumbnail with Glide, and show or hide buttons depending on whether the current user owns the
 * record. Deletion goes through showDeleteDialog: it either sends an OkGo DELETE or removes the
 * ObjectBox record, and in both cases reports back through onDeleteClick. Sharing downloads the
 * media file, compresses images with Luban and opens a WxSharePop, using one lazily created
 * KProgressHUD that the delete and share flows share.
 */
package com.torlanor.yunyao.model.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.BitmapUtil;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.FileUtil;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.NumberUtils;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.views.WxSharePop;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.model.events.UserMarkChangeEvent;
import com.torlanor.yunyao.pages.EditImageMarkActivity;
import com.torlanor.yunyao.pages.EditLocalImageMarkActivity;
import com.torlanor.yunyao.ui.YYDialog;
import com.yalantis.ucrop.util.MimeType;

import io.objectbox.Box;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ProofSpotsListAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Receives row clicks, sync clicks and delete completions; while it is null, every one of
     * those callbacks is skipped.
     */
    private OnMyItemClickListner onMyItemClickListner;
    /**
     * Created on first use by getmKProgressHUD. Because the delete flow and the share flow use the
     * same instance, a dismiss in one hides the HUD shown by the other.
     */
    private KProgressHUD mKProgressHUD;

    /**
     * Creates the HUD from mContext only once, as cancellable. It resets the spinner style on
     * every call, so each caller gets the same indeterminate spinner even if the HUD was
     * reconfigured before.
     */
    public KProgressHUD getmKProgressHUD() {
        if(mKProgressHUD==null){
            mKProgressHUD = KProgressHUD.create(mContext);
            mKProgressHUD.setCancellable(true);
        }
        mKProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        return mKProgressHUD;
    }

    public void setOnMyItemClickListner(OnMyItemClickListner onMyItemClickListner){
        this.onMyItemClickListner = onMyItemClickListner;
    }

    /**
     * The field initializer below runs after super() but before this body, so the constructor
     * argument always wins over the default false.
     */
    public ProofSpotsListAdapter(int layoutResId, List<MultiItemEntity> data,boolean showTongbu) {
        super(layoutResId, data);
        this.showTongbu = showTongbu;
    }

    boolean showTongbu=false;

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Only type 1 is treated as a server DataItem; every other value is cast to TbDiaoHui. An
        // entity of any other class would throw ClassCastException at the cast.
        int itemType = item.getItemType();
        // The holder is captured so that getAdapterPosition is read when the click happens, not
        // when the row is bound; a row that has since moved therefore reports its current
        // position.
        final BaseViewHolder finalHelper = helper;
        // Holders are recycled, so the listeners are set again on every bind; this makes each
        // click report the item bound most recently to this holder.
        helper.getView(R.id.iv_spot_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMyItemClickListner != null)
                {
                    onMyItemClickListner.onItemClick(item, finalHelper.getAdapterPosition());
                }
            }
        });

        helper.getView(R.id.ln_spot_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMyItemClickListner != null)
                {
                    onMyItemClickListner.onItemClick(item, finalHelper.getAdapterPosition());
                }
            }
        });
        // Both branches hide the sync button after the item-specific binding has run, so any
        // visibility set inside the init methods is overridden here.
        if (itemType==1) {
            initDataItem(helper,(DataItem)item);
            helper.setGone(R.id.btn_tongbu,false);
        }else {
            initTbDIaohui(helper,(TbDiaoHui)item);
            helper.setGone(R.id.btn_tongbu,false);
        }
    }

    private void initTbDIaohui(BaseViewHolder helper, final TbDiaoHui item_data) {
        // The sync click is wired only when the adapter was built with showTongbu true; it
        // forwards the draft itself to the listener.
        if (showTongbu)
        {
            helper.getView(R.id.btn_tongbu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMyItemClickListner != null)
                    {
                        onMyItemClickListner.onTongbuClick(item_data);
                    }
                }
            });
        }

        //编辑界面
        helper.getView(R.id.iv_paizhao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Serialises the whole draft to JSON under the key "tbDiaoHui_str" and opens the
                // local editor with request code 1. mContext must be an Activity for this cast to
                // succeed.
                String tbDiaoHui_str = new Gson().toJson(item_data);
                Bundle bundle = new Bundle();
                bundle.putString("tbDiaoHui_str",tbDiaoHui_str);
                NavigationUtil.pushWithResult((Activity) mContext, EditLocalImageMarkActivity.class,bundle,1);
            }
        });


        if (item_data.isCollected())
        {
            helper.setImageResource(R.id.iv_star,R.drawable.icon_star_cg_selected);
        }else {
            helper.setImageResource(R.id.iv_star,R.drawable.icon_star_cg);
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
                // The local numeric id is turned into a string; isOnline false makes the dialog
                // delete from the local box instead of the server.
                showDeleteDialog(item_data.getId()+"",false);
            }
        });
        //收藏
        helper.getView(R.id.iv_star).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //同步状态
        helper.setText(R.id.tv_async_status,"未同步");
        helper.setTextColor(R.id.tv_async_status,mContext.getColor(R.color.gray_btn_bg_pressed_color));
        //图片：取第一个图片类型的本地文件
        Type type = new TypeToken<LinkedHashMap<String, List<HttpParams.FileWrapper>>>(){}.getType();
        LinkedHashMap<String, List<HttpParams.FileWrapper>> stringListLinkedHashMap = new Gson().fromJson(item_data.getFileParamsMap(), type);
        Set<String> strings = stringListLinkedHashMap.keySet();
        // Looks only at the first wrapper of each key. A non-image suffix goes to the next key
        // through continue. An image suffix ends the loop through the break after the switch, even
        // when that file is gone and nothing gets loaded.
        for (String key : strings) {
            List<HttpParams.FileWrapper> fileWrappers = stringListLinkedHashMap.get(key);
            HttpParams.FileWrapper fileWrapper = fileWrappers.get(0);
            String fileName = fileWrapper.fileName;
            // Takes the text after the last dot, in lower case. "IMG_01.JPG" gives "jpg" and
            // loads; "clip.mp4" is skipped. A name without a dot gives lastIndexOf -1, so the
            // whole name becomes the suffix.
            String suffix = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase(Locale.getDefault());
            switch (suffix){
                case "jpg":
                case "gif":
                case "png":
                case "jpeg":
                case "bmp":
                    // A load is issued only when the file still exists on disk.
                    if (fileWrapper.file.exists()){
                        Glide.with(mContext).load(fileWrapper.file).centerCrop().into((ImageView) helper.getView(R.id.iv_spot_image));
                    }
                    break;
                default:
                    continue;
            }
            break;
        }
        String oper_name = "举报人： ";
        String oper_time = "举报时间：";
        String oper_type = "类型：";
        String oper_shotTime = "拍摄时间 : ";


        // A missing operator or user id is filled from the logged-in user. This changes only the
        // in-memory item; the box is not written here.
        if (item_data.getOperator()==null){
            item_data.setOperator(LWApplication.getInstance().getUser_2().getFullname());
        }
        if (item_data.getUserid()==null){
            item_data.setUserid(LWApplication.getInstance().getUser_2().getId());
        }
        // The local model stores shot times as JSON, so they are parsed into a map here. The first
        // entry of a HashMap follows hash order, not insertion order, so with several files the
        // chosen shot time is not tied to file order. An empty or null map falls back to the raw
        // createdAt string.
        HashMap<String,String> filestime_map = MyJsonUtils.parseObject(item_data.getFilestime(), HashMap.class);

        String shotTimeTemp = null;
        if (filestime_map!=null && filestime_map.size() > 0){
            Set<Map.Entry<String, String>> entries = filestime_map.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                shotTimeTemp = entry.getValue();
                break;
            }
        }else {
            shotTimeTemp = item_data .getCreatedAt();
        }

        helper.setText(R.id.tv_oper_name,oper_name+item_data.getOperator())
                .setText(R.id.tv_oper_time,oper_time+item_data.getCreatedAt())
                .setText(R.id.tv_oper_type,oper_type+formartType(item_data.getType()+""))
                .setText(R.id.tv_oper_location,item_data.getName())
                .setText(R.id.tv_oper_shotTime,oper_shotTime+shotTimeTemp)
        ;
        // Type is a string here: "0" means image, and any other value shows the video overlay.
        // formartType gets the same value and labels it the same way.
        helper.setVisible(R.id.iv_videoThumb,!item_data.getType().equals("0"));
        ImageView iv_check = helper.getView(R.id.iv_check);
        // The checked flag lives on the model, so it survives recycling. Only this row is rebound,
        // which redraws the checkbox background below.
        iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_data.setChecked(!item_data.isChecked());
                notifyItemChanged(helper.getAdapterPosition());
            }
        });
        iv_check.setBackground(mContext.getDrawable(item_data.isChecked() ? R.drawable.cb_local_selected : R.drawable.cb_local_unselect));

        // On drafts, edit, share and star are always hidden. BaseViewHolder.setGone(id, true)
        // makes the view visible, so delete appears only when the draft's userid equals the
        // current user's id.
        helper.setGone(R.id.iv_paizhao,false);
        helper.setGone(R.id.iv_share,false);
        helper.setGone(R.id.iv_star,false);
        // Calls equals on the current user's id, so that id must not be null here.
        if(LWApplication.getInstance().getUser_2().getId().equals(item_data.getUserid())){
            helper.setGone(R.id.iv_delete,true);
        }else {
            helper.setGone(R.id.iv_delete,false);
        }
    }

    /**
     * A null item returns before any view is touched, so the row keeps whatever the recycled
     * holder last showed.
     */
    private void initDataItem(BaseViewHolder helper,final DataItem item_data){
        if (item_data==null)
        {
            return;
        }
        //编辑
        helper.getView(R.id.iv_paizhao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same hand-off as the local editor, but the key is "dataItem_str" and the target
                // is the server-record editor, again with request code 1.
                String dataItem_str = new Gson().toJson(item_data);
                Bundle bundle = new Bundle();
                bundle.putString("dataItem_str",dataItem_str);
                NavigationUtil.pushWithResult((Activity) mContext, EditImageMarkActivity.class,bundle,1);
            }
        });

        if (item_data.isCollected())
        {
            helper.setImageResource(R.id.iv_star,R.drawable.icon_star_cg_selected);
        }else {
            helper.setImageResource(R.id.iv_star,R.drawable.icon_star_cg);
        }
        //同步状态
        helper.setText(R.id.tv_async_status,"已同步");
        helper.setTextColor(R.id.tv_async_status,mContext.getColor(R.color.wb_select_color));
        //图片
        String filename = item_data.getFilename();

            // filename may hold several names separated by commas, and only the first is shown.
            // For example, "a.jpg,b.mp4" loads media_url + "a.jpg?thumb=true".
            if (StringUtil.isNotEmpty(filename)) {
                if (filename.contains(",")) {
                    String[] ss = filename.split(",");
                    if (ss.length > 0) {
                        filename = ss[0];
                    }
                }
                loadImage(AppConfig.Api.media_url +filename+"?thumb=true", helper);
            }


        String oper_name = "举报人 : ";
        String oper_time = "举报时间 : ";
        String oper_type = "类型 : ";
        String oper_shotTime = "拍摄时间 : ";
        String status="状态 : ";
        String guanli_danwei = "接收单位 : ";

        if (StringUtil.isEmpty(item_data.getOperator())){
            item_data.setOperator(LWApplication.getInstance().getUser_2().getFullname());
        }
        // createdAt is formatted once with the ALL_TIME pattern and used both for display and as
        // the fallback shot time.
        String oper_time_format = DateUtil.getUTCTime(item_data.getCreatedAt(), DateUtil.DatePattern.ALL_TIME);

        // Unlike the local model, the server model already holds shot times as a map; the
        // first-entry rule and its HashMap-order caveat are the same.
        HashMap<String, String> filestime_map = item_data.getFilestime();
        String shotTimeTemp =null;
        if (filestime_map!=null&& filestime_map.size() > 0){
            Set<Map.Entry<String, String>> entries = filestime_map.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                shotTimeTemp = entry.getValue();
                break;
            }
        }else {
            shotTimeTemp = oper_time_format;
        }

        // status and orgname are read straight from public fields and concatenated as they are.
        helper.setText(R.id.tv_oper_name,oper_name+item_data.getOperator())
                .setText(R.id.tv_oper_time,oper_time+oper_time_format)
                .setText(R.id.tv_jb_status,status +item_data.status)
                .setText(R.id.tv_guanli_danwei,guanli_danwei+item_data.orgname)
                .setText(R.id.tv_oper_type,oper_type+formartType(item_data.getType()+""))
                .setText(R.id.tv_oper_location,item_data.getRegionname())
                .setText(R.id.tv_oper_shotTime,oper_shotTime + shotTimeTemp)
        ;
        // Type is numeric here: 0 is an image, and any other value shows the video overlay.
        helper.setVisible(R.id.iv_videoThumb,item_data.getType()!=0);
        // When collected, the star sends DELETE no_map_favorite/{id}; otherwise it POSTs the id.
        // The flag flips only inside onMySuccess, and then the whole list is refreshed and a
        // UserMarkChangeEvent is posted. The request tag is the click listener instance, not the
        // adapter.
        helper.getView(R.id.iv_star).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item_data.isCollected()) {
                    DeleteRequest<String> deleteRequest = OkGo.<String>delete(AppConfig.Api.no_map_favorite+"/"+item_data.getId()).tag(this);
                    deleteRequest.execute(new MyOkgoStringCallback() {
                        @Override
                        protected void onMySuccess(Response<String> response) {
                            item_data.setCollected(!item_data.isCollected());
                            notifyDataSetChanged();
                            EventBus.getDefault().post(new UserMarkChangeEvent(true,"other","edit",true));
                        }
                    });
                } else {
                    PostRequest<String> postRequest = OkGo.<String>post(AppConfig.Api.no_map_favorite).tag(this);
                    // The empty boolean array passes no replace flag, so OkGo's default for that
                    // parameter applies.
                    postRequest.params("id", item_data.getId(), new boolean[0]);
                    postRequest.execute(new MyOkgoStringCallback() {
                        @Override
                        protected void onMySuccess(Response<String> response) {
                            item_data.setCollected(!item_data.isCollected());
                            notifyDataSetChanged();
                            EventBus.getDefault().post(new UserMarkChangeEvent(true,"other","edit",true));
                        }
                    });
                }

            }
        });

        helper.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server id is passed as it is, and isOnline true routes the delete through
                // the HTTP request.
                showDeleteDialog(item_data.getId(),true);
            }
        });

        //分享
        helper.getView(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same first-of-comma-list rule as the thumbnail, so the shared file is
                // the one shown in the row.
                String share_image_url = item_data.getFilename();
                if (StringUtil.isNotEmpty(share_image_url)){
                    if (share_image_url.contains(",")) {
                        String[] ss = share_image_url.split(",");
                        if (ss.length > 0) {
                            share_image_url = ss[0];
                        }
                    }
                    shareIamgeOrVideo(share_image_url);
                }
            }
        });
        // If the row layout has no checkbox, binding stops here and the visibility rules below are
        // skipped.
        View view = helper.getView(R.id.iv_check);
        if (view==null){
            return;
        }
        // Server rows always show the selected server drawable and get no toggle handler, so they
        // cannot be unchecked.
        view.setBackground(mContext.getDrawable(R.drawable.cb_server_selected));

        // setVisible(false) leaves these views INVISIBLE, still taking space. The calls that
        // follow collapse edit to GONE and show delete only to the owner. TextUtils.equals accepts
        // a null on either side, unlike the equals call in the local branch.
        helper.setVisible(R.id.iv_paizhao,false);
        helper.setVisible(R.id.iv_share,false);
        helper.setVisible(R.id.iv_star,false);
        if(TextUtils.equals(LWApplication.getInstance().getUser_2().getId(),item_data.getUserid())){
            helper.setGone(R.id.iv_paizhao,false);
            helper.setGone(R.id.iv_delete,true);
        }else {
            helper.setGone(R.id.iv_paizhao,false);
            helper.setGone(R.id.iv_delete,false);
        }
    }

    /**
     * 根据文件类型选择分享图片分享视频
     * @param share_url
     */
    private void shareIamgeOrVideo(String share_url){
        // MIME type is guessed from the URL's extension. A video is shared by URL (mode 2, no
        // bitmap); anything else is downloaded and shared as a bitmap through shareFirstImage.
        String share_video_url = AppConfig.Api.media_url + share_url;
        String mimeTypeFromUrl = FileUtil.getMimeTypeFromUrl(share_video_url);
        if (MimeType.isHasVideo(mimeTypeFromUrl)){
            // 分享视频
            WxSharePop wxSharePop = new WxSharePop(mContext, 2, null, share_video_url);
            wxSharePop.setWxShareListener(new WxSharePop.WxShareListener() {
                @Override
                public void onSuccess() {
                    ToastUtils.s(mContext,"分享成功");
                }

                @Override
                public void onCancel() {
                    ToastUtils.s(mContext,"取消分享");
                }

                @Override
                public void onFail(String mes) {
                    ToastUtils.s(mContext,"分享失败： "+ mes);
                }


            });
            wxSharePop.setAdjustInputMethod(true).setAdjustInputMode(1048576)
                    .setBackground(0).setPopupGravity(Gravity.BOTTOM)
                    .showPopupWindow();
        }else {
            //分享图片
            shareFirstImage(share_video_url);
        }
    }

    /**
     * Shows the HUD while Glide downloads the image into a cached File. On failure, the HUD is
     * dismissed and a toast is shown.
     */
    private void shareFirstImage(String img_url) {
        getmKProgressHUD().show();
        Glide.with(mContext).asFile().load(img_url).into(new SimpleTarget<File>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                getmKProgressHUD().dismiss();
                ToastUtils.s(mContext,"图片体积过大");
            }

            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                getmKProgressHUD().dismiss();
                // Compressed output goes to the folder of the downloaded file. ignoreBy(100) makes
                // Luban skip files under 100 KB, and the filter passes empty paths and .gif files
                // through uncompressed.
                String path = resource.getParent();
                KLog.e(TAG,"onResourceReady: "+path);
                Luban.with(mContext)
                        .load(resource)
                        .ignoreBy(100)
                        .setTargetDir(path)
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                // The compressed file is decoded with the options from BitmapUtil
                                // and handed to the share popup in mode 1, the bitmap mode.
                                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), BitmapUtil.getBitmapOption(2));
                                WxSharePop wxSharePop = new WxSharePop(mContext, 1, bitmap, null);
                                wxSharePop.setWxShareListener(new WxSharePop.WxShareListener() {
                                    @Override
                                    public void onSuccess() {
                                        ToastUtils.s(mContext,"分享成功");
                                    }

                                    @Override
                                    public void onCancel() {
                                        ToastUtils.s(mContext,"取消分享");
                                    }

                                    @Override
                                    public void onFail(String mes) {
                                        ToastUtils.s(mContext,"分享失败： "+ mes);
                                    }
                                });
                                wxSharePop.setAdjustInputMethod(true).setAdjustInputMode(1048576)
                                        .setBackground(0).setPopupGravity(Gravity.BOTTOM)
                                        .showPopupWindow();

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Compression failure only shows a toast; the HUD was already
                                // dismissed before compression started.
                                ToastUtils.s(mContext,"分享失败： "+ e.getMessage());
                            }
                        }).launch();
            }
        });
    }

    /**
     * Sends the delete to the annotation endpoint. Success and error both dismiss the HUD and call
     * onDeleteClick, so the host refreshes whatever the outcome. onSuccess is overridden without
     * calling super, so onMySuccess below is not relied on.
     */
    public void deleteMapSpotMark(String mark_id){
        deleteJuzhengMarkAchieve(mark_id, new MyOkgoStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                KLog.d(TAG,"onSuccess: "+response.body());
                getmKProgressHUD().dismiss();
                if (onMyItemClickListner != null)
                {
                    onMyItemClickListner.onDeleteClick();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                KLog.d(TAG,"onError: "+response.body());
                getmKProgressHUD().dismiss();
                if (onMyItemClickListner != null)
                {
                    onMyItemClickListner.onDeleteClick();
                }
            }

            @Override
            protected void onMySuccess(Response<String> response) {

            }
        });
    }

    /**
     * Builds a DELETE to the group-mark endpoint with the id as the mark_id query value and hands
     * the response to the given callback.
     */
    private void deleteMarkAchieve(String mark_id, StringCallback stringCallback){
        DeleteRequest<String> deleteRequest = OkGo.<String>delete(com.torlanor.yunyao.common.AppConfig.Api.group_mark_delete2 + "?mark_id="+mark_id).tag(this);
        deleteRequest.execute(stringCallback);
    }

    /**
     * The id is concatenated into the query string without URL encoding, so it must already be
     * safe for a URL.
     */
    private void deleteJuzhengMarkAchieve(String mark_id, StringCallback stringCallback){
        DeleteRequest<String> deleteRequest = OkGo.<String>delete(com.torlanor.yunyao.common.AppConfig.Api.del_annotation_juzheng_mark + "?id="+mark_id).tag(this);
        deleteRequest.execute(stringCallback);
    }



    /**
     * onDeleteClick fires after both online and local deletes, including a failed online request
     * and a non-numeric local id.
     */
    public interface OnMyItemClickListner{
        void onItemClick(MultiItemEntity dataItem, int position);
        void onTongbuClick(TbDiaoHui item_data);
        void onDeleteClick();

    }

    /**
     * Shows the group-layer placeholder while loading and center-crops the result into the row's
     * image view.
     */
    private void loadImage(final String imageUrl, BaseViewHolder helper) {
        Glide.with(mContext).load(imageUrl).centerCrop().placeholder(R.drawable.grouplayer).into((ImageView)helper.getView(R.id.iv_spot_image));
    }

    /**
     * Only the exact string "0" maps to the image label; any other value, including "null" from a
     * null type, maps to the video label.
     */
    public String formartType(String type){
        if ("0".equals(type)){
            return "图片";
        }else {
            return "视频";
        }
    }

    /**
     * Online deletes show the HUD with the loading label before the request; deleteMapSpotMark
     * dismisses it later. A local delete parses the id as a long only when it is numeric, yet it
     * still notifies the listener when it is not.
     */
    private void showDeleteDialog(final String id, final boolean isOnline){
        new YYDialog(mContext, 1)
                .setTitleText("确认删除")
                .setContentText("请确认删除该举报信息")
                .setConfirmText("确认")
                .setConfirmClickListener(new YYDialog.OnYYDialogClickListener() {
                    @Override
                    public void onClick(YYDialog sDialog) {

                        if (isOnline){
                            getmKProgressHUD().setLabel(mContext.getResources().getString(R.string.loading)).show();
                            deleteMapSpotMark(id);
                        }else {
                            Box<TbDiaoHui> tbDiaoHuiBox = DBUtil.getInstance().buildBox(TbDiaoHui.class);
                            if(NumberUtils.isNumeric(id)){
                                tbDiaoHuiBox.remove(Long.parseLong(id));
                            }
                            if (onMyItemClickListner != null){
                                onMyItemClickListner.onDeleteClick();
                            }
                        }
                        // The dialog closes right after the request starts, without waiting for
                        // its result.
                        sDialog.dismiss();
                    }
                })
                .setCancelText("取消")
                .showCancelButton(true)
                .setCancelClickListener(new YYDialog.OnYYDialogClickListener() {
                    @Override
                    public void onClick(YYDialog sDialog) {
                        // Cancel only closes the dialog; nothing is deleted and the listener is
                        // not called.
                        sDialog.cancel();
                    }
                }).show();
    }
}
