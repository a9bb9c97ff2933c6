/*
 * A face-photo screen built on CameraX. Once camera permission is confirmed, either at once or
 * through the EasyPermissions callbacks, initEventAndData picks the main executor, builds the
 * preview, capture and analysis use cases, and binds them to the activity lifecycle when the
 * provider future resolves. The shot button runs save(), which writes a photo into desFile in the
 * external cache directory and shows it. The capture button runs upload(), which posts that file
 * with the intent's token and username; on success login() trades the token for a user session and
 * goes to MainActivity. saveImage and requestPersonInfo form a second path: they post a fresh
 * photo to the face-token endpoint, store the returned token and fetch the user.
 */
package com.torlanor.yunyao.pages;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.ActivityCollectorUtil;
import com.torlanor.yunyao.common.utils.CameraXPreviewViewTouchListener;
import com.torlanor.yunyao.common.utils.MediaStoreUtils;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.BaseResponse;
import com.torlanor.yunyao.model.LoginResp;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.model.YYBaseBean;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.CameraxPresenter;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class ShuaLianActivity extends BaseActivity<CameraxPresenter>
        implements CameraXConfig.Provider, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    /**
     * save() sets this before the capture finishes, and face_clear nulls it. upload() continues
     * only when it is non-null and the file exists.
     */
    public File desFile;
    private static final String TAG = ShuaLianActivity.class.getSimpleName();
    @BindView(R.id.view_finder)
    PreviewView viewFinder;
    @BindView(R.id.capture_button)
    Button captureButton;
    @BindView(R.id.btn_camera_selector)
    AppCompatButton btnCameraSelector;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.btn_aspect)
    AppCompatButton btnAspect;
    @BindView(R.id.btn_light)
    AppCompatButton btnLight;
    @BindView(R.id.ll_camera)
    ConstraintLayout llCamera;
    /**
     * 拍照用例
     */
    private ImageCapture mImageCapture;

    /**
     * 当前启用的方向侦听器
     */
    private OrientationEventListener mOrientationEventListener;

    /**
     * 摄像机提供者
     */
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;

    /**
     * 执行者
     */
    private Executor executor;

    /**
     * 图像分析
     */
    private ImageAnalysis mImageAnalysis;
    /**
     * 预览
     */
    private Preview mPreview;
    /**
     * 目标宽高比&目标分辨率比例：0:4/3 1:16/9
     */
    private int mAspectRatioInt = 1;
    /**
     * Rebuilt from mCameraSelectorInt by initCameraSelector. The camera starts on the front lens.
     */
    private CameraSelector mCameraSelector;
    private int mCameraSelectorInt = CameraSelector.LENS_FACING_FRONT;

    private ProcessCameraProvider mCameraProvider;
    private CameraControl mCameraControl;
    private CameraInfo mCameraInfo;

    private Uri mImagePathUri;
    /**
     * The three fields below come from the launch extras and stay null without them. upload()
     * checks token before it posts anything.
     */
    private String token;
    private String username;
    private String fullName;
    /**
     * 是否下个解析帧
     */
    private boolean mIsNextAnalysis = true;

    private String mQrText = "";
    /**
     * Values for changeCameraConfig's changeType argument.
     */
    private static final int CHANGE_TYPE_RATIO = 0;
    private static final int CHANGE_TYPE_SELECTOR = 1;

    /**
     * Sent with the permission request and checked in each callback, so results for other request
     * codes are ignored.
     */
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shua_lian_acttivity);
        setAndroidNativeLightStatusBar(this, true);
        ButterKnife.bind(this);
        Intent intent1 = getIntent();
        if (intent1 != null && intent1.getExtras() != null) {
            token = getIntent().getExtras().getString("token");
            username = getIntent().getExtras().getString("username");
            fullName = getIntent().getExtras().getString("fullname");
        }
        // This runs last in onCreate, because initEventAndData needs the views bound just above.
        requestCamera();
    }

    @Override
    protected void onDestroy() {
        // Stops orientation callbacks from writing rotations into mImageCapture after the activity
        // is destroyed.
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
            mOrientationEventListener = null;
        }
        super.onDestroy();
    }

    protected void initEventAndData() {
        // The executor has to exist before initCamera, which hands it to the provider listener.
        // Being the main executor, the provider, focus and capture callbacks all run on the UI
        // thread and can touch views directly.
        executor = ContextCompat.getMainExecutor(this);
        initCamera();
        initClickListener();
    }

    /*
        权限申请*/
    private void requestCamera() {
        String[] perms = {Manifest.permission.CAMERA};
        // If permission is already held the camera starts here. Otherwise it starts later in
        // onPermissionsGranted, and a denial closes the screen.
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission, do the thing
            initEventAndData();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, PERMISSION_CAMERA_REQUEST_CODE, perms)
                    .setRationale("此功能需要打开摄像头权限")
                    .setPositiveButtonText("确认")
                    .setNegativeButtonText("取消")
                    .setTheme(R.style.BDAlertDialog)
                    .build());
        }

    }


    protected void initClickListener() {
        // The capture button only uploads. The photo itself is taken by the auth_face_shot click
        // in onViewClicked.
        captureButton.setOnClickListener(view -> upload());
        btnLight.setOnClickListener(view -> {
            // Flash cycles AUTO to ON to OFF and back to AUTO. It starts at AUTO, as set in
            // initImageCapture.
            int flashMode = mImageCapture.getFlashMode();
            switch (flashMode) {
                case ImageCapture.FLASH_MODE_AUTO:
                    mImageCapture.setFlashMode(ImageCapture.FLASH_MODE_ON);
                    btnLight.setText("闪光灯：开");
                    break;
                case ImageCapture.FLASH_MODE_ON:
                    mImageCapture.setFlashMode(ImageCapture.FLASH_MODE_OFF);
                    btnLight.setText("闪光灯：关");
                    break;
                case ImageCapture.FLASH_MODE_OFF:
                    mImageCapture.setFlashMode(ImageCapture.FLASH_MODE_AUTO);
                    btnLight.setText("闪光灯：自动");
                    break;
            }
        });

        btnCameraSelector.setOnClickListener(view -> {
            // Flips the lens, then rebuilds and rebinds every use case through initCamera.
            if (mCameraSelectorInt == CameraSelector.LENS_FACING_FRONT) {
                mCameraSelectorInt = CameraSelector.LENS_FACING_BACK;
                btnCameraSelector.setText("前");
            } else if (mCameraSelectorInt == CameraSelector.LENS_FACING_BACK) {
                mCameraSelectorInt = CameraSelector.LENS_FACING_FRONT;
                btnCameraSelector.setText("后");
            }
            changeCameraConfig(CHANGE_TYPE_SELECTOR);

        });
    }

    private void initCamera() {
        // The use cases are built before the listener is added, because the listener binds
        // mPreview, mImageCapture and mImageAnalysis.
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        initUseCases();
        cameraProviderFuture.addListener(() -> {
            try {
                mCameraProvider = cameraProviderFuture.get();
                // Clearing earlier bindings means a lens switch replaces the old camera instead of
                // adding to it.
                mCameraProvider.unbindAll();
                // Without a surface provider the preview would produce no frames in viewFinder.
                mPreview.setSurfaceProvider(viewFinder.getSurfaceProvider());
                // The camera opens and closes with this activity's lifecycle.
                Camera camera = mCameraProvider.bindToLifecycle(this, mCameraSelector, mPreview, mImageCapture, mImageAnalysis);

                mCameraInfo = camera.getCameraInfo();
                mCameraControl = camera.getCameraControl();

                // The touch listener uses mCameraInfo and mCameraControl, so it can only be
                // installed after a successful bind.
                initCameraListener();
            } catch (ExecutionException | InterruptedException e) {
                // A failed provider future is only printed. The touch listener is then not
                // installed.
                e.printStackTrace();
            }
        }, executor);
    }

    /**
     * 初始化相机侦听器
     */
    private void initCameraListener() {
        // The LiveData is read with getValue() at each gesture, so every gesture sees the current
        // zoom.
        LiveData<ZoomState> zoomState = mCameraInfo.getZoomState();
        CameraXPreviewViewTouchListener cameraXPreviewViewTouchListener = new CameraXPreviewViewTouchListener(getContext());
        cameraXPreviewViewTouchListener.setCustomTouchListener(new CameraXPreviewViewTouchListener.CustomTouchListener() {
            @Override
            public void zoom(float delta) {
                // Pinch scales the current ratio. For example, 2.0 × 1.1 requests 2.2.
                float zoomRatio = zoomState.getValue().getZoomRatio();
                mCameraControl.setZoomRatio(zoomRatio * delta);
            }

            @Override
            public void click(float x, float y) {
                MeteringPointFactory factory = viewFinder.getMeteringPointFactory();
                MeteringPoint point = factory.createPoint(x, y);
                // A tap runs autofocus at the tapped point, and CameraX cancels the focus action
                // after 3 seconds.
                FocusMeteringAction action = new FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
                        .setAutoCancelDuration(3, TimeUnit.SECONDS)
                        .build();
                ListenableFuture future = mCameraControl.startFocusAndMetering(action);
                future.addListener(() -> {
                }, executor);
            }

            @Override
            public void doubleClick(float x, float y) {
                // Double tap toggles zoom: anything above the minimum goes back to linear zoom 0,
                // otherwise it jumps halfway (0.5) through the linear range.
                if (zoomState.getValue().getZoomRatio() > zoomState.getValue().getMinZoomRatio()) {
                    mCameraControl.setLinearZoom(0f);
                } else {
                    mCameraControl.setLinearZoom(0.5f);
                }
            }

            @Override
            public void longClick(float x, float y) {
            }
        });

        // This replaces any earlier touch listener, so rebinding after a lens switch leaves
        // exactly one listener active.
        viewFinder.setOnTouchListener(cameraXPreviewViewTouchListener);
    }

    /**
     * 初始化用例
     */
    private void initUseCases() {
        // All four objects must exist before initCamera's listener binds them. initImageCapture
        // also replaces the orientation listener.
        initImageAnalysis();
        initImageCapture();
        initPreview();
        initCameraSelector();
    }

    /**
     * 初始化图像分析
     */
    private void initImageAnalysis() {
        // Target resolution follows mAspectRatioInt: 720×960 for RATIO_4_3 and 720×1280 otherwise,
        // so the default 1 gives 720×1280. KEEP_ONLY_LATEST drops stale frames instead of queueing
        // them.
        mImageAnalysis = new ImageAnalysis.Builder()
                .setTargetResolution(mAspectRatioInt == AspectRatio.RATIO_4_3 ? new Size(720, 960) : new Size(720, 1280))
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();
    }

    /**
     * 初始化图像捕获
     */
    private void initImageCapture() {
        // Uses the same aspect ratio as the preview, so the saved photo matches the framing on
        // screen.
        mImageCapture = new ImageCapture.Builder()
                .setFlashMode(ImageCapture.FLASH_MODE_AUTO)
                .setTargetAspectRatio(mAspectRatioInt)
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .build();
        // 当设备旋转时更新目标轮换。如果没有，拍下的照片可能是旋转不一致的
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        OrientationEventListener orientationEventListener = new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                int rotation;
                // 监测设备方向，旋转
                if (orientation >= 45 && orientation < 135) {
                    rotation = Surface.ROTATION_270;
                } else if (orientation >= 135 && orientation < 225) {
                    rotation = Surface.ROTATION_180;
                } else if (orientation >= 225 && orientation < 315) {
                    rotation = Surface.ROTATION_90;
                } else {
                    rotation = Surface.ROTATION_0;
                }
                mImageCapture.setTargetRotation(rotation);
            }
        };
        // Each call disables the previous listener and enables this one, which writes to
        // whatever mImageCapture currently holds.
        orientationEventListener.enable();
        mOrientationEventListener = orientationEventListener;
    }

    /**
     * 初始化预览
     */
    private void initPreview() {
        // Uses mAspectRatioInt, like capture, so preview and photo share a ratio.
        mPreview = new Preview.Builder()
                .setTargetAspectRatio(mAspectRatioInt)
                .build();
    }

    /**
     * 初始化相机选择
     */
    private void initCameraSelector() {
        // The lens comes from mCameraSelectorInt, which the camera switch button toggles before it
        // calls initCamera.
        mCameraSelector = new CameraSelector.Builder()
                .requireLensFacing(mCameraSelectorInt)
                .build();
    }

    /**
     * 改变相机配置
     *
     * @param changeType {@link #CHANGE_TYPE_RATIO}、{@link #CHANGE_TYPE_SELECTOR}
     */
    private void changeCameraConfig(int changeType) {
        // The ratio path rebuilds only the capture use case and binds it alone, leaving preview
        // and analysis as they are; mCameraProvider must already be set by initCamera's listener.
        // The selector path rebuilds and rebinds everything.
        if (changeType == CHANGE_TYPE_RATIO) {
            if (mCameraProvider.isBound(mImageCapture)) {
                mCameraProvider.unbind(mImageCapture);
            }
            initImageCapture();
            mCameraProvider.bindToLifecycle(this, mCameraSelector, mImageCapture);

        } else if (changeType == CHANGE_TYPE_SELECTOR) {
            // 切换摄像头其他的可能不用改动
            initCamera();
        }
    }

    @Override
    public CameraXConfig getCameraXConfig() {
        // Gives CameraX its default Camera2-based configuration.
        return Camera2Config.defaultConfig();
    }

    public void save() {
        // 设置输出文件选项
        File outDir = getExternalCacheDir();
        Uri outUri = Uri.parse(outDir.getPath());
        // The file name is the display name from MediaStoreUtils.getImageContentValues(), placed
        // under the external cache directory. desFile is set before the capture starts, so an
        // upload() during the capture finds no file and refuses.
        desFile = new File(outDir.getPath() + "/" + MediaStoreUtils.getImageContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        ImageCapture.OutputFileOptions outputFileOptions =
                new ImageCapture.OutputFileOptions.Builder(desFile).build();
        // 拍照
        mImageCapture.takePicture(outputFileOptions,
                executor, new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                        // On failure the preview comes back and the file does not exist, so upload()
                        // answers "take a photo first".
                        if (desFile != null && desFile.exists()) {
                            // This runs on the main executor, so Glide can load into ivImage
                            // directly.
                            Glide.with(ShuaLianActivity.this).load(desFile).into(ivImage);
                        }
                    }

                    @Override
                    public void onError(ImageCaptureException exception) {
                        String msg = exception.getMessage();
                        Log.e(TAG, "takePicture failed: " + msg);
                        // Brings back the live preview that the auth_face_shot click hid.
                        llCamera.setVisibility(View.VISIBLE);
                        ivImage.setVisibility(View.GONE);
                        showErrorInfo("拍照失败，请重试");
                    }
                }
        );
    }

    /**
     * Has three gates in order: the photo file, then the token, then a multipart POST. The POST
     * sends the token in the query string, the username as a form field, and the photo under part
     * "file" with file name "file".
     */
    public void upload() {
        if (desFile == null || !desFile.exists()) {
            showErrorInfo("请先拍摄照片");
            return;
        }
        if (StringUtil.isEmpty(token)) {
            showErrorInfo("没有获取到token，请返上一步重新操作");
            return;
        }
        showLoading("正在上传");
        PostRequest request = OkGo.post(AppConfig.Api.face_add + "?token=" + token)
                .params("username", username)
                .params("file", desFile, "file")
                .isMultipart(true)
                ;
        // The callback gets the progress HUD. onError hides the loading view first and then lets
        // the base class handle the error.
        request.execute(new MyOkgoStringCallback(getmKProgressHUD()) {
            @Override
            protected void onMySuccess(Response<String> response) {
                hideLoading();
                Gson gson = new Gson();
                YYBaseBean baseBean = gson.fromJson(response.body(), YYBaseBean.class);
                // Both conditions must hold, a code of 200 and a succeed flag, before login() runs
                // with the intent's token; anything else shows the server's detail text.
                if (baseBean.getCode() == 200 && baseBean.isSucceed()) {
                    // 使用返回的token登录
                    login();

                } else {
                    showErrorInfo(baseBean.getDetail());
                }
            }

            @Override
            public void onError(Response<String> response) {
                hideLoading();
                super.onError(response);
            }
        });
    }

    public void saveImage() {
        File outDir = getExternalCacheDir();
        Uri outUri = Uri.parse(outDir.getPath());
        // This local desFile hides the field, so this path neither sets nor clears the file that
        // upload() and face_clear use.
        File desFile = new File(outDir.getPath() + "/" + MediaStoreUtils.getImageContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        ImageCapture.OutputFileOptions outputFileOptions =
                new ImageCapture.OutputFileOptions.Builder(desFile).build();
        // 拍照
        mImageCapture.takePicture(outputFileOptions,
                executor, new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                        if (desFile.exists()) {
                            showLoading("正在登陆");
                            // Posts the photo under part "file" with the file name "blob", plus an
                            // "accessId" form field.
                            PostRequest<String> stringPostRequest = OkGo.<String>post(AppConfig.Api.tokens_face)
                                    .params("accessId", "YOUR_ACCESS_ID")
                                    .params("file", desFile, "blob")
                                    .isMultipart(true);
                            stringPostRequest.execute(new MyOkgoStringCallback(getmKProgressHUD()) {
                                @Override
                                protected void onMySuccess(Response<String> response) {
                                    // the response carries the token, so it is not logged
                                    Log.e(TAG, "onMySuccess");
                                    Gson gson = new Gson();
                                    BaseResponse baseResponse = gson.fromJson(response.body(), BaseResponse.class);
                                    // Either a 200 code or the success flag is enough here. The
                                    // message field carries the token, which is stored under
                                    // "x-gistack-token" before requestPersonInfo reads it back.
                                    if (baseResponse.getCode() == 200 || baseResponse.isSuccess()) {
                                        String token = baseResponse.getMessage();
                                        PreferencesUtil.put(LWApplication.getInstance(), "x-gistack-token", token);
                                        requestPersonInfo();
                                    } else {
                                        showInfo(baseResponse.getMessage());
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(ImageCaptureException exception) {
                        String msg = exception.getMessage();
                    }
                }
        );
    }

    private void requestPersonInfo() {
        // Reads the token that saveImage stored and sends it as a header. The tag lets OkGo
        // requests tied to this activity be cancelled as a group.
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        GetRequest<String> stringGetRequest = OkGo.<String>get(AppConfig.Api.self_api)
                .headers("x-gistack-token", token);
        stringGetRequest.tag(this).execute(new MyOkgoStringCallback() {
            @Override
            protected void onMySuccess(Response<String> response) {
                Log.d(TAG, "onResponse: " + response.body());
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response.body());
                    // isNull is true for a missing key as well as for JSON null, and in both cases
                    // nothing happens.
                    if (jsonObject.isNull("result")) {
                        return;
                    }
                    String content = jsonObject.getJSONObject("result").toString();
                    Gson gson = new Gson();
                    User user = gson.fromJson(content, User.class);
                    LWApplication.getInstance().setUser(user);
                    // Finishing every tracked activity before popToRoot keeps Back from returning
                    // to the login screens.
                    ActivityCollectorUtil.finishAllActivity();
                    NavigationUtil.popToRoot(ShuaLianActivity.this, MainActivity.class);

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls this activity's onPermissionsGranted
        // or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected CameraxPresenter createPresent() {
        return new CameraxPresenter();
    }

    @OnClick({R.id.tv_register,R.id.tv_password_login,R.id.tv_yzm,R.id.face_clear,R.id.auth_face_shot})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Views swap as soon as the capture starts. The image appears only once onImageSaved
            // loads the file.
            case R.id.auth_face_shot:
                save();
                llCamera.setVisibility(View.GONE);
                ivImage.setVisibility(View.VISIBLE);
                break;
            case R.id.face_clear:
                llCamera.setVisibility(View.VISIBLE);
                ivImage.setVisibility(View.GONE);
                // Nulling desFile makes upload() refuse until a new photo is taken. The old file
                // stays in the cache directory.
                desFile = null;
                break;
            case R.id.tv_password_login:
                NavigationUtil.push(ShuaLianActivity.this, LoginActivity.class);
                break;
            case R.id.tv_register:
                // Register replaces this screen, while the password-login and tv_yzm routes keep
                // it on the back stack.
                NavigationUtil.push(ShuaLianActivity.this, RegisterActivity.class);
                finish();
                break;
            case R.id.tv_yzm:
                Bundle bundle = new Bundle();
                // LoginActivity receives the boolean "go_yzm" set to true.
                bundle.putBoolean("go_yzm",true);

                NavigationUtil.push(ShuaLianActivity.this, LoginActivity.class,bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
            // This is the deferred start for the case where requestCamera had to ask for
            // permission.
            initEventAndData();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
            showInfo("需要打开摄像头权限");
            finish();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {
        if (requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
            showInfo("需要打开摄像头权限");
            finish();
        }
    }

    /*
    * 使用token登录*/
    public void login() {
        // Sends the token from the launch intent, not the stored preference. A response with a
        // null content only hides the loading view.
        loginWithToken(token, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                LoginResp loginResp = new Gson().fromJson(response, LoginResp.class);
                if (!loginResp.isSucceed()) {
                    showErrorInfo(loginResp.getMessage());
                } else {
                    if (loginResp.getContent() != null) {
                        String token = loginResp.getContent().getToken();
                        String tokenId = loginResp.getContent().getTokenId();
                        User user = loginResp.getContent().getUser();
                        // 用户所在机构的信息
                        String orgName = loginResp.getContent().getOrg().getName();

                        LWApplication.getInstance().setUser(user);
                        // Both the session token and tokenId are saved, and orgName only when it
                        // is non-empty.
                        PreferencesUtil.put(LWApplication.getInstance(), "x-gistack-token", token);
                        PreferencesUtil.put(LWApplication.getInstance(), "tokenId", tokenId);
                        if (StringUtil.isNotEmpty(orgName)) {
                            PreferencesUtil.put("orgName", orgName);
                        }
                        ActivityCollectorUtil.finishAllActivity();
                        NavigationUtil.popToRoot(ShuaLianActivity.this, MainActivity.class);
                    }
                }
            }
        });
    }

    /*
     * 使用token登录*/
    public void loginWithToken(String token, MyStringCallback stringCallback) {
        // The only form field is "token". An IOException is printed here, and stringCallback gets
        // no call for it.
        HashMap params = new HashMap<>();
        params.put("token",token);
        try {
            HttpManager.asyncRequest(AppConfig.Api.login2, params, stringCallback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /*
     * 修改用户的fullName*/
    private void update_fullName(String name, StringCallback callback) {
        // obtain the token this step ,will set it to the header
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        // The token travels both in the query string and as an OkGo common header, and that header
        // stays on every later request made through the shared OkGo instance.
        String url = AppConfig.Api.update_username + "?token=" + token;

        User user = LWApplication.getInstance().getUser_2();
        // Changes the application's current user object in place, then posts its toString() as the
        // "user" part.
        user.setFullname(name);

        HttpHeaders headers = new HttpHeaders();
        headers.put("x-gistack-token", token);
        // set the token as a common header for all requests
        OkGo.getInstance().addCommonHeaders(headers);

        PostRequest<String> request = OkGo.<String>post(url)
                .params("user", user.toString())
                .isMultipart(true);
        request.execute(callback);
    }

    public void updateFullName(String name) {
    }

}
