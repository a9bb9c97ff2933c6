/*
 * Runs a place search box over a map. Text in etLocation goes through goSearch either to one of
 * three HTTP searches or straight to a coordinate zoom. The results fill a POI list, a layer-hit
 * list and a history list read from the local PoisBean box. Choosing a result posts ZoomEvent or
 * OpenDaohangPopEvent on EventBus, stores the point on LWApplication and saves the POI as history.
 * The text watcher, the click handler and the response callbacks share the page counters, the
 * maxPage values, the selected tab, isClickSearchResult and IS_CLICK_SEARCH_BUTTOM; onCreate
 * builds the request objects that every search later mutates.
 */
package com.torlanor.yunyao.pages.fragments.func;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.events.ShowSearchEvent;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.SoftKeyboardUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.views.MaxHeightRecyclerView;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.PoisBean;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.SearchReq;
import com.torlanor.yunyao.model.SearchReq1;
import com.torlanor.yunyao.model.SearchReq2;
import com.torlanor.yunyao.model.SearchResp;
import com.torlanor.yunyao.model.SearchResp2;
import com.torlanor.yunyao.model.adapters.SearchLayerResultAdapter;
import com.torlanor.yunyao.model.adapters.SearchResultAdapter;
import com.torlanor.yunyao.model.events.CancelEvent;
import com.torlanor.yunyao.model.events.MainSearchEvent;
import com.torlanor.yunyao.model.events.OpenDaohangPopEvent;
import com.torlanor.yunyao.model.events.SearchLocationEvent;
import com.torlanor.yunyao.model.events.ZoomEvent;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.presenters.SearchFragmentPresenter;

import io.objectbox.query.Query;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainSearchFragment extends BaseFragment<SearchFragmentPresenter> {
    /**
     * Shared by the search-result and history adapters, so a tap in either list behaves the same.
     */
    SearchResultAdapter.MyOnItemClickListener myOnItemClickListener = new SearchResultAdapter.MyOnItemClickListener() {
        @Override
        public void click(PoisBean item) {
            // Set before setText so that the afterTextChanged call that setText triggers sees it
            // and does not start a new search for the chosen name; it is cleared on the next focus
            // gain of etLocation.
            isClickSearchResult = true;
            etLocation.setText(item.getName());
            String location = item.getLocation();
            // The location is expected as "x,y", e.g. "113.25,30.53", giving x 113.25 and y 30.53;
            // a value with no comma makes split[1] throw. Here the numbers are used as given,
            // unlike clickDaohang, which converts them first.
            String[] split = location.split(",");
            if (llCacheDatas.getVisibility() == View.VISIBLE) {
                llCacheDatas.setVisibility(View.GONE);
            }
            Point inputPoint = new Point(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
            Point normalizedPoint = (Point) GeometryEngine.project(inputPoint, SpatialReference.create(4326));
            ZoomEvent zoomEvent = new ZoomEvent(normalizedPoint, true);
            zoomEvent.setPointType("address");
            zoomEvent.setAddress(item.getAddress());
            zoomEvent.setType(item.getType());
            zoomEvent.setTel("0");
            EventBus.getDefault().post(zoomEvent);
            // Kept app-wide until the arrow or clear button sets it back to null.
            LWApplication.getInstance().setSearchLocationPoint(normalizedPoint);

            hideSoftKeyboard();
            // Saving the tapped POI is what fills the history list that queryHiststory shows.
            DBUtil.getInstance().buildBox(PoisBean.class).put(item);
        }

        @Override
        public void clickDaohang(PoisBean item) {
            String location = item.getLocation();
            String[] split = location.split(",");
            // For navigation the coordinates go through gcj02towgs84 before projection, while
            // click passes them on unconverted.
            double[] doubles = CoordinateTransformUtil.gcj02towgs84(Double.parseDouble(split[0]), Double.parseDouble(split[1]));

            Point inputPoint = new Point(doubles[0], doubles[1]);
            Point normalizedPoint = (Point) GeometryEngine.project(inputPoint, SpatialReference.create(4326));

            OpenDaohangPopEvent openDaohangPopEvent = new OpenDaohangPopEvent(normalizedPoint);
            EventBus.getDefault().post(openDaohangPopEvent);

            hideSoftKeyboard();
            DBUtil.getInstance().buildBox(PoisBean.class).put(item);
        }
    };
    /**
     * Handles taps on layer hits; the text box is left unchanged and nothing is saved to history.
     */
    SearchLayerResultAdapter.MyOnItemClickListener myOnItemClickListener1 = new SearchLayerResultAdapter.MyOnItemClickListener() {
        @Override
        public void click(SearchResp2.LayerData item) {
            // No setText follows, so the flag only matters at the next focus gain, which then
            // repeats the search for the current text.
            isClickSearchResult = true;
            // The first two values of the hit's center geometry are taken as x and y and run
            // through wgs84togcj02; the point is built directly in spatial reference 4326 without
            // a projection step.
            List<Double> coordinates = item.getCenter_geom().getCoordinates();
            double[] doubles = CoordinateTransformUtil.wgs84togcj02(coordinates.get(0), coordinates.get(1));
            Point inputPoint = new Point(doubles[0], doubles[1], SpatialReference.create(4326));

            ZoomEvent zoomEvent = new ZoomEvent(inputPoint);
            zoomEvent.setPointType("layer");
            EventBus.getDefault().post(zoomEvent);
            LWApplication.getInstance().setSearchLocationPoint((inputPoint));

            hideSoftKeyboard();
        }
    };
    /**
     * Views bound by ButterKnife in onCreateView; they are null before that call.
     */
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.tv_last_page_arrow)
    TextView tvLastPageArrow;
    @BindView(R.id.tv_last_page_arrow_value)
    TextView tvLastPageArrowValue;
    @BindView(R.id.tv_next_page_arrow)
    TextView tv_next_page_arrow;
    @BindView(R.id.tv_next_page_arrow_value)
    TextView tv_next_page_arrow_value;
    @BindView(R.id.et_location)
    EditText etLocation;
    @BindView(R.id.rv_search_cache_result)
    MaxHeightRecyclerView rvSearchCacheResult;
    @BindView(R.id.rv_search_result)
    RecyclerView rvSearchResult;
    @BindView(R.id.rl_datas)
    LinearLayout rlDatas;

    /**
     * Layer-hit list, shown instead of rlDatas when the layers tab is selected and the reply
     * carries a group with hits.
     */
    @BindView(R.id.rv_search_layer_result)
    RecyclerView rv_search_layer_result;
    @BindView(R.id.rl_layer_datas)
    LinearLayout rl_layer_datas;
    @BindView(R.id.ll_last_page)
    LinearLayout llLastPage;
    @BindView(R.id.ll_next_page)
    LinearLayout llNextPage;
    @BindView(R.id.tv_cur_page)
    TextView tvCurPage;
    @BindView(R.id.tv_max_page)
    TextView tvMaxPage;

    /**
     * History list; it is shown only when it has rows and the POI result panel is hidden.
     */
    @BindView(R.id.ll_cache_datas)
    LinearLayout llCacheDatas;
    @BindView(R.id.search_clear)
    ImageView searchClear;

    //第二级
    @BindView(R.id.ll_data_type)
    LinearLayout ll_data_type;
    /**
     * Holds the two tabs tv_sel_layers and tv_sel_map and is shown only when a searchLocation2
     * reply has layer hits.
     */
    @BindView(R.id.rl_data_type)
    RelativeLayout rl_data_type;

    @BindView(R.id.tv_cur_layer_page)
    TextView tv_cur_layer_page;
    @BindView(R.id.tv_last_layer_page_arrow)
    TextView tv_last_layer_page_arrow;
    @BindView(R.id.tv_last_layer_page_arrow_value)
    TextView tv_last_layer_page_arrow_value;

    @BindView(R.id.tv_next_layer_page_arrow)
    TextView tv_next_layer_page_arrow;
    @BindView(R.id.tv_next_layer_page_arrow_value)
    TextView tv_next_layer_page_arrow_value;

    @BindView(R.id.tv_max_layer_page)
    TextView tv_max_layer_page;
    @BindView(R.id.tv_sel_layers)
    TextView tv_sel_layers;
    @BindView(R.id.tv_sel_map)
    TextView tv_sel_map;
    @BindView(R.id.search_icon)
    ImageView searchIcon;

    /**
     * page is the 1-based page of the POI list and page1 that of the layer-hit list; each text
     * change resets both to 1.
     */
    int page = 1;
    int page1 = 1;

    private SearchReq searchReq;
    private SearchReq1 searchReq1;
    private SearchReq2 searchReq2;
    private SearchResultAdapter searchResultAdapter;
    private SearchResultAdapter searchCacheResultAdapter;
    private SearchLayerResultAdapter searchLayerResultAdapter;
    /**
     * Page counts taken from the last non-empty reply; they start at 1 so the next-page clicks
     * stay bounded before any reply arrives.
     */
    private int maxPage = 1;
    private int maxPage1 = 1;

    /**
     * True from a result tap until the next focus gain of etLocation; while it is true, a text
     * change does not start a search.
     */
    private boolean isClickSearchResult;

    @Override
    protected SearchFragmentPresenter createPresent() {
        return new SearchFragmentPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The three request objects are built once here and mutated by every search; later only
        // keywords, page and, on searchReq2, the layer ids change.
        searchReq = new SearchReq();
        searchReq1 = new SearchReq1();

        searchReq.setCity("430000");
        searchReq.setKey(AppConfig.LOCATION_KEY_VALUE);
        searchReq.setOffset("10");
        searchReq.setPage("" + page);
        searchReq.setExtensions("all");

        searchReq1.setRadius("3000");
        searchReq1.setKey(AppConfig.LOCATION_KEY_VALUE);
        searchReq1.setOffset("10");
        searchReq1.setPage("" + page);
        searchReq1.setExtensions("all");

        searchReq2 = new SearchReq2();
        searchReq2.setCity("430000");
        searchReq2.setOffset("10");
        // goSearch overwrites this page before each request, with page1 or page depending on the
        // selected tab.
        searchReq2.setPage("" + page1);
        searchReq2.setExtensions("all");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound immediately so that initView can use them.
        View inflate = inflater.inflate(R.layout.fragment_main_search, null);
        ButterKnife.bind(this, inflate);
        initView();

        return inflate;
    }
    /**
     * Sets the coordinate-example hint, then switches to the hint asking for patch details when
     * isDiaohuizhong is set and at least one layer row is selected; it runs on each
     * ShowSearchEvent.
     */
    public void initetLocationHint() {
        Boolean isDiaohuizhong = LWApplication.getInstance().isDiaohuizhong();
        etLocation.setHint("请输入地点/经纬度:113.25,30.53");
        if (isDiaohuizhong) {
            List<RowsItem>  rowsItems =LWApplication.getInstance().getDhLayerRowsItems();
            List data = handleLayer(rowsItems);
            if(data!=null&&data.size()>0){
                etLocation.setHint("请输入图斑相关信息。例：地点、经纬度");
            }
        }
    }

    private void initView() {
        // All three adapters start with null data; the two SearchResultAdapters share
        // myOnItemClickListener and the layer adapter uses myOnItemClickListener1.
        searchCacheResultAdapter = new SearchResultAdapter(R.layout.item_search_result, null);
        rvSearchCacheResult.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSearchCacheResult.setAdapter(searchCacheResultAdapter);
        searchCacheResultAdapter.setMyOnItemClickListener(myOnItemClickListener);

        searchResultAdapter = new SearchResultAdapter(R.layout.item_search_result, null);
        rvSearchResult.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSearchResult.setAdapter(searchResultAdapter);
        searchResultAdapter.setMyOnItemClickListener(myOnItemClickListener);

        searchLayerResultAdapter = new SearchLayerResultAdapter(R.layout.item_search_layer_result, null);
        rv_search_layer_result.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_search_layer_result.setAdapter(searchLayerResultAdapter);
        searchLayerResultAdapter.setMyOnItemClickListener(myOnItemClickListener1);

        // The layers tab starts selected, so goSearch first sends page1 for searchReq2 and shows
        // layer hits ahead of POIs.
        tv_sel_layers.setSelected(true);

        // History is loaded once here and again each time the text becomes empty.
        queryHiststory();
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtil.isEmpty(s)) {
                    queryHiststory();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text change, typed or set in code, drops the search-button flag, so typed
                // coordinates do not zoom; only the search icon enables that path again.
                IS_CLICK_SEARCH_BUTTOM = false;
                // Empty text does not search, and non-empty text set after a result tap is skipped
                // because isClickSearchResult is still true.
                if (!isClickSearchResult && StringUtil.isNotEmpty(s.toString())) {
                    page = 1;
                    page1 = 1;
                    goSearch();
                }

                String s1 = s.toString();
                if (StringUtil.isEmpty(s1)) {
                    searchClear.setVisibility(View.INVISIBLE);
                } else {
                    searchClear.setVisibility(View.VISIBLE);
                }
                // Posted on every change, including setText("") from the arrow and clear buttons.
                EventBus.getDefault().post(new MainSearchEvent(s1));
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        };
        etLocation.addTextChangedListener(textWatcher);
        // Keeps the clear icon in step with the trimmed text on each focus change.
        etLocation.setOnFocusChangeListener((v, hasFocus) -> {
            String s = etLocation.getText().toString().trim();
            if (StringUtil.isEmpty(s)) {
                searchClear.setVisibility(View.INVISIBLE);
            } else {
                searchClear.setVisibility(View.VISIBLE);
            }
            if (hasFocus) {
                searchResultAdapter.getData();
                arrow.setVisibility(View.VISIBLE);

                // After a result tap, refocusing with text still in the box repeats the search so
                // the result list comes back; with an empty box only the history list may be
                // shown.
                if(isClickSearchResult){
                    if (StringUtil.isEmpty(etLocation.getText().toString().trim())) {
                        if (rlDatas.getVisibility() != View.VISIBLE && searchCacheResultAdapter.getData().size() > 0) {
                            llCacheDatas.setVisibility(View.VISIBLE);
                        } else {
                            llCacheDatas.setVisibility(View.GONE);
                        }
                    } else {
                        goSearch();
                    }
                }else{
                    if (rlDatas.getVisibility() != View.VISIBLE && searchCacheResultAdapter.getData().size() > 0) {
                        llCacheDatas.setVisibility(View.VISIBLE);
                    } else {
                        llCacheDatas.setVisibility(View.GONE);
                    }
                }
                // Cleared here so that the next typed change searches again.
                isClickSearchResult = false;
            } else {
                StringUtil.isEmpty(s);
            }
        });
    }

    /**
     * Loads all saved PoisBean rows and reverses them, so the rows the query returns last are
     * listed first. It hides the result panels and tabs; an empty history leaves llCacheDatas as
     * it was.
     */
    private void queryHiststory() {
        Query query = DBUtil.getInstance().buildQuery(PoisBean.class);
        if (query != null) {
            List list = query.find();
            Collections.reverse(list);
            rlDatas.setVisibility(View.GONE);
            rl_layer_datas.setVisibility(View.GONE);
            rl_data_type.setVisibility(View.GONE);
            if(list.size()>0){
                llCacheDatas.setVisibility(View.VISIBLE);
            }
            searchCacheResultAdapter.setNewData(list);
        }
    }

    @Subscribe
    public void handleShowSearchEvent(ShowSearchEvent extendEvent) {
        initetLocationHint();
    }

    private void goSearch() {
        // Labels and arrow colours follow the page values set by the caller; the next arrows are
        // only darkened here and are greyed by the next-page clicks when the last page is reached.
        tvCurPage.setText("" + page);
        tv_cur_layer_page.setText("" + page1);

        if (page > 1) {
            tvLastPageArrow.setTextColor(getResources().getColor(R.color.picture_color_black));
            tvLastPageArrowValue.setTextColor(getResources().getColor(R.color.picture_color_black));
        } else {
            tvLastPageArrow.setTextColor(getResources().getColor(R.color.color_d1d1d1));
            tvLastPageArrowValue.setTextColor(getResources().getColor(R.color.color_d1d1d1));
        }
        if (page < maxPage) {
            tv_next_page_arrow.setTextColor(getResources().getColor(R.color.picture_color_black));
            tv_next_page_arrow_value.setTextColor(getResources().getColor(R.color.picture_color_black));
        }


        if (page1 > 1) {
            tv_last_layer_page_arrow.setTextColor(getResources().getColor(R.color.picture_color_black));
            tv_last_layer_page_arrow_value.setTextColor(getResources().getColor(R.color.picture_color_black));
        } else {
            tv_last_layer_page_arrow.setTextColor(getResources().getColor(R.color.color_d1d1d1));
            tv_last_layer_page_arrow_value.setTextColor(getResources().getColor(R.color.color_d1d1d1));
        }
        if (page1 < maxPage1) {
            tv_next_layer_page_arrow.setTextColor(getResources().getColor(R.color.picture_color_black));
            tv_next_layer_page_arrow_value.setTextColor(getResources().getColor(R.color.picture_color_black));
        }

        // ll holds the selected layer ids when isDiaohuizhong is set and otherwise stays null;
        // below, it decides between searchLocation1 and searchLocation2.
        ArrayList ll = null;
        Boolean isDiaohuizhong = LWApplication.getInstance().isDiaohuizhong();

        if (isDiaohuizhong) {
            List<RowsItem>  rowsItems =LWApplication.getInstance().getDhLayerRowsItems();
            ll =handleLayer(rowsItems);
            if(ll!=null&&ll.size()>0){
                // With no selected layers searchReq2 is left as it is; that case takes the
                // searchLocation1 branch below.
                searchReq2.setLayerids(ll);
            }

            // With layers, searchReq2 asks for the layer page when the layers tab is selected and
            // for the POI page otherwise; with page 2 and page1 3 and the layers tab selected, "3"
            // is sent.
            if(tv_sel_layers.isSelected()){
                searchReq2.setPage("" + page1);
            }else{
                searchReq2.setPage("" + page);
            }
        } else {
            rl_data_type.setVisibility(View.GONE);
            searchReq2.setLayerids(null);
            searchReq2.setPage("" + page);
        }


        String s = etLocation.getText().toString().trim();

        // A full-width comma is normalised, so "113.25，30.53" becomes "113.25,30.53"; any parts
        // after the second are dropped.
        if (s.split("，").length > 1) {
            String[] split = s.split("，");
            s = split[0] + "," + split[1];
        }

        // Coordinate input zooms only after a search-icon press. "113.25,30.53" is converted,
        // stored and posted as a "location" ZoomEvent, while text such as "a,b" fails parsing, is
        // logged, and no search runs.
        if (s.split(",").length > 1&&IS_CLICK_SEARCH_BUTTOM) {
            String[] split = s.split(",");
            try{
                double[] doubles = CoordinateTransformUtil.wgs84togcj02(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
                Point inputPoint = new Point(doubles[0], doubles[1], SpatialReference.create(4326));
                LWApplication.getInstance().setSearchLocationPoint(inputPoint);

                ZoomEvent zoomEvent = new ZoomEvent(inputPoint);
                zoomEvent.setPointType("location");
                zoomEvent.setValue(etLocation.getText().toString().trim());
                EventBus.getDefault().post(zoomEvent);

            hideSoftKeyboard();
            }catch ( Exception e){
                KLog.e("Exception",e.getMessage());
            }

        } else if (s.split(",").length > 1&&IS_CLICK_SEARCH_BUTTOM) {
            String[] split = s.split(",");

            double[] doubles = CoordinateTransformUtil.wgs84togcj02(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
            Point inputPoint = new Point(doubles[0], doubles[1], SpatialReference.create(4326));
            LWApplication.getInstance().setSearchLocationPoint(inputPoint);

            EventBus.getDefault().post(new ZoomEvent(inputPoint));

            hideSoftKeyboard();
        } else if (!s.contains(",") && !isDiaohuizhong) {
            searchLocation1(s, new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Failures are only printed; the lists keep their previous content.
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        Map<String, Object> bodyMap = new Gson().fromJson(response, Map.class);
                        List<Map<String, Object>> pois = (List<Map<String, Object>>) bodyMap.get("pois");
                        if (pois != null) {
                            // empty arrays are replaced with "" so they parse as strings
                            for (int i = 0; i < pois.size(); i++) {
                                for (Map.Entry<String, Object> entry : pois.get(i).entrySet()) {
                                    Object value = entry.getValue();
                                    if (value instanceof List && ((List) value).size() == 0) {
                                        pois.get(i).put(entry.getKey(), "");
                                    }
                                }
                            }
                        }
                        // The edited map is serialised and parsed again so that SearchResp is
                        // built from the rewritten values rather than from the raw text.
                        String s = new Gson().toJson(bodyMap);
                        SearchResp searchResp = new Gson().fromJson(s, SearchResp.class);
                        List<PoisBean> pois1 = searchResp.getPois();
                        if (pois1 != null) {
                            if (pois1.size() > 0) {
                                rlDatas.setVisibility(View.VISIBLE);
                                llCacheDatas.setVisibility(View.GONE);
                                searchResultAdapter.setNewData(pois1);
                                rvSearchResult.scrollToPosition(0);
                                // Pages hold 10 rows, matching the offset "10" sent in the
                                // requests: a count of 25 gives (25 + 9) / 10 = 3 pages. An empty
                                // pois list leaves the list, maxPage and the page label as they
                                // were.
                                maxPage = (searchResp.getCount() + 9) / 10;
                                tvMaxPage.setText("" + maxPage);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            });

        } else if (isDiaohuizhong&&(ll==null||ll.size()==0)) {
            // Same parsing as the branch above; only the POI list is filled and no layer hits are
            // requested.
            searchLocation1(s, new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        Map<String, Object> bodyMap = new Gson().fromJson(response, Map.class);
                        List<Map<String, Object>> pois = (List<Map<String, Object>>) bodyMap.get("pois");
                        if (pois != null) {
                            for (int i = 0; i < pois.size(); i++) {
                                for (Map.Entry<String, Object> entry : pois.get(i).entrySet()) {
                                    Object value = entry.getValue();
                                    if (value instanceof List && ((List) value).size() == 0) {
                                        pois.get(i).put(entry.getKey(), "");
                                    }
                                }
                            }
                        }
                        String s = new Gson().toJson(bodyMap);
                        SearchResp searchResp = new Gson().fromJson(s, SearchResp.class);
                        List<PoisBean> pois1 = searchResp.getPois();
                        if (pois1 != null) {
                            if (pois1.size() > 0) {
                                rlDatas.setVisibility(View.VISIBLE);
                                llCacheDatas.setVisibility(View.GONE);
                                searchResultAdapter.setNewData(pois1);
                                rvSearchResult.scrollToPosition(0);
                                maxPage = (searchResp.getCount() + 9) / 10;
                                tvMaxPage.setText("" + maxPage);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Sends searchReq2; the reply nests the POI result under data.amap and the layer hits
            // under data.group.
            searchLocation2(s, new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        Map<String, Object> bodyMap = new Gson().fromJson(response, Map.class);
                        // Each level is checked for null; a reply without data.amap returns with
                        // nothing changed, and group is not read either.
                        Map<String, Object> data = bodyMap == null ? null : (Map<String, Object>) bodyMap.get("data");
                        Map<String, Object> amap = data == null ? null : (Map<String, Object>) data.get("amap");
                        if (amap == null) {
                            return;
                        }
                        List<Map<String, Object>> pois = (List<Map<String, Object>>) amap.get("pois");
                        if (pois != null) {
                            for (int i = 0; i < pois.size(); i++) {
                                for (Map.Entry<String, Object> entry : pois.get(i).entrySet()) {
                                    Object value = entry.getValue();
                                    if (value instanceof List && ((List) value).size() == 0) {
                                        pois.get(i).put(entry.getKey(), "");
                                    }
                                }
                            }
                        }
                        String s = new Gson().toJson(bodyMap);
                        // The rewritten map is parsed again as SearchResp2, so amap and group are
                        // read from one typed object.
                        SearchResp2 searchResp2 = MyJsonUtils.parseObject(s, SearchResp2.class);
                        SearchResp amap1 = searchResp2.getData().getAmap();
                        SearchResp2.Group group = searchResp2.getData().getGroup();
                        List<PoisBean> pois1 = amap1.getPois();
                        if (pois1 != null) {
                            if (pois1.size() > 0) {
                                rlDatas.setVisibility(View.VISIBLE);
                                llCacheDatas.setVisibility(View.GONE);
                                searchResultAdapter.setNewData(pois1);
                                rvSearchResult.scrollToPosition(0);
                                maxPage = (amap1.getCount() + 9) / 10;
                                tvMaxPage.setText("" + maxPage);
                            }
                        }

                        // A group with hits shows the tabs and picks the visible list from the
                        // selected tab; no hits hides the tabs and the layer list and shows the
                        // POI list.
                        if (group != null && group.getCount() > 0) {
                            List<SearchResp2.LayerData> rows = group.getRows();
                            searchLayerResultAdapter.setNewData(rows);
                            rl_data_type.setVisibility(View.VISIBLE);
                            // The same 10-per-page rule applies to layer hits: 12 hits give (12 +
                            // 9) / 10 = 2 pages.
                            maxPage1 = (group.getCount() + 9) / 10;
                            tv_max_layer_page.setText("" + maxPage1);
                            if (tv_sel_layers.isSelected()) {
                                rlDatas.setVisibility(View.GONE);
                                rl_layer_datas.setVisibility(View.VISIBLE);
                            } else {
                                rlDatas.setVisibility(View.VISIBLE);
                                rl_layer_datas.setVisibility(View.GONE);
                            }
                        } else {
                            rl_data_type.setVisibility(View.GONE);
                            rl_layer_datas.setVisibility(View.GONE);
                            rlDatas.setVisibility(View.VISIBLE);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void searchLocation(String address, MyStringCallback callback) {
        searchReq.setKeywords(address);
        searchReq.setPage("" + page);
        try {
            HttpManager.asyncRequest(AppConfig.Api.search_api, searchReq.toJson(), callback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the POI page (page) and a fixed city value, and sends a GET; an IOException here is
     * only printed.
     */
    private void searchLocation1(String address, MyStringCallback callback) {
        searchReq1.setKeywords(address);
        searchReq1.setCity("430000");
        searchReq1.setPage("" + page);
        try {
            HttpManager.asyncRequest(AppConfig.Api.search_api1, searchReq1.toJson(), callback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty keywords send nothing, so the callback is not called and the screen stays as it was;
     * goSearch must have set the page and layer ids beforehand.
     */
    private void searchLocation2(String address, MyStringCallback callback) {
        if (StringUtil.isEmpty(address)) {
            return;
        }
        searchReq2.setKeywords(address);
        // The serialised copy only feeds the log line; the request itself uses searchReq2.toJson()
        // and goes out as a JSON POST.
        String s = new Gson().toJson(searchReq2);
        try {
            KLog.e(MyJsonUtils.toJSONString(s));
            HttpManager.asyncRequest(AppConfig.Api.search_api2, searchReq2.toJson(), callback, HttpManager.HttpType.POST_JSON);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only between a search-icon press and the next text change or page click; goSearch reads
     * it to allow the coordinate zoom path.
     */
    boolean IS_CLICK_SEARCH_BUTTOM = false;

    @OnClick({R.id.ll_arrow, R.id.ll_next_page, R.id.ll_last_page, R.id.search_icon, R.id.tv_search_cancel, R.id.ll_last_layer_page, R.id.ll_next_layer_page, R.id.tv_clear_cache, R.id.tv_sel_layers, R.id.tv_sel_map, R.id.arrow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.arrow:
            case R.id.ll_arrow:
                Editable text = etLocation.getText();
                boolean empty = TextUtils.isEmpty(etLocation.getText());
                // An empty box with no history showing cancels the search; any other state resets
                // the search instead.
                if (empty && llCacheDatas.getVisibility() != View.VISIBLE) {
                    //取消搜索
                    dismissDialog();
                } else {
                    etLocation.setText("");
                    // Runs after setText(""), whose watcher reloads history and may show
                    // llCacheDatas; hiding it afterwards keeps the history closed.
                    llCacheDatas.setVisibility(View.GONE);
                    EventBus.getDefault().post(new SearchLocationEvent(true));
                    LWApplication.getInstance().setSearchLocationPoint(null);
                    hideSoftKeyboard();
                }
                break;
            case R.id.ll_last_page:
                // Previous buttons do nothing on page 1; a page click clears the button flag, so
                // coordinate text is searched as keywords and not zoomed.
                if (page > 1) {
                    page--;
                    IS_CLICK_SEARCH_BUTTOM = false;
                    goSearch();
                }
                break;
            case R.id.ll_last_layer_page:
                if (page1 > 1) {
                    page1--;
                    IS_CLICK_SEARCH_BUTTOM = false;
                    goSearch();
                }
                break;
            case R.id.ll_next_layer_page:
                // Stops at the last page: with maxPage1 3, a click on page 2 moves to 3 and greys
                // the next arrow, and a further click returns here without searching.
                if (page1 == maxPage1) {
                    return;
                }
                page1++;
                if (page1 == maxPage1) {
                    tv_next_layer_page_arrow.setTextColor(getResources().getColor(R.color.color_d1d1d1));
                    tv_next_layer_page_arrow_value.setTextColor(getResources().getColor(R.color.color_d1d1d1));
                }
                IS_CLICK_SEARCH_BUTTOM = false;
                goSearch();
                break;
            case R.id.ll_next_page:
                if (page == maxPage) {
                    return;
                }
                page++;
                if (page == maxPage) {
                    tv_next_page_arrow_value.setTextColor(getResources().getColor(R.color.color_d1d1d1));
                    tv_next_page_arrow.setTextColor(getResources().getColor(R.color.color_d1d1d1));
                }
                IS_CLICK_SEARCH_BUTTOM = false;
                goSearch();
                break;
            case R.id.search_icon:
                // The only place the flag becomes true, which lets goSearch zoom to coordinate
                // input.
                IS_CLICK_SEARCH_BUTTOM = true;
                String trim = etLocation.getText().toString().trim();
                goSearch();
                break;
            case R.id.tv_search_cancel:
                dismissDialog();
                break;
            case R.id.tv_clear_cache:
                // Empties the whole PoisBean box as well as the history list.
                DBUtil.getInstance().buildBox(PoisBean.class).removeAll();
                searchCacheResultAdapter.setNewData(null);
                llCacheDatas.setVisibility(View.GONE);
                break;

            // Tab clicks change the selected state that goSearch reads to pick page1 or page, then
            // search again; they leave the button flag as it is.
            case R.id.tv_sel_layers:
                tv_sel_layers.setSelected(true);
                tv_sel_map.setSelected(false);
                tv_sel_layers.setBackgroundResource(R.drawable.border_left_select);
                tv_sel_layers.setTextColor(getContext().getResources().getColor(R.color.color_07c167));
                tv_sel_map.setBackgroundResource(R.drawable.border_right_not_select);
                tv_sel_map.setTextColor(getContext().getResources().getColor(R.color.color_bbbbbb));
                rlDatas.setVisibility(View.GONE);
                rl_layer_datas.setVisibility(View.VISIBLE);
                goSearch();

                break;
            case R.id.tv_sel_map:
                tv_sel_layers.setSelected(false);
                tv_sel_map.setSelected(true);
                tv_sel_layers.setBackgroundResource(R.drawable.border_left_not_select);
                tv_sel_layers.setTextColor(getContext().getResources().getColor(R.color.color_bbbbbb));
                tv_sel_map.setBackgroundResource(R.drawable.border_right_select);
                tv_sel_map.setTextColor(getContext().getResources().getColor(R.color.color_07c167));
                rl_layer_datas.setVisibility(View.GONE);
                rlDatas.setVisibility(View.VISIBLE);
                goSearch();
                break;
        }
    }

    /**
     * Cancellation is left to whatever subscribes to CancelEvent.
     */
    private void dismissDialog() {
        EventBus.getDefault().post(new CancelEvent(true));
    }

    private void hideSoftKeyboard() {
        // clearFocus fires the focus listener with hasFocus false; afterwards all three result
        // panels are hidden, so any choice closes the lists.
        etLocation.clearFocus();
        List<View> strings = new ArrayList<>();
        strings.add(rlDatas);
        SoftKeyboardUtil.hideSoftKeyboard(getActivity(), strings);
        rl_layer_datas.setVisibility(View.GONE);
        rl_data_type.setVisibility(View.GONE);
        rlDatas.setVisibility(View.GONE);
    }
    @OnClick({R.id.search_clear})
    public void onClick() {
        EventBus.getDefault().post(new SearchLocationEvent(true));
        LWApplication.getInstance().setSearchLocationPoint(null);
        etLocation.setText("");
    }
    /**
     * Returns the layerid of each selected row in list order; the result is never null and is
     * empty when no row is selected.
     */
    private ArrayList handleLayer(List<RowsItem> dhLayerRowsItems) {
        ArrayList strings=new ArrayList();
        int i=0;
        for (i=0;i<dhLayerRowsItems.size();i++) {
            RowsItem rowsItem=dhLayerRowsItems.get(i);
            if(rowsItem.isSelected()){
                strings.add(rowsItem.getLayerid());
            }
        }
        return strings;
    }

}
