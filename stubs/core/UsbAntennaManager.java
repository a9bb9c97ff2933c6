// Stand-in for the antenna device SDK (package core, not served), written for this project: the RTK
// antenna is a device and is not rebuilt here, so no antenna ever connects and no device data is
// made up; the USB link. A connect looks for an attached USB device and reports
// that no antenna connected (none attached, or no driver for it).
package core;

import android.app.Activity;
import android.content.Context;
import android.hardware.usb.UsbManager;

import com.cyrovik.sdk.out.data.Constant;
import com.cyrovik.sdk.out.listener.ESAntennaConnectListener;
import com.cyrovik.sdk.out.listener.ESAntennaDisConnectListener;

public final class UsbAntennaManager {
    public final LocationWatcher locationWatcher = new LocationWatcher();
    public ESAntennaDisConnectListener disconnectListener;
    public boolean connected;
    public int baud = 115200;

    public void connect(Activity activity, double longitude, double latitude, boolean bluetoothAutoConnect,
                        ESAntennaConnectListener listener) {
        UsbManager usb = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
        boolean attached = usb != null && !usb.getDeviceList().isEmpty();
        String message = attached ? "\u65e0\u6cd5\u8bc6\u522bUSB\u5929\u7ebf" : "\u672a\u68c0\u6d4b\u5230USB\u5929\u7ebf";
        Logger.getInstance().log(4, message);
        if (listener != null) {
            listener.onChange(Constant.ANTENNA_SOURCE_USB, false, false, message);
        }
    }

    /** Sends an encoded command to the antenna; there is none connected to send it to. */
    public void write(byte[] command) {
        Logger.getInstance().log(3, "USB\u672a\u8fde\u63a5\uff0c\u547d\u4ee4\u672a\u53d1\u9001");
    }

    /** A detached device ends a USB connection. */
    public void onAttachChange(Boolean attached) {
        if (!attached && connected) {
            connected = false;
            UsbStatusHolder.getInstance().connected = false;
            if (disconnectListener != null) {
                disconnectListener.onDisConnect(Constant.ANTENNA_SOURCE_USB);
            }
        }
    }
}
