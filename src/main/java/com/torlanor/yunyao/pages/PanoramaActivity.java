/*
 * Shows a 360-degree panorama named by the intent's "name" extra. Once both storage permissions
 * are held, either at creation or after the permission result, it hides the info and stereo
 * buttons and downloads the image from AppConfig.Api.media_url plus the name with OkGo, tagged
 * with this activity. On success the file goes to mFile, is decoded into a Bitmap and loaded into
 * the VrPanoramaView as a mono image. Download or load errors show a message, and onDestroy
 * cancels the tagged request.
 */
package com.torlanor.yunyao.pages;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.vr.sdk.widgets.pano.VrPanoramaEventListener;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.mvp.BasePresenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * 用于显示360全景页面
 */
public class PanoramaActivity extends BaseActivity {
    private static final String TAG ="PanoramaActivity" ;
    @BindView(R.id.panoramaView)
    VrPanoramaView panoramaView;
    /**
     * Absolute path of the downloaded file, used only for logging.
     */
    private String mBasePath;
    private String mediaName; //360图片名字
    /**
     * Set in the download success callback just before showPandorama reads it.
     */
    private File mFile;

    public final String[] write_storage_permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    public final int WRITE_STORAGE_CODE = 299;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panorama);
        ButterKnife.bind(this);
        mediaName = getIntent().getStringExtra("name");
        if (EasyPermissions.hasPermissions(this, write_storage_permission)) {
            panoramaView.setInfoButtonEnabled(false);
            panoramaView.setStereoModeButtonEnabled(false);
            downloadPanoramaImage();
        } else {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, WRITE_STORAGE_CODE, write_storage_permission)
                            .setRationale(R.string.WRITE_EXTERNAL_STORAGE_rationale)
                            .setPositiveButtonText("确认")
                            .setNegativeButtonText("取消")
                            .setTheme(R.style.BDAlertDialog)
                            .build());

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-checks the permissions rather than reading grantResults, so the download starts only
        // if both are now held. A denial leads to no further action here.
        if (requestCode == WRITE_STORAGE_CODE && EasyPermissions.hasPermissions(this, write_storage_permission)) {
            panoramaView.setInfoButtonEnabled(false);
            panoramaView.setStereoModeButtonEnabled(false);
            downloadPanoramaImage();
        }
    }

    @Override
    protected BasePresenter createPresent() {
        // No presenter is used by this page.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request created with tag(this) in downloadPanoramaImage, so its callbacks do
        // not run after the page is gone.
        OkGo.getInstance().cancelTag(this);
    }

    private void showPandorama() {
        load360Image();
    }

    /**
     * Decodes the whole downloaded file into one Bitmap and closes the stream. It then sets the
     * event listener before the bitmap is handed to the view.
     */
    private void load360Image() {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(mFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        VrPanoramaView.Options panoOptions=new VrPanoramaView.Options();
        // One image rather than a stereo pair.
        panoOptions.inputType =VrPanoramaView.Options.TYPE_MONO;
        panoramaView.setEventListener(new VrPanoramaEventListener() {
            @Override
            public void onDisplayModeChanged(int newDisplayMode) {
                super.onDisplayModeChanged(newDisplayMode);
                Log.d(TAG, "onDisplayModeChanged()->newDisplayMode="+newDisplayMode);
            }

            @Override
            public void onLoadError(String errorMessage) {
                super.onLoadError(errorMessage);
                Log.d(TAG, "onLoadError()->errorMessage="+errorMessage);
                showErrorInfo("全景图太大,加载失败!");
            }

            @Override
            public void onLoadSuccess() {
                super.onLoadSuccess();
                Log.d(TAG, "onLoadSuccess->图片加载成功");
            }
            @Override
            public void onClick() {
                super.onClick();
                Log.d(TAG, "onClick()");
            }
        });
        panoramaView.loadImageFromBitmap(bitmap,panoOptions);
    }

    private void downloadPanoramaImage() {
        // A null or empty name shows a toast and sends no request.
        if (mediaName == null || StringUtil.isEmpty(mediaName)) {
            showToast("地址为空");
            return;
        }
        showLoading("正在下载全景图...");
        // The file URL is the media base URL followed directly by the name, with nothing added
        // between them.
        OkGo.<File>get(AppConfig.Api.media_url + mediaName)
                .tag(this)
                .execute(new FileCallback() {

                    @Override
                    public void onSuccess(Response<File> response) {
                        // The loading indicator is hidden before the body is read, so it closes on
                        // both the success and error paths.
                        hideLoading();
                        // 根据Response<File>对象获取已下载文件的存储路径
                        mBasePath = response.body().getAbsolutePath();

                        // 根据Response<File>对象获取已下载的源文件
                        mFile = response.body().getAbsoluteFile();
                        Log.d(TAG, "onSuccess: -->getAbsolutePath :" + mBasePath);
                        // 加载360全景图片
                        showPandorama();
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        hideLoading();
                        showErrorInfo("全景图下载失败，请重试!");
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);

                        // Logs bytes downloaded against total, and the speed, both formatted as
                        // file sizes.
                        Log.d(TAG, Formatter.formatFileSize(getApplicationContext(), progress.currentSize)
                                + "/"
                                + Formatter.formatFileSize(getApplicationContext(), progress.totalSize));
                        Log.d(TAG, "speed: " + String.format("%s/s", Formatter.formatFileSize(getApplicationContext(), progress.speed)));
                    }
                });
    }
}
