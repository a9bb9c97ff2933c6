package com.torlanor.yunyao.http.localserver.server;

/**
 * The bundled web pages of the local HttpServer: files of the app's assets under folder (such as
 * dist/index.html).
 */
public class MyAssetsHtmlWeb extends AssetsWeb {

    public MyAssetsHtmlWeb(String folder) {
        super(folder);
    }
}
