// Stand-in for the NTRIP caster that RTKMsgMedium reads corrections from (Constant.BASE_RTK_HOST), written
// for this project: the caster can't be had. It listens on loopback and serves one mount point's byte
// stream to the user and password it knows (answering "ICY 200 OK", as an NTRIP 1.0 caster does) and
// keeps the connection open until the client leaves; other credentials get 401, other mount points 404.
// Run: java com.dortanor.standin.NtripCasterStandIn PORT MOUNT USER PASSWORD STREAM_FILE
package com.dortanor.standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

public class NtripCasterStandIn implements AutoCloseable {
    private final ServerSocket server;
    private final String mountPoint;
    private final String credentials;
    private final byte[] stream;
    /** Requests that got the stream. */
    public volatile int served;

    public NtripCasterStandIn(int port, String mountPoint, String user, String password, byte[] stream)
            throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.mountPoint = mountPoint;
        this.credentials = Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        this.stream = stream;
        Thread accept = new Thread(this::acceptLoop, "ntrip-caster");
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                Thread session = new Thread(() -> {
                    try (Socket c = client) {
                        answer(c);
                    } catch (IOException e) {
                        // the client went away
                    }
                }, "ntrip-session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void answer(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
        String requestLine = in.readLine();
        String authorization = null;
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            if (line.toLowerCase().startsWith("authorization:")) {
                authorization = line.substring("authorization:".length()).trim();
            }
        }
        OutputStream out = client.getOutputStream();
        String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
        if (parts.length < 2 || !"GET".equals(parts[0]) || !("/" + mountPoint).equals(parts[1])) {
            out.write("HTTP/1.0 404 Not Found\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        } else if (!("Basic " + credentials).equals(authorization)) {
            out.write("HTTP/1.0 401 Unauthorized\r\nWWW-Authenticate: Basic realm=\"/"
                    .concat(mountPoint).concat("\"\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        } else {
            out.write("ICY 200 OK\r\n".getBytes(StandardCharsets.US_ASCII));
            out.write(stream);
            out.flush();
            served++;
            // Like a caster between two messages, the connection stays open until the client leaves.
            while (in.read() != -1) {
                // what the client sends (such as its GGA position) is not used
            }
        }
        out.flush();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws Exception {
        new NtripCasterStandIn(Integer.parseInt(args[0]), args[1], args[2], args[3], Files.readAllBytes(Paths.get(args[4])));
        Thread.currentThread().join();
    }
}
