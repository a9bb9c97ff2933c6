/*
 * Collects a name, an ID number, three ID photos and a face photo, then submits them through a
 * chain of server calls. The photo map goes to UploadCerActivity and comes back through
 * onActivityResult under REQUEST_UPLOAD. The face photo comes from the camera under REQUEST_FACE
 * and goes to the presenter's faceCompare, and onFaceCompareDone keeps the answer in faceMatched.
 * submit checks every input in order and only then calls upload_auth_image. Its success starts
 * applyIdcard, and that call's success updates the full name and closes the page.
 */
package com.torlanor.yunyao.pages.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.GlideEngine;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.SendCodeResp;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.AuthenPresenter;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 实名认证: name and ID number, the three ID photos picked in UploadCerActivity, and a face photo
 * compared by the server. Submitting uploads the photos, applies with the ID number and then
 * updates the user's full name. Opened from the Me drawer and PersonSettingFragment.
 */
public class RealNameAuthenticationActivity extends BaseActivity<AuthenPresenter> {

    /** Extra holding the picked ID photos, keyed UploadCerActivity.UPLOAD_FRONT/BACK/FULL. */
    public static final String Auth_UploadList = "auth_upload_list";
    /**
     * The two request codes tell the two results apart in onActivityResult.
     */
    private static final int REQUEST_UPLOAD = 1001;
    private static final int REQUEST_FACE = 1002;

    private EditText etName;
    private EditText etIdcard;
    private TextView tvUpload;
    private TextView tvFace;
    /**
     * Keyed by UploadCerActivity's UPLOAD_FRONT, UPLOAD_BACK and UPLOAD_FULL. It starts empty, so
     * submit refuses until the photos come back.
     */
    private HashMap<String, LocalMedia> mapMedia = new HashMap<>();
    /**
     * False until a face comparison reports success; a later failed comparison sets it back to
     * false.
     */
    private boolean faceMatched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_authentication);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);
        etName = findViewById(R.id.et_real_name);
        etIdcard = findViewById(R.id.et_real_idcard);
        tvUpload = findViewById(R.id.tv_real_upload);
        tvFace = findViewById(R.id.tv_real_face);
        tvUpload.setOnClickListener(v -> {
            Intent intent = new Intent(this, UploadCerActivity.class);
            // The current map is sent along so photos picked earlier are still there; HashMap is
            // Serializable, which this putExtra overload needs.
            intent.putExtra(Auth_UploadList, mapMedia);
            startActivityForResult(intent, REQUEST_UPLOAD);
        });
        // Opens the camera with compression on, so the result normally carries a compressed path
        // as well.
        tvFace.setOnClickListener(v -> PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .isCompress(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(REQUEST_FACE));
        findViewById(R.id.btn_real_submit).setOnClickListener(v -> submit());
    }

    @Override
    protected AuthenPresenter createPresent() {
        return new AuthenPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without an Intent changes nothing.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == REQUEST_UPLOAD) {
            HashMap<String, LocalMedia> result = (HashMap<String, LocalMedia>) data.getSerializableExtra(Auth_UploadList);
            if (result != null) {
                // If the extra is missing, the previous map is kept.
                mapMedia = result;
            }
            // Shows how many photos are picked: after only front and back it shows 2, and submit
            // still refuses until the UPLOAD_FULL key is present.
            tvUpload.setText(getString(R.string.real_name_upload_count, mapMedia.size()));
        } else if (requestCode == REQUEST_FACE) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.isEmpty()) return;
            LocalMedia media = selectList.get(0);
            // Sends the compressed file when there is one and otherwise the original path.
            mPresent.faceCompare(media.isCompressed() ? media.getCompressPath() : media.getPath());
        }
    }

    /**
     * Called by AuthenPresenter with the server's answer for the face photo.
     */
    public void onFaceCompareDone(boolean success) {
        faceMatched = success;
        tvFace.setText(success ? R.string.real_name_face_ok : R.string.real_name_face_fail);
    }

    private void submit() {
        String name = etName.getText().toString().trim();
        String idcard = etIdcard.getText().toString().trim();
        // Checks run in a fixed order and only the first failure is shown: name, ID number, all
        // three photo keys, then the face match. For example, with name, ID and photos filled but
        // no matched face, the real_name_face message appears.
        if (StringUtil.isEmpty(name)) {
            showErrorInfo(getString(R.string.real_name_name_hint));
        } else if (StringUtil.isEmpty(idcard)) {
            showErrorInfo(getString(R.string.real_name_idcard_hint));
        } else if (!mapMedia.containsKey(UploadCerActivity.UPLOAD_FRONT) || !mapMedia.containsKey(UploadCerActivity.UPLOAD_BACK)
                || !mapMedia.containsKey(UploadCerActivity.UPLOAD_FULL)) {
            showErrorInfo(getString(R.string.real_name_upload));
        } else if (!faceMatched) {
            showErrorInfo(getString(R.string.real_name_face));
        } else {
            // Shown before the chain of calls starts.
            showLoading();
            mPresent.upload_auth_image(mapMedia, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    SendCodeResp resp = new Gson().fromJson(response.body(), SendCodeResp.class);
                    // The photos count as uploaded only when the parsed SendCodeResp reports
                    // success; the application then continues with the trimmed ID and name
                    // captured above.
                    if (resp.isSucceed()) {
                        applyIdcard(idcard, name);
                    } else {
                        showErrorInfo(resp.getDetail());
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // The error's response body is shown as the message.
                    showErrorInfo(response.body());
                }
            });
        }
    }

    private void applyIdcard(String idcard, String name) {
        mPresent.apply_idcard(idcard, name, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showErrorInfo(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                SendCodeResp resp = new Gson().fromJson(response, SendCodeResp.class);
                // The full name is updated only after the ID application succeeds; the page then
                // shows the done message and closes.
                if (resp.isSucceed()) {
                    mPresent.updateFullName(name);
                    showSuccessInfo(getString(R.string.real_name_done));
                    finish();
                } else {
                    showErrorInfo(resp.getDetail());
                }
            }
        });
    }
}
