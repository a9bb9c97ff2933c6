// Stand-in for PictureSelector 2.x (com.luck.picture.lib), written for this project: opens the
// stand-in preview screen to play the video whose path or URL is in the bundle's "videoPath".
package com.luck.picture.lib.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.luck.picture.lib.PicturePreviewActivity;

public final class JumpUtils {

    public static void startPictureVideoPlayActivity(Context context, Bundle bundle, int requestCode) {
        Intent intent = PicturePreviewActivity.playIntent(context, bundle.getString("videoPath"), "video/mp4", 0);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
