// Stand-in for the antenna device SDK (package core, not served), written for this project: the RTK
// antenna is a device and is not rebuilt here, so no antenna ever connects and no device data is
// made up; firmware updates of a connected antenna run from here; with no
// antenna connected none starts, so its listener is not called.
package core;

import com.cyrovik.sdk.out.listener.ESAntennaOtaListener;

public final class OtaController {
    private static final OtaController INSTANCE = new OtaController();
    public ESAntennaOtaListener otaListener;
    public boolean forceOta;

    public static OtaController getInstance() {
        return INSTANCE;
    }
}
