package com.cyrovik.sdk.out;

import core.AntennaSessionState;
import core.DeviceManager2;
import core.OtaController;
import core.Logger;
import core.MobileRtkManager;
import core.UsbStatusHolder;
import core.BluetoothManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.cyrovik.sdk.out.data.BluetoothInfo;
import com.cyrovik.sdk.out.data.Constant;
import com.cyrovik.sdk.out.data.DeviceOrder;
import com.cyrovik.sdk.out.data.EAntennaDeviceInfo;
import com.cyrovik.sdk.out.exception.EsException;
import com.cyrovik.sdk.out.listener.ESAntennaAuthListener;
import com.cyrovik.sdk.out.listener.ESAntennaConnectListener;
import com.cyrovik.sdk.out.listener.ESAntennaDisConnectListener;
import com.cyrovik.sdk.out.listener.ESAntennaMeasureEnableListener;
import com.cyrovik.sdk.out.listener.ESAntennaMeasureListener;
import com.cyrovik.sdk.out.listener.ESAntennaOriginMessageListener;
import com.cyrovik.sdk.out.listener.ESAntennaOtaListener;
import com.cyrovik.sdk.out.listener.ESBluetoothScanResultListener;
import com.cyrovik.sdk.out.listener.ESLocationChangeListener;
import com.cyrovik.sdk.out.listener.ESMobileHighStatusListener;
import com.cyrovik.sdk.out.listener.ESUsbAttachChangeListener;
import com.dortanor.pridertkalpha.GnssContainer;
import com.dortanor.pridertkalpha.RTKMsgMedium;
import com.dortanor.pridertkalpha.RawGNSSLogger;
import com.polidea.rxandroidble2.RxBleDevice;

import codec.CommandEncoder;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Cyrovik SDK API
 * Provide some interface to use our sdk.
 */
public class CyroVik {

    /**
     * One shared instance created on first use; every call goes through the DeviceManager2 fetched
     * in the constructor.
     */
    static CyroVik instance;
    //设备管理对象
    DeviceManager2 handler;

    private CyroVik(){
        this.handler = DeviceManager2.getInstance();
    }

    /**
     * Builds the instance on the first call and returns that same object afterwards.
     */
    public static CyroVik getInstance(){
        if (instance==null){
            instance =  new CyroVik();
        }
        return instance;
    }

    /**============================== 天线连接相关接口 ===============================*/

    /**
     * Connect antenna by USB.
     * @param context Activity context.
     * @param bluetoothAutoConnect whether to connect bluetooth automatically.
     * @param longitude GPS longitude, if set value, will send to antenna when connect.
     * @param latitude GPS latitude, if set value, will send to antenna when connect.
     * @param userID your app user id.
     * @param sdkKey sdk token.
     * @throws EsException throw it when params of sdkKey is invalid.
     */
    public void usbConnect(Activity context, double longitude, double latitude, boolean bluetoothAutoConnect
            , String userID, String sdkKey) throws EsException {
        // The token is masked as *** while the user id and coordinates are logged as given.
        Logger.getInstance().log(2,
                "\u5929\u7ebf\u53d1\u8d77USB\u8fde\u63a5\uff0c\u53c2\u6570: longitude: " + longitude + " latitude: " + latitude
                + " bluetoothAutoConnect: " + bluetoothAutoConnect + " hostAppUserId: " + userID + " sdkToken: ***");
        // The id and token are kept on the handler even if checkToken throws EsException. In that
        // case the connect below is not started.
        handler.hostAppUserId = userID;
        handler.sdkToken = sdkKey;
        handler.checkToken();
        // Passes the listener the handler holds at this moment.
        handler.usbManager.connect(context, longitude, latitude, bluetoothAutoConnect, handler.connectListener);
        // Coordinates reach the session state only after connect has been called and returned.
        AntennaSessionState state = AntennaSessionState.getInstance();
        state.longitude = longitude;
        state.latitude = latitude;
    }

    /**
     * Connect antenna by bluetooth.
     * @param context Activity context.
     * @param longitude longitude, if set value, will send to antenna when connect.
     * @param latitude latitude, if set value, will send to antenna when connect.
     * @param bluetoothName connect target antenna name.
     * @param userID your app user id.
     * @param sdkKey sdk token.
     */
    public void bluetoothConnect(Activity context, String bluetoothName, double longitude, double latitude
            , String userID, String sdkKey) throws EsException {
        Logger.getInstance().log(2,
                "\u5929\u7ebf\u53d1\u8d77\u84dd\u7259\u8fde\u63a5\uff0c\u53c2\u6570: bluetoothName: " + bluetoothName
                + " longitude: " + longitude + " latitude: " + latitude + " hostAppUserId: " + userID + " sdkToken: ***");
        handler.hostAppUserId = userID;
        handler.sdkToken = sdkKey;
        handler.checkToken();
        // The fourth argument is fixed to false, whereas usbConnect lets the caller choose it.
        handler.bluetoothManager.connect(context, bluetoothName, longitude, latitude, false, handler.connectListener);
        AntennaSessionState state = AntennaSessionState.getInstance();
        state.longitude = longitude;
        state.latitude = latitude;
    }

    /**
     * Connects to a device picked from an earlier startBluetoothScan, matched by the address in
     * info.
     */
    public void bluetoothConnect(Activity context, BluetoothInfo info, double longitude, double latitude
            , String userID, String sdkKey) throws EsException {
        Logger.getInstance().log(2,
                "\u5929\u7ebf\u53d1\u8d77\u84dd\u7259\u8fde\u63a5\uff0c\u53c2\u6570:  longitude: " + longitude + " latitude: "
                + latitude + " hostAppUserId: " + userID + " sdkToken: ***");
        handler.hostAppUserId = userID;
        handler.sdkToken = sdkKey;
        handler.checkToken();
        BluetoothManager bluetoothManager = handler.bluetoothManager;
        // Only a false result from prepareConnect leads to the lookup. A true result ends the call
        // here.
        if (!bluetoothManager.prepareConnect(context, longitude, latitude, false, handler.connectListener)) {
            // Look up the device found by the last scan
            RxBleDevice device = (RxBleDevice) bluetoothManager.scannedDevices.get(info.getAddress());
            // An address missing from the last scan is reported through the Bluetooth manager's
            // connect listener with both flags false, not by an exception. With no listener set,
            // nothing is reported.
            if (device == null) {
                // This is the manager's own listener field, not handler.connectListener, which was
                // handed to prepareConnect.
                ESAntennaConnectListener connectListener = bluetoothManager.connectListener;
                if (connectListener != null) {
                    connectListener.onChange(Constant.ANTENNA_SOURCE_BLUETOOTH, false, false,
                            "\u84dd\u7259\u8bbe\u5907\u4e0d\u5b58\u5728");
                }
            } else {
                bluetoothManager.connectDevice(device, false);
            }
        }
    }

    /**============================== 监听器相关接口 ===============================*/
    /**
     * Set listener for OTA operation (update firmware for antenna).
     * @param listener {@link ESAntennaOtaListener} for more details.
     */
    public void setOnAntennaOtaListener(ESAntennaOtaListener listener){
        // Kept on the OtaController singleton, not on the handler.
        OtaController.getInstance().otaListener = listener;
    }

    /**
     * Set listener when USB attach/detach change.
     * @param listener {@link ESUsbAttachChangeListener} for more details.
     */
    public void setOnUsbAttachChangeListener(ESUsbAttachChangeListener listener){
        handler.usbAttachChangeListener = listener;
        Logger.getInstance().log(3, "\u6dfb\u52a0 setOnUsbAttachChangeListener \u76d1\u542c\u5668");
    }

    /**
     * Set listener for Antenna auth.
     * @param listener {@link ESAntennaAuthListener} for more details.
     */
    public void setOnAntennaAuthListener(ESAntennaAuthListener listener){
        Logger.getInstance().log(3, "\u6dfb\u52a0 setESAntennaAuthListener \u76d1\u542c\u5668");
        AntennaSessionState.getInstance().authListener = listener;
    }

    /**
     * Set listener for log watch, you can get the origin antenna data.
     * @param listener {@link ESAntennaOriginMessageListener} for more details.
     */
    public void setOnAntennaOriginMessageListener(ESAntennaOriginMessageListener listener){
        Logger.getInstance().log(3, "\u6dfb\u52a0 setOnAntennaOriginMessageListener \u76d1\u542c\u5668");
        AntennaSessionState.getInstance().originMessageListener = listener;
    }

    /**
     * Set listener for antenna connection state change.
     * @param listener {@link ESAntennaConnectListener} for more details.
     */
    public void setOnAntennaConnectListener(ESAntennaConnectListener listener){
        handler.connectListener = listener;
        Logger.getInstance().log(3, "\u6dfb\u52a0 setOnAntennaConnectListener \u76d1\u542c\u5668");
    }

    /**
     * listen the phone location state change.
     * @param listener {@link ESLocationChangeListener} for more details.
     */
    public void setOnLocationStateChangeListener(ESLocationChangeListener listener){
        // The same listener is copied into four holders, so a later change needs another call to
        // this method to keep them in step.
        handler.usbManager.locationWatcher.locationListener = listener;
        BluetoothManager bluetoothManager = handler.bluetoothManager;
        bluetoothManager.locationListener = listener;
        bluetoothManager.locationWatcher.locationListener = listener;
        handler.mobileRtkManager.locationListener = listener;
        Logger.getInstance().log(3, "\u6dfb\u52a0 setOnLocationStateChangeListener \u76d1\u542c\u5668");
    }

    /**
     * Set listener if you want to get antenna disconnect event.
     * @param listener {@link ESAntennaDisConnectListener} for more details.
     */
    public void setOnAntennaDisConnectListener(ESAntennaDisConnectListener listener){
        // Both USB and Bluetooth managers get the same disconnect listener.
        handler.usbManager.disconnectListener = listener;
        handler.bluetoothManager.disconnectListener = listener;
        Logger.getInstance().log(3, "\u6dfb\u52a0 setOnAntennaDisConnectListener \u76d1\u542c\u5668");
    }

    /**
     * ============================== 设备操作相关接口 ===============================
     * only usb connect to antenna, you can use it to set BaudRate if you need.
     * @param baud BaudRate value.
     */
    public void setBaud(int baud){
        Logger.getInstance().log(3, "\u8bbe\u7f6e\u6ce2\u7279\u7387: " + baud);
        // Stored on the USB manager only; the Bluetooth path does not read it here.
        handler.usbManager.baud = baud;
    }

    /**
     * Force firmware update of the antenna.
     * @param forceOta true to force the OTA.
     */
    public void setForceOta(boolean forceOta){
        Logger.getInstance().log(3, "setForceOta: " + forceOta);
        // Kept on the OtaController singleton alongside the OTA listener.
        OtaController.getInstance().forceOta = forceOta;
    }

    /**
     * only Bluetooth connect to antenna, you can use it to set the bluetooth filter if you need.
     * @param status whether the filter is on.
     */
    public void setBluetoothFilter(Boolean status){
        handler.bluetoothManager.filterEnabled = status;
    }

    /**
     * Enable measure, implement it if you want to know if the measurement is success.
     * @param listener instance of {@link ESAntennaMeasureEnableListener}
     */
    public void enableMeasure(ESAntennaMeasureEnableListener listener){
        handler.enableMeasure(listener);
    }

    /**
     * Disable measure.
     */
    public void disableMeasure(){
        // One command is encoded and sent to every connected link. If both links are connected
        // both receive it. If neither is, nothing is sent and nothing is reported.
        byte[] command = CommandEncoder.encode(DeviceOrder.NRTK_025 + ",0");
        // Connection state is read from the UsbStatusHolder and BluetoothManager.getInstance()
        // singletons. getUsbConnectStatus and getBlueToothStatus read the handler's managers
        // instead.
        if (UsbStatusHolder.getInstance().connected) {
            handler.usbManager.write(command);
        }
        if (BluetoothManager.getInstance().connected) {
            handler.bluetoothManager.write(command);
        }
    }

    /**
     * Set key.
     * @param key antenna key.
     */
    public void setKey(String key){
        handler.setKey(key);
    }

    /**
     * Starting measure, only USB and Bluetooth open, get result by interface. {@link ESAntennaMeasureListener}
     * @param listener {@link ESAntennaMeasureListener} for more details.
     */
    public void measure(ESAntennaMeasureListener listener){
        // The listener is stored even when no link is connected and no command goes out.
        AntennaSessionState.getInstance().measureListener = listener;
        byte[] command = CommandEncoder.encode(DeviceOrder.NRTK_029 + ",0");
        if (UsbStatusHolder.getInstance().connected) {
            handler.usbManager.write(command);
        }
        if (BluetoothManager.getInstance().connected) {
            handler.bluetoothManager.write(command);
        }
    }

    /**
     * ============================== 蓝牙连接相关接口 ===============================
     * Start scan bluetooth, see listener {@link ESBluetoothScanResultListener} for more details.
     * @param context user Activity context.
     * @param listener {@link ESBluetoothScanResultListener} for more details.
     */
    public void startBluetoothScan(Context context, ESBluetoothScanResultListener listener){
        Logger.getInstance().log(3, "\u5f00\u59cb\u641c\u7d22\u84dd\u7259");
        handler.bluetoothManager.startScan(context, listener);
    }

    /**
     * Stop scan bluetooth.
     */
    public void stopBluetoothScan(){
        BluetoothManager bluetoothManager = handler.bluetoothManager;
        Disposable scanDisposable = bluetoothManager.scanDisposable;
        // With no scan running, or one already disposed, this does nothing.
        if (scanDisposable != null && !scanDisposable.isDisposed()) {
            bluetoothManager.scanDisposable.dispose();
        }
    }

    /**
     * ============================== 设备信息相关接口 ===============================
     * get connected Antenna DeviceInfo. See {@link EAntennaDeviceInfo} for more details.
     * @return {@link EAntennaDeviceInfo}
     */
    public EAntennaDeviceInfo getDeviceInfo(){
        return AntennaSessionState.getInstance().deviceInfo;
    }

    /**
     * check usb connection status.
     * @return if is connect to usb return true.
     */
    public boolean getUsbConnectStatus(){
        return handler.usbManager.connected;
    }

    /**
     * ============================== 手机RTK功能相关接口 ===============================
     * Get phone location by phone receiver.
     * @param context user Activity context
     * @param userID your app user id.
     * @param sdkKey sdk token.
     * @throws EsException throw it when params of sdkKey is invalid.
     */
    public void startMobileHighLocation(Context context, String userID, String sdkKey) throws EsException{
        Logger.getInstance().log(2,
                "\u542f\u52a8\u624b\u673aRTK\u5b9a\u4f4d\uff0c\u53c2\u6570: hostAppUserId: " + userID + " sdkToken: ***");
        // All RTK files live under PrideANDRTK on the external storage root.
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        handler.hostAppUserId = userID;
        handler.sdkToken = sdkKey;
        // The user id and token are stored on the handler before checkToken here. sdkKey is also
        // passed to the RTKMsgMedium constructor below.
        handler.checkToken();
        MobileRtkManager rtkManager = handler.mobileRtkManager;
        String key = handler.key;
        // "yyy" prints the full year, because SimpleDateFormat only shortens the year for exactly
        // two y's. The result has the form year_MMdd_HHmmss with one-second resolution, so two
        // starts within the same second share one log folder.
        String timeStamp = "" + new SimpleDateFormat("yyy_MMdd_HHmmss").format(new Date());
        String rootDir = absolutePath + "/PrideANDRTK/";
        String confPath = rootDir + "pride_rtk.conf";
        String logDir = rootDir + timeStamp;
        File logFolder = new File(logDir);
        // mkdirs also creates missing parents; its result is not checked.
        if (!logFolder.exists()) {
            logFolder.mkdirs();
        }
        // Not timestamped, so ephemeris files stay in one place across runs.
        String ephDir = absolutePath + "/PrideANDRTK/eph";
        File ephFolder = new File(ephDir);
        if (!ephFolder.exists()) {
            ephFolder.mkdirs();
        }
        // Write the default RTK processing options on first start
        if (!new File(confPath).exists()) {
            // Written only when the file is absent, so an existing pride_rtk.conf is left
            // untouched on later starts. The default options are fixed text.
            RTKMsgMedium.write2File(confPath,
                    "# rtkpost options (2021/12/28 03:56:58, v.demo5 b34c)\n\npos1-posmode       =kinematic  # (0:single,1:dgps,2:kinematic,3:static,4:static-start,5:movingbase,6:fixed,7:ppp-kine,8:ppp-static,9:ppp-fixed)\npos1-frequency     =l1+l2+l5   # (1:l1,2:l1+l2,3:l1+l2+l5,4:l1+l2+l5+l6)\npos1-soltype       =forward    # (0:forward,1:backward,2:combined,3:combined-nophasereset)\npos1-elmask        =15         # (deg)\npos1-snrmask_r     =on         # (0:off,1:on)\npos1-snrmask_b     =on         # (0:off,1:on)\npos1-snrmask_L1    =25,25,25,25,25,25,25,25,25\npos1-snrmask_L2    =34,34,34,34,34,34,34,34,34\npos1-snrmask_L5    =25,25,25,25,25,25,25,25,25\npos1-dynamics      =1         # (0:off,1:on)\npos1-tidecorr      =off        # (0:off,1:on,2:otl)\npos1-ionoopt       =brdc       # (0:off,1:brdc,2:sbas,3:dual-freq,4:est-stec,5:ionex-tec,6:qzs-brdc)\npos1-tropopt       =saas       # (0:off,1:saas,2:sbas,3:est-ztd,4:est-ztdgrad)\npos1-sateph        =brdc       # (0:brdc,1:precise,2:brdc+sbas,3:brdc+ssrapc,4:brdc+ssrcom)\npos1-posopt1       =off        # (0:off,1:on)\npos1-posopt2       =off        # (0:off,1:on)\npos1-posopt3       =off        # (0:off,1:on,2:precise)\npos1-posopt4       =off        # (0:off,1:on)\npos1-posopt5       =on         # (0:off,1:on)\npos1-posopt6       =off        # (0:off,1:on)\npos1-exclsats      =C01 C02 C03 C04 C05 # (prn ...)\npos1-navsys        =61         # (1:gps+2:sbas+4:glo+8:gal+16:qzs+32:bds+64:navic)\npos2-armode        =fix-and-hold # (0:off,1:continuous,2:instantaneous,3:fix-and-hold)\npos2-gloarmode     =fix-and-hold # (0:off,1:on,2:autocal,3:fix-and-hold)\npos2-bdsarmode     =on         # (0:off,1:on)\npos2-arfilter      =on         # (0:off,1:on)\npos2-arthres       =3\npos2-arthresmin    =3\npos2-arthresmax    =3\npos2-arthres1      =0.1\npos2-arthres2      =0\npos2-arthres3      =1e-09\npos2-arthres4      =1e-05\npos2-varholdamb    =0.1        # (cyc^2)\npos2-gainholdamb   =0.01\npos2-arlockcnt     =5\npos2-minfixsats    =4\npos2-minholdsats   =5\npos2-mindropsats   =10\npos2-rcvstds       =off        # (0:off,1:on)\npos2-arelmask      =15         # (deg)\npos2-arminfix      =10\npos2-armaxiter     =1\npos2-elmaskhold    =15         # (deg)\npos2-aroutcnt      =20\npos2-maxage        =30         # (s)\npos2-syncsol       =off        # (0:off,1:on)\npos2-slipthres     =0.05       # (m)\npos2-rejionno      =1          # (m)\npos2-rejgdop       =30\npos2-niter         =1\npos2-baselen       =0          # (m)\npos2-basesig       =0          # (m)\nout-solformat      =llh        # (0:llh,1:xyz,2:enu,3:nmea)\nout-outhead        =on         # (0:off,1:on)\nout-outopt         =on         # (0:off,1:on)\nout-outvel         =off        # (0:off,1:on)\nout-timesys        =gpst       # (0:gpst,1:utc,2:jst)\nout-timeform       =hms        # (0:tow,1:hms)\nout-timendec       =3\nout-degform        =deg        # (0:deg,1:dms)\nout-fieldsep       =\nout-outsingle      =off        # (0:off,1:on)\nout-maxsolstd      =0          # (m)\nout-height         =ellipsoidal # (0:ellipsoidal,1:geodetic)\nout-geoid          =internal   # (0:internal,1:egm96,2:egm08_2.5,3:egm08_1,4:gsi2000)\nout-solstatic      =all        # (0:all,1:single)\nout-nmeaintv1      =0          # (s)\nout-nmeaintv2      =0          # (s)\nout-outstat        =0   # (0:off,1:state,2:residual)\nstats-weightmode   =elevation  # (0:elevation,1:snr)\nstats-eratio1      =300\nstats-eratio2      =300\nstats-eratio5      =300\nstats-errphase     =0.006      # (m)\nstats-errphaseel   =0.006      # (m)\nstats-errphasebl   =0          # (m/10km)\nstats-errdoppler   =1          # (Hz)\nstats-snrmax       =52         # (dB.Hz)\nstats-stdbias      =30         # (m)\nstats-stdiono      =0.03       # (m)\nstats-stdtrop      =0.3        # (m)\nstats-prnaccelh    =3          # (m/s^2)\nstats-prnaccelv    =1          # (m/s^2)\nstats-prnbias      =0.001      # (m)\nstats-prniono      =0.001      # (m)\nstats-prntrop      =0.0001     # (m)\nstats-prnpos       =0          # (m)\nstats-clkstab      =5e-12      # (s/s)\nant1-postype       =llh        # (0:llh,1:xyz,2:single,3:posfile,4:rinexhead,5:rtcm,6:raw)\nant1-pos1          =30.5155612969995 # (deg|m)\nant1-pos2          =114.491023082 # (deg|m)\nant1-pos3          =70.2327000005171 # (m|m)\nant1-anttype       =\nant1-antdele       =0          # (m)\nant1-antdeln       =0          # (m)\nant1-antdelu       =0          # (m)\nant2-postype       =rinexhead  # (0:llh,1:xyz,2:single,3:posfile,4:rinexhead,5:rtcm,6:raw)\nant2-pos1          =30.515565410999          # (deg|m)\nant2-pos2          =114.4910189          # (deg|m)\nant2-pos3          =71.3240000009537         # (m|m)\nant2-anttype       =\nant2-antdele       =0          # (m)\nant2-antdeln       =0          # (m)\nant2-antdelu       =0          # (m)\nant2-maxaveep      =1\nant2-initrst       =on         # (0:off,1:on)\nmisc-timeinterp    =on         # (0:off,1:on)\nmisc-sbasatsel     =0          # (0:all)\nmisc-rnxopt1       =\nmisc-rnxopt2       =\nmisc-pppopt        =\nfile-satantfile    =\nfile-rcvantfile    =\nfile-staposfile    =\nfile-geoidfile     =\nfile-ionofile      =\nfile-dcbfile       =\nfile-eopfile       =\nfile-blqfile       =\nfile-tempdir       =\nfile-geexefile     =\nfile-solstatfile   =\nfile-tracefile     =\n");
        }
        // Called before the manager's fields below are replaced, including on the first start.
        rtkManager.stop();
        String packageName = context.getPackageName();
        // Mount user is the key and the user id joined by an underscore: key "K1" and user "u7"
        // give "K1_u7". The key is read from handler.key above, so it is whatever setKey last
        // stored.
        String mountUser = key + "_" + userID;
        // The port constant is parsed with Integer.valueOf; a non-numeric value throws
        // NumberFormatException here.
        rtkManager.rtkMsgMedium = new RTKMsgMedium(context, Constant.BASE_RTK_HOST,
                Integer.valueOf(Constant.BASE_RTK_PROT).intValue(), Constant.BASE_RTK_POINT, mountUser, sdkKey);
        // The receiver class is named by a string, so renaming that class means changing this text
        // too.
        rtkManager.rtkMsgMedium.setPkgAndCls(packageName, "com.cyrovik.sdk.out.service.MobileHighLocationReceiver");
        // The log folder is the timestamped one, while the ephemeris folder is shared by every
        // run.
        rtkManager.rtkMsgMedium.init(logDir, ephDir, 1);
        rtkManager.gnssLogger = new RawGNSSLogger(context);
        // Needs the medium and the raw logger built first, so these three lines keep this order.
        rtkManager.gnssContainer = new GnssContainer(context, rtkManager.rtkMsgMedium, rtkManager.gnssLogger);
        rtkManager.gnssContainer.registerLocation();
        rtkManager.gnssContainer.registerMeasurements();
        // The service is started from the class of the medium instance just created.
        context.startService(new Intent(context, rtkManager.rtkMsgMedium.getClass()));
        // Monitoring starts last, after location and measurement registration.
        rtkManager.startMonitor();
    }

    /**
     * check if Bluetooth connected.
     * @return true if connected by bluetooth.
     */
    public boolean getBlueToothStatus(){
        return handler.bluetoothManager.connected;
    }

    /**
     * Stop phone receiver if started.
     */
    public void stopMobileHighLocation(){
        Logger.getInstance().log(2, "\u505c\u6b62\u624b\u673aRTK\u5b9a\u4f4d");
        handler.mobileRtkManager.stop();
    }

    /**
     * Set listener to watch the phone location change.
     * @param listener {@link ESMobileHighStatusListener} for more details.
     */
    public void setOnMobileHighStatusChangeListener(ESMobileHighStatusListener listener){
        Logger.getInstance().log(3, "\u6dfb\u52a0 setOnMobileHighStatusChangeListener \u76d1\u542c\u5668");
        handler.mobileRtkManager.statusListener = listener;
    }

}
