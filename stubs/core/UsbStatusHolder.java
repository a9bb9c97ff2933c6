// Stand-in for the antenna device SDK (package core, not served), written for this project: the RTK
// antenna is a device and is not rebuilt here, so no antenna ever connects and no device data is
// made up; whether an antenna is connected over USB.
package core;

public final class UsbStatusHolder {
    private static final UsbStatusHolder INSTANCE = new UsbStatusHolder();
    public boolean connected;

    public static UsbStatusHolder getInstance() {
        return INSTANCE;
    }
}
