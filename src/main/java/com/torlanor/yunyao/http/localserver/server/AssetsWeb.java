package com.torlanor.yunyao.http.localserver.server;

import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.http.localserver.handler.DownloadImageHandler;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

/**
 * Files for the local HttpServer. A request that names a tile (?dir=<offline map package>&filename=
 * <level>_<col>_<row>.png) gets it from the folder the offline map packages are unpacked to, the same one
 * DownloadImageHandler serves; any other path is read from the app's assets under folder.
 */
public class AssetsWeb {
    private final String folder;

    public AssetsWeb(String folder) {
        this.folder = folder;
    }

    public NanoHTTPD.Response getResponse(String uri, NanoHTTPD.IHTTPSession session) throws IOException {
        Map<String, String> params = session.getParms();
        if (params.get("dir") == null || params.get("filename") == null) {
            return getResponse(uri);
        }
        File tiles = DownloadImageHandler.getPicturesDir(LWApplication.getInstance());
        File file = new File(tiles, params.get("dir") + "/" + params.get("filename")).getCanonicalFile();
        if (!file.getPath().startsWith(tiles.getCanonicalPath() + File.separator) || !file.isFile()) {
            return notFound(uri);
        }
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK,
                NanoHTTPD.getMimeTypeForFile(file.getName()), new FileInputStream(file), file.length());
    }

    /** The asset folder + path, e.g. "dist" + "/index.html". */
    public NanoHTTPD.Response getResponse(String path) throws IOException {
        String asset = (folder + "/" + path).replaceAll("/+", "/");
        try {
            return NanoHTTPD.newChunkedResponse(NanoHTTPD.Response.Status.OK, NanoHTTPD.getMimeTypeForFile(asset),
                    LWApplication.getInstance().getAssets().open(asset));
        } catch (FileNotFoundException e) {
            return notFound(path);
        }
    }

    private static NanoHTTPD.Response notFound(String path) {
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT,
                "not found: " + path);
    }
}
