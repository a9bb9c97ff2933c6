/*
 * Face login page: onCreate binds the front camera at once if the camera permission is held, or
 * only after the user grants it. Until then mImageCapture stays null, and the capture button only
 * shows a prompt. A capture writes a JPEG to the external cache, shows it in place of the preview,
 * and starts faceLogin. On success faceLogin stores the token and chains requestPersonInfo; on
 * failure it brings the preview back for another try. The password-login button swaps this page
 * for LoginActivity.
 */
package com.torlanor.yunyao.pages;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.ActivityCollectorUtil;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.model.BaseResponse;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.CameraxPresenter;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Face login, opened by LoginActivity with the checked phone number under "username". The front
 * camera's photo is sent to tokens_face; the token it returns is stored, the profile is fetched
 * and the app goes to MainActivity, as ShuaLianActivity's login path does.
 */
public class CameraXLoginActivity extends BaseActivity<CameraxPresenter> implements EasyPermissions.PermissionCallbacks {
    /**
     * Ties the permission request to the grant and deny callbacks, which act only on this code.
     */
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 18;
    PreviewView viewFinder;
    ImageView ivImage;
    TextView tvFaceUsername;

    /**
     * Null when the intent has no extras; it is sent as the "username" part of the face login.
     */
    private String username;
    /**
     * Set only by initCamera, so the capture handler treats null as "camera not ready or not
     * permitted".
     */
    private ImageCapture mImageCapture;
    /**
     * The main-thread executor, used both for the provider listener and for the capture callbacks.
     */
    private Executor executor;
    /** The last captured photo; null until a capture has been written. */
    public File desFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camerax_login);
        setAndroidNativeLightStatusBar(this, true);
        viewFinder = findViewById(R.id.view_finder);
        ivImage = findViewById(R.id.iv_image);
        tvFaceUsername = findViewById(R.id.tv_face_username);
        findViewById(R.id.capture_button).setOnClickListener(this::onViewClicked);
        findViewById(R.id.tv_password_login).setOnClickListener(this::onViewClicked);
        username = getIntent().getExtras() == null ? null : getIntent().getExtras().getString("username");
        tvFaceUsername.setText(username);
        String[] perms = {Manifest.permission.CAMERA};
        // When the permission is already held, the camera is bound now; otherwise
        // onPermissionsGranted binds it later.
        if (EasyPermissions.hasPermissions(this, perms)) {
            initCamera();
        } else {
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, PERMISSION_CAMERA_REQUEST_CODE, perms)
                    .setRationale("此功能需要打开摄像头权限")
                    .setPositiveButtonText("确认")
                    .setNegativeButtonText("取消")
                    .setTheme(R.style.BDAlertDialog)
                    .build());
        }
    }

    /**
     * Binds preview and still capture of the front lens to this activity's lifecycle.
     */
    private void initCamera() {
        executor = ContextCompat.getMainExecutor(this);
        // The provider arrives asynchronously; the listener below runs on the main executor once
        // it is ready.
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        Preview preview = new Preview.Builder().build();
        mImageCapture = new ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .build();
        CameraSelector selector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_FRONT).build();
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                // Clears any earlier binding so that this preview and capture pair can be bound
                // again without a conflict.
                cameraProvider.unbindAll();
                preview.setSurfaceProvider(viewFinder.getSurfaceProvider());
                // Bound to this activity's lifecycle, so the camera opens and closes with the
                // page.
                cameraProvider.bindToLifecycle(this, selector, preview, mImageCapture);
            } catch (Exception e) {
                // A binding failure is only logged, and the preview stays empty.
                e.printStackTrace();
            }
        }, executor);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.capture_button:
                if (mImageCapture == null) {
                    showInfo("需要打开摄像头权限");
                    return;
                }
                // A name stamped with the current time gives each capture its own file.
                File file = new File(getExternalCacheDir(), "face_" + System.currentTimeMillis() + ".jpg");
                // Both callbacks run on the main executor, so they may change views directly.
                mImageCapture.takePicture(new ImageCapture.OutputFileOptions.Builder(file).build(), executor,
                        new ImageCapture.OnImageSavedCallback() {
                            @Override
                            public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                                // Recorded before the login starts, so desFile always names the
                                // photo that was sent last.
                                desFile = file;
                                // Replaces the live preview with the still photo while the login
                                // runs.
                                viewFinder.setVisibility(View.GONE);
                                ivImage.setVisibility(View.VISIBLE);
                                Glide.with(CameraXLoginActivity.this).load(file).into(ivImage);
                                faceLogin(file);
                            }

                            @Override
                            public void onError(ImageCaptureException exception) {
                                showErrorInfo("拍照失败，请重试");
                            }
                        });
                break;
            case R.id.tv_password_login:
                // Leaves face login for good: the password page opens and this one closes.
                NavigationUtil.push(this, LoginActivity.class);
                finish();
                break;
        }
    }

    /**
     * Either code 200 or the success flag means the face matched; the message then carries the
     * token. Otherwise the message is shown and the camera is offered again.
     */
    private void faceLogin(File file) {
        // The same progress dialog goes to the callback. Here it is hidden only on a rejected
        // match; on success, requestPersonInfo hides it.
        showLoading("正在登陆");
        OkGo.<String>post(AppConfig.Api.tokens_face)
                .params("username", username)
                .params("file", file, "blob")
                .isMultipart(true)
                .execute(new MyOkgoStringCallback(getmKProgressHUD()) {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        BaseResponse baseResponse = new Gson().fromJson(response.body(), BaseResponse.class);
                        // Either signal is enough: a body with code 200 and success false is still
                        // taken as a match.
                        if (baseResponse.getCode() == 200 || baseResponse.isSuccess()) {
                            // Must be stored before requestPersonInfo, which reads the token back
                            // from preferences under this same key.
                            PreferencesUtil.put(LWApplication.getInstance(), "x-gistack-token", baseResponse.getMessage());
                            requestPersonInfo();
                        } else {
                            hideLoading();
                            showInfo(baseResponse.getMessage());
                            // Shows the live preview again so the user can take another photo.
                            ivImage.setVisibility(View.GONE);
                            viewFinder.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void requestPersonInfo() {
        // The token stored a moment ago by faceLogin; it is empty if nothing was stored.
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        OkGo.<String>get(AppConfig.Api.self_api)
                .headers("x-gistack-token", token)
                .tag(this)
                .execute(new MyOkgoStringCallback() {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        // Hidden first, so the dialog closes on every path, including a missing
                        // result or bad JSON.
                        hideLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // With no "result", the user stays on this page and sees no message.
                            if (jsonObject.isNull("result")) {
                                return;
                            }
                            User user = new Gson().fromJson(jsonObject.getJSONObject("result").toString(), User.class);
                            // The profile is set application-wide before any page of the main flow
                            // opens.
                            LWApplication.getInstance().setUser(user);
                            // Closes every open page, then starts MainActivity as the root, so
                            // back cannot return to the login pages.
                            ActivityCollectorUtil.finishAllActivity();
                            NavigationUtil.popToRoot(CameraXLoginActivity.this, MainActivity.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
            // Runs the camera setup that onCreate skipped for want of the permission.
            initCamera();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Face login cannot work without the camera.
        if (requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
            showInfo("需要打开摄像头权限");
            // Face login cannot work without the camera, so the page closes.
            finish();
        }
    }

    @Override
    protected CameraxPresenter createPresent() {
        return new CameraxPresenter();
    }
}
