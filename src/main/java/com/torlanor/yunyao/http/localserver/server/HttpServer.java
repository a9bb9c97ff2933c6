/*
 * Embedded NanoHTTPD server that routes each request by exact URI match. "/dist" serves the
 * bundled index page, "/image" is passed with its session to the asset handler, and any other path
 * gets a fixed text reply.
 */
package com.torlanor.yunyao.http.localserver.server;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;

public class HttpServer extends NanoHTTPD {

    private AssetsWeb assetsWeb;
    private MyAssetsHtmlWeb htmlWeb;

    public HttpServer(int port) {
        super(port);
        assetsWeb = new AssetsWeb("web");
        htmlWeb = new MyAssetsHtmlWeb("dist");
    }

    @Override
    public NanoHTTPD.Response serve(IHTTPSession session) {

        String uri = session.getUri();
        try {
            if ("/dist".equals(uri)) {//模板
                return htmlWeb.getResponse("/index.html");
            } else if ("/image".equals(uri)) {//资源
                return assetsWeb.getResponse(uri, session);
            } else {
                return newFixedLengthResponse("暂未开发除image外接口");
            }
        } catch (IOException e) {
            return newFixedLengthResponse(e.getMessage());
        }

    }


}
