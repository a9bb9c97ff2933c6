// Stand-in for the antenna device SDK (package core, not served), written for this project: the RTK
// antenna is a device and is not rebuilt here, so no antenna ever connects and no device data is
// made up; where a link reports the antenna's positions; with no antenna
// connected none come.
package core;

import com.cyrovik.sdk.out.listener.ESLocationChangeListener;

public final class LocationWatcher {
    public ESLocationChangeListener locationListener;
}
