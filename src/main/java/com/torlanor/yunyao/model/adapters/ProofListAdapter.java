/*
 * Binds each plotted-result item into a list row with a thumbnail, operator name, creation and
 * shooting times, media type and region, and passes row events to a host listener. Tapping the
 * thumbnail reports the item and its current position. Tapping the iv_paizhao view sends the item
 * as JSON to EditImageMarkActivity for a result. Tapping delete opens a confirm dialog. Confirming
 * shows a shared progress HUD and sends an HTTP DELETE. Both the success and error callbacks
 * dismiss that same HUD and fire onDeleteClick, so the host can refresh either way.
 */
package com.torlanor.yunyao.model.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.DeleteRequest;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.pages.EditImageMarkActivity;
import com.torlanor.yunyao.ui.YYDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProofListAdapter extends BaseQuickAdapter<DataItem,BaseViewHolder> {
    /**
     * Null until the host sets it; while null, row taps and delete completions are dropped.
     */
    private OnMyItemClickListner onMyItemClickListner;
    public interface OnMyItemClickListner {
        /**
         * Called after a delete attempt finishes, whether it succeeded or failed, or after a local
         * row is removed.
         */
        void onDeleteClick();

        void onItemClick(DataItem data,int pos);
    }

    public void setOnMyItemClickListner(OnMyItemClickListner lis){
        this.onMyItemClickListner = lis;
    }

    private KProgressHUD mKProgressHUD;
    /**
     * Created once and reused, so the HUD shown in the dialog path is the same instance the
     * network callbacks dismiss. The style is reapplied on every call.
     */
    public KProgressHUD getmKProgressHUD() {
        if (mKProgressHUD == null) {
            mKProgressHUD = KProgressHUD.create(mContext);
            mKProgressHUD.setCancellable(true) ;
        }
        mKProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        return mKProgressHUD;
    }
    public ProofListAdapter(int layoutResId, List<DataItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DataItem item) {
        item.getItemType();
        helper.getView(R.id.iv_spot_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onMyItemClickListner!=null) {
                    // Position is read at click time, not bind time, so it reflects any inserts or
                    // removals since the row was bound.
                    onMyItemClickListner.onItemClick(item,helper.getAdapterPosition());
                }
            }
        });
        initDataItem(helper, item);
    }

    private void initDataItem(BaseViewHolder helper,final DataItem item_data) {
        if(item_data==null) return;

        helper.getView(R.id.iv_paizhao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The item travels through the Bundle as a JSON string under "dataItem_str". The
                // result returns to the host Activity with request code 1, which requires mContext
                // to be an Activity.
                String s = new Gson().toJson(item_data);
                Bundle bundle = new Bundle();
                bundle.putString("dataItem_str",s);
                NavigationUtil.pushWithResult((Activity) mContext, EditImageMarkActivity.class,bundle,1);
            }
        });
        String filename = item_data.getFilename();
        // filename may hold several comma-separated names, and only the first is shown. For
        // example, "a.jpg,b.jpg" loads media_url + "a.jpg?thumb=true".
        if(StringUtil.isNotEmpty(filename)){
            if(filename.contains(",")){
                String[] split = filename.split(",");
                if(split.length>0){
                    filename = split[0];
                }
            }
            loadImage(AppConfig.Api.media_url+filename+"?thumb=true",helper);
        }

        if(StringUtil.isEmpty(item_data.getOperator())){
            // This writes into the item itself, so the current user's name stays in the list data
            // after this bind.
            item_data.setOperator(LWApplication.getInstance().getUser_2().getFullname());
        }

        String itemTime = DateUtil.getUTCTime(item_data.getCreatedAt(), DateUtil.DatePattern.ALL_TIME);

        String real_shootTime = null;
        //显示实际拍摄时间，没有时用创建时间
        HashMap<String, String> filestime = item_data.getFilestime();
        if(filestime!=null&&filestime.size()>0){
            Iterator<Map.Entry<String, String>> it = filestime.entrySet().iterator();
            if(it.hasNext()){
                Map.Entry<String, String> entry = it.next();
                real_shootTime = entry.getValue();
            }
        }else{
            real_shootTime = itemTime;
        }
        helper.setText(R.id.tv_oper_name,"标绘人 : "+item_data.getOperator())
                .setText(R.id.tv_oper_time,itemTime)
                .setText(R.id.tv_oper_type,formartType(item_data.getType()+""))
                .setText(R.id.tv_oper_location,item_data.getRegionname())
                .setText(R.id.tv_oper_shotTime,real_shootTime);

        // The video overlay shows for every type other than 0.
        helper.setVisible(R.id.iv_videoThumb,item_data.getType()!=0);
        helper.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isOnline is always true here, so confirming always takes the server-delete
                // branch.
                showDeleteDialog(item_data.getId(), true);
            }
        });

    }
    /**
     * The host is told to refresh on both success and error. onMySuccess is left empty because
     * onSuccess is overridden directly.
     */
    public void deleteMapSpotMark(String mark_id){
        deleteMarkAchieve(mark_id, new MyOkgoStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                KLog.d(TAG, "onSuccess: "+response.body());
                getmKProgressHUD().dismiss();
                if(onMyItemClickListner!=null){
                    onMyItemClickListner.onDeleteClick();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                KLog.d(TAG, "onError: "+response.body());
                getmKProgressHUD().dismiss();
                if(onMyItemClickListner!=null){
                    onMyItemClickListner.onDeleteClick();
                }
            }

            @Override
            protected void onMySuccess(Response<String> response) {

            }
        });
    }

    private void deleteMarkAchieve(String mark_id, StringCallback stringCallback){
        // The id is appended to the URL without encoding. Tagging the request with this adapter
        // lets OkGo cancel it by tag.
        DeleteRequest<String> delete = OkGo.delete(AppConfig.Api.annotation_group_spot_mark+"?mark_id="+mark_id);
        delete.tag(this);
        delete.execute(stringCallback);
    }

    /**
     * When isOnline is false, the id must parse as a long, or Long.parseLong throws before the
     * dialog closes.
     */
    private void showDeleteDialog(final String id, final boolean isOnline){
        new YYDialog(mContext, 1)
                .setTitleText("确认删除")
                .setContentText("请确认删除该标绘成果")
                .setConfirmText("确认")
                .setConfirmClickListener(new YYDialog.OnYYDialogClickListener() {
                    @Override
                    public void onClick(YYDialog sDialog) {
                        if(isOnline){
                            // The HUD is shown before the request starts so that either callback
                            // can dismiss it.
                            getmKProgressHUD().setLabel(mContext.getResources().getString(R.string.loading)).show();

                            deleteMapSpotMark(id);
                        }else{
                            DBUtil.getInstance().buildBox(TbDiaoHui.class).remove(Long.parseLong(id));
                            if(onMyItemClickListner!=null){
                                onMyItemClickListner.onDeleteClick();
                            }
                        }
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


    private void loadImage(String imgurl,BaseViewHolder helper) {
        // Shows the grouplayer drawable until the thumbnail loads, then crops the image to fill
        // the ImageView.
        Glide.with(mContext)
                .load(imgurl)
                .centerCrop()
                .placeholder(R.drawable.grouplayer)
                .into((ImageView) helper.getView(R.id.iv_spot_image));

    }

    //将type转换为人看得懂的类型
    public String formartType(String type){
        // Only the exact string "0" maps to the picture label. Any other value, including "null",
        // yields the video label.
        if("0".equals(type)){
            return "图片";
        }
        return "视频";
    }
}
