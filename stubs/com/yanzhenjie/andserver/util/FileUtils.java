// Stand-in for AndServer 1.x (com.yanzhenjie.andserver), written for this project.
package com.yanzhenjie.andserver.util;

import java.net.URLConnection;

public final class FileUtils {

    /** The mime type of the file name's extension; application/octet-stream when not known. */
    public static String getMimeType(String path) {
        String type = URLConnection.guessContentTypeFromName(path);
        return type != null ? type : "application/octet-stream";
    }
}
