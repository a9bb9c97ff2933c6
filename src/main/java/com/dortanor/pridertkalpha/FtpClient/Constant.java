package com.dortanor.pridertkalpha.FtpClient;

/**
 * Mutable statics with the FTP server settings; 21 is the standard FTP control port.
 */
public class Constant {
    // The system properties yunyao.eph.ftp and yunyao.eph.ftp.port point at another server.
    public static String FTP_PATH = System.getProperty("yunyao.eph.ftp", "igs-ftp.bkg.bund.de");
    public static int FTP_PORT = Integer.getInteger("yunyao.eph.ftp.port", 21);
    public static String FTP_NAME = "";
    public static String FTP_PAW = "";

}
