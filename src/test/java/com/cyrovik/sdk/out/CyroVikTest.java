/*
 * Runs CyroVik's phone high-precision mode end to end under Robolectric against a local NTRIP
 * caster. The test points the caster and FTP constants at localhost, registers listeners and
 * starts the mode. It then builds the requested service by hand and waits for the caster's bytes
 * to arrive. A simulated GPS fix must come back through the location listener with the same
 * coordinates and the mobile source, and the status listener must report the mode open.
 */
package com.cyrovik.sdk.out;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.cyrovik.sdk.out.data.Constant;
import com.cyrovik.sdk.out.data.LocationState;
import com.cyrovik.sdk.out.listener.ESMobileHighStatusListener;
import com.dortanor.pridertkalpha.RTKMsgMedium;
import com.dortanor.standin.NtripCasterStandIn;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The phone's high-precision positioning started through CyroVik: caster corrections, then a position. */
@RunWith(RobolectricTestRunner.class)
public class CyroVikTest {

    @Test public void mobileHighLocationReadsTheCasterAndReportsThePhonePosition() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The payload the caster serves; only its length is checked, against the service's
        // correction byte count.
        byte[] rtcm = {(byte) 0xD3, 0x00, 0x03, 0x3E, (byte) 0xD0, 0x00, 0x11, 0x22, 0x33};
        int closedPort;
        // Binding port 0 yields a free port that is released at once; the FTP settings below aim
        // at it on localhost, keeping the ephemeris download local.
        try (ServerSocket free = new ServerSocket(0)) {
            closedPort = free.getLocalPort();
        }
        // The credentials K1_u7 and tok match the key set below and the user and token passed to
        // startMobileHighLocation, with the key and user joined by an underscore.
        try (NtripCasterStandIn caster = new NtripCasterStandIn(0, Constant.BASE_RTK_POINT, "K1_u7", "tok", rtcm)) {
            Constant.BASE_RTK_HOST = "127.0.0.1";
            Constant.BASE_RTK_PROT = String.valueOf(caster.getPort());
            com.dortanor.pridertkalpha.FtpClient.Constant.FTP_PATH = "127.0.0.1";
            com.dortanor.pridertkalpha.FtpClient.Constant.FTP_PORT = closedPort;
            LocationState[] state = new LocationState[1];
            CyroVik vik = CyroVik.getInstance();
            vik.setKey("K1");
            vik.setOnLocationStateChangeListener(s -> state[0] = s);
            int[] status = new int[1];
            vik.setOnMobileHighStatusChangeListener(new ESMobileHighStatusListener() {
                @Override public void onChange(int s) {
                    status[0] = s;
                }

                @Override public void onPlaySounds(int sound) {
                }
            });
            vik.startMobileHighLocation(app, "u7", "tok");

            // Robolectric records a started service instead of running it, so the test creates and
            // starts RTKMsgMedium itself from that Intent.
            Intent started = shadowOf(app).getNextStartedService();
            ServiceController<RTKMsgMedium> service = Robolectric.buildService(RTKMsgMedium.class, started).create()
                    .startCommand(0, 1);
            // Polls every 10 ms for up to 10 s until all payload bytes have arrived.
            for (long end = System.currentTimeMillis() + 10000;
                 RTKMsgMedium.getCorrectionBytes() < rtcm.length && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
            }
            assertEquals(1, caster.served);
            assertEquals(rtcm.length, RTKMsgMedium.getCorrectionBytes());

            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(30.5155613);
            fix.setLongitude(114.4910231);
            fix.setAltitude(70.23);
            fix.setAccuracy(3);
            fix.setTime(System.currentTimeMillis());
            shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
            // Runs the main-thread messages queued by the simulated fix, so the listeners have
            // been called before the assertions.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(30.5155613, state[0].getLat(), 1e-9);
            assertEquals(114.4910231, state[0].getLon(), 1e-9);
            assertEquals(Constant.LOCATION_SOURCE_MOBILE, state[0].getSource());
            assertEquals(Constant.MOBILE_HIGH_OPEN, status[0]);

            vik.stopMobileHighLocation();
            service.destroy();
        }
    }
}
