// Stand-in for the FTP server of the broadcast ephemeris (FtpClient's Constant.FTP_PATH), written for
// this project: the server can't be had. A minimal FTP server on loopback that serves the files of the
// folder it is given, read-only, to any login: USER, PASS, TYPE, PASV, SIZE, RETR, CWD, PWD, NOOP, QUIT.
// Run: java com.dortanor.standin.FtpServerStandIn PORT FOLDER
package com.dortanor.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FtpServerStandIn implements AutoCloseable {
    private final ServerSocket server;
    private final File root;

    public FtpServerStandIn(int port, File root) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.root = root.getCanonicalFile();
        Thread accept = new Thread(this::acceptLoop, "ftp-server");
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
                Thread session = new Thread(() -> session(client), "ftp-session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void session(Socket client) {
        String cwd = "/";
        ServerSocket passive = null;
        try (Socket control = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(control.getInputStream(), StandardCharsets.UTF_8));
            Writer out = new OutputStreamWriter(control.getOutputStream(), StandardCharsets.UTF_8);
            reply(out, "220 stand-in FTP server ready");
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                int space = line.indexOf(' ');
                String command = (space < 0 ? line : line.substring(0, space)).toUpperCase();
                String arg = space < 0 ? "" : line.substring(space + 1);
                File target = resolve(cwd, arg);
                switch (command) {
                    // Any user name and password log in, and no command waits for a login, where a
                    // standard FTP server answers 530 to bad credentials or to commands sent
                    // before login.
                    case "USER": reply(out, "331 password please"); break;
                    case "PASS": reply(out, "230 logged in"); break;
                    // MODE and STRU take any argument with 200, where an RFC 959 server answers
                    // 504 to parameters it does not support.
                    case "TYPE": case "MODE": case "STRU": reply(out, "200 ok"); break;
                    case "NOOP": reply(out, "200 ok"); break;
                    case "PWD": reply(out, "257 \"" + cwd + "\""); break;
                    case "CWD":
                        if (target != null && target.isDirectory()) {
                            cwd = "/" + root.toPath().relativize(target.toPath()).toString().replace(File.separatorChar, '/');
                            reply(out, "250 ok");
                        } else {
                            reply(out, "550 no such folder");
                        }
                        break;
                    case "SIZE":
                        if (target != null && target.isFile()) reply(out, "213 " + target.length());
                        else reply(out, "550 no such file");
                        break;
                    case "PASV":
                        if (passive != null) passive.close();
                        passive = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                        int p = passive.getLocalPort();
                        reply(out, "227 Entering Passive Mode (127,0,0,1," + (p >> 8) + "," + (p & 0xff) + ")");
                        break;
                    case "RETR":
                        if (passive == null) {
                            reply(out, "425 use PASV first");
                        } else if (target == null || !target.isFile()) {
                            reply(out, "550 no such file");
                        } else {
                            reply(out, "150 sending " + target.getName());
                            try (Socket data = passive.accept(); OutputStream dataOut = data.getOutputStream()) {
                                Files.copy(target.toPath(), dataOut);
                            }
                            reply(out, "226 transfer complete");
                        }
                        if (passive != null) {
                            passive.close();
                            passive = null;
                        }
                        break;
                    case "QUIT": reply(out, "221 bye"); return;
                    // LIST, NLST, STOR and every other command not handled above get 502, so a
                    // client can fetch only files whose names it already knows.
                    default: reply(out, "502 not implemented");
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            if (passive != null) {
                try {
                    passive.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }
    }

    /** The file that path names, relative to cwd or the root; null when it lies outside the root. */
    private File resolve(String cwd, String path) throws IOException {
        File file = new File(root, (path.startsWith("/") ? path : cwd + "/" + path)).getCanonicalFile();
        return file.toPath().startsWith(root.toPath()) ? file : null;
    }

    private static void reply(Writer out, String line) throws IOException {
        out.write(line + "\r\n");
        out.flush();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws Exception {
        new FtpServerStandIn(Integer.parseInt(args[0]), new File(args[1]));
        Thread.currentThread().join();
    }
}
