/*
 * Writes a text log of GNSS data. startNewLog opens gnss_log.txt in a folder and writes '#' header
 * lines naming the app, the device and both record layouts. The two callbacks format Fix and Raw
 * records that write appends, and close ends the file. Every access to the writer goes through
 * methods synchronized on the logger, so callbacks on different threads never interleave within a
 * record. While the writer is null, after close or a failed open, records are dropped silently.
 */
package com.dortanor.pridertkalpha;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GnssClock;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementsEvent;
import android.location.Location;
import android.os.Build;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

/**
 * Logs the phone's fixes and raw GNSS measurements as comma-separated lines to gnss_log.txt in the
 * run's log folder: "Fix" lines for locations, "Raw" lines for each satellite's measurement.
 */
public class RawGNSSLogger {
    private static final String TAG = "RawGNSSLogger";
    private final Context context;
    private BufferedWriter writer;

    public RawGNSSLogger(Context context) {
        this.context = context;
    }

    public synchronized void startNewLog(String folder) {
        // Closing first lets a repeat call start over without leaving the old writer open.
        // FileWriter without append then truncates any existing gnss_log.txt in the folder.
        close();
        try {
            writer = new BufferedWriter(new FileWriter(new File(folder, "gnss_log.txt")));
            String version = "";
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, e);
            }
            writer.write("# " + context.getPackageName() + " " + version + ", Android " + Build.VERSION.RELEASE
                    + ", " + Build.MANUFACTURER + " " + Build.MODEL + "\n");
            writer.write("# Fix,Provider,Latitude,Longitude,Altitude,Speed,Accuracy,UtcTimeMillis\n");
            writer.write("# Raw,ElapsedRealtimeMillis,TimeNanos,FullBiasNanos,BiasNanos,Svid,ConstellationType,"
                    + "TimeOffsetNanos,State,ReceivedSvTimeNanos,ReceivedSvTimeUncertaintyNanos,Cn0DbHz,"
                    + "PseudorangeRateMetersPerSecond,AccumulatedDeltaRangeState,AccumulatedDeltaRangeMeters,"
                    + "CarrierFrequencyHz\n");
            writer.flush();
        } catch (IOException e) {
            Log.e(TAG, "startNewLog " + folder, e);
            // A failure while writing the header drops the writer, so later records are skipped
            // rather than appended to a half-written file.
            close();
        }
    }

    public void onLocationChanged(Location location) {
        write(String.format(Locale.US, "Fix,%s,%.9f,%.9f,%.3f,%.3f,%.3f,%d", location.getProvider(),
                location.getLatitude(), location.getLongitude(), location.getAltitude(), location.getSpeed(),
                location.getAccuracy(), location.getTime()));
    }

    public void onGnssMeasurementsReceived(GnssMeasurementsEvent event) {
        GnssClock clock = event.getClock();
        StringBuilder lines = new StringBuilder();
        for (GnssMeasurement m : event.getMeasurements()) {
            if (lines.length() > 0) {
                lines.append('\n');
            }
            // Writes one Raw line per measurement. The lines are joined by newlines and written in
            // one call, so a whole batch lands together. Absent clock or measurement values are
            // written differently: a missing FullBiasNanos becomes 0, while a missing BiasNanos or
            // carrier frequency leaves its field blank. elapsedRealtime is read at formatting time
            // rather than taken from the event.
            lines.append(String.format(Locale.US, "Raw,%d,%d,%d,%s,%d,%d,%s,%d,%d,%d,%s,%s,%d,%s,%s",
                    android.os.SystemClock.elapsedRealtime(), clock.getTimeNanos(),
                    clock.hasFullBiasNanos() ? clock.getFullBiasNanos() : 0L,
                    clock.hasBiasNanos() ? clock.getBiasNanos() : "", m.getSvid(), m.getConstellationType(),
                    m.getTimeOffsetNanos(), m.getState(), m.getReceivedSvTimeNanos(),
                    m.getReceivedSvTimeUncertaintyNanos(), m.getCn0DbHz(), m.getPseudorangeRateMetersPerSecond(),
                    m.getAccumulatedDeltaRangeState(), m.getAccumulatedDeltaRangeMeters(),
                    m.hasCarrierFrequencyHz() ? m.getCarrierFrequencyHz() : ""));
        }
        // An event with no measurements writes nothing, not even an empty line.
        if (lines.length() > 0) {
            write(lines.toString());
        }
    }

    public synchronized void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                Log.w(TAG, e);
            }
            writer = null;
        }
    }

    private synchronized void write(String line) {
        if (writer == null) {
            return;
        }
        try {
            writer.write(line);
            writer.write('\n');
            // Flushing after each record keeps the file complete up to the last record if the
            // process stops.
            writer.flush();
        } catch (IOException e) {
            Log.e(TAG, "write", e);
        }
    }
}
