// Stand-in for the antenna device SDK (package core, not served), written for this project: the RTK
// antenna is a device and is not rebuilt here, so no antenna ever connects and no device data is
// made up; the phone's own high-precision positioning. CyroVik builds its
// parts (RTKMsgMedium, RawGNSSLogger, GnssContainer); startMonitor then relays the positions they
// broadcast (action cn.programmer.SURVEY_INTENT with a PosInfo extra "posInfo") to the location
// listener, and stop ends that and stops the RTKMsgMedium service.
package core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.cyrovik.sdk.out.data.Constant;
import com.cyrovik.sdk.out.data.LocationState;
import com.cyrovik.sdk.out.listener.ESLocationChangeListener;
import com.cyrovik.sdk.out.listener.ESMobileHighStatusListener;
import com.dortanor.pridertkalpha.GnssContainer;
import com.dortanor.pridertkalpha.PosInfo;
import com.dortanor.pridertkalpha.RTKMsgMedium;
import com.dortanor.pridertkalpha.RawGNSSLogger;

public final class MobileRtkManager {
    public static MobileRtkManager instance;
    public RTKMsgMedium rtkMsgMedium;
    public RawGNSSLogger gnssLogger;
    public GnssContainer gnssContainer;
    public ESLocationChangeListener locationListener;
    public ESMobileHighStatusListener statusListener;
    private BroadcastReceiver positionReceiver;

    public void startMonitor() {
        if (positionReceiver != null) {
            return;
        }
        positionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PosInfo pos = (PosInfo) intent.getSerializableExtra("posInfo");
                if (pos == null || locationListener == null) {
                    return;
                }
                LocationState state = new LocationState();
                state.setLon(pos.lon);
                state.setLat(pos.lat);
                state.setHeight(pos.h);
                state.setxInaccuracies(Math.hypot(pos.sde, pos.sdn));
                state.setyInaccuracies(pos.sdu);
                state.setPdop(String.valueOf(pos.Pdop));
                state.setSatelliteNum(pos.ns);
                state.setLocationStatus(pos.stat);
                state.setSource(Constant.LOCATION_SOURCE_MOBILE);
                locationListener.onChange(state);
            }
        };
        IntentFilter filter = new IntentFilter("cn.programmer.SURVEY_INTENT");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application().registerReceiver(positionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application().registerReceiver(positionReceiver, filter);
        }
    }

    public void stop() {
        if (positionReceiver != null) {
            application().unregisterReceiver(positionReceiver);
            positionReceiver = null;
        }
        if (rtkMsgMedium != null) {
            application().stopService(new Intent(application(), rtkMsgMedium.getClass()));
        }
    }

    /** The callers pass no Context, so the running Application is asked for. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
