package com.dortanor.pridertkalpha.FtpClient;

/**
 * Mutable statics with the FTP server settings; 21 is the standard FTP control port.
 */
public class Constant {
    public static String FTP_PATH = "igs-ftp.bkg.bund.de";
    public static int FTP_PORT = 21;
    public static String FTP_NAME = "";
    public static String FTP_PAW = "";

}
