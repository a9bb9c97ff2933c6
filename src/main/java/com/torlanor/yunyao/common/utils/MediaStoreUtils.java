package com.torlanor.yunyao.common.utils;

import android.content.ContentValues;
import android.provider.MediaStore;

/**
 * Media-store values of a new photo: a time-stamped JPEG name.
 */
public class MediaStoreUtils {

    public static ContentValues getImageContentValues() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        return values;
    }
}
