// Stand-in for PictureSelector 2.x (com.luck.picture.lib), written for this project: the options of
// one picker or preview call. Options the system picker and camera have no counterpart for
// (single direct return, the library's own camera, video preview and the preview's download button)
// are accepted and have no effect: the stand-in always returns straight after the pick, uses the
// system camera, and its preview plays videos and has no download button.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelectionModel {
    private final PictureSelector selector;
    private final int chooseMode;
    private final boolean camera;
    private int maxSelectNum = 9;
    private int recordVideoSecond;
    private boolean compress;
    private boolean enableCrop;
    private int cropWidth;
    private int cropHeight;
    private ImageEngine imageEngine;

    PictureSelectionModel(PictureSelector selector, int chooseMode, boolean camera) {
        this.selector = selector;
        this.chooseMode = chooseMode;
        this.camera = camera;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /** Longest video the camera records, in seconds (0: no limit). */
    public PictureSelectionModel recordVideoSecond(int seconds) {
        this.recordVideoSecond = seconds;
        return this;
    }

    /** Re-encodes picked images as smaller JPEGs (LocalMedia.compressPath). */
    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel isCompress(boolean compress) {
        return compress(compress);
    }

    /** Crops picked images to the centre at the size given by cropImageWideHigh (LocalMedia.cutPath). */
    public PictureSelectionModel isEnableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel cropImageWideHigh(int width, int height) {
        this.cropWidth = width;
        this.cropHeight = height;
        return this;
    }

    public PictureSelectionModel isSingleDirectReturn(boolean singleDirectReturn) {
        return this;
    }

    public PictureSelectionModel isUseCustomCamera(boolean useCustomCamera) {
        return this;
    }

    public PictureSelectionModel isNotPreviewDownload(boolean notPreviewDownload) {
        return this;
    }

    public PictureSelectionModel isPreviewVideo(boolean previewVideo) {
        return this;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    /** Opens the picker or camera; the result reaches the caller's onActivityResult(requestCode). */
    public void forResult(int requestCode) {
        Intent intent = new Intent(selector.activity, PictureSelectorActivity.class)
                .putExtra(PictureSelectorActivity.EXTRA_CAMERA, camera)
                .putExtra(PictureSelectorActivity.EXTRA_CHOOSE_MODE, chooseMode)
                .putExtra(PictureSelectorActivity.EXTRA_MAX, maxSelectNum)
                .putExtra(PictureSelectorActivity.EXTRA_RECORD_SECOND, recordVideoSecond)
                .putExtra(PictureSelectorActivity.EXTRA_COMPRESS, compress)
                .putExtra(PictureSelectorActivity.EXTRA_CROP_WIDTH, enableCrop ? cropWidth : 0)
                .putExtra(PictureSelectorActivity.EXTRA_CROP_HEIGHT, enableCrop ? cropHeight : 0);
        selector.activity.startActivityForResult(intent, requestCode);
    }

    /** Shows the media of the list, starting at position; images are drawn by the image engine. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        PicturePreviewActivity.imageEngine = imageEngine;
        selector.activity.startActivity(PicturePreviewActivity.previewIntent(selector.activity,
                new ArrayList<>(medias), position, selector.getThemeStyle()));
    }
}
