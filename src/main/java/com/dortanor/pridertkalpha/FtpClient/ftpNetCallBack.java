package com.dortanor.pridertkalpha.FtpClient;

import org.apache.commons.net.ftp.FTPFile;

import java.util.List;

/**
 * Results of the FTP tasks: a listing, the end of a download and the end of an upload.
 */
public interface ftpNetCallBack {
    void getFtpFileList(List<FTPFile> temp);

    void downLoadFinish(boolean hasdown);

    void uploadFinish(boolean ishasupload);
}
