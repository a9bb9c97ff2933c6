/*
 * Sends a real form POST through HttpManager.asyncRequest to a JDK HttpServer on a free loopback
 * port. The server echoes the method, path, x-gistack-token header and decoded body on one line,
 * so one string comparison checks both that the stored token went out as a header and that the
 * form was encoded. The test then spins the main looper until the callback writes an answer, and
 * also checks that onResponse ran on the main thread.
 */
package com.torlanor.yunyao.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.utils.PreferencesUtil;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import okhttp3.Call;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A form POST through HttpManager to a local server, answered through the app's MyStringCallback. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    /**
     * A fresh server for each test, started in startServer and stopped with no delay in
     * stopServer.
     */
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back later with getAddress().getPort(); a
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers with what it got: method, path, the token header and the decoded form body.
        server.createContext("/", exchange -> {
            // The body is read as UTF-8 and then URL-decoded, turning the percent-escaped
            // non-ASCII username back into the characters put in params.
            String form = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + exchange.getRequestHeaders().getFirst("x-gistack-token") + " " + form).getBytes(StandardCharsets.UTF_8);
            // Sending the exact length makes the client read a fixed-length body instead of
            // chunks.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postSendsFormAndTokenAndAnswersOnMainThread() throws Exception {
        // The token is stored before the call; the echo must show tok1, so HttpManager has to read
        // it from preferences into the header.
        PreferencesUtil.put(LWApplication.getInstance(), "x-gistack-token", "tok1");
        HashMap<String, String> params = new HashMap<>();
        params.put("username", "张三");
        // One-element arrays let the anonymous callback write results that the test reads
        // afterwards, since captured locals must be effectively final.
        final String[] answer = new String[1];
        final boolean[] onMain = new boolean[1];
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/login";
        HttpManager.asyncRequest(url, params, new MyStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // Recorded inside the callback, because after the loop the test itself runs on the
                // main thread.
                onMain[0] = Looper.myLooper() == Looper.getMainLooper();
                answer[0] = response;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // An error is stored as text too, so the loop stops at once and the assertion
                // shows the exception instead of waiting out the 10 s.
                answer[0] = "error " + e;
            }
        }, HttpManager.HttpType.POST);

        // Waits up to 10 s of real time; each pass sleeps 10 ms so the network thread can run,
        // then drains the main looper, where the callback must be posted.
        for (long end = System.currentTimeMillis() + 10000; answer[0] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One line of method, path, token and decoded form, joined by single spaces as the server
        // builds it.
        assertEquals("POST /api/v1/login tok1 username=张三", answer[0]);
        assertEquals(true, onMain[0]);
    }
}
