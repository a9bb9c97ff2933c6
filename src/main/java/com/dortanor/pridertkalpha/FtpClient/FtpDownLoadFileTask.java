package com.dortanor.pridertkalpha.FtpClient;

/**
 * Downloads one file over an open FtpHelper session, closes the session and reports the result to
 * downLoadFinish. FtpClient runs it on its worker thread.
 */
public class FtpDownLoadFileTask {
    private final FtpHelper ftp;
    private final ftpNetCallBack callBack;
    private final String remotePath;
    private final String fileName;
    private final String localPath;

    public FtpDownLoadFileTask(FtpHelper ftp, ftpNetCallBack callBack, String remotePath, String fileName,
                               String localPath) {
        this.ftp = ftp;
        this.callBack = callBack;
        this.remotePath = remotePath;
        this.fileName = fileName;
        this.localPath = localPath;
    }

    public void execute() {
        boolean done = ftp.downloadSingleFile(remotePath, fileName, localPath);
        ftp.closeConnect();
        callBack.downLoadFinish(done);
    }
}
