/*
 * Screen for applying to register an organisation. On start it fetches an image captcha, decodes
 * its Base64 text into a bitmap and keeps the captcha id. The user picks one gallery image, and
 * its compressed path is handed to the presenter for upload; an upload outcome passed to
 * onHeaderPicUpload is kept as orgImage. Pressing register checks every field in a fixed order and
 * stops at the first failure with a message. It then posts all fields plus captchaId and orgImage
 * with the stored token as a header, and closes the screen when the reply's success field is "ok".
 */
package com.torlanor.yunyao.pages;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson2.JSONObject;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.socks.library.KLog;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.GlideEngine;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.ApproveOrgPresenter;

import java.util.List;

import org.apache.httpcore.util.TextUtils;

public class ApproveOrgActivity extends BaseActivity<ApproveOrgPresenter> {

    private  static  final  String TAG="ApproveOrgActivity";


    @BindView(R.id.common_header)
    CommonHeaderView commonHeader;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_shortname)
    EditText edShortname;
    @BindView(R.id.ed_cellphone)
    EditText edCellphone;
    @BindView(R.id.ed_contactPerson)
    EditText edContactPerson;
    @BindView(R.id.ed_legalPerson)
    EditText edLegalPerson;
    @BindView(R.id.ed_registNumber)
    EditText edRegistNumber;
    @BindView(R.id.ed_address)
    EditText edAddress;
    @BindView(R.id.ed_code)
    EditText edCode;
    @BindView(R.id.tv_captcha)
    TextView tvCaptcha;
    @BindView(R.id.iv_captcha)
    ImageView ivCaptcha;
    @BindView(R.id.rl_captcha)
    RelativeLayout rlCaptcha;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.info_header_image)
    public ImageView infoHeaderImage;

    /**
     * Both are set by getImageCaptcha. captchaId is sent with the registration, and captcha holds
     * the encoded image text last received.
     */
    private String captchaId, captcha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_org);
        setAndroidNativeLightStatusBar(this,true);
        ButterKnife.bind(this);

        // A captcha is fetched at once. Tapping the image fetches a new one, which replaces both
        // captcha fields.
        getImageCaptcha();
    }

    /**
     * Stays empty until an upload succeeds, and register refuses to proceed while it is empty.
     */
    String orgImage = "";//营业执照
    /**
     * Handles an upload outcome. On success, result becomes orgImage; on failure, result is shown
     * as the error text and any earlier orgImage is kept.
     */
    public void onHeaderPicUpload(boolean success,String result){
        if(success){
            this.orgImage = result;
        }else {
            showErrorInfo(result);
        }

    }


    /**
     * 图形验证码
     */
    private void getImageCaptcha() {
        OkGo.get(AppConfig.Api.new_captcha).execute(new MyOkgoStringCallback(getmKProgressHUD()) {
            @Override
            protected void onMySuccess(Response<String> response) {
                JSONObject object = MyJsonUtils.parseObject(response.body());
                captchaId = object.getString("id");
                captcha = object.getString("captcha");

                // Everything up to and including the first comma is dropped before decoding. If
                // there is no comma, indexOf gives -1, so the start index is 0 and the whole
                // string is decoded.
                byte[] decode = Base64.decode(captcha.substring(captcha.indexOf(",")+1), Base64.DEFAULT);
                Bitmap reMap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                Glide.with(getContext()).load(reMap).into(ivCaptcha);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only completed picks are handled; any other result code skips the upload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // 188 must match the request code that takePhoto passes to forResult.
                case 188:{
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    if (result.size() > 0) {
                        LocalMedia media = result.get(0);
                        LogUtil.i(TAG, "压缩::" + media.getCompressPath());
                        LogUtil.i(TAG, "原图::" + media.getPath());
                        LogUtil.i(TAG, "裁剪::" + media.getCutPath());
                        LogUtil.i(TAG, "是否开启原图::" + media.isOriginal());
                        LogUtil.i(TAG, "原图路径::" + media.getOriginalPath());
                        LogUtil.i(TAG, "Android Q 特有Path::" + media.getAndroidQToPath());

                        // Only the compressed path is uploaded. If it is empty, nothing is sent
                        // and orgImage keeps its previous value.
                        String picPath = media.getCompressPath();
                        if(StringUtil.isNotEmpty(picPath)){
                            mPresent.upload_pic2(picPath);
                        }
                    }
                    KLog.d(TAG, "onActivityResult: ");
                    break;
                }
            }
        }
    }
    /**
     * Opens the gallery for a single image, compressed and uncropped. The pick comes back through
     * onActivityResult with code 188.
     */
    public void takePhoto() {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .isCompress(true)// 是否压缩
                .isEnableCrop(false)// 是否裁剪
                .maxSelectNum(1)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(188);


    }

    @Override
    protected ApproveOrgPresenter createPresent() {
        return new ApproveOrgPresenter();
    }

    /**
     * info_header_image and tv_update_header both open the picker; iv_captcha fetches a fresh
     * captcha.
     */
    @OnClick({R.id.btn_register, R.id.iv_captcha,R.id.info_header_image,R.id.tv_update_header})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                    showLoading();
                    String shortname = edShortname.getText().toString().trim();
                    String name = edName.getText().toString().trim();
                    String cellphone = edCellphone.getText().toString().trim();
                    String contactPerson = edContactPerson.getText().toString().trim();
                    String legalPerson = edLegalPerson.getText().toString().trim();

                    // Checks stop at the first failure. The order is: name present, licence
                    // uploaded, then presence and length of the other fields, with the phone
                    // format checked last.
                    if (TextUtils.isEmpty(name)) {
                        showInfo("机构名称不能为空");
                        return;
                    }
                if (TextUtils.isEmpty(orgImage)) {
                    showInfo("请点击上传营业执照");
                    return;
                }

                    // checkLength is true only when the text is longer than the limit, so a
                    // 50-character name passes and a 51-character name fails.
                    if (checkLength(50, name)) {
                        showInfo("机构名称不能超过50字");
                        return;
                    }
                    if (TextUtils.isEmpty(shortname)) {
                        showInfo("机构简称不能为空");
                        return;
                    }
                    if (checkLength(20, shortname)) {
                        showInfo("机构简称不能超过20字");
                        return;
                    }
                    if (TextUtils.isEmpty(cellphone)) {
                        showInfo("电话不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(contactPerson)) {
                        showInfo("联系人不能为空");
                        return;
                    }
                    if (checkLength(20, contactPerson)) {
                        showInfo("联系人不能超过20字");
                        return;
                    }
                    if (TextUtils.isEmpty(legalPerson)) {
                        showInfo("法人不能为空");
                        return;
                    }
                    if (checkLength(20, legalPerson)) {
                        showInfo("法人不能超过20字");
                        return;
                    }
                    String address = edAddress.getText().toString().trim();
                    String captchaCode = edCode.getText().toString().trim();
                    String registNumber = edRegistNumber.getText().toString().trim();
                    if (TextUtils.isEmpty(address)) {
                        showInfo("地址不能为空");
                        return;
                    }

                    if (checkLength(50, address)) {
                        showInfo("地址不能超过50字");
                        return;
                    }
                    if (TextUtils.isEmpty(captchaCode)) {
                        showInfo("验证码不能为空");
                        return;
                    }
                    if (checkLength(20, captchaCode)) {
                        showInfo("验证码不能超过20字");
                        return;
                    }
                    if (TextUtils.isEmpty(registNumber)) {
                        showInfo("行政区编码不能为空");
                        return;
                    }
                    if (checkLength(20, registNumber)) {
                        showInfo("行政区编码不能超过20字");
                        return;
                    }
                    // Format is checked only after every presence and length check has passed.
                    if (!StringUtil.isPhone(cellphone)) {
                        showInfo("请输入标准电话号码");
                        return;
                    }

                PostRequest postRequest = OkGo.<String>post(AppConfig.Api.new_approve_org);
                // The token is read from preferences and added to OkGo's common headers. It is
                // therefore sent with this request and with later OkGo requests as well.
                String token = (String) PreferencesUtil.get("x-gistack-token","");
                HttpHeaders headers = new HttpHeaders();
                headers.put("x-gistack-token",token);
                OkGo.getInstance().addCommonHeaders(headers);

                HttpParams httpParams = new HttpParams();
                httpParams.put("shortname",shortname);
                httpParams.put("cellphone",cellphone);
                httpParams.put("address",address);
                httpParams.put("legalPerson",legalPerson);
                httpParams.put("contactPerson",contactPerson);
                httpParams.put("captchaCode",captchaCode);
                httpParams.put("registNumber",registNumber);
                httpParams.put("name",name);
                // captchaId is the id from the most recent captcha fetch, paired with the code the
                // user typed. orgImage is the last successful upload result.
                httpParams.put("captchaId",captchaId);
                httpParams.put("orgImage",orgImage);
                postRequest.params(httpParams);
                postRequest.execute(new MyOkgoStringCallback(getmKProgressHUD()) {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        hideLoading();
                        KLog.e(response.body());
                        JSONObject object = MyJsonUtils.parseObject(response.body());
                        // The screen closes only when success is "ok"; any other value leaves it
                        // open with no message from this method.
                        if (object.getString("success").equals("ok")) {
                            showInfo("申请组织成功，请等待管理员审核");
                            finish();
                        }
                    }
                });
                break;

            case R.id.info_header_image:
            case R.id.tv_update_header:
                takePhoto();
                break;
            case R.id.iv_captcha:
                getImageCaptcha();
                break;
            default:
                break;
        }
    }

    /**
     * True only when s is longer than length, so a string of exactly length characters passes.
     */
    private boolean checkLength(int length, String s) {
        return s.length() > length;
    }
}
