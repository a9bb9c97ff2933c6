/*
 * Fetches the day's broadcast ephemeris file from the FTP server configured in Constant and
 * announces it to the rest of the app. InitFtp must run first: it picks the UTC year and
 * day-of-year, stepping back over hour, day and year boundaries, and builds the remote folder
 * path. StartDownload then either reuses a recent local copy or, on a background thread, connects
 * and starts a download task with this object as its callback. Both paths post message 1899 to
 * mHandler, which logs the path, sets RTKMsgMedium.GetEph and broadcasts to MyReceiver.
 */
package com.dortanor.pridertkalpha.FtpClient;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.dortanor.pridertkalpha.GpsTime;
import com.dortanor.pridertkalpha.RTKMsgMedium;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.net.ftp.FTPFile;
import org.joda.time.DateTime;

public class FtpClient implements ftpNetCallBack {
    private final Context mContext;

    public FtpClient(Context context) {
        mContext = context;
    }

    /**
     * Reassigned to a new helper at the start of every StartDownload call.
     */
    public FtpHelper ftp;
    /**
     * YEAR, DAY, HOUR and currentFtpPath are only set by InitFtp; before that call they are null,
     * and StartDownload would build a file name containing "null".
     */
    public String YEAR;
    public String DAY;
    public String HOUR;
    public String currentFtpPath;

    public void InitFtp() {
        // The helper is built off the calling thread, and the date work below does not wait for
        // it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ftp == null)
                    try {
                        ftp = new FtpHelper();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

            }
        }).start();

        GpsTime gpsTime = new GpsTime(new DateTime());
        int year = gpsTime.getUtcDateTime().getYear();
        int doy = gpsTime.getUtcDateTime().getDayOfYear();
        // Starts one hour back, and one more if fewer than 15 minutes have passed, so at 10:10 UTC
        // HOUR becomes "08" and at 10:20 it becomes "09".
        int hourOfDay = gpsTime.getUtcDateTime().getHourOfDay() - 1;
        int minuteOfHour = gpsTime.getUtcDateTime().getMinuteOfHour();
        if (minuteOfHour < 15) {
            hourOfDay--;
        }
        // Negative hours wrap to the previous day: at 00:10 UTC on day 1 of 2024 the hour is -2,
        // which becomes 22 on day 365 of 2023.
        if (hourOfDay < 0) {
            hourOfDay = 24 + hourOfDay;
            doy--;
            if (doy < 1) {
                // wrap to the last day of the previous year
                year--;
                // Asking Joda for December 31 yields 365 or 366 depending on whether the year is a
                // leap year.
                doy = new DateTime(year, 12, 31, 0, 0).getDayOfYear();
            }
        }

        // Pads the day-of-year to three digits, so 7 becomes "007" and 45 becomes "045".
        if (doy >= 100) {
            DAY = "" + doy;
        } else if (doy >= 10 && doy <= 99)
            DAY = "0" + doy;
        else {
            DAY = "00" + doy;
        }
        YEAR = "" + year;
        HOUR = "" + hourOfDay;
        if (hourOfDay < 10)
            HOUR = "0" + HOUR;
        // Only year and day go into the remote folder, for example "/IGS/BRDC/2024/045".
        currentFtpPath = "/IGS/BRDC/" + YEAR + "/" + DAY;
        Log.d("FTPAssist", "InitFtpPath: " + currentFtpPath);


    }


    /**
     * DateFolderPath and ephFolderPath are set by callers; left empty, they yield paths starting
     * at "/".
     */
    public String filename = "";
    public String DateFolderPath = "";
    public String ephFolderPath = "";
    /**
     * Set by StartDownload and reused by downLoadFinish as the copy source, so the download
     * callback relies on StartDownload having run first.
     */
    private File eph;
    private File ephCur;

    public void StartDownload() {
        // Daily file name built from YEAR and DAY, for example
        // "BRDC00WRD_R_20240450000_01D_MN.rnx"; the server copy carries an extra ".gz".
        filename = "BRDC00WRD_R_" + YEAR + DAY + "0000_01D_MN.rnx";
        ftp = new FtpHelper();
        String path = ephFolderPath + "/" + filename;
        eph = new File(path);
        String DirPath = ephFolderPath;
        String MI8_path = DateFolderPath + "/" + "eph.nav";
        GpsTime gpsTime = new GpsTime(new DateTime());
        int year = gpsTime.getUtcDateTime().getYear();
        int doy = gpsTime.getUtcDateTime().getDayOfYear();
        int hourOfDay = gpsTime.getUtcDateTime().getHourOfDay();
        int minuteOfHour = gpsTime.getUtcDateTime().getMinuteOfHour();
        boolean isupdate = false;
        // Decides whether an existing local file is stale by comparing its modification time with
        // the current UTC time, field by field from year down to hour.
        if (eph.exists()) {
            DateTime ephDate = new DateTime(eph.lastModified());
            GpsTime ephGPSTime = new GpsTime(ephDate);
            int year_E = ephGPSTime.getUtcDateTime().getYear();
            int doy_E = ephGPSTime.getUtcDateTime().getDayOfYear();
            int hourOfDay_E = ephGPSTime.getUtcDateTime().getHourOfDay();
            int minuteOfHour_E = ephGPSTime.getUtcDateTime().getMinuteOfHour();

            if (year > year_E) {
                isupdate = true;
            } else if (year == year_E && doy > doy_E) {
                isupdate = true;
            } else if (year == year_E && doy == doy_E && hourOfDay > hourOfDay_E) {
                isupdate = true;
            } else if ((minuteOfHour - minuteOfHour_E) > 30) {
                isupdate = true;
            }
            Log.e("ftpdownload Exist", "" + year_E + " " + doy_E + " " + hourOfDay_E + " " + minuteOfHour_E);
            Log.e("ftpdownload Current", "" + year + " " + doy + " " + hourOfDay + " " + minuteOfHour);
        }


        // A fresh local file is announced at once and copied as eph.nav into the date folder,
        // whereas after a download the copy is named MI_8_nav.nav.
        if (eph.exists() && isupdate == false) {
            Log.e("ftpdownload", "文件已存在，复制到当前目录");
            Message message = Message.obtain();
            message.what = 1899;
            message.obj = DirPath + "/" + filename;
            Log.e("EPHpath", "downLoadFinish: " + message.obj.toString());
            mHandler.sendMessage(message);
            ephCur = new File(MI8_path);
            FileUtils.copy(eph, ephCur);

        } else {
            // Network work stays off the calling thread; an openConnect failure is only logged,
            // and the isConnect check then skips the download.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ftp.openConnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    boolean hasconnect = ftp.isConnect();
                    if (hasconnect) {
                        Log.e("ftp服务器连接成功", "run: ");

                        Log.e("ftpdownloadfiletest", currentFtpPath + "  " + filename + ".gz");
                        DownloadCount++;
                        // Passes this object as the callback and targets ephFolderPath, where
                        // downLoadFinish later looks for the .gz file.
                        new FtpDownLoadFileTask(ftp, FtpClient.this,
                                currentFtpPath, filename + ".gz", DirPath).execute();
                    } else {
                        Log.e("ftp服务器连接失败", "");

                    }

                }
            }).start();

        }

    }

    /**
     * Directory listings are not used.
     */
    @Override
    public void getFtpFileList(List<FTPFile> temp) {

    }

    /**
     * Decompresses the downloaded .gz. Only if the decompressed file exists afterwards does it
     * notify the handler and copy the file to MI_8_nav.nav in the date folder.
     */
    @Override
    public void downLoadFinish(boolean hasdown) {
        String DirPath = ephFolderPath;
        if (hasdown) {
            Log.e("ftp", "run: " + (DirPath + "/" + filename));
            // Expects the task to have stored the archive in ephFolderPath as filename plus ".gz".
            File gzfile = new File(DirPath + "/" + filename + ".gz");
            ZCompress.deCompressGZFile(gzfile);


            File file = new File(DirPath, filename);
            // The existence of the decompressed file is the only success test after decompression.
            if (file.exists()) {
                Log.e("ftpdownloadfile", filename + "下载成功");
                Message message = Message.obtain();
                message.what = 1899;
                message.obj = DirPath + "/" + filename;
                Log.e("EPHpath", "downLoadFinish: " + message.obj.toString());
                // The message is queued before the copy below runs and is handled on mHandler's
                // looper thread.
                mHandler.sendMessage(message);
                String MI8_path = DateFolderPath + "/" + "MI_8_nav" + ".nav";
                ephCur = new File(MI8_path);
                // eph was set by StartDownload to the same path as file.
                FileUtils.copy(eph, ephCur);


            }
        }

    }

    /**
     * Incremented only in StartDownload's thread, once for each download started after a
     * successful connect.
     */
    private int DownloadCount = 0;

    /**
     * Upload results are ignored.
     */
    @Override
    public void uploadFinish(boolean ishasupload) {

    }

    // The native RTK engine that took the ephemeris is not rebuilt: the file is only logged here.
    public void nativeProcFPeph(String filePath) {
        Log.i("FTPAssist", "ephemeris for the RTK engine: " + filePath);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this FtpClient, so
     * construction must happen on a thread with a Looper, such as the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1899 is the only code handled; the cached-file path and the downloaded-file path
            // both send it, with the file path as obj.
            if (msg.what == 1899) {
                Log.e("ftptest", "handleMessage: 已获取星历" + msg.obj.toString());

                nativeProcFPeph(msg.obj.toString());
                RTKMsgMedium.GetEph = true;
                Intent intent = new Intent();
                intent.putExtra("GetEph", RTKMsgMedium.GetEph);
                intent.setAction("cn.programmer.CUSTOM_INTENT_1");
                // The explicit component in this app's own package means only MyReceiver gets the
                // broadcast, carrying GetEph as an extra.
                intent.setComponent(new ComponentName(mContext.getPackageName(),
                        "com.dortanor.pridertkalpha.broadcast.MyReceiver"));
                mContext.sendBroadcast(intent);
            }
        }
    };


}
