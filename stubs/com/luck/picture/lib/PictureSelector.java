// Stand-in for PictureSelector 2.x (com.luck.picture.lib), written for this project: picking photos
// and videos from the device's storage or the camera through the system's own picker and camera
// apps (PictureSelectorActivity), and previewing or playing media (PicturePreviewActivity). The
// chosen media come back to the caller's onActivityResult as LocalMedia (obtainMultipleResult).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    static final String EXTRA_RESULT = "com.luck.picture.lib.result";

    final Activity activity;
    private int themeStyle;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Picks media of the given PictureMimeType (ofAll, ofImage, ...) from the device's storage. */
    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(this, chooseMode, false);
    }

    /** Takes a photo (or, for ofAll, a photo or a video) with the camera. */
    public PictureSelectionModel openCamera(int chooseMode) {
        return new PictureSelectionModel(this, chooseMode, true);
    }

    /** Theme of the preview and player screens opened from here. */
    public PictureSelector themeStyle(int themeStyle) {
        this.themeStyle = themeStyle;
        return this;
    }

    /** Plays a video file or URL. */
    public void externalPictureVideo(String path) {
        activity.startActivity(PicturePreviewActivity.playIntent(activity, path, "video/mp4", themeStyle));
    }

    /** Plays an audio file or URL. */
    public void externalPictureAudio(String path) {
        activity.startActivity(PicturePreviewActivity.playIntent(activity, path, "audio/mpeg", themeStyle));
    }

    /** The media a picker opened with forResult handed back; empty when there are none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = data == null ? null : data.<LocalMedia>getParcelableArrayListExtra(EXTRA_RESULT);
        return list == null ? new ArrayList<>() : list;
    }

    int getThemeStyle() {
        return themeStyle;
    }
}
