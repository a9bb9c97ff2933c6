// Stand-in for PictureSelector 2.x (com.luck.picture.lib), written for this project: the image view
// the app's layouts name; it shows its image like a plain ImageView (no pinch zoom).
package com.luck.picture.lib.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
