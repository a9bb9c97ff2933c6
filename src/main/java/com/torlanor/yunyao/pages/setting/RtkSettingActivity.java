/*
 * Starts high-precision positioning on the phone, connects a USB antenna, or scans for and
 * connects a Bluetooth antenna through the CyroVik SDK. onCreate hands the SDK listeners that call
 * static code or post to EventBus, and the page subscribes to the same events to update its device
 * list and status text. Known Bluetooth devices are matched by address. connectBluetooth marks a
 * device as connecting and stores its address in bluAddress, postConnect attaches that address to
 * the link event, and onRtkBluEvent records the outcome on the matching row. The phone positioning
 * switch mirrors LWApplication.btn_cors.
 */
package com.torlanor.yunyao.pages.setting;

import android.os.Bundle;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrovik.sdk.out.CyroVik;
import com.cyrovik.sdk.out.data.BluetoothInfo;
import com.cyrovik.sdk.out.data.Constant;
import com.cyrovik.sdk.out.data.LocationState;
import com.cyrovik.sdk.out.exception.EsException;
import com.cyrovik.sdk.out.listener.ESMobileHighStatusListener;
import com.esri.arcgisruntime.geometry.Point;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.model.adapters.MainBleAdapter;
import com.torlanor.yunyao.model.adapters.rtk.MyBluAdapter;
import com.torlanor.yunyao.model.events.CorsChangeEvent;
import com.torlanor.yunyao.model.events.RtkBluEvent;
import com.torlanor.yunyao.model.rtk.MyBluetoothInfo;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.XieyiPresenter;
import com.torlanor.yunyao.rtk.RtkManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 高精度定位, opened from the Tools drawer: starts the antenna SDK (CyroVik) for the phone's own
 * high-precision positioning, a USB antenna or a Bluetooth antenna. The SDK's callbacks are posted
 * as events (RtkBluEvent for the antenna link, CorsChangeEvent for the phone's positioning,
 * LocationState for each fix), so the connection keeps reporting after this page is closed.
 */
public class RtkSettingActivity extends BaseActivity<XieyiPresenter> {

    /** Address of the Bluetooth antenna being connected, reported back with its RtkBluEvent. */
    private static String bluAddress;

    /**
     * Static, so the SDK reaches no page through it; each status becomes a CorsChangeEvent whose
     * first value is true only for MOBILE_HIGH_OPEN.
     */
    private static final ESMobileHighStatusListener MOBILE_HIGH_LISTENER = new ESMobileHighStatusListener() {
        @Override
        public void onChange(int status) {
            EventBus.getDefault().post(new CorsChangeEvent(status == Constant.MOBILE_HIGH_OPEN, true));
        }

        @Override
        public void onPlaySounds(int sound) {
        }
    };

    /**
     * One SDK singleton, shared with any other code that calls getInstance.
     */
    private final CyroVik cyroVik = CyroVik.getInstance();
    private TextView tvState;
    private Switch swMobileHigh;
    private MyBluAdapter myBluAdapter;
    private MainBleAdapter scanAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtk_setting);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);
        EventBus.getDefault().register(this);
        tvState = findViewById(R.id.tv_rtk_state);
        swMobileHigh = findViewById(R.id.sw_mobile_high);

        myBluAdapter = new MyBluAdapter(R.layout.item_bluetooth, new ArrayList<>());
        myBluAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MyBluetoothInfo item = myBluAdapter.getItem(position);
            connectBluetooth(new BluetoothInfo(item.getName(), item.getAddress()));
        });
        // Scanned rows hide the connect progress bar, and tapping a row connects straight to that
        // device.
        scanAdapter = new MainBleAdapter(R.layout.item_bluetooth, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, BluetoothInfo item) {
                super.convert(helper, item);
                helper.setGone(R.id.pb_blu_connect, false);
                helper.itemView.setOnClickListener(v -> connectBluetooth(item));
            }
        };
        RecyclerView rvMyBlu = findViewById(R.id.rv_my_blu);
        rvMyBlu.setLayoutManager(new LinearLayoutManager(this));
        rvMyBlu.setAdapter(myBluAdapter);
        RecyclerView rvScan = findViewById(R.id.rv_scan_blu);
        rvScan.setLayoutManager(new LinearLayoutManager(this));
        rvScan.setAdapter(scanAdapter);

        // The key is set before any listener or connect call.
        cyroVik.setKey(RtkManager.key);
        cyroVik.setOnAntennaConnectListener((type, connect, auth, message) -> {
            postConnect(type, connect);
            // The message is set through runOnUiThread, so the view is touched on the main thread
            // whatever thread the SDK calls from.
            runOnUiThread(() -> tvState.setText(message));
        });
        cyroVik.setOnAntennaDisConnectListener(type -> postConnect(type, false));
        // Each fix is posted unchanged and shown by onLocationState.
        cyroVik.setOnLocationStateChangeListener(EventBus.getDefault()::post);
        cyroVik.setOnMobileHighStatusChangeListener(MOBILE_HIGH_LISTENER);

        // Set before the listener is attached, so the initial state does not start or stop
        // anything.
        swMobileHigh.setChecked(LWApplication.getInstance().btn_cors);
        swMobileHigh.setOnCheckedChangeListener((button, checked) -> {
            // Skips changes that already match btn_cors. For example, if opening fails, btn_cors
            // stays false; setChecked(false) then calls back with false, the values match, and
            // nothing else happens.
            if (checked != LWApplication.getInstance().btn_cors) {
                switchMobileHigh(checked);
            }
        });
        findViewById(R.id.btn_usb_connect).setOnClickListener(v -> {
            try {
                // Position and user come from the helpers below, which give 0 and an empty string
                // when unknown.
                cyroVik.usbConnect(this, longitude(), latitude(), false, userId(), RtkManager.secret);
            } catch (EsException e) {
                showErrorInfo(e.getMessage());
            }
        });
        findViewById(R.id.btn_blu_scan).setOnClickListener(v -> {
            // The list is emptied first, then each device is appended as the scan reports it.
            scanAdapter.setNewData(new ArrayList<>());
            cyroVik.startBluetoothScan(this, info -> scanAdapter.addData(Collections.singletonList(info)));
        });
    }

    @Override
    protected XieyiPresenter createPresent() {
        return new XieyiPresenter();
    }

    /**
     * The antenna link changed: tells the app which link is up.
     */
    private static void postConnect(int type, boolean connect) {
        RtkBluEvent event = new RtkBluEvent();
        // Worked cases: a Bluetooth connect gives isBluConnect true, isTypeCConnect false and the
        // stored bluAddress; a USB disconnect gives both false and a null address.
        event.isBluConnect = connect && type == Constant.ANTENNA_SOURCE_BLUETOOTH;
        event.isTypeCConnect = connect && type == Constant.ANTENNA_SOURCE_USB;
        event.bluAddress = type == Constant.ANTENNA_SOURCE_BLUETOOTH ? bluAddress : null;
        EventBus.getDefault().post(event);
    }

    /**
     * Starts or stops the phone's own high-precision positioning. While it runs, the CORS switch
     * of the app (LWApplication.btn_cors) is on, and the map takes its positions from it.
     */
    private void switchMobileHigh(boolean open) {
        if (open) {
            try {
                cyroVik.startMobileHighLocation(this, userId(), RtkManager.secret);
            } catch (EsException e) {
                showErrorInfo(e.getMessage());
                swMobileHigh.setChecked(false);
                return;
            }
        } else {
            cyroVik.stopMobileHighLocation();
        }
        // Reached only when starting did not throw, so btn_cors follows what the SDK accepted.
        LWApplication.getInstance().btn_cors = open;
        tvState.setText(open ? R.string.rtk_mobile_opened : R.string.rtk_mobile_closed);
        if (!open) {
            // Only closing posts an event from here.
            EventBus.getDefault().post(new CorsChangeEvent(false, true));
        }
    }

    private void connectBluetooth(BluetoothInfo info) {
        MyBluetoothInfo device = null;
        // Matches by address, and the last match wins; if none matches, a new row is added.
        // Reconnecting a device that is already listed reuses its row.
        for (MyBluetoothInfo item : myBluAdapter.getData()) {
            if (item.getAddress().equals(info.getAddress())) {
                device = item;
            }
        }
        if (device == null) {
            device = new MyBluetoothInfo(info.getName(), info.getAddress());
            myBluAdapter.addData(Collections.singletonList(device));
        }
        device.setConnecting(true);
        myBluAdapter.notifyDataSetChanged();
        // Stored before connecting, so the link event reported for this attempt carries this
        // address.
        bluAddress = info.getAddress();
        cyroVik.stopBluetoothScan();
        try {
            cyroVik.bluetoothConnect(this, info, longitude(), latitude(), userId(), RtkManager.secret);
        } catch (EsException e) {
            // A failed attempt removes the connecting mark again.
            device.setConnecting(false);
            myBluAdapter.notifyDataSetChanged();
            showErrorInfo(e.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRtkBluEvent(RtkBluEvent event) {
        for (MyBluetoothInfo item : myBluAdapter.getData()) {
            // Only rows with the event's address take the result and stop showing progress. Other
            // rows are deselected only on a successful Bluetooth link. USB events have a null
            // address and isBluConnect false, so they change no row.
            if (item.getAddress().equals(event.bluAddress)) {
                item.setSelected(event.isBluConnect);
                item.setConnecting(false);
            } else if (event.isBluConnect) {
                item.setSelected(false);
            }
        }
        myBluAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCorsChangeEvent(CorsChangeEvent event) {
        // Only events for which isPhone is true and the status is non-null update the text.
        if (event.isPhone() && event.getStatus() != null) {
            tvState.setText(event.getStatus() ? R.string.rtk_mobile_opened : R.string.rtk_mobile_closed);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationState(LocationState state) {
        // Shows coordinates, satellite count and fix status for each location event.
        tvState.setText("坐标:" + state.getLon() + "," + state.getLat() + "\n观测卫星:" + state.getSatelliteNum()
                + "\n定位状态:" + state.getLocationStatus());
    }

    private String userId() {
        User user = LWApplication.getInstance().getUser_2();
        return user == null ? "" : user.getId();
    }

    private double longitude() {
        Point point = LWApplication.getInstance().getOperator_location();
        // Falls back to 0 when no operator location is known; latitude below does the same.
        return point == null ? 0 : point.getX();
    }

    private double latitude() {
        Point point = LWApplication.getInstance().getOperator_location();
        return point == null ? 0 : point.getY();
    }

    @Override
    protected void onDestroy() {
        // Unregistered so events posted later no longer reach the closed page.
        EventBus.getDefault().unregister(this);
        // Stopped so scan results no longer go to this page's adapter.
        cyroVik.stopBluetoothScan();
        // The SDK keeps its listener after this page closes; this one no longer touches the page.
        cyroVik.setOnAntennaConnectListener((type, connect, auth, message) -> postConnect(type, connect));
        super.onDestroy();
    }
}
