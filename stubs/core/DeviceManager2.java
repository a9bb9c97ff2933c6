// Stand-in for the antenna device SDK (package core, not served), written for this project: the RTK
// antenna is a device and is not rebuilt here, so no antenna ever connects and no device data is
// made up; the SDK's hub: the caller's user id, SDK token and antenna key, the
// listeners, and the USB, Bluetooth and phone RTK parts.
package core;

import com.cyrovik.sdk.out.data.DeviceOrder;
import com.cyrovik.sdk.out.exception.EsException;
import com.cyrovik.sdk.out.listener.ESAntennaConnectListener;
import com.cyrovik.sdk.out.listener.ESAntennaMeasureEnableListener;
import com.cyrovik.sdk.out.listener.ESUsbAttachChangeListener;

import codec.CommandEncoder;

public final class DeviceManager2 {
    private static DeviceManager2 instance;
    public String hostAppUserId;
    public String sdkToken;
    public String key;
    public ESAntennaConnectListener connectListener;
    public ESUsbAttachChangeListener usbAttachChangeListener;
    public final UsbAntennaManager usbManager = new UsbAntennaManager();
    /** The same USB link, under the name the attach receiver uses. */
    public final UsbAntennaManager usbAntenna = usbManager;
    public final BluetoothManager bluetoothManager = BluetoothManager.getInstance();
    public final MobileRtkManager mobileRtkManager;

    private DeviceManager2() {
        if (MobileRtkManager.instance == null) {
            MobileRtkManager.instance = new MobileRtkManager();
        }
        mobileRtkManager = MobileRtkManager.instance;
    }

    public static synchronized DeviceManager2 getInstance() {
        if (instance == null) {
            instance = new DeviceManager2();
        }
        return instance;
    }

    /**
     * Checks the caller's parameters: a user id must be given, and an SDK token, where one was
     * given, must not be blank. The token itself is checked by the service it is sent to.
     */
    public void checkToken() throws EsException {
        if (hostAppUserId == null || hostAppUserId.trim().isEmpty()) {
            throw new EsException("hostAppUserId\u4e0d\u80fd\u4e3a\u7a7a");
        }
        if (sdkToken != null && sdkToken.trim().isEmpty()) {
            throw new EsException("sdkToken\u65e0\u6548");
        }
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** Sends the enable-measure command to every connected link; onStart follows once one got it. */
    public void enableMeasure(ESAntennaMeasureEnableListener listener) {
        byte[] command = CommandEncoder.encode(DeviceOrder.NRTK_025 + ",1");
        boolean sent = false;
        if (UsbStatusHolder.getInstance().connected) {
            usbManager.write(command);
            sent = true;
        }
        if (bluetoothManager.connected) {
            bluetoothManager.write(command);
            sent = true;
        }
        if (sent && listener != null) {
            listener.onStart();
        }
    }
}
