/*
 * Popup for recording settings whose controls each report one change at a time. Each switch, the
 * quality radio group and the interval field call the optional SettingsChangeListener. Each also
 * puts a new GenerateVideoReq, carrying only that one setting, into LuzhiSettingsViewModel's state
 * LiveData. The resolution is chosen from a fixed list in an options picker drawn inside
 * fl_optionView and goes only to the listener. onCreateContentView binds views and sets up the
 * picker and view model before any click can reach onViewClicked; it also casts the context to
 * FragmentActivity, so the popup needs one.
 */
package com.torlanor.yunyao.common.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.android.material.button.MaterialButton;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.model.GenerateVideoReq;
import com.torlanor.yunyao.model.viewmodel.LuzhiSettingsViewModel;
import com.torlanor.yunyao.model.viewmodel.ViewModelFactory;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class LuzhiSettingsPop extends BasePopupWindow {

    private static final String TAG = LuzhiSettingsPop.class.getSimpleName();
    @BindView(R.id.switch_weixin)
    Switch switchWeixin;
    @BindView(R.id.switch_riqi)
    Switch switchRiqi;
    @BindView(R.id.switch_shuiyin)
    Switch switchShuiyin;
    @BindView(R.id.et_caijijiange)
    EditText etCaijijiange;
    @BindView(R.id.btn_recover)
    MaterialButton btnRecover;
    @BindView(R.id.biaoqing)
    RadioButton biaoqing;
    @BindView(R.id.gaoqing)
    RadioButton gaoqing;

    boolean visibleDate=true;
    boolean visibleShuiyin=true;
    boolean visibleWeixin=true;
    int canJiJianGe=1;
    /**
     * 0 when biaoqing is checked and 1 when gaoqing is; updated by the radio group listener.
     */
    int qinxidu=1;


    /**
     * Optional; every call site checks it for null.
     */
    private SettingsChangeListener settingsChangeListener;
    private OptionsPickerBuilder selectTypeBuilder;
    private OptionsPickerView<String> selectPickerView;
    @BindView(R.id.tv_resolution)
    TextView tv_resolution;
    @BindView(R.id.radiogroup)
    RadioGroup radiogroup;

    Context context;
    @BindView(R.id.fl_optionView)
    FrameLayout fl_optionView;
    LinearLayout btnXiangqian;

    private LuzhiSettingsViewModel luzhiSettingsViewModel;

    public LuzhiSettingsPop(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Clicks on the three switches match no case below; their checked-change listeners do the work
     * instead.
     */
    @OnClick({R.id.switch_riqi, R.id.switch_shuiyin, R.id.switch_weixin, R.id.btn_recover, R.id.tv_resolution})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_resolution:
                // The picker's decor view is fl_optionView, so that container is made visible for
                // the picker to appear inside the popup.
                selectPickerView.show();

                fl_optionView.setVisibility(VISIBLE);

                break;
            // Each setChecked or setText fires its listener only when the value changes, so a
            // reset can post several separate requests. tv_resolution is set to "1米" and the
            // listener gets onResolutionChange("1").
            case R.id.btn_recover:
                switchRiqi.setChecked(true);
                switchShuiyin.setChecked(true);
                switchWeixin.setChecked(true);
                gaoqing.setChecked(true);
                etCaijijiange.setText("1");
                tv_resolution.setText("1米");
                if (settingsChangeListener != null) {
                    settingsChangeListener.onResolutionChange("1");
                }

                break;
        }
    }

    public void setSettingsChangeListener(SettingsChangeListener settingsChangeListener) {
        this.settingsChangeListener = settingsChangeListener;
    }

    @Override
    public View onCreateContentView() {
        View rootView = createPopupById(R.layout.popup_luzhi_settings);
        // Binding must precede the listener setup below, which uses the bound fields.
        ButterKnife.bind(this, rootView);

        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // A cleared group reports -1, which matches neither case: qinxidu keeps its last
                // value and no listener is called, but a request is still posted.
                switch (checkedId){
                    case R.id.biaoqing:
                        qinxidu = 0;
                        if (settingsChangeListener != null) {
                            settingsChangeListener.onQinxiduChange(qinxidu);
                        }

                        break;
                    case R.id.gaoqing:
                        qinxidu = 1;
                        if (settingsChangeListener != null) {
                            settingsChangeListener.onQinxiduChange(qinxidu);
                        }

                        break;
                }

                GenerateVideoReq req = new GenerateVideoReq();
                req.setQuality(qinxidu); // 0 普清 1高清
                // Only the quality is set on this request. luzhiSettingsViewModel is assigned
                // later in this method, before any user change can run this listener. setValue
                // must be called on the main thread, which is where these callbacks arrive.
                luzhiSettingsViewModel.getState().setValue(req);
            }
        });


        switchRiqi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (settingsChangeListener != null) {
                    settingsChangeListener.onVisibleDateChange(b);
                }

                GenerateVideoReq req = new GenerateVideoReq();
                // Checked maps to 1 and unchecked to 0; the other two switches use the same
                // mapping.
                req.setTag(b ? 1 : 0);
                luzhiSettingsViewModel.getState().setValue(req);
            }
        });
        switchShuiyin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (settingsChangeListener != null) {
                    settingsChangeListener.onVisibleShuiyinChange(b);
                }

                GenerateVideoReq req = new GenerateVideoReq();
                req.setLogo(b ? 1 : 0);// 1开0关
                luzhiSettingsViewModel.getState().setValue(req);
            }
        });
        switchWeixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (settingsChangeListener != null) {
                    settingsChangeListener.onVisibleWeixinChange(b);
                }

                GenerateVideoReq req = new GenerateVideoReq();
                // The weixin switch drives the satellite field of the request.
                req.setSatellite(b ? 1 : 0);
                luzhiSettingsViewModel.getState().setValue(req);
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text is ignored. Anything that is not a whole number, such as "0.5", or is
                // beyond int range is ignored too.
                String canJiJianGeStr = etCaijijiange.getText().toString().trim();
                if (StringUtil.isEmpty(canJiJianGeStr)){
                    return;
                }
                int canJiJianGe;
                try {
                    // Leading zeros are accepted, so "05" gives 5; a negative value such as "-3"
                    // also parses and is sent on unchanged.
                    canJiJianGe = Integer.parseInt(canJiJianGeStr);
                } catch (NumberFormatException e) {
                    return;
                }
                if (settingsChangeListener != null) {
                    settingsChangeListener.onCanJiJianGeChange(canJiJianGe);
                }

                GenerateVideoReq req = new GenerateVideoReq();
                req.setFps(canJiJianGe);//采集间隔
                luzhiSettingsViewModel.getState().setValue(req);
            }
        };
        etCaijijiange.addTextChangedListener(textWatcher);

        // Picker positions index this list, e.g. position 2 gives "2" and the label "2米".
        List<String> resolutionArr = new ArrayList<>();
        resolutionArr.add("0.5");
        resolutionArr.add("1");
        resolutionArr.add("2");
        resolutionArr.add("5");
        resolutionArr.add("20");
        resolutionArr.add("30");
        // Only options1 is used because a single list is set on the picker; the result reaches the
        // listener but not the view model.
        selectTypeBuilder = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {   //返回的分别是三个级别的选中位置
            String optionStr = resolutionArr.get(options1);
            tv_resolution.setText(optionStr+"米");

            if (settingsChangeListener != null) {
                settingsChangeListener.onResolutionChange(optionStr);
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {

            }
        }).setCyclic(true, true, true)
                .setCyclic(false, false, false)
                .setDecorView(fl_optionView)
                .setLayoutRes(R.layout.picker_option_btn, v -> {
                    MaterialButton btn_cancel = (MaterialButton) v.findViewById(R.id.btn_picker_cancel);
                    MaterialButton btn_confirm = (MaterialButton) v.findViewById(R.id.btn_picker_confirm);
                    // Cancel hides the container without calling returnData, so neither the label
                    // nor the listener changes.
                    btn_cancel.setOnClickListener(v1 -> {
                        if (selectPickerView != null) {
                            fl_optionView.setVisibility(GONE);
                        }
                    });
                    // returnData runs the selection callback above with the current wheel position
                    // before the container is hidden.
                    btn_confirm.setOnClickListener(v1 -> {
                        //返回数据
                        selectPickerView.returnData();
                        fl_optionView.setVisibility(GONE);
                    });
                });

        // The picker is built once per popup instance and filled with the resolution list.
        if (selectPickerView == null){
            selectPickerView = selectTypeBuilder.build();
            selectPickerView.setPicker(resolutionArr);
        }

        // Scoped to the activity, so other components in the same activity that ask for
        // LuzhiSettingsViewModel share this instance and its state.
        luzhiSettingsViewModel = ViewModelProviders.of((FragmentActivity) getContext(), new ViewModelFactory()).get(LuzhiSettingsViewModel.class);

        LiveData<GenerateVideoReq> stateLiveData = luzhiSettingsViewModel.getState();

        // The observer is tied to the activity's lifecycle and stops receiving values once that
        // activity is destroyed.
        stateLiveData.observe((FragmentActivity) getContext(), new Observer<GenerateVideoReq>() {
            @Override
            public void onChanged(GenerateVideoReq req) {

            }
        });

        return rootView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Each method is called from one control's handler: onResolutionChange receives the value
     * without its unit, such as "0.5", and onQinxiduChange receives 0 or 1.
     */
    public interface SettingsChangeListener {
        void onVisibleDateChange(boolean visible);

        void onVisibleShuiyinChange(boolean visible);

        void onVisibleWeixinChange(boolean visible);

        void onCanJiJianGeChange(int canJiJianGe);

        void onResolutionChange(String resolution);

        void onQinxiduChange(int qinxidu);
    }
}
