// Stand-in for PictureSelector 2.x (com.luck.picture.lib), written for this project: the image
// loader the app hands to the picker (its GlideEngine); the preview screen shows images through it.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    /** Loads the image at url (a file path, content Uri or http URL) into imageView. */
    void loadImage(Context context, String url, ImageView imageView);
}
