// Stand-in for PictureSelector 2.x (com.luck.picture.lib), written for this project: where a
// SubsamplingScaleImageView reads its image from.
package com.luck.picture.lib.widget.longimage;

import android.net.Uri;

public final class ImageSource {
    final Uri uri;

    private ImageSource(Uri uri) {
        this.uri = uri;
    }

    public static ImageSource uri(Uri uri) {
        return new ImageSource(uri);
    }
}
