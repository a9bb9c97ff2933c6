package com.torlanor.yunyao.http.localserver.server;

import com.torlanor.yunyao.http.localserver.common.Constants;
import com.torlanor.yunyao.http.localserver.handler.DownloadImageHandler;

import org.apache.httpcore.impl.bootstrap.ServerBootstrap;

import java.io.IOException;
import java.net.InetAddress;

/**
 * The local tile server of the offline map screens at http://127.0.0.1:Constants.PORT_SERVER/image:
 * DownloadImageHandler on HttpCore's server. start is called by the screen that opens the offline maps;
 * once started it runs until stop.
 */
public class ImageServer {
    private static org.apache.httpcore.impl.bootstrap.HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        org.apache.httpcore.impl.bootstrap.HttpServer created = ServerBootstrap.bootstrap()
                .setLocalAddress(InetAddress.getLoopbackAddress())
                .setListenerPort(Constants.PORT_SERVER)
                .registerHandler(Constants.GET_IMAGE, new DownloadImageHandler())
                .create();
        created.start();
        server = created;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.shutdown(1, java.util.concurrent.TimeUnit.SECONDS);
            server = null;
        }
    }
}
