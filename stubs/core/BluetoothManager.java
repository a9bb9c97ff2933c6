// Stand-in for the antenna device SDK (package core, not served), written for this project: the RTK
// antenna is a device and is not rebuilt here, so no antenna ever connects and no device data is
// made up; the Bluetooth link. Scanning is real (Bluetooth LE devices nearby,
// through the served RxAndroidBle; with the filter on, only named devices are reported); a connect
// reports that Bluetooth is off, that the device was not found, or that no antenna connected, since
// the antenna's protocol is not rebuilt.
package core;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyrovik.sdk.out.data.BluetoothInfo;
import com.cyrovik.sdk.out.data.Constant;
import com.cyrovik.sdk.out.listener.ESAntennaConnectListener;
import com.cyrovik.sdk.out.listener.ESAntennaDisConnectListener;
import com.cyrovik.sdk.out.listener.ESBluetoothScanResultListener;
import com.cyrovik.sdk.out.listener.ESLocationChangeListener;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BluetoothManager {
    private static final BluetoothManager INSTANCE = new BluetoothManager();
    /** Devices found by the last scan, by MAC address. */
    public final Map<String, RxBleDevice> scannedDevices = new ConcurrentHashMap<>();
    public final LocationWatcher locationWatcher = new LocationWatcher();
    public ESAntennaConnectListener connectListener;
    public ESAntennaDisConnectListener disconnectListener;
    public ESLocationChangeListener locationListener;
    public Boolean filterEnabled = false;
    public Disposable scanDisposable;
    public boolean connected;
    private RxBleClient client;

    public static BluetoothManager getInstance() {
        return INSTANCE;
    }

    public void startScan(Context context, ESBluetoothScanResultListener listener) {
        if (scanDisposable != null) {
            scanDisposable.dispose();
        }
        if (client == null) {
            client = RxBleClient.create(context.getApplicationContext());
        }
        scannedDevices.clear();
        Handler main = new Handler(Looper.getMainLooper());
        scanDisposable = client.scanBleDevices(new ScanSettings.Builder().build())
                .subscribe(result -> {
                    RxBleDevice device = result.getBleDevice();
                    String name = device.getName();
                    if (Boolean.TRUE.equals(filterEnabled) && (name == null || name.isEmpty())) {
                        return;
                    }
                    if (scannedDevices.put(device.getMacAddress(), device) == null) {
                        main.post(() -> listener.onChange(new BluetoothInfo(name, device.getMacAddress())));
                    }
                }, error -> Logger.getInstance().log(6, "\u84dd\u7259\u626b\u63cf\u5931\u8d25: " + error.getMessage()));
    }

    /**
     * Keeps the listener and checks that Bluetooth is on. Returns true when the connect ends here
     * (Bluetooth is off, reported to the listener).
     */
    public boolean prepareConnect(Activity activity, double longitude, double latitude, boolean autoConnect,
                                  ESAntennaConnectListener listener) {
        connectListener = listener;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            report("\u84dd\u7259\u672a\u5f00\u542f");
            return true;
        }
        return false;
    }

    /** Connects to the device of that name found by the last scan. */
    public void connect(Activity activity, String name, double longitude, double latitude, boolean autoConnect,
                        ESAntennaConnectListener listener) {
        if (prepareConnect(activity, longitude, latitude, autoConnect, listener)) {
            return;
        }
        for (RxBleDevice device : scannedDevices.values()) {
            if (name != null && name.equals(device.getName())) {
                connectDevice(device, autoConnect);
                return;
            }
        }
        report("\u84dd\u7259\u8bbe\u5907\u4e0d\u5b58\u5728");
    }

    public void connectDevice(RxBleDevice device, boolean autoConnect) {
        report("\u65e0\u6cd5\u8bc6\u522b\u84dd\u7259\u5929\u7ebf: " + device.getName());
    }

    /** Sends an encoded command to the antenna; there is none connected to send it to. */
    public void write(byte[] command) {
        Logger.getInstance().log(3, "\u84dd\u7259\u672a\u8fde\u63a5\uff0c\u547d\u4ee4\u672a\u53d1\u9001");
    }

    private void report(String message) {
        Logger.getInstance().log(4, message);
        if (connectListener != null) {
            connectListener.onChange(Constant.ANTENNA_SOURCE_BLUETOOTH, false, false, message);
        }
    }
}
