/*
 * Lets the user filter satellites by resolution, country and type, pick a province, city or county
 * and a date range, and then ask the server for predicted tracks. onAttach binds the host as a
 * StatelliteOrbitCallback, and onStart sets up the list view and both date pickers before fetching
 * the satellite list and the top-level areas. Each area pick fetches the next level down and sends
 * the chosen area to the host as JSON. Each filter change reloads the satellite list. The load
 * button posts the selected NORAD numbers, an area-code prefix and both dates, keeps the reply in
 * trackJSONObject and hands it to the host. The lists, selections and dates are fields shared
 * between click handlers and asynchronous OkGo callbacks.
 */
package com.torlanor.yunyao.pages.fragments.func;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson2.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.luck.picture.lib.tools.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.socks.library.KLog;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.net.response.CityListBean;
import com.torlanor.yunyao.model.net.response.TleListBean;
import com.torlanor.yunyao.rtk.AppManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * Implements CancelAdapt, the AndroidAutoSize marker that opts this page out of the library's
 * density adaptation, so dp values such as the 240dp list cap use the device's own metrics.
 */
public class StatelliteOrbitSearchFragment extends Fragment implements CancelAdapt {
    @BindView(R.id.tv_sTime)
    TextView tv_sTime;
    @BindView(R.id.tv_eTime)
    TextView tv_eTime;

    /**
     * Satellites from the last list reply. The adapter's selected positions index into this list,
     * so it is cleared and refilled in place and a new adapter is built for each reply.
     */
    List<TleListBean> mTleList = new ArrayList<>();
    /**
     * Area lists filled by the three area requests. The city and county lists, when empty, block
     * their pickers with a toast.
     */
    List<CityListBean> mProvinceList = new ArrayList<>();
    List<CityListBean> mCityList = new ArrayList<>();
    List<CityListBean> mCountyList = new ArrayList<>();

    @BindView(R.id.tv_province)
    TextView tv_province;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.tv_county)
    TextView tv_county;
    @BindView(R.id.tv_coutry)
    TextView tv_coutry;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_resolution)
    TextView tv_resolution;
    @BindView(R.id.rvTles)
    RecyclerView rvTles;
    @BindView(R.id.cbSelectAll)
    CheckBox cbSelectAll;
    TwoCheckAdapter twoCheckAdapter;


    /**
     * Chosen area levels. Picking a higher level nulls the lower ones, and btn_load uses them to
     * decide how much of selectedCityCode to send.
     */
    private CityListBean selectedProvince;
    private CityListBean selectedCity;
    private CityListBean selectedCounty;
    /**
     * Code of the area picked most recently at any level. It stays null until the first pick, and
     * btn_load refuses to run while it is null.
     */
    private String selectedCityCode;


    /**
     * Option labels for the three multi-select sheets. The sheets return indices into these lists,
     * and the joined labels become the request parameters through the TextView text.
     */
    private final List<String> resolution = Arrays.asList("0.5", "1", "2", "3", "中低");
    private final List<String> countrys = Arrays.asList("中国", "法国", "韩国", "美国", "英国", "其他");
    private final List<String> tleTypes = Arrays.asList("高光谱", "光学", "雷达", "天仪卫星");


    /**
     * Initial values only; initDate overwrites both on its first run.
     */
    private String dateDefaultStart = DateUtil.getCurrentDay();
    private String dateDefaultEnd = DateUtil.get7DaysAfter();

    /**
     * Last successful track reply, with the request parameters added. btn_result refuses until it
     * is set, and btn_clear does not reset it.
     */
    private JSONObject trackJSONObject;

    private StatelliteOrbitCallback statelliteOrbitCallback;

    /**
     * Kept so the next initShowView can remove the previous listener before adding a new one.
     * Without that, each rerun would stack another listener on the same observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * onStart runs on every restart of the fragment, so the views are set up again and both lists
     * are fetched again each time. The layout manager is set before any reply can attach an
     * adapter.
     */
    @Override
    public void onStart() {
        super.onStart();
        initShowView();
        initData();
    }

    private void initData() {
        getTleList();
        getProvinceList();
    }

    /**
     * The host activity must implement StatelliteOrbitCallback, or attaching throws
     * IllegalStateException. Every later host call goes through this field.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StatelliteOrbitCallback) {
            statelliteOrbitCallback = (StatelliteOrbitCallback) context;
        } else {
            throw new IllegalStateException("Activity must implement DrawerCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Nulled on detach, so replies that arrive afterwards skip the host; every use of the
        // field checks for null.
        statelliteOrbitCallback = null;
    }

    /**
     * Runs from onStart and again whenever the fragment is hidden, so each run replaces the layout
     * listener, refreshes both date labels and rebuilds both pickers.
     */
    private void initShowView() {
        // 1. 根据内容自动适配高度（但有最大高度限制）
        rvTles.setLayoutManager(new LinearLayoutManager(getActivity()));
        // applyDimension scales by display density. For example, at density 3.0, 240dp gives 720
        // px.
        int MAX_HEIGHT = dp2px(getActivity(), 240); // 最大高度 240dp
        // 2. 监听布局变化，根据实际内容高度调整
        if (layoutListener != null) {
            rvTles.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        layoutListener = () -> {
            // computeVerticalScrollRange is the total height of all rows. For example, 10 rows of
            // 48 px give 480, which is under 720, so the list wraps; 20 rows give 960, so the list
            // is capped at 720 and scrolls.
            int contentHeight = rvTles.computeVerticalScrollRange();
            if (contentHeight > MAX_HEIGHT) {
                // 内容超过最大高度，固定为最大高度，内部滚动
                rvTles.getLayoutParams().height = MAX_HEIGHT;
            } else {
                // 内容未超过最大高度，使用包裹内容（wrap_content）
                rvTles.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // Changing LayoutParams.height alone does not re-measure the view. The listener stays
            // registered, so it checks the height again after every layout pass, including after
            // adapter swaps.
            rvTles.requestLayout();
        };
        rvTles.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // The adapter only exists after the first satellite-list reply, so until then a tick on
        // select-all changes nothing.
        cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (twoCheckAdapter != null) {
                    twoCheckAdapter.selectAll(isChecked);
                }
            }
        });

        initTimeEvent();
    }

    /**
     * Returns null when there is no adapter or the list is empty, and an empty string when nothing
     * is ticked. Otherwise it joins NORAD numbers in the Set's iteration order; for example,
     * positions {0, 2} holding 25544 and 43013 give "25544,43013".
     */
    private String getSelectTleList() {
        if (twoCheckAdapter == null || mTleList.isEmpty()) return null;
        Set<Integer> mSelected = twoCheckAdapter.getSelected();
        // 构建 NoradNumber 列表
        StringBuilder noradNumbers = new StringBuilder();
        boolean first = true;
        for (int pos : mSelected) {
            if (!first) noradNumbers.append(',');
            noradNumbers.append(mTleList.get(pos).getNoradNumber());
            first = false;
        }
        return noradNumbers.toString();
    }

    /**
     * The filter values are read from the label texts, so the labels are the only store of the
     * current filters. Every reply builds a new adapter, which drops the previous ticks. Only a
     * code-0 reply attaches the listener that reports selection changes to the host.
     */
    private void getTleList() {
        OkGo.<String>post(AppConfig.TLE.TLE_LIST)
                .params("resolution", tv_resolution.getText().toString().trim())
                .params("country", tv_coutry.getText().toString().trim())
                .params("satelliteType", tv_type.getText().toString().trim())
                .execute(new MyOkgoStringCallback() {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        TleListResponse tleResponse = MyJsonUtils.parseObject(response.body(), TleListResponse.class);
                        if (tleResponse.getCode() == 0) {
                            List<TleListBean> data = tleResponse.getData();
                            mTleList.clear();
                            mTleList.addAll(data);
                            twoCheckAdapter = new TwoCheckAdapter(mTleList);
                            rvTles.setAdapter(twoCheckAdapter);
                            twoCheckAdapter.setmOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    KLog.e(TAG, "onCheckedChanged:" + getSelectTleList());
                                    if (statelliteOrbitCallback != null) {
                                        // The host receives the full joined selection after every
                                        // single tick change, not just the changed item.
                                        statelliteOrbitCallback.onTleSelectChange(getSelectTleList());
                                    }
                                }
                            });
                        } else {
                            mTleList.clear();
                            twoCheckAdapter = new TwoCheckAdapter(mTleList);
                            rvTles.setAdapter(twoCheckAdapter);
                        }
                    }
                });
    }

    /**
     * Type 1 requests the top-level areas; there is no parent code.
     */
    private void getProvinceList() {
        OkGo.<String>post(AppConfig.TLE.TLE_AREA_LIST)
                .params("type", 1)
                .execute(new MyOkgoStringCallback() {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        CityListResponse tleResponse = MyJsonUtils.parseObject(response.body(), CityListResponse.class);
                        if (tleResponse.getCode() == 0) {
                            List<CityListBean> data = tleResponse.getData();
                            mProvinceList.clear();
                            mProvinceList.addAll(data);
                            // A province reload keeps the chosen levels and selectedCityCode, so
                            // a load sends the area the labels show.
                        } else {
                            mProvinceList.clear();
                        }
                    }
                });
    }

    /**
     * Type 2 requests the children of the given province code. The reply arrives later, so until
     * then the city picker still shows the previous list.
     */
    private void getCityList(String code) {
        OkGo.<String>post(AppConfig.TLE.TLE_AREA_LIST)
                .params("type", 2)
                .params("code", code)
                .execute(new MyOkgoStringCallback() {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        CityListResponse tleResponse = MyJsonUtils.parseObject(response.body(), CityListResponse.class);
                        if (tleResponse.getCode() == 0) {
                            List<CityListBean> data = tleResponse.getData();
                            mCityList.clear();
                            mCityList.addAll(data);
                            // The new list belongs to another province, so the county choice and
                            // both lower labels are cleared. selectedCityCode is left as set by
                            // the province pick.
                            selectedCounty = null;
                            tv_city.setText(null);
                            tv_county.setText(null);
                        } else {
                            mCityList.clear();
                        }
                    }
                });
    }

    /**
     * Type 3 requests the children of the given city code. A code-0 reply clears the county label,
     * so a stale county name is not shown over the new list.
     */
    private void getCountyList(String code) {
        OkGo.<String>post(AppConfig.TLE.TLE_AREA_LIST)
                .params("type", 3)
                .params("code", code)
                .execute(new MyOkgoStringCallback() {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        CityListResponse tleResponse = MyJsonUtils.parseObject(response.body(), CityListResponse.class);
                        if (tleResponse.getCode() == 0) {
                            List<CityListBean> data = tleResponse.getData();
                            mCountyList.clear();
                            mCountyList.addAll(data);
                            tv_county.setText(null);
                        } else {
                            mCountyList.clear();
                        }
                    }
                });
    }

    // 将dp值转换为px像素
    private int dp2px(Context context, float dp) {
        // applyDimension returns a float and the cast truncates it; for example, 240dp at density
        // 2.75 gives 660.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * One handler serves all listed views, which ButterKnife wires up in onCreateView, and the
     * view id picks the branch.
     */
    @OnClick({R.id.tv_province,
            R.id.tv_city,
            R.id.tv_county,
            R.id.tv_coutry,
            R.id.tv_resolution,
            R.id.tv_type,
            R.id.tv_sTime,
            R.id.tv_eTime,
            R.id.btn_load,
            R.id.btn_result,
            R.id.btn_clear
    })
    public void menuSelect(View view) {
        switch (view.getId()) {
            case R.id.tv_province:
                // A province pick resets the city and county choices and empties the county list,
                // so the county picker stays blocked until a city is picked. The province object
                // is serialised with Gson for the host.
                CityWheelBottomSheet.show(getActivity(), mProvinceList, 0, new CityWheelBottomSheet.OnCitySelectedListener() {
                    @Override
                    public void onSelected(CityListBean province) {
                        KLog.e("省：" + province.getPrettyname());
                        selectedProvince = province;
                        selectedCity = null;
                        selectedCounty = null;
                        mCountyList.clear();
                        tv_province.setText(province.getName());
                        // Province level: btn_load will send the first two characters of this
                        // code.
                        selectedCityCode = province.getCode();
                        getCityList(province.getCode());
                        if (statelliteOrbitCallback != null) {
                            Gson gson = new Gson();
                            String cityOptions = gson.toJson(province);
                            KLog.e("cityOptions=" + cityOptions);
                            statelliteOrbitCallback.onTleSelectCity(cityOptions);
                        }
                    }
                });
                break;
            case R.id.tv_city:
                // The city list fills only after a province pick returns, so this guard covers
                // both "no province yet" and "reply not back yet".
                if (mCityList.isEmpty()) {
                    showToast("请先选择上级区域");
                    return;
                }
                CityWheelBottomSheet.show(getActivity(), mCityList, 0, new CityWheelBottomSheet.OnCitySelectedListener() {
                    @Override
                    public void onSelected(CityListBean city) {
                        KLog.e("市：" + city.getPrettyname());
                        selectedCity = city;
                        selectedCounty = null;
                        tv_city.setText(city.getName());
                        // City level: btn_load sends the first four characters unless a county is
                        // picked later.
                        selectedCityCode = city.getCode();
                        getCountyList(city.getCode());
                        if (statelliteOrbitCallback != null) {
                            Gson gson = new Gson();
                            String cityOptions = gson.toJson(city);
                            KLog.e("cityOptions=" + cityOptions);
                            statelliteOrbitCallback.onTleSelectCity(cityOptions);
                        }
                    }
                });
                break;
            case R.id.tv_county:
                if (mCountyList.isEmpty()) {
                    showToast("请先选择上级区域");
                    return;
                }
                CityWheelBottomSheet.show(getActivity(), mCountyList, 0, new CityWheelBottomSheet.OnCitySelectedListener() {
                    @Override
                    public void onSelected(CityListBean country) {
                        KLog.e("县区：" + country.getPrettyname());
                        selectedCounty = country;
                        tv_county.setText(country.getName());
                        // County level: btn_load sends the first six characters.
                        selectedCityCode = country.getCode();
                        if (statelliteOrbitCallback != null) {
                            Gson gson = new Gson();
                            String cityOptions = gson.toJson(country);
                            KLog.e("cityOptions=" + cityOptions);
                            statelliteOrbitCallback.onTleSelectCity(cityOptions);
                        }
                    }
                });
                break;
            case R.id.tv_resolution:
                // 使用多选工具类
                MultiSelectBottomSheet.show(
                        getActivity(),
                        resolution,
                        Selected -> {
                            StringBuilder sb = new StringBuilder();
                            boolean first = true;
                            for (int index : Selected) {
                                if (!first) sb.append(',');
                                sb.append(resolution.get(index));
                                first = false;
                            }
                            KLog.e("分辨率 选中：" + sb.toString());
                            tv_resolution.setText(sb);
                            getTleList();
                        }
                );
                break;
            case R.id.tv_coutry:
                MultiSelectBottomSheet.show(
                        getActivity(),
                        countrys,
                        Selected -> {
                            StringBuilder sb = new StringBuilder();
                            boolean first = true;
                            for (int index : Selected) {
                                if (!first) sb.append(',');
                                sb.append(countrys.get(index));
                                first = false;
                            }
                            KLog.e("国家 选中：" + sb.toString());
                            tv_coutry.setText(sb);
                            getTleList();
                        }
                );
                break;
            case R.id.tv_type:
                MultiSelectBottomSheet.show(
                        getActivity(),
                        tleTypes,
                        Selected -> {
                            StringBuilder sb = new StringBuilder();
                            boolean first = true;
                            for (int index : Selected) {
                                if (!first) sb.append(',');
                                sb.append(tleTypes.get(index));
                                first = false;
                            }
                            KLog.e("卫星类型 选中：" + sb.toString());
                            tv_type.setText(sb);
                            getTleList();
                        }
                );
                break;
            case R.id.tv_sTime:
                //时间开始选择器
                timePickerStart.show();
                break;
            case R.id.tv_eTime:
                //时间结束选择器
                timePickerEnd.show();
                break;
            case R.id.btn_load:
                KLog.e("载入轨道");
                // At least one satellite must be ticked before a track can be requested.
                if (twoCheckAdapter == null || twoCheckAdapter.getSelected().isEmpty()) {
                    showToast("请选择需要预测的卫星");
                    return;
                }
                if (selectedCityCode == null) {
                    showToast("请选择区域获取绘制区域");
                    return;
                }

                // The prefix length follows the deepest level chosen: 6 for a county, 4 for a
                // city, 2 for a province only. For example, a code "123456" with only a province
                // picked sends "12". The code must be at least that long, or substring throws
                // StringIndexOutOfBoundsException.
                String code = null;
                if (selectedCounty != null) {
                    code = selectedCityCode.substring(0, 6);
                } else if (selectedCity != null) {
                    code = selectedCityCode.substring(0, 4);
                } else {
                    code = selectedCityCode.substring(0, 2);
                }
                // code is assigned in several branches, so it is not effectively final. This copy
                // is what the anonymous callback may capture.
                String finalCode = code;
                // Read now rather than in the reply, so later tick changes do not alter what is
                // echoed back into the result.
                String noradNumbers = getSelectTleList();
                OkGo.<String>post(AppConfig.TLE.TLE_LOAD_TRACK_LIST)
                        .params("citycode", finalCode)
                        .params("noradNumbers", noradNumbers)
                        .params("sdate", dateDefaultStart.replace("-", "/"))
                        .params("edate", dateDefaultEnd.replace("-", "/"))
                        .params("customGeojson", "")
                        .execute(new MyOkgoStringCallback() {
                            @Override
                            protected void onMySuccess(Response<String> response) {
                                // Only a code-0 reply replaces trackJSONObject. A failed reply
                                // leaves any earlier track in place for btn_result.
                                TleTrackResponse tleTrackResponse = MyJsonUtils.parseObject(response.body(), TleTrackResponse.class);
                                if (tleTrackResponse.getCode() == 0) {
                                    trackJSONObject = tleTrackResponse.getData();
                                    KLog.e("success jsonObject 当前轨道覆盖率:"+trackJSONObject.get("coverageRate"));
                                    // The request parameters are written into the response so the
                                    // host gets them with the track. noradNumbers is the value
                                    // captured when the request was sent.
                                    trackJSONObject.put("citycode", finalCode);
                                    trackJSONObject.put("noradNumbers", noradNumbers);
                                    trackJSONObject.put("sdate", dateDefaultStart.replace("-", "/"));
                                    trackJSONObject.put("edate", dateDefaultEnd.replace("-", "/"));
                                    trackJSONObject.put("customGeojson", "");
                                    if (statelliteOrbitCallback != null) {
                                        statelliteOrbitCallback.onTrackLoad(trackJSONObject);
                                    }
                                } else {
                                    KLog.e("TLE_LOAD_TRACK_LIST 请求失败");
                                }
                            }
                        });

                break;
            case R.id.btn_result:

                if (trackJSONObject == null) {
                    showToast("暂无预测数据");
                    return;
                }

                if (statelliteOrbitCallback != null) {
                    // Reached only after a track has loaded at least once in this fragment
                    // instance.
                    statelliteOrbitCallback.showOriHideTrack(true);
                }
                break;
            case R.id.btn_clear:
                if (statelliteOrbitCallback != null) {
                    // Clearing is left to the host. The stored track stays, so btn_result can
                    // still show it afterwards.
                    statelliteOrbitCallback.clearTrack();
                }
                break;
        }
    }

    private void showToast(String toast) {
        // Toasts go to the activity tracked by AppManager, not to getActivity(), so they do not
        // depend on this fragment's attachment.
        ToastUtils.s(AppManager.getAppManager().currentActivity(), toast);
    }

    /**
     * Rebuilt on every initTimeEvent run, so each field always points at the newest picker.
     */
    private TimePickerView timePickerStart;
    private TimePickerView timePickerEnd;


    private void initTimeEvent() {
        //时间选择器初始化开始
        initDate();
        // The select callback formats the chosen day with the ONLY_DAY pattern and stores it in
        // dateDefaultStart, which btn_load sends. The label shows the same string.
        timePickerStart = new TimePickerBuilder(getContext(), (date, v) -> {
            String percentTime = DateUtil.dateToCHineseString(date, DateUtil.DatePattern.ONLY_DAY);
            dateDefaultStart = percentTime;
            tv_sTime.setText(percentTime);
        })
                .setLayoutRes(R.layout.tle_picker_timer, v -> {
                    final MaterialButton btnCancel = v.findViewById(R.id.btn_picker_timer_cancel);
                    final MaterialButton btnSubmit = v.findViewById(R.id.btn_picker_timer_confirm);
                    final MaterialButton btnClear = v.findViewById(R.id.btn_picker_timer_clear);
                    btnCancel.setOnClickListener(v12 -> {
                        if (timePickerStart != null) {
                            timePickerStart.dismiss();
                        }
                    });
                    btnSubmit.setOnClickListener(v1 -> {
                        if (timePickerStart != null) {
                            timePickerStart.returnData();
                            timePickerStart.dismiss();
                        }
                    });
                })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();

        // Mirror of the start picker, but it writes dateDefaultEnd and the end label.
        timePickerEnd = new TimePickerBuilder(getContext(), (date, v) -> {
            String percentTime = DateUtil.dateToCHineseString(date, DateUtil.DatePattern.ONLY_DAY);
            dateDefaultEnd = percentTime;
            tv_eTime.setText(percentTime);
        })
                .setLayoutRes(R.layout.tle_picker_timer, v -> {
                    final MaterialButton btnCancel = v.findViewById(R.id.btn_picker_timer_cancel);
                    final MaterialButton btnSubmit = v.findViewById(R.id.btn_picker_timer_confirm);
                    final MaterialButton btnClear = v.findViewById(R.id.btn_picker_timer_clear);
                    btnCancel.setOnClickListener(v12 -> {
                        if (timePickerEnd != null) {
                            timePickerEnd.dismiss();
                        }
                    });
                    btnSubmit.setOnClickListener(v1 -> {
                        if (timePickerEnd != null) {
                            timePickerEnd.returnData();
                            timePickerEnd.dismiss();
                        }
                    });
                })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();
    }

    /**
     * Null until the first initDate run, and set once there. Being non-null means the default
     * dates are already set.
     */
    String nowdays;

    /**
     * 设置初始时间
     */
    private void initDate() {
        if (nowdays == null) {
            dateDefaultStart = "1960-01-01";
            // Overwrites the line above; the start date is today on the first run.
            dateDefaultStart = nowdays = DateUtil.getNowDate(DateUtil.DatePattern.ONLY_DAY);
            // Later runs keep any dates the user picked.
            dateDefaultEnd = DateUtil.get7DaysAfter();
        }
        // Runs on every rebuild, so the labels always show the stored dates, including ones the
        // user picked.
        tv_sTime.setText(dateDefaultStart);
        tv_eTime.setText(dateDefaultEnd);
    }


    /**
     * Hiding and showing does not call onStart, so the view setup is rerun here when the fragment
     * becomes hidden. The data is not fetched again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            initShowView();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root attributes are not resolved against a
        // container. ButterKnife.bind fills the @BindView fields and wires menuSelect to the
        // listed ids.
        View view = inflater.inflate(R.layout.fragment_statellite_orbit, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
