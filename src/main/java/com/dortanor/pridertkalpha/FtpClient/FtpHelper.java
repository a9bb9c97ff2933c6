/*
 * Wraps one Apache Commons Net FTPClient for one session at a time. openConnect connects, checks
 * the greeting, logs in, then sets passive binary mode. downloadSingleFile uses that open session,
 * and closeConnect logs out and disconnects. Calls must come in that order, because each transfer
 * relies on the client state that openConnect set up.
 */
package com.dortanor.pridertkalpha.FtpClient;

import android.util.Log;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * One FTP session with the server of Constant (FTP_PATH, FTP_PORT; anonymous when FTP_NAME is empty),
 * binary transfers in passive mode.
 */
public class FtpHelper {
    private static final String TAG = "FtpHelper";
    private final FTPClient ftpClient = new FTPClient();

    public void openConnect() throws IOException {
        ftpClient.setControlEncoding("UTF-8");
        ftpClient.setConnectTimeout(15000);
        ftpClient.connect(Constant.FTP_PATH, Constant.FTP_PORT);
        // connect returns even when the server greets with a refusal code, so the reply code is
        // checked here. The half-open socket is closed before throwing.
        if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
            closeConnect();
            throw new IOException("FTP server refused connection: " + ftpClient.getReplyString());
        }
        String user = Constant.FTP_NAME.isEmpty() ? "anonymous" : Constant.FTP_NAME;
        if (!ftpClient.login(user, Constant.FTP_PAW)) {
            closeConnect();
            throw new IOException("FTP login failed: " + ftpClient.getReplyString());
        }
        // Passive mode and binary type are set after login and apply to each later transfer.
        // Binary type keeps the file's bytes unchanged.
        ftpClient.enterLocalPassiveMode();
        ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
    }

    public boolean isConnect() {
        return ftpClient.isConnected();
    }

    /** Downloads remotePath/fileName into localPath/fileName; a failed download leaves no file. */
    public boolean downloadSingleFile(String remotePath, String fileName, String localPath) {
        File local = new File(localPath, fileName);
        // The mkdirs result is ignored. A folder that cannot be made shows up as the IOException
        // of the FileOutputStream below.
        local.getParentFile().mkdirs();
        boolean done = false;
        try (OutputStream out = new FileOutputStream(local)) {
            done = ftpClient.retrieveFile(remotePath + "/" + fileName, out);
            if (!done) {
                Log.e(TAG, "RETR " + remotePath + "/" + fileName + ": " + ftpClient.getReplyString());
            }
        } catch (IOException e) {
            Log.e(TAG, "download " + fileName, e);
        }
        // A refused RETR and an IOException both reach this point with done false. By then
        // try-with-resources has closed the stream, so the partial file can be deleted.
        if (!done) {
            local.delete();
        }
        return done;
    }

    public void closeConnect() {
        try {
            // logout is sent only on a live connection. The disconnect in finally runs either way,
            // so a failed logout still frees the socket.
            if (ftpClient.isConnected()) {
                ftpClient.logout();
            }
        } catch (IOException e) {
            Log.w(TAG, e);
        } finally {
            try {
                ftpClient.disconnect();
            } catch (IOException e) {
                Log.w(TAG, e);
            }
        }
    }
}
