/*
 * Popup that previews a saved image file and offers to share it or to upload it by id. The
 * constructor loads the file at path into ivPic when that view is already bound. Share decodes the
 * same file into a Bitmap, opens a WxSharePop with it and reports the outcome in a toast. Upload
 * needs setPicid first: it posts the id with the stored token header, and when the JSON reply
 * reports success it shows a toast and hides llContainer. dismiss clears savePath.
 */
package com.torlanor.yunyao.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.model.BaseResponse;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.model.MyOkgoStringCallback;

import es.dmoral.toasty.Toasty;

import java.io.File;

import razerdp.basepopup.BasePopupWindow;

public class PictureSharePop extends BasePopupWindow {
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.rl_cancel)
    RelativeLayout rlCancel;
    @BindView(R.id.iv_pic)
    ImageView ivPic;


    /**
     * Path of the picture file: set by the constructor, read by onShareClicked and set to null by
     * dismiss.
     */
    String savePath;
    private ClickSucess clickSucess;

    /**
     * Id sent to the upload endpoint; while it is null, both upload methods do nothing.
     */
    String picid;

    public void setPicid(String picid) {
        this.picid = picid;
    }

    public String getPicid() {
        return picid;
    }

    public PictureSharePop(Context context, String path) {
        super(context);
        savePath = path;
        // Guarded because the image view is bound only if the base constructor has already
        // inflated the content view.
        if (ivPic != null) {
            Glide.with(context).load(new File(path)).into(ivPic);
        }


    }

    public void upload_to_work_hunan(MyOkgoStringCallback callback) {

        if (picid != null) {
            HttpHeaders headers = new HttpHeaders();
            // The token is read from preferences on each call, so the most recently stored token
            // is sent.
            headers.put("x-gistack-token", (String) PreferencesUtil.get("x-gistack-token", ""));
            // The header is added to the shared OkGo instance's common headers, so it also goes
            // out with later OkGo requests, not only this one.
            OkGo.getInstance().addCommonHeaders(headers);
            OkGo.<String>post(AppConfig.Api.work_hunan)
                    .tag(this)
                    .params("id", picid)
                    .execute(callback);
        }
    }


    @OnClick(R.id.btn_share_btn)
    public void onShareClicked() {
        try {
            Uri uri = Uri.fromFile(new File(savePath));


            final Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);
            WxSharePop wxSharePop = new WxSharePop(getContext(),1,bitmap,null );
            wxSharePop.setWxShareListener(new WxSharePop.WxShareListener() {
                @Override
                public void onSuccess() {
                    Toasty.info(getContext(), "分享成功").show();
                }

                @Override
                public void onCancel() {
                    Toasty.info(getContext(), "取消分享").show();
                }

                @Override
                public void onFail(String s) {
                    Toasty.info(getContext(), "分享失败：" + s).show();
                }
            });

            wxSharePop
                    .setAdjustInputMethod(true)
                    .setAdjustInputMode(1048576)//软键盘 弹出模式
                    .setBackground(Color.TRANSPARENT)
                    .setPopupGravity(Gravity.BOTTOM)
                    .showPopupWindow();

        } catch (Exception e) {
            // Any failure while reading the file or opening the share popup, such as an
            // IOException for a missing file, escapes unchecked from the button click.
            throw rethrow(e);
        }


    }

    @OnClick(R.id.btn_upload)
    public void onbtn_uploadClicked() {

        if (picid != null) {
            KProgressHUD hud = KProgressHUD.create(getContext());
            hud.show();
            upload_to_work_hunan(new MyOkgoStringCallback(hud) {
                @Override
                protected void onMySuccess(Response<String> response) {
                    Gson gson = new Gson();
                    BaseResponse baseResponse = gson.fromJson(response.body(), BaseResponse.class);
                    // Only a successful response changes the popup: the toast is placed at the
                    // top, 400 pixels down, and the content container is hidden; any other
                    // response shows nothing.
                    if (baseResponse.isSuccess()) {

                        Toast toast = Toast.makeText(getContext(), "上传成功", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 400);
                        toast.show();
                        llContainer.setVisibility(View.GONE);
                    }

                }
            });
        }


    }

    public void setClickSucess(ClickSucess clickSucess) {
        this.clickSucess = clickSucess;
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.popup_pic_share);
        ButterKnife.bind(this, view);

        return view;
    }


    @OnClick(R.id.btn_cancel)
    public void onViewClicked() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // Clearing the path means a dismissed popup no longer holds the file location.
        savePath = null;

        super.dismiss();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The unchecked cast is erased at runtime, so the original throwable is thrown unchanged;
        // the RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) throwable;
    }

    public interface ClickSucess {
        void OnClickSucess(KeyValueBean object);

    }
}
