// Stand-in for PictureSelector 2.x's uCrop fork (com.yalantis.ucrop.util), written for this
// project: mime types guessed from a file name or URL.
package com.yalantis.ucrop.util;

import java.net.URLConnection;

public final class MimeType {

    public static boolean isHasVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    /** The mime type of path's extension; image/jpeg when the extension is not known. */
    public static String getImageMimeType(String path) {
        String type = path == null ? null : URLConnection.guessContentTypeFromName(path);
        return type != null ? type : "image/jpeg";
    }
}
