/*
 * Shows a CameraX front-lens preview, takes a JPEG into the external cache when the capture button
 * is tapped, and swaps the preview for the saved image; the clear button swaps back and forgets
 * the file. onCreateView wires both buttons to onViewClicked, then either starts the camera at
 * once or asks for CAMERA permission with request code 18. onRequestPermissionsResult starts the
 * camera once that grant is seen. initCamera sets mImageCapture and executor, and the capture path
 * needs both, so until then a capture tap only shows a prompt. desFile is the public field through
 * which other code reads the shot.
 */
package com.torlanor.yunyao.pages.fragments;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.common.util.concurrent.ListenableFuture;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.presenters.ShualianPersenter;

import java.io.File;
import java.util.concurrent.Executor;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Face capture ("刷脸") as a fragment: the front camera's preview, a shot that is saved in the
 * external cache and shown, and a retake that returns to the preview. The camera is used the way
 * ShuaLianActivity uses it.
 */
public class Camera2Fragment extends BaseFragment<ShualianPersenter> {
    /**
     * viewFinder and ivImage are swapped by visibility: a saved shot hides the preview and shows
     * the image, and a clear does the reverse.
     */
    PreviewView viewFinder;
    ImageView ivImage;

    /**
     * Null until initCamera runs, which only happens once the CAMERA permission is held; the
     * capture branch checks for this.
     */
    private ImageCapture mImageCapture;
    /**
     * The main-thread executor; the provider listener and the capture callbacks both run on it, so
     * they can touch views directly.
     */
    private Executor executor;
    /** The last shot; null until one has been written and after a retake. */
    public File desFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera2, container, false);
        viewFinder = view.findViewById(R.id.view_finder);
        ivImage = view.findViewById(R.id.iv_image);
        view.findViewById(R.id.capture_button).setOnClickListener(this::onViewClicked);
        view.findViewById(R.id.face_clear).setOnClickListener(this::onViewClicked);
        if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.CAMERA)) {
            initCamera();
        } else {
            // Code 18 must match the check in onRequestPermissionsResult; the string is the
            // rationale shown with the request.
            EasyPermissions.requestPermissions(this, "此功能需要打开摄像头权限", 18, Manifest.permission.CAMERA);
        }
        return view;
    }

    private void initCamera() {
        executor = ContextCompat.getMainExecutor(getContext());
        // The provider future completes asynchronously; the use cases are built now and bound in
        // its listener.
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(getContext());
        Preview preview = new Preview.Builder().build();
        mImageCapture = new ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY).build();
        CameraSelector selector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_FRONT).build();
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                // Unbinding everything first clears use cases from an earlier call, so a repeated
                // initCamera rebinds them and does not add to them.
                cameraProvider.unbindAll();
                preview.setSurfaceProvider(viewFinder.getSurfaceProvider());
                // Bound to the view lifecycle owner, so the camera stops when this fragment's view
                // is destroyed.
                cameraProvider.bindToLifecycle(getViewLifecycleOwner(), selector, preview, mImageCapture);
            } catch (Exception e) {
                e.printStackTrace();
                // The failure may arrive after the fragment was removed; the error is only shown
                // while it is still added.
                if (isAdded()) {
                    showErrorInfo("打开摄像头失败，请重试");
                }
            }
        }, executor);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission is checked again and grantResults is not read, so a denial leaves the
        // camera uninitialised.
        if (requestCode == 18 && EasyPermissions.hasPermissions(getContext(), Manifest.permission.CAMERA)) {
            initCamera();
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.capture_button:
                if (mImageCapture == null) {
                    showInfo("需要打开摄像头权限");
                    return;
                }
                // The name carries the current time in milliseconds, so each shot gets its own
                // file and earlier ones are not overwritten.
                File file = new File(getContext().getExternalCacheDir(), "face_" + System.currentTimeMillis() + ".jpg");
                mImageCapture.takePicture(new ImageCapture.OutputFileOptions.Builder(file).build(), executor,
                        new ImageCapture.OnImageSavedCallback() {
                            @Override
                            public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                                // desFile is set only after the file has been written; a failed
                                // capture keeps the previous value.
                                desFile = file;
                                viewFinder.setVisibility(View.GONE);
                                ivImage.setVisibility(View.VISIBLE);
                                Glide.with(Camera2Fragment.this).load(file).into(ivImage);
                            }

                            @Override
                            public void onError(ImageCaptureException exception) {
                                showErrorInfo("拍照失败，请重试");
                            }
                        });
                break;
            case R.id.face_clear:
                // Only the reference is dropped; the file stays in the cache directory.
                desFile = null;
                ivImage.setVisibility(View.GONE);
                viewFinder.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected ShualianPersenter createPresent() {
        return new ShualianPersenter();
    }
}
