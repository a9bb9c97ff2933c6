package com.dortanor.pridertkalpha;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.dortanor.pridertkalpha.FtpClient.FtpClient;
import com.dortanor.pridertkalpha.NtripClient.Helper;
import com.dortanor.pridertkalpha.NtripClient.IDataListener;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * The phone's RTK positioning, run as a service: it takes the corrections of an NTRIP caster (host, port,
 * mount point, user and key given by CyroVik), fetches the day's broadcast ephemeris (FtpClient) and
 * broadcasts each position (action cn.programmer.SURVEY_INTENT, PosInfo extra "posInfo") inside the app.
 * The RTK solution itself came from a native engine that is not rebuilt: its plain stand-in here turns
 * the phone's own position (from GnssContainer) into the PosInfo, as a single solution (stat 5); the
 * corrections are read and counted, not applied.
 * CyroVik builds one with the settings and then starts the service, which Android creates anew, so the
 * settings are kept in static fields.
 */
public class RTKMsgMedium extends Service implements IDataListener {
    private static final String TAG = "RTKMsgMedium";
    /** Solution status of a single (uncorrected) position. */
    private static final int STAT_SINGLE = 5;

    /** Whether the broadcast ephemeris of the day has been fetched (set by FtpClient). */
    public static boolean GetEph = false;

    private static Context appContext;
    private static String host;
    private static int port;
    private static String mountPoint;
    private static String user;
    private static String password;
    private static String pkg;
    private static String cls;
    private static String logDir;
    private static String ephDir;
    /** Processing mode handed to the native engine; its stand-in has no modes. */
    private static int mode;
    private static volatile boolean running;
    private static volatile long correctionBytes;
    private static volatile int satellites;
    static GnssContainer gnssContainer;

    private volatile Socket socket;

    /** Used by Android when the service is started. */
    public RTKMsgMedium() {
    }

    public RTKMsgMedium(Context context, String host, int port, String mountPoint, String user, String password) {
        appContext = context.getApplicationContext();
        RTKMsgMedium.host = host;
        RTKMsgMedium.port = port;
        RTKMsgMedium.mountPoint = mountPoint;
        RTKMsgMedium.user = user;
        RTKMsgMedium.password = password;
    }

    /** The receiver of the status sounds (action cn.programmer.SURVEY_SOUND). */
    public void setPkgAndCls(String pkg, String cls) {
        RTKMsgMedium.pkg = pkg;
        RTKMsgMedium.cls = cls;
    }

    public void init(String logDir, String ephDir, int mode) {
        RTKMsgMedium.logDir = logDir;
        RTKMsgMedium.ephDir = ephDir;
        RTKMsgMedium.mode = mode;
        GetEph = false;
        correctionBytes = 0;
    }

    public String getLogDir() {
        return logDir;
    }

    /** Writes text to the file at path, replacing what it held. */
    public static void write2File(String path, String text) {
        try (FileWriter writer = new FileWriter(path, false)) {
            writer.write(text);
        } catch (IOException e) {
            Log.e(TAG, "write2File " + path, e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!running) {
            running = true;
            new Thread(this::readCorrections, "ntrip").start();
            FtpClient ftpClient = new FtpClient(this);
            ftpClient.ephFolderPath = ephDir;
            ftpClient.DateFolderPath = logDir;
            ftpClient.InitFtp();
            ftpClient.StartDownload();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        closeSocket();
        if (gnssContainer != null) {
            gnssContainer.unregister();
            gnssContainer = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** NTRIP (version 1 request): GET the mount point with Basic authentication, then read the stream. */
    private void readCorrections() {
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), 15000);
            String auth = Base64.encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            String request = "GET /" + mountPoint + " HTTP/1.0\r\n"
                    + "User-Agent: NTRIP PrideRTK/1.0\r\n"
                    + "Accept: */*\r\n"
                    + "Authorization: Basic " + auth + "\r\n"
                    + "Connection: close\r\n\r\n";
            OutputStream out = socket.getOutputStream();
            out.write(request.getBytes(StandardCharsets.US_ASCII));
            out.flush();
            InputStream in = socket.getInputStream();
            String status = readHeader(in);
            // A v1 caster answers "ICY 200 OK", a v2 caster "HTTP/1.x 200 OK"; anything else refuses.
            if (!status.startsWith("ICY 200") && !status.matches("HTTP/1\\.[01] 200.*")) {
                Log.e(TAG, "caster refused " + mountPoint + ": " + status);
                return;
            }
            sendSound(13);
            byte[] buffer = new byte[4096];
            int n;
            while (running && (n = in.read(buffer)) != -1) {
                onReceived(Arrays.copyOf(buffer, n));
            }
        } catch (IOException e) {
            if (running) {
                Log.e(TAG, "NTRIP " + host + ":" + port, e);
            }
        } finally {
            closeSocket();
            if (running) {
                sendSound(14);
            }
        }
    }

    /** Reads the status line and the header lines up to the blank line; returns the status line. */
    private static String readHeader(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        String status = null;
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                String text = line.toString().trim();
                if (status == null) {
                    status = text;
                } else if (text.isEmpty()) {
                    break;
                }
                line.setLength(0);
                // A v1 caster's stream follows its status line, a v2 caster's the blank line after the headers.
                if (status.startsWith("ICY")) {
                    break;
                }
            } else {
                line.append((char) c);
            }
        }
        return status == null ? line.toString() : status;
    }

    /** The corrections for the engine, which is not rebuilt: they are counted. */
    @Override
    public void onReceived(byte[] data) {
        correctionBytes += data.length;
        Log.v(TAG, "RTCM " + data.length + " bytes: " + Helper.byte2HexStr(Arrays.copyOf(data, Math.min(8, data.length))));
    }

    public static long getCorrectionBytes() {
        return correctionBytes;
    }

    /** Number of satellites in the last raw measurements. */
    void onMeasurements(int count) {
        satellites = count;
    }

    /** The engine stand-in: the phone's position becomes the broadcast PosInfo while the service runs. */
    void onLocation(Location location) {
        if (!running) {
            return;
        }
        DateTime utc = new DateTime(location.getTime(), DateTimeZone.UTC);
        GpsTime gpsTime = GpsTime.fromUtc(utc);
        Pair<Integer, Integer> weekSecond = gpsTime.getGpsWeekSecond();
        double horizontal = location.getAccuracy() / Math.sqrt(2);
        double vertical = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && location.hasVerticalAccuracy() ? location.getVerticalAccuracyMeters() : 0;
        int ns = satellites > 0 ? satellites : location.getExtras() != null ? location.getExtras().getInt("satellites") : 0;
        String timeFormat = "yyyy/MM/dd HH:mm:ss.SSS";
        PosInfo posInfo = new PosInfo(weekSecond.first, weekSecond.second + utc.getMillisOfSecond() / 1000.0,
                location.getLatitude(), location.getLongitude(), location.getAltitude(), STAT_SINGLE, ns,
                horizontal, horizontal, vertical, 0, gpsTime.getGpsDateTime().toString(timeFormat),
                utc.toString(timeFormat), new int[48 * 2]);
        Intent intent = new Intent("cn.programmer.SURVEY_INTENT");
        intent.setPackage(appContext.getPackageName());
        intent.putExtra("posInfo", posInfo);
        appContext.sendBroadcast(intent);
    }

    /** Status sound to the receiver set by setPkgAndCls: 13 high precision open, 14 closed. */
    private static void sendSound(int code) {
        if (pkg == null || cls == null) {
            return;
        }
        Intent intent = new Intent("cn.programmer.SURVEY_SOUND");
        intent.setComponent(new ComponentName(pkg, cls));
        intent.putExtra("surveySound", "jingtai$" + code);
        appContext.sendBroadcast(intent);
    }

    private void closeSocket() {
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
