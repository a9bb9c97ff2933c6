// Stand-in for the antenna device SDK (package core, not served), written for this project: the RTK
// antenna is a device and is not rebuilt here, so no antenna ever connects and no device data is
// made up; the state of the session with the connected antenna: the position
// sent to it on connect, its listeners, and its device info (null while none is connected).
package core;

import com.cyrovik.sdk.out.data.EAntennaDeviceInfo;
import com.cyrovik.sdk.out.listener.ESAntennaAuthListener;
import com.cyrovik.sdk.out.listener.ESAntennaMeasureListener;
import com.cyrovik.sdk.out.listener.ESAntennaOriginMessageListener;

public final class AntennaSessionState {
    private static final AntennaSessionState INSTANCE = new AntennaSessionState();
    public double longitude;
    public double latitude;
    public ESAntennaAuthListener authListener;
    public ESAntennaOriginMessageListener originMessageListener;
    public ESAntennaMeasureListener measureListener;
    public EAntennaDeviceInfo deviceInfo;

    public static AntennaSessionState getInstance() {
        return INSTANCE;
    }
}
