// Stand-in for PictureSelector 2.x (com.luck.picture.lib), written for this project: the kinds of
// media the picker can be opened for, and the kind of a given mime type.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }

    /** 2 for a video mime type, 3 for audio, 1 (image) for anything else. */
    public static int getMimeType(String mimeType) {
        if (mimeType != null && mimeType.startsWith("video")) return ofVideo();
        if (mimeType != null && mimeType.startsWith("audio")) return ofAudio();
        return ofImage();
    }
}
