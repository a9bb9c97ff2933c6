/*
 * Writes a tile into the pictures directory and a second file one level above that directory. It
 * then starts two servers: HttpServer on a free port and ImageServer on Constants.PORT_SERVER.
 * Both are asked for the tile, and for the outer file through a dir of "..". Each server must
 * return the tile byte for byte and answer 404 for the outer file.
 */
package com.torlanor.yunyao.http.localserver.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.torlanor.yunyao.http.localserver.common.Constants;
import com.torlanor.yunyao.http.localserver.handler.DownloadImageHandler;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Offline map tiles served by both local servers (the NanoHTTPD one and DownloadImageHandler's) from the package folder. */
@RunWith(RobolectricTestRunner.class)
public class LocalServerTest {

    @Test public void tileIsServedFromTheOfflineMapFolderAndNothingOutsideIt() throws Exception {
        File tile = new File(DownloadImageHandler.getPicturesDir(RuntimeEnvironment.getApplication()), "YDYE_dark/13_7126_2597.png");
        tile.getParentFile().mkdirs();
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 7};
        Files.write(tile.toPath(), png);
        // The tile's grandparent is the pictures directory, so secret.txt lands in that
        // directory's parent, which dir=.. would reach if a server let the path climb out.
        Files.write(new File(tile.getParentFile().getParentFile().getParentFile(), "secret.txt").toPath(), png);
        // Port 0 lets the system choose a free port, which getListeningPort reads back for the
        // request URL.
        HttpServer server = new HttpServer(0);
        server.start();
        ImageServer.start();
        try {
            for (int port : new int[] {server.getListeningPort(), Constants.PORT_SERVER}) {
                String base = "http://127.0.0.1:" + port + "/image?dir=";
                HttpURLConnection ok = (HttpURLConnection) new URL(base + "YDYE_dark&filename=13_7126_2597.png").openConnection();
                try (InputStream in = ok.getInputStream()) {
                    assertArrayEquals(png, in.readAllBytes());
                }
                HttpURLConnection outside = (HttpURLConnection) new URL(base + "..&filename=secret.txt").openConnection();
                assertEquals(404, outside.getResponseCode());
            }
        } finally {
            // Both servers are stopped in finally so a failed assertion never leaves a port bound
            // for later tests.
            server.stop();
            ImageServer.stop();
        }
    }
}
