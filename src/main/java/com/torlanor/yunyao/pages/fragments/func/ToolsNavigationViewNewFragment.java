/*
 * Provides the tool panel of Main2Activity. onCreateView inflates fragment_toolbar and binds its
 * views with ButterKnife, and menuSelect turns taps into calls on the host activity, such as
 * markPoint, markLine and markPolygon, or into starting other activities. Eight of the twelve
 * click ids run their action only from the onSuccess callback of JudgeLoginUtils. The track toggle
 * is kept in three places: a preference, an EventBus TrackChangeEvent, and the selected state of
 * item_zuji_btn, which is refreshed from the preference on start, on resume and whenever the
 * fragment is shown again.
 */
package com.torlanor.yunyao.pages.fragments.func;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.JudgeLoginUtils;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.model.events.SpotNullEvent;
import com.torlanor.yunyao.model.events.TrackChangeEvent;
import com.torlanor.yunyao.model.viewmodel.Map2dViewModel;
import com.torlanor.yunyao.pages.GaussXYDealActivity;
import com.torlanor.yunyao.pages.GpkActivity;
import com.torlanor.yunyao.pages.main.Main2Activity;
import com.torlanor.yunyao.pages.setting.RtkSettingActivity;

import es.dmoral.toasty.Toasty;

import me.jessyan.autosize.internal.CancelAdapt;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class ToolsNavigationViewNewFragment extends Fragment implements CancelAdapt {

    @BindView(R.id.tl_biaodian)
    LinearLayout tl_biaodian;
    @BindView(R.id.tl_biaomian)
    LinearLayout tl_biaomian;
    @BindView(R.id.tl_biaoxian)
    LinearLayout tl_biaoxian;
    @BindView(R.id.tl_cemian)
    LinearLayout tl_cemian;
    @BindView(R.id.tl_cepodu)
    LinearLayout tl_cepodu;
    @BindView(R.id.tl_gaojingdu)
    LinearLayout tl_gaojingdu;
    @BindView(R.id.view_yunchaxun)
    View view_yunchaxun;
    @BindView(R.id.tl_weizhi)
    LinearLayout tl_weizhi;
    @BindView(R.id.item_zuji_btn)
    AppCompatImageButton item_zuji_btn;
    @BindView(R.id.tl_yunchaxun)
    LinearLayout tl_yunchaxun;
    @BindView(R.id.tl_zuji)
    LinearLayout tl_zuji;
    @BindView(R.id.tl_ceju)
    LinearLayout tl_ceju;
    Map2dViewModel map2dViewModel;
    private String mFrom;

    private boolean is3d;

    /**
     * Casts without a check, so the fragment must be attached to a Main2Activity; every action in
     * menuSelect depends on this.
     */
    private Main2Activity mainActivity() {
        return (Main2Activity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFrom = getArguments().getString("from");
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        initShowView();
    }

    /**
     * Shows the stored track setting on the track button, or the application-level location
     * button flag while none is stored.
     */
    private void initShowView() {
        // The stored value is cast to Boolean, so the preference must hold a boolean.
        item_zuji_btn.setSelected((Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_ZUJI_ENABLE, LWApplication.getInstance().getBtn_location()));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not run onStart again, so the button is refreshed here as
        // well.
        if(!hidden){
            initShowView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind fills the @BindView fields from this layout; those fields are used only
        // after this method returns.
        View toolbarView = inflater.inflate(R.layout.fragment_toolbar, null);
        ButterKnife.bind(this, toolbarView);
        return toolbarView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike initShowView, the fallback here is the button's current state. With no stored
        // value, the button keeps the state that onStart has just given it.
        final boolean zuJiEnabled = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_ZUJI_ENABLE, item_zuji_btn.isSelected());
        item_zuji_btn.setSelected(zuJiEnabled);
    }

    @OnClick({R.id.tl_zuji, R.id.tl_ceju,  R.id.tl_biaodian, R.id.tl_biaomian, R.id.tl_biaoxian,
            R.id.tl_cemian, R.id.tl_cepodu, R.id.tl_weizhi, R.id.tl_gpk, R.id.tl_gaojingdu, R.id.tl_yunchaxun, R.id.item_zuji_btn, R.id.tl_juzheng})
    public void menuSelect(View v) {
        // This runs for every tapped entry, the track toggle included, before the switch chooses
        // the action.
        mainActivity().iv_draw_chexiao.setVisibility(View.VISIBLE);
        switch (v.getId()) {
            case R.id.tl_ceju://测距
                mainActivity().closeDrawersByUser();
                mainActivity().ceju();
                break;
            case R.id.tl_zuji:
            case R.id.item_zuji_btn:
            case R.id.cl_item_zuji_btn:
                //轨迹记录
                item_zuji_btn.setSelected(!item_zuji_btn.isSelected());
                EventBus.getDefault().post(new TrackChangeEvent(item_zuji_btn.isSelected()));
                PreferencesUtil.put(AppConfig.Settings.SETTING_ZUJI_ENABLE, item_zuji_btn.isSelected());
                break;
            case R.id.tl_biaodian://标点
                // judgeAndGotoLogin runs onSuccess only when its login check passes. onFails is
                // empty, so a failed check does nothing more in this fragment.
                JudgeLoginUtils.getInstance(new JudgeLoginUtils.OnJudgeLoginListner() {
                    @Override
                    public void onSuccess() {
                        // When the application's isDiaohuizhong flag is set, a SpotNullEvent(true)
                        // is posted before markPoint runs. The same step comes before markPolygon,
                        // markLine, markJuzheng and yunchaxun below.
                        if(LWApplication.getInstance().isDiaohuizhong()){
                            EventBus.getDefault().post(new SpotNullEvent(true));
                        }
                        mainActivity().markPoint();
                        mainActivity().closeDrawersByUser();
                    }

                    @Override
                    public void onFails() {

                    }
                }).judgeAndGotoLogin(getContext());
                break;
            case R.id.tl_biaomian://标面
                JudgeLoginUtils.getInstance(new JudgeLoginUtils.OnJudgeLoginListner() {
                    @Override
                    public void onSuccess() {
                        if(LWApplication.getInstance().isDiaohuizhong()){
                            EventBus.getDefault().post(new SpotNullEvent(true));
                        }
                        mainActivity().markPolygon();
                        mainActivity().closeDrawersByUser();
                    }

                    @Override
                    public void onFails() {

                    }
                }).judgeAndGotoLogin(getContext());
                break;
            case R.id.tl_biaoxian://标线
                JudgeLoginUtils.getInstance(new JudgeLoginUtils.OnJudgeLoginListner() {
                    @Override
                    public void onSuccess() {
                        if(LWApplication.getInstance().isDiaohuizhong()){
                            EventBus.getDefault().post(new SpotNullEvent(true));
                        }
                        mainActivity().markLine();
                        mainActivity().closeDrawersByUser();
                    }

                    @Override
                    public void onFails() {

                    }
                }).judgeAndGotoLogin(getContext());
                break;
            case R.id.tl_cemian://测面
                // Measuring with cemian, like ceju, needs no login check.
                mainActivity().closeDrawersByUser();
                mainActivity().cemian();
                break;
            case R.id.tl_cepodu://测坡度
                JudgeLoginUtils.getInstance(new JudgeLoginUtils.OnJudgeLoginListner() {
                    @Override
                    public void onSuccess() {
                        mainActivity().closeDrawersByUser();
                        mainActivity().cepodu();
                    }

                    @Override
                    public void onFails() {

                    }
                }).judgeAndGotoLogin(getContext());
                break;
            case R.id.tl_weizhi://位置定位
                // This opens the new screen before closing the drawers, the reverse of the order
                // used by the other entries.
                NavigationUtil.push(getContext(), GaussXYDealActivity.class);
                mainActivity().closeDrawersByUser();
                break;
            case R.id.tl_gpk:
                JudgeLoginUtils.getInstance(new JudgeLoginUtils.OnJudgeLoginListner() {
                    @Override
                    public void onSuccess() {
                        mainActivity().closeDrawersByUser();
                        NavigationUtil.push(getContext(), GpkActivity.class);
                    }

                    @Override
                    public void onFails() {

                    }
                }).judgeAndGotoLogin(getContext());
                break;
            case R.id.tl_gaojingdu://高精度设置
                JudgeLoginUtils.getInstance(new JudgeLoginUtils.OnJudgeLoginListner() {
                    @Override
                    public void onSuccess() {
                        // All permission and settings checks for this entry happen inside
                        // initAndOpenfGaojindu, after the login check.
                        initAndOpenfGaojindu();
                    }

                    @Override
                    public void onFails() {

                    }
                }).judgeAndGotoLogin(getContext());
                break;
            case R.id.tl_juzheng:
                JudgeLoginUtils.getInstance(new JudgeLoginUtils.OnJudgeLoginListner() {
                    @Override
                    public void onSuccess() {
                        if(LWApplication.getInstance().isDiaohuizhong()){
                            EventBus.getDefault().post(new SpotNullEvent(true));
                        }
                        mainActivity().markJuzheng();
                        mainActivity().closeDrawersByUser();
                    }

                    @Override
                    public void onFails() {

                    }
                }).judgeAndGotoLogin(getContext());
                break;
            case R.id.tl_yunchaxun://云查询
                JudgeLoginUtils.getInstance(new JudgeLoginUtils.OnJudgeLoginListner() {
                    @Override
                    public void onSuccess() {
                        if(LWApplication.getInstance().isDiaohuizhong()){
                            EventBus.getDefault().post(new SpotNullEvent(true));
                        }
                        mainActivity().yunchaxun();
                        mainActivity().closeDrawersByUser();
                    }

                    @Override
                    public void onFails() {

                    }
                }).judgeAndGotoLogin(getContext());
                break;
        }
    }

    /**
     * Location and external-storage permissions requested for the tl_gaojingdu entry; permissionsQ
     * replaces this array from Android 10 (Q) on.
     */
    private String[] permissionsO = new String[]{
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public String[] permissionsQ = new String[]{
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Requires every permission in the chosen array. If any is missing, it requests them and opens
     * nothing on this call. On Android 11 (R) and later it also requires all-files access; without
     * it, a dialog is shown and the method returns. Only after both checks pass, and only when the
     * system location setting is on, does it start RtkSettingActivity; otherwise it shows a short
     * info toast.
     */
    public void initAndOpenfGaojindu() {
        String[] permissons = permissionsO;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissons = permissionsQ;
        }
        if (EasyPermissions.hasPermissions(getActivity(), permissons)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {

                new MaterialDialog.Builder(getActivity())
                        .content("本应用需要获取文件管理权限,否则将无法使用此功能")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                                // The request is started from the activity, so its result with
                                // request code 233 is delivered to the activity's
                                // onActivityResult, not to this fragment.
                                getActivity().startActivityForResult(intent, 233);
                            }
                        }).onNegative(null).show();

                return;
            }
            // Granted permissions are not enough: the device-wide location switch must also be on.
            if (isLocationEnabled(getContext())) {
                NavigationUtil.push(getActivity(), RtkSettingActivity.class);
            } else {
                Toasty.info(getActivity(), "未获取定位权限", Toast.LENGTH_SHORT, true).show();
            }


        } else {
            // EasyPermissions shows the request_location rationale when the system indicates one
            // is needed, then asks for every entry of the chosen array under request code 233.
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, 233, permissons)
                            .setRationale(R.string.request_location)

                            .setPositiveButtonText("确认")
                            .setNegativeButtonText("取消")
                            .setTheme(R.style.BDAlertDialog)
                            .build());
        }
    }

    /**
     * Reports whether the device location setting is on, independent of app permissions. From
     * KitKat on, it reads LOCATION_MODE and treats any value other than LOCATION_MODE_OFF as on,
     * and a missing setting as off. Before KitKat, a non-empty allowed-providers string means on,
     * and a null or empty one means off.
     */
    public static boolean isLocationEnabled(Context context) {


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            int locationMode;
            try {
                locationMode = Settings.Secure.getInt(
                        context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    private void changeMode(Boolean o) {
    }
}
