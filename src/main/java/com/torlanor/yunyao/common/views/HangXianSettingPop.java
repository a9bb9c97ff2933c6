/*
 * Shows a popup with three tab rows (ll_add_point, ll_mission_list, ll_settings) that select
 * exclusively, five action rows that forward taps to a ClickListener, and a scrollable settings
 * panel of five sliders. onCreateContentView inflates popup_hang_xian_setting and binds the views.
 * initView runs from the constructor and gives each slider a callback that maps its position to a
 * flight value, stores it in a field, shows it in the paired label and passes it to the listener.
 * settingsPanelsVisible is shared by the ll_settings toggle and setSettingViewGone, which
 * ll_add_point and the action rows call.
 */
package com.torlanor.yunyao.common.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUISlider;
import com.socks.library.KLog;
import com.torlanor.yunyao.R;

import razerdp.basepopup.BasePopupWindow;

public class HangXianSettingPop extends BasePopupWindow {

    @BindView(R.id.ll_add_point)
    public LinearLayout llAddPoint;
    @BindView(R.id.ll_mission_list)
    LinearLayout llMissionList;
    @BindView(R.id.ll_settings)
    LinearLayout llSettings;
    @BindView(R.id.srcroll_settings)
    ScrollView srcroll_settings;
    @BindView(R.id.seekbar_max_radius)
    QMUISlider seekbar_max_radius;
    @BindView(R.id.seekbar_max_height)
    QMUISlider seekbar_max_height;
    @BindView(R.id.seekbar_min_height)
    QMUISlider seekbar_min_height;
    @BindView(R.id.seekbar_return_altitude)
    QMUISlider seekbar_return_altitude;
    @BindView(R.id.seekbar_low_battery_alarm)
    QMUISlider seekbar_low_battery_alarm;

    @BindView(R.id.tv_max_radius)
    TextView tv_max_radius;
    @BindView(R.id.tv_max_height)
    TextView tv_max_height;
    @BindView(R.id.tv_min_height)
    TextView tv_min_height;
    @BindView(R.id.tv_return_altitude)
    TextView tv_return_altitude;
    @BindView(R.id.tv_low_battery_alarm)
    TextView tv_low_battery_alarm;
    /**
     * Mirrors whether srcroll_settings is VISIBLE, so change it only together with that view, as
     * the ll_settings case and setSettingViewGone do.
     */
    boolean settingsPanelsVisible = false;


    Context context;
    //最大飞行半径
    int max_radius_value = 1000;
    //最大飞行高度
    int max_height_value = 100;
    //最小飞行高度
    int min_height_value = 30;
    //返航高度
    int return_altitude_value = 30;
    //低电量报警
    int low_battery_alarm_value = 30;

    /**
     * initView dereferences the bound sliders, so the binding in onCreateContentView must have run
     * by the time super(context) returns.
     */
    public HangXianSettingPop(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * The two setCurrentProgress calls come before any callback is attached, so they do not go
     * through the formulas below; max_radius_value and low_battery_alarm_value keep their
     * initializers, 1000 and 30, until the slider next reports a change.
     */
    private void initView() {
        //最大飞行半径  0.8-2km
        seekbar_max_radius.setCurrentProgress(10);
        //低电量报警  15%-50%
        seekbar_low_battery_alarm.setCurrentProgress(15);

        //最大飞行半径
        seekbar_max_radius.setCallback(new QMUISlider.DefaultCallback() {
            @Override
            public void onProgressChange(QMUISlider slider, int progress, int tickCount, boolean fromUser) {
                super.onProgressChange(slider, progress, tickCount, fromUser);
                // Progress 0 gives 800 and progress equal to tickCount gives 2000. Multiplying
                // before the integer division keeps steps exact: tickCount 20 and progress 10 give
                // 12000 / 20 = 600, so 1400. tickCount is a divisor in all five formulas and must
                // be nonzero.
                max_radius_value = 800 + progress * 1200/tickCount;
                KLog.i("最大飞行半径 progress = " + progress + "; fromUser = " + fromUser+ "; tickCount = " + tickCount
                +"; max_radius_value = "+max_radius_value);
                tv_max_radius.setText(max_radius_value + "m");
                // With no listener set, the value still updates the field and the label; every
                // listener call in this class is guarded the same way.
                if (clickListener != null)
                    clickListener.get_max_radius_value(max_radius_value);

            }
        });

        //最大飞行高度
        seekbar_max_height.setCallback(new QMUISlider.DefaultCallback() {
            @Override
            public void onProgressChange(QMUISlider slider, int progress, int tickCount, boolean fromUser) {
                super.onProgressChange(slider, progress, tickCount, fromUser);
                KLog.i("最大飞行高度 progress = " + progress + "; tickCount = " + tickCount);
                // Range 100..300 m. For example, tickCount 10 and progress 3 give 600 / 10 = 60,
                // so 160.
                max_height_value = 100 + progress * 200/tickCount;
                tv_max_height.setText(max_height_value + "m");
                if (clickListener != null)
                    clickListener.get_max_height_value(max_height_value);
            }
        });
        //最小飞行高度
        seekbar_min_height.setCallback(new QMUISlider.DefaultCallback() {
            @Override
            public void onProgressChange(QMUISlider slider, int progress, int tickCount, boolean fromUser) {
                super.onProgressChange(slider, progress, tickCount, fromUser);
                KLog.i("最小飞行高度 progress = " + progress + "; tickCount = " + tickCount);
                // Range 30..80 m, the same as return altitude below. For example, tickCount 10 and
                // progress 7 give 35, so 65.
                min_height_value = 30 + progress * 50/tickCount;
                tv_min_height.setText(min_height_value + "m");
                if (clickListener != null)
                    clickListener.get_min_height_value(min_height_value);
            }
        });
        //返航高度
        seekbar_return_altitude.setCallback(new QMUISlider.DefaultCallback() {
            @Override
            public void onProgressChange(QMUISlider slider, int progress, int tickCount, boolean fromUser) {
                super.onProgressChange(slider, progress, tickCount, fromUser);
                KLog.i("返航高度 progress = " + progress + "; tickCount = " + tickCount);
                return_altitude_value = 30 + progress * 50/tickCount;
                tv_return_altitude.setText(return_altitude_value + "m");
                if (clickListener != null)
                    clickListener.get_return_altitude_value(return_altitude_value);
            }
        });
        //低电量报警
        seekbar_low_battery_alarm.setCallback(new QMUISlider.DefaultCallback() {
            @Override
            public void onProgressChange(QMUISlider slider, int progress, int tickCount, boolean fromUser) {
                super.onProgressChange(slider, progress, tickCount, fromUser);
                KLog.i("低电量报警 progress = " + progress + "; tickCount = " + tickCount);
                // Range 15..50 %. The division truncates, so tickCount 20 and progress 3 give 105
                // / 20 = 5, which yields 20 %.
                low_battery_alarm_value = 15 + progress * 35/tickCount;
                tv_low_battery_alarm.setText(low_battery_alarm_value + "%");
                if (clickListener != null)
                    clickListener.get_low_battery_alarm_value(low_battery_alarm_value);
            }
        });
    }

    private ClickListener clickListener;

    public void setClick(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The six action methods fire from onViewClicked; each get_* method receives the value a
     * slider callback has just computed.
     */
    public interface ClickListener {
        void OnAddPoint();

        void OnDeletePoint();

        void airCraftStop();

        void airCraftGo();

        void airCraftPause();

        void airCraftResume();

        //最大飞行半径
        void get_max_radius_value(int value);
        //最大飞行高度
        void get_max_height_value(int value);
        //最小飞行高度
        void get_min_height_value(int value);
        //返航高度
        void get_return_altitude_value(int value);
        //低电量报警
        void get_low_battery_alarm_value(int value);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.popup_hang_xian_setting);
        // Fills every @BindView field and attaches the @OnClick handler; nothing that touches a
        // bound view may run before this.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The three tab cases clear all tab selections and then select the tapped row. Delete, go,
     * stop, pause and resume leave selection alone, notify the listener and hide the settings
     * panel.
     */
    @OnClick({R.id.ll_add_point, R.id.ll_mission_list, R.id.ll_settings,
            R.id.ll_save, R.id.ll_delete_point, R.id.ll_go, R.id.ll_stop, R.id.ll_pause, R.id.ll_resume})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_add_point:
                setViewSelectFalse();
                view.setSelected(true);
                if (clickListener != null)
                    clickListener.OnAddPoint();
                setSettingViewGone();
                break;
            case R.id.ll_mission_list:
                setViewSelectFalse();
                view.setSelected(true);
                break;
            case R.id.ll_settings:
                setViewSelectFalse();
                view.setSelected(true);
                // A second tap on this tab hides the panel again, while the tab stays selected
                // because it was selected just before.
                settingsPanelsVisible = !settingsPanelsVisible;
                srcroll_settings.setVisibility(
                        settingsPanelsVisible ? View.VISIBLE : View.GONE
                );
                break;
            case R.id.ll_delete_point:
                if (clickListener != null)
                    clickListener.OnDeletePoint();
                setSettingViewGone();
                break;
            case R.id.ll_go:
                if (clickListener != null)
                    clickListener.airCraftGo();
                setSettingViewGone();
                break;
            case R.id.ll_stop:
                if (clickListener != null)
                    clickListener.airCraftStop();
                setSettingViewGone();
                break;
            case R.id.ll_pause:
                if (clickListener != null)
                    clickListener.airCraftPause();
                setSettingViewGone();
                break;
            case R.id.ll_resume:
                if (clickListener != null)
                    clickListener.airCraftResume();
                setSettingViewGone();
                break;
        }
    }

    /**
     * 隐藏设置面板
     */
    private void setSettingViewGone() {
        // Resetting the flag makes the next ll_settings tap open the panel instead of closing it.
        settingsPanelsVisible = false;
        srcroll_settings.setVisibility(View.GONE);
    }

    /**
     * 设置初始view未选中
     */
    private void setViewSelectFalse() {
        // Only tab rows are cleared; this class never selects the action rows.
        llAddPoint.setSelected(false);
        llMissionList.setSelected(false);
        llSettings.setSelected(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }
}
