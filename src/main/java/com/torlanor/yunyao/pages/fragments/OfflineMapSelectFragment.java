/*
 * Runs the form for setting up a new offline map package: the user picks a tile layer type, a
 * mosaic dataset, a zoom range and an area, given either as a region code or as a hand-drawn
 * polygon. These choices live in shared fields (type, code, codexq, minzoom, maxzoom, source, url,
 * pointCollection). The picker callbacks, the region popup, the seek bar listener and the
 * CustomDrawEvent handler write them, and getEstimatesParams and addOfflineMap read them into
 * request maps. Most selection changes call getEstimateSizeMap, which posts the parameters as JSON
 * and shows the returned size formatted by getPrintSize. The debounced add button sends the
 * package request through the presenter and broadcasts OfflineFragChangeEvent with the returned
 * package id.
 */
package com.torlanor.yunyao.pages.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DeviceIdUtil;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.views.rangeseekbar.OnRangeChangedListener;
import com.torlanor.yunyao.common.views.rangeseekbar.RangeSeekBar;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.EstimateSizeBean;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.ServiceQueryResp;
import com.torlanor.yunyao.model.events.CustomDrawEvent;
import com.torlanor.yunyao.model.events.OfflineFragChangeEvent;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.CustomDrawDownloadActivity;
import com.torlanor.yunyao.pages.presenters.OfflineMapPresenter;
import com.torlanor.yunyao.ui.YYRegionView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 地图管理
 */
public class OfflineMapSelectFragment extends BaseFragment {
    private static final String TAG = OfflineMapSelectFragment.class.getSimpleName();
    @BindView(R.id.sb_steps_zoom)
    RangeSeekBar sb_steps_zoom;

    @BindView(R.id.ll_offline_map_area)
    LinearLayout ll_offline_map_area;

    @BindView(R.id.ll_offline_xqmap_area)
    LinearLayout ll_offline_xqmap_area;

    @BindView(R.id.tv_offline_map_area)
    TextView tv_offline_map_area;

    @BindView(R.id.tv_offline_xqmap_area)
    TextView tv_offline_xqmap_area;

    @BindView(R.id.tv_offline_xqmap_value)
    TextView tv_offline_xqmap_value;

    @BindView(R.id.tv_offline_map_type_value)
    TextView tv_offline_map_type_value;

    @BindView(R.id.tv_offline_map_zoom)
    TextView tv_offline_map_zoom;

    @BindView(R.id.tv_offline_map_down_value)
    TextView tv_offline_map_down_value;

    @BindView(R.id.ll_offline_xqmap_value)
    LinearLayout ll_offline_xqmap_value;

    @BindView(R.id.ll_offline_down_type)
    LinearLayout ll_offline_down_type;

    @BindView(R.id.tv_region_select)
    TextView tvRegionSelect;

    /**
     * Area mode picker: index 0 is the administrative region entry and index 1 is the custom drawn
     * entry; the chosen index is stored in type.
     */
    private OptionsPickerView<String> mapselectPickerView;
    private ArrayList<String> selectList;
    /**
     * Area mode index from mapselectPickerView, 0 for region code and 1 for drawn polygon,
     * starting at 0. In addOfflineMap and getEstimatesParams a local String named type hides it,
     * so those methods read it as this.type.
     */
    private int type;
    private OptionsPickerView<String> maptypePickerView;

    private ArrayList<String> typeList;
    /**
     * Mosaic dataset labels, kept parallel to xqurlList: entry i here is the label for the REST
     * URL at index i there, because handleData appends to both in the same loop.
     */
    private ArrayList<String> xqdataList;
    private OptionsPickerView<String> xqdataPickerView;
    /**
     * Drawn polygon for custom mode. It starts from the application's stored collection and is
     * replaced by each CustomDrawEvent; an extent is sent only when it holds more than two points.
     */
    private PointCollection pointCollection;
    private CityPickerView cityPicker = new CityPickerView();

    /**
     * Second region picker with the same CityConfig as cityPicker; its selection writes only
     * codexq and the mosaic area label.
     */
    private CityPickerView xqcityPicker = new CityPickerView();

    private ArrayList<String> xqurlList = new ArrayList<>();

    /**
     * Region code sent as pac for the non-mosaic layer types when the area mode label is the
     * administrative region entry; codexq plays that role for the mosaic type.
     */
    private String code = "430102";

    private String codexq = "430102";

    /**
     * Zoom levels are 1-based and derived from seek bar progress as progress / 10 + 1, so the
     * defaults 3 and 10 match the initial progress of 20 and 90 set in initialDatePicker.
     */
    private int minzoom = 3;

    private int maxzoom = 10;

    /**
     * Tile URL template and source name sent to the server. For mosaic they come from xqurlList
     * and xqdataList; for other types the parameter builders overwrite url and source holds the
     * type label.
     */
    private String url = "";
    private String source = "";
    @BindView(R.id.tv_estimate_size)
    TextView tvEstimateSize;
    private int level = 3;
    private String pac = "430000";
    private YYRegionView yyRegionView;

    @Override
    protected OfflineMapPresenter createPresent() {
        return new OfflineMapPresenter();
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in onCreateView, so events keep arriving
        // while the view is torn down and recreated, until the fragment itself is destroyed.
        super.onDestroy();
        //注销订阅事件
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cityPicker needs a context before initialDatePicker configures it from onCreateView, so
        // init happens here, once per fragment instance.
        cityPicker.init(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline_map_select, null);
        // Every @BindView field is null until this binding, and initial below configures those
        // views, so binding must come first.
        ButterKnife.bind(this, view);
        //注册订阅事件
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // initial sets source, url and the seek bar range that getEstimateSizeMap reads, so the
        // first estimate must follow it.
        initial();
        getEstimateSizeMap();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 订阅事件处理方法
     *
     * @param customDrawEvent
     */
    @Subscribe(sticky = false)
    public void handleCustomDrawEvent(CustomDrawEvent customDrawEvent) {
        // A null collection from the event clears any earlier polygon; the area label shows the
        // drawn or not-drawn state to match.
        pointCollection = customDrawEvent.getPointCollection();
        if (pointCollection != null) {
            tv_offline_map_area.setText("已绘制");
        } else {
            tv_offline_map_area.setText("未绘制");
        }

    }

    /**
     * The popup is built once and reused; later calls only reapply the display options and show it
     * again.
     */
    public void showRegionPop() {
        if (yyRegionView == null) {
            yyRegionView = new YYRegionView(getContext(), YYRegionView.Region_Type.TYPE_VILLAGE);
            // A chosen region sets both code and codexq, so the size estimate and the add request
            // use it whether or not the mosaic type is selected.
            yyRegionView.setListener((regioninfo, formattedAddress) -> {
                showRegionText(formattedAddress);
                String type = tv_offline_map_type_value.getText().toString();
                code = regioninfo.getPac();
                codexq = regioninfo.getPac();
                getEstimateSizeMap();
            });
        }
        yyRegionView.setAdjustInputMethod(true) //adjustInputMethod
                .setOutSideDismiss(true)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.BOTTOM).showPopupWindow();
    }
   /**
    * Writes the address into both area labels so it stays visible when the type picker switches
    * between the mosaic rows and the other rows.
    */
   private void showRegionText(String formattedAddress){
       tv_offline_map_area.setText(formattedAddress);
       tv_offline_xqmap_area.setText(formattedAddress);
   }
    public void initial() {
        // These rows start hidden because the type picker is preset to index 1, the mosaic entry,
        // whose own rows are the ones shown.
        ll_offline_down_type.setVisibility(View.GONE);
        ll_offline_map_area.setVisibility(View.GONE);
        initialDatePicker();
        pointCollection = LWApplication.getInstance().getCustomPointCollection();
    }

    public void initialDatePicker() {
        xqurlList.clear();
        // handleData appends to xqurlList as it builds labels, so the list is cleared first to
        // keep the two lists aligned.
        xqdataList = handleData(LWApplication.getInstance().getXiangqianDataList());
        if (xqdataList != null && xqdataList.size() > 0) {
            // Preselects the first dataset, which is the last element returned by the application
            // because handleData reverses the order.
            source = xqdataList.get(0);
            url = xqurlList.get(0);
            // Appends a WMTS GetTile query whose {z}, {x} and {y} placeholders stay literal for
            // the server to fill per tile; the same suffix is appended when a type or a dataset is
            // picked.
            url = url + "?style=default&tilematrixset=EPSG%3A3857&Service=WMTS&Request=GetTile&Version=1.0.0&Format=image%2Fpng&TileMatrix={z}&TileCol={x}&TileRow={y}";
            tv_offline_xqmap_value.setText(xqdataList.get(0));
        }
        /**底图类型选择数据**/
        typeList = new ArrayList<>();
        typeList.add("高德");
        typeList.add("镶嵌图");
        typeList.add("高德注记");
        typeList.add("注记");
        maptypePickerView = new OptionsPickerBuilder(getContext(), (options1, options2, options3, v) -> {
            String tx = typeList.get(options1);
            tv_offline_map_type_value.setText(tx);
            // Mosaic shows the dataset and mosaic area rows and hides the download mode and area
            // rows, restoring the first dataset's url and source. Any other type reverses the rows
            // and uses its label as source, and url is set later by the parameter builders.
            if (tx.equals("镶嵌图")) {
                ll_offline_xqmap_value.setVisibility(View.VISIBLE);
                ll_offline_xqmap_area.setVisibility(View.VISIBLE);
                ll_offline_down_type.setVisibility(View.GONE);
                ll_offline_map_area.setVisibility(View.GONE);
                if (xqdataList != null && xqdataList.size() > 0) {
                    tv_offline_xqmap_value.setText(xqdataList.get(0));
                    url = xqurlList.get(0);
                    url = url + "?style=default&tilematrixset=EPSG%3A3857&Service=WMTS&Request=GetTile&Version=1.0.0&Format=image%2Fpng&TileMatrix={z}&TileCol={x}&TileRow={y}";
                    source = xqdataList.get(0);
                }
            } else {
                ll_offline_xqmap_value.setVisibility(View.GONE);
                ll_offline_xqmap_area.setVisibility(View.GONE);
                ll_offline_down_type.setVisibility(View.VISIBLE);
                ll_offline_map_area.setVisibility(View.VISIBLE);
                source = tx;
            }

            if (sb_steps_zoom != null) {
                // The first type label caps progress at 140, which is zoom 15; the others cap at
                // 170, zoom 18. Progress for zoom z is (z - 1) * 10, which is why the thumbs are
                // set to minzoom * 10 - 10.
                if (tx.equals("高德")) {
                    sb_steps_zoom.setMaxProgress(14 * 10);
                } else {
                    sb_steps_zoom.setMaxProgress(17 * 10);
                }
                // Clamps the right thumb to the new cap. Example: with maxzoom 16 under the 140
                // cap, 140 < 160, so the range becomes (minzoom - 1) * 10 to 140, which is zoom
                // 15.
                if (sb_steps_zoom.getMaxProgress() >= maxzoom * 10) {
                    sb_steps_zoom.setProgress(minzoom * 10 - 10, maxzoom * 10 - 10);
                } else {
                    sb_steps_zoom.setProgress(minzoom * 10 - 10, sb_steps_zoom.getMaxProgress());
                }
            }
            getEstimateSizeMap();
        })
                .setLayoutRes(R.layout.picker_option_btn, v -> {
                    MaterialButton btn_picker_cancel = v.findViewById(R.id.btn_picker_cancel);
                    MaterialButton btn_picker_confirm = v.findViewById(R.id.btn_picker_confirm);

                    //取消
                    btn_picker_cancel.setOnClickListener(view -> {
                        if (maptypePickerView != null) {
                            maptypePickerView.dismiss();
                        }
                    });
                    //完成
                    btn_picker_confirm.setOnClickListener(view -> {
                        if (maptypePickerView != null) {
                            // returnData passes the wheel's current position to the select
                            // callback above; dismiss alone closes the picker without applying
                            // anything.
                            maptypePickerView.returnData();
                            maptypePickerView.dismiss();
                        }
                    });
                })
                .build();
        maptypePickerView.setPicker(typeList);
        // Positions the wheel on the mosaic entry so the first opening matches the rows initial()
        // left visible.
        maptypePickerView.setSelectOptions(1);

        /**离线地图地区选择类型**/
        selectList = new ArrayList<>();
        selectList.add("行政区");
        selectList.add("自定义");

        mapselectPickerView = new OptionsPickerBuilder(getContext(), (options1, options2, options3, v) -> {
            String tx = selectList.get(options1);
            tv_offline_map_down_value.setText(tx);
            type = options1;
            // Switching back to region mode resets the area label and code to the built-in default
            // instead of keeping an earlier region choice.
            if (options1 == 0) {
                tvRegionSelect.setText("行政区选择");
                tv_offline_map_area.setText("湖南省，长沙市，芙蓉区");
                code = "430102";
            } else if (options1 == 1) {
                tvRegionSelect.setText("自定义");
                // Reuses any polygon already held, so switching to custom mode shows drawn when a
                // CustomDrawEvent or the application state supplied one.
                if (pointCollection != null) {
                    tv_offline_map_area.setText("已绘制");
                } else {
                    tv_offline_map_area.setText("未绘制");
                }
            }
        })
                .setLayoutRes(R.layout.picker_option_btn, v -> {
                    MaterialButton btn_picker_cancel = v.findViewById(R.id.btn_picker_cancel);
                    MaterialButton btn_picker_confirm = v.findViewById(R.id.btn_picker_confirm);

                    //取消
                    btn_picker_cancel.setOnClickListener(view -> {
                        if (mapselectPickerView != null) {
                            mapselectPickerView.dismiss();
                        }
                    });
                    //完成
                    btn_picker_confirm.setOnClickListener(view -> {
                        if (maptypePickerView != null) {
                            mapselectPickerView.returnData();
                            mapselectPickerView.dismiss();
                        }
                    });
                })
                .build();
        mapselectPickerView.setPicker(selectList);

        /**镶嵌图类型选择**/
        xqdataPickerView = new OptionsPickerBuilder(getContext(), (options1, options2, options3, v) -> {
            // options1 indexes both parallel lists, so the label and the REST URL always come from
            // the same dataset.
            String tx = xqdataList.get(options1);
            url = xqurlList.get(options1);
            url = url + "?style=default&tilematrixset=EPSG%3A3857&Service=WMTS&Request=GetTile&Version=1.0.0&Format=image%2Fpng&TileMatrix={z}&TileCol={x}&TileRow={y}";
            tv_offline_xqmap_value.setText(tx);
            source = tx;
            getEstimateSizeMap();
        })
                .setLayoutRes(R.layout.picker_option_btn, v -> {
                    MaterialButton btn_picker_cancel = v.findViewById(R.id.btn_picker_cancel);
                    MaterialButton btn_picker_confirm = v.findViewById(R.id.btn_picker_confirm);

                    //取消
                    btn_picker_cancel.setOnClickListener(view -> {
                        if (xqdataPickerView != null) {
                            xqdataPickerView.dismiss();
                        }
                    });
                    //完成
                    btn_picker_confirm.setOnClickListener(view -> {
                        if (maptypePickerView != null) {
                            xqdataPickerView.returnData();
                            xqdataPickerView.dismiss();
                        }
                    });
                })
                .build();
        // When handleData returns an empty list the picker still gets it; only a null list is
        // skipped.
        if (xqdataList != null) {
            xqdataPickerView.setPicker(xqdataList);
        }


        // The wheel shows province, city and district levels and opens on the default region that
        // matches the code and codexq defaults.
        CityConfig cityConfig = new CityConfig.Builder()
                .titleTextSize(14)//标题字号
                .title("")
                .titleBackgroundColor("#FFFFFF")
                .confirTextColor("#000000")
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)//显示类，只显示省份一级，显示省市两级还是显示省市区三级
                .cancelTextColor("#000000")
                .province("湖南省")
                .city("长沙市")
                .district("芙蓉区")
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .build();
        cityPicker.setConfig(cityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Routes the selection by the current type label: the three non-mosaic labels
                // write code and the plain area label, and everything else writes codexq and the
                // mosaic area label.
                String type = tv_offline_map_type_value.getText().toString();
                if (type.equals("注记") || type.equals("高德注记") || type.equals("高德")) {
                    code = district.getId();
                    tv_offline_map_area.setText(province.getName() + "," + city.getName() + "," + district.getName());
                } else {
                    codexq = district.getId();
                    tv_offline_xqmap_area.setText(province.getName() + "," + city.getName() + "," + district.getName());
                }
            }

            @Override
            public void onCancel() {
                cityPicker.hide();
            }
        });

        xqcityPicker.setConfig(cityConfig);
        xqcityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {

                codexq = district.getId();
                tv_offline_xqmap_area.setText(province.getName() + "," + city.getName() + "," + district.getName());
            }

            @Override
            public void onCancel() {
                xqcityPicker.hide();
            }
        });


        /**初始化设置范围**/
        ArrayList<String> drawtext = new ArrayList<>();
        drawtext.add("1");
        drawtext.add("2");
        drawtext.add("3");
        drawtext.add("4");
        drawtext.add("5");
        drawtext.add("6");
        drawtext.add("7");
        drawtext.add("8");
        drawtext.add("9");
        drawtext.add("10");
        drawtext.add("11");
        drawtext.add("12");
        drawtext.add("13");
        drawtext.add("14");
        drawtext.add("15");
        drawtext.add("16");
        drawtext.add("17");
        drawtext.add("18");
        sb_steps_zoom.setDrawIndicatorText(drawtext);
        sb_steps_zoom.setSteps(drawtext.size() - 1);
        sb_steps_zoom.setMaxProgress(170F);
        // Progress 20 to 90 is zoom 3 to 10, matching the minzoom and maxzoom defaults.
        sb_steps_zoom.setProgress(20F, 90F);

        sb_steps_zoom.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Converts progress back to zoom. Example: left 40 gives round(4.0) + 1 = 5 and
                // right 135 gives round(13.5) + 1 = 15, so the label reads 5-15.
                minzoom = Math.round(leftValue / 10) + 1;
                maxzoom = Math.round(rightValue / 10) + 1;
                tv_offline_map_zoom.setText(minzoom + "-" + maxzoom + "级");
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // The estimate is requested when a thumb is released, so dragging does not send a
                // request for every intermediate value.
                getEstimateSizeMap();
            }
        });

    }

    /**
     * 拼接新建离线地图参数
     */
    public void addOfflineMap() {
        // Builds the same core parameters as getEstimatesParams, plus the device id and tile
        // extension and without category; its branches also overwrite the url field.
        HashMap<String, Object> map = new HashMap<>();
        map.put("minZoom", minzoom);
        map.put("maxZoom", maxzoom);
        map.put("imei", DeviceIdUtil.getDeviceId(getContext()));
        map.put("tileExt", "png");
        map.put("source", source);
        if (type == 1) {
            // Fewer than three points cannot enclose an area, so in that case the request carries
            // no extent key.
            if (pointCollection != null && pointCollection.size() > 2) {
                List extent = new ArrayList();
                double xmin = pointCollection.get(0).getX();
                double xmax = pointCollection.get(0).getX();
                double ymin = pointCollection.get(0).getY();
                double ymax = pointCollection.get(0).getY();
                // Grows an axis-aligned bounding box from the first point. The else-if is enough
                // because a point above the current max cannot also be below the current min.
                for (int i = 1; i < pointCollection.size(); i++) {
                    Point point = pointCollection.get(i);
                    if (point.getX() > xmax) {
                        xmax = point.getX();
                    } else if (point.getX() < xmin) {
                        xmin = point.getX();
                    }
                    if (point.getY() > ymax) {
                        ymax = point.getY();
                    } else if (point.getY() < ymin) {
                        ymin = point.getY();
                    }

                }
                // The extent is ordered xmin, ymin, xmax, ymax in the drawn points' own
                // coordinates.
                extent.add(xmin);
                extent.add(ymin);
                extent.add(xmax);
                extent.add(ymax);
                map.put("extent", extent);
            }
        }
        // Compares the displayed labels, so these strings must match the typeList and selectList
        // entries exactly.
        String area = tv_offline_map_down_value.getText().toString().trim();
        String type = tv_offline_map_type_value.getText().toString();
        if (type.equals("谷歌")) {
            url = "https://mt1.google.cn/vt/imgtp=png32&lyrs=h@177000000&hl=zh-CN&gl=cn&src=app&x={x}&y={y}&z={z}";
            if (area.equals("行政区")) {
                map.put("pac", code);
            }
        } else if (type.equals("高德")) {
            url = "https://wprd02.is.autonavi.com/appmaptile?style=6&x={x}&y={y}&z={z}";
            if (area.equals("行政区")) {
                map.put("pac", code);
            }
        } else if (type.equals("高德注记")) {
            url = "https://wprd01.is.autonavi.com/appmaptile?style=8&z={z}&x={x}&y={y}";
            if (area.equals("行政区")) {
                map.put("pac", code);
            }
        } else if (type.equals("注记")) {
            url = "https://t3.tianditu.gov.cn/DataServer?T=cva_w&x={x}&y={y}&l={z}&tk=YOUR_TIANDITU_KEY";
            if (area.equals("行政区")) {
                map.put("pac", code);
            }
        } else {
            map.put("pac", codexq);
        }
        // Custom mode removes any pac set above, so the server receives only the extent, or no
        // area at all if too few points were drawn.
        if (this.type == 1) {
            map.remove("pac");
        }
        map.put("url", url);
        ((OfflineMapPresenter) mPresent).addOfflineMap(map, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Toast.makeText(OfflineMapSelectFragment.this.getContext(), "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                //拆分Json数据
                Map data = new Gson().fromJson(response, Map.class);
                boolean useState = (boolean) data.get("success");
                if (useState == true) {
                    LinkedTreeMap data1 = (LinkedTreeMap) data.get("data");
                    double pkgid = (double) data1.get("pkgid");
                    // Other screens receive the new package id through this event; the fragment
                    // itself does not keep it.
                    EventBus.getDefault().post(new OfflineFragChangeEvent("1", pkgid));

                } else {
                    Toast.makeText(OfflineMapSelectFragment.this.getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns one display label per entry and appends each entry's REST URL to xqurlList at the
     * same index. A null input returns an empty list and adds no URLs.
     */
    public ArrayList handleData(List<ServiceQueryResp.ContentBean> datas) {
        ArrayList<String> dataList = new ArrayList<>();
        if (datas == null) {
            return dataList;
        }
        for (int i = 0; i < datas.size(); i++) {
            // Walks the input from last to first, so the last entry becomes index 0.
            int it = datas.size() - 1 - i;
            String mapname = datas.get(it).getName();
            // Keeps the text before the first underscore and adds the year character and the full
            // name. Example: name A_B with full name C gives A年C. If that first part is empty the
            // whole name is used.
            String[] tx = mapname.split("_");
            String re = tx[0];
            mapname = StringUtil.isNotEmpty(re) ? re : mapname;
            String maptitle = mapname + "年" + datas.get(it).getFullname();
            // xqurlList is cleared in initialDatePicker before each load.
            xqurlList.add(datas.get(it).getResturl());
            dataList.add(maptitle);

        }
        return dataList;
    }

    /**
     * Static, so the two-second add-button debounce is shared by every instance of this fragment.
     */
    private static long lastClickTime;
    private final static int MIN_CLICK_DELAY_TIME = 2000;

    @OnClick({R.id.ll_offline_down_type, R.id.ll_offline_map_area, R.id.ll_offline_map_type, R.id.ll_offline_xqmap_value, R.id.tv_offlinep_map_add, R.id.ll_offline_xqmap_area})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_offlinep_map_add: {
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Taps within 2000 ms of the last accepted tap are dropped, so one quick double
                // tap creates one package.
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    addOfflineMap();
                }
                break;
            }
            case R.id.ll_offline_map_type:
                maptypePickerView.show();
                break;
            case R.id.ll_offline_down_type:
                mapselectPickerView.show();
                break;
            case R.id.ll_offline_xqmap_area:
                showRegionPop();
                break;
            case R.id.ll_offline_map_area:

                // Region mode opens the region popup. Custom mode opens the drawing screen with an
                // empty bundle, and a drawn polygon comes back through handleCustomDrawEvent.
                if (type == 0) {
                    showRegionPop();
                } else if (type == 1) {

                    Bundle bundle = new Bundle();
                    NavigationUtil.push(getContext(), CustomDrawDownloadActivity.class, bundle);
                }

                break;
            case R.id.ll_offline_xqmap_value:
                xqdataPickerView.show();
                break;
        }
    }

    /**
     * Builds the size estimate request from the shared fields. As a side effect it overwrites url
     * for the non-mosaic types, which addOfflineMap repeats before sending.
     */
    private HashMap<String, Object> getEstimatesParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("maxZoom", maxzoom);
        map.put("minZoom", minzoom);
        map.put("source", source);
        if (type == 1) {
            if (pointCollection != null && pointCollection.size() > 2) {
                List extent = new ArrayList();
                double xmin = pointCollection.get(0).getX();
                double xmax = pointCollection.get(0).getX();
                double ymin = pointCollection.get(0).getY();
                double ymax = pointCollection.get(0).getY();
                for (int i = 1; i < pointCollection.size(); i++) {
                    Point point = pointCollection.get(i);
                    if (point.getX() > xmax) {
                        xmax = point.getX();
                    } else if (point.getX() < xmin) {
                        xmin = point.getX();
                    }
                    if (point.getY() > ymax) {
                        ymax = point.getY();
                    } else if (point.getY() < ymin) {
                        ymin = point.getY();
                    }

                }
                extent.add(xmin);
                extent.add(ymin);
                extent.add(xmax);
                extent.add(ymax);
                map.put("extent", extent);
            }
        }
        String area = tv_offline_map_down_value.getText().toString().trim();
        String type = tv_offline_map_type_value.getText().toString();
        if (type.equals("谷歌")) {
            url = "https://mt1.google.cn/vt/imgtp=png32&lyrs=h@177000000&hl=zh-CN&gl=cn&src=app&x={x}&y={y}&z={z}";
            if (area.equals("行政区")) {
                map.put("pac", code);
            }
            // category splits layers into base map and annotation groups: the first type label and
            // mosaic are base maps, and the two annotation labels are annotation.
            map.put("category", "底图");
        } else if (type.equals("高德")) {
            url = "https://wprd02.is.autonavi.com/appmaptile?style=6&x={x}&y={y}&z={z}";
            if (area.equals("行政区")) {
                map.put("pac", code);
            }
            map.put("category", "底图");
        } else if (type.equals("高德注记")) {
            url = "https://wprd01.is.autonavi.com/appmaptile?style=8&z={z}&x={x}&y={y}";
            if (area.equals("行政区")) {
                map.put("pac", code);
            }
            map.put("category", "注记");
        } else if (type.equals("注记")) {
            url = "https://t3.tianditu.gov.cn/DataServer?T=cva_w&x={x}&y={y}&l={z}&tk=YOUR_TIANDITU_KEY";
            if (area.equals("行政区")) {
                map.put("pac", code);
            }
            map.put("category", "注记");
        } else {
            map.put("category", "底图");
            map.put("pac", codexq);
        }
        // Same rule as in addOfflineMap: custom mode sends no pac.
        if (this.type == 1) {
            map.remove("pac");
        }
        map.put("url", url);
        return map;
    }

    /**
     * 获取离线地图大小和预估大小
     */
    private void getEstimateSizeMap() {
        // Each call starts a new request and does not cancel earlier ones, so after fast changes
        // the label shows whichever response arrives last.
        offlineMapSize(getEstimatesParams(), new MyOkgoStringCallback() {

            @Override
            protected void onMySuccess(Response<String> response) {
                // A server-reported failure shows the message and hides the size line; a transport
                // error only hides it.
                EstimateSizeBean bean = new Gson().fromJson(response.body(), EstimateSizeBean.class);
                if (bean.isSuccess()) {
                    tvEstimateSize.setVisibility(View.VISIBLE);
                    tvEstimateSize.setText("当前所选离线地图包约" + getPrintSize(bean.getData().getSize()));
                } else {
                    showInfo(bean.getMessage());
                    tvEstimateSize.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                tvEstimateSize.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 离线地图大小预估
     */
    public void offlineMapSize(HashMap map, MyOkgoStringCallback Callback) {
        // Serializes the parameter map as the raw JSON body of a POST to the size endpoint, and
        // the callback gets the response string.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        String s = new Gson().toJson(map);
        RequestBody body = RequestBody.create(JSON, s);
        OkGo.<String>post(AppConfig.Api.offlinemap_size)
                .upRequestBody(body)
                .execute(Callback);
    }


    /**
     * 转换文件大小
     *
     * @param fileS
     * @return
     */
    public static String getPrintSize(long fileS) {
        // Uses 1024-based units and truncates at each division. Example: 1500 gives 1500B, and
        // 1500000 gives 1464KB.
        if (fileS < 1024) {
            return String.valueOf(fileS) + "B";
        }
        long kb = fileS / 1024;
        if (kb < 1024) {
            return String.valueOf(kb) + "KB";
        }
        long mb = kb / 1024;
        if (mb < 1024) {
            // mb is a whole number here, so hundredths is a multiple of 100. Example: 5000000
            // bytes gives kb 4882, mb 4 and hundredths 400, so the result is 4.0MB.
            long hundredths = mb * 100;
            return String.valueOf(hundredths / 100) + "." + String.valueOf(hundredths % 100) + "MB";
        }
        // Gives the gigabyte value in hundredths. Example: 3221225472 bytes gives mb 3072 and
        // hundredths 307200 / 1024 = 300, so the result is 3.00GB; %02d keeps 5 hundredths as .05.
        long hundredths = mb * 100 / 1024;
        return String.valueOf(hundredths / 100) + "." + String.format("%02d", hundredths % 100) + "GB";
    }
}
