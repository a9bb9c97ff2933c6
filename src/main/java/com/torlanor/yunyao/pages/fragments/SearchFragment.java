/*
 * Drives a map search panel: typing into etLocation sends remote searches whose replies fill paged
 * result lists, and an empty box shows a history of picked places read through DBUtil. goSearch
 * reads the page counters page and page1 and the request objects prepared in onCreate. It then
 * either posts a ZoomEvent for typed coordinates, sends a coordinate search through
 * searchLocation1, or sends a keyword search through searchLocation2, whose reply may also carry
 * layer rows. Replies are applied only if their sequence number still equals searchSeq. Picking a
 * result posts EventBus events, records the point on LWApplication and saves the place to history.
 * The flags isClickSearchResult and IS_CLICK_SEARCH_BUTTOM are shared by the text watcher, the
 * focus listener and the click handlers, and tell a programmatic text change or a search-button
 * press apart from typing.
 */
package com.torlanor.yunyao.pages.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.DBUtil;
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

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Two result lists share the pager state. page and maxPage drive the map-result list, and page1
 * and maxPage1 drive the layer list. tv_sel_layers and tv_sel_map choose which list is shown and
 * which counter goSearch sends.
 */
public class SearchFragment extends BaseFragment<SearchFragmentPresenter> {

    @BindView(R.id.tv_sel_layers)
    TextView tv_sel_layers;
    @BindView(R.id.tv_sel_map)
    TextView tv_sel_map;
    @BindView(R.id.search_icon)
    ImageView searchIcon;
    @BindView(R.id.et_location)
    EditText etLocation;
    @BindView(R.id.search_clear)
    ImageView searchClear;
    /**
     * Lists the layer rows taken from the group part of a searchLocation2 reply.
     */
    @BindView(R.id.rv_search_layer_result)
    RecyclerView rv_search_layer_result;

    @BindView(R.id.rv_search_result)
    RecyclerView rvSearchResult;
    /**
     * Shows the stored history places loaded by queryHiststory.
     */
    @BindView(R.id.rv_search_cache_result)
    MaxHeightRecyclerView rvSearchCacheResult;

    /**
     * Container for the history list; it is hidden whenever live results are shown.
     */
    @BindView(R.id.ll_cache_datas)
    LinearLayout llCacheDatas;

    /**
     * Holds the layer/map toggle; it is made visible only when a keyword reply has a group with a
     * count above zero.
     */
    @BindView(R.id.rl_data_type)
    RelativeLayout rl_data_type;
    @BindView(R.id.rl_datas)
    LinearLayout rlDatas;
    @BindView(R.id.rl_layer_datas)
    LinearLayout rl_layer_datas;


    private SearchResultAdapter searchResultAdapter;
    private SearchLayerResultAdapter searchLayerResultAdapter;
    /**
     * Uses the same adapter class and listener as the live results, so a history entry is handled
     * exactly like a fresh result when picked.
     */
    private SearchResultAdapter searchCacheResultAdapter;
    private SearchReq searchReq;
    /**
     * Request for coordinate searches; its location is filled in on each call by searchLocation1.
     */
    private SearchReq1 searchReq1;
    /**
     * Request for keyword searches; goSearch rewrites its page and layer ids before each send.
     */
    private SearchReq2 searchReq2;
    @BindView(R.id.ll_data_type)
    LinearLayout ll_data_type;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.ll_last_page)
    LinearLayout llLastPage;


    @BindView(R.id.tv_cur_page)
    TextView tvCurPage;
    @BindView(R.id.ll_next_page)
    LinearLayout llNextPage;

    /**
     * Each pager arrow and its label are set to picture_color_black when a move is possible and to
     * color_d1d1d1 when it is not; goSearch and onViewClicked keep them in step with the counters.
     */
    @BindView(R.id.tv_last_page_arrow)
    TextView tvLastPageArrow;
    @BindView(R.id.tv_last_page_arrow_value)
    TextView tvLastPageArrowValue;


    @BindView(R.id.tv_next_page_arrow)
    TextView tv_next_page_arrow;
    @BindView(R.id.tv_next_page_arrow_value)
    TextView tv_next_page_arrow_value;

    @BindView(R.id.tv_max_page)
    TextView tvMaxPage;

    /**
     * Pager views for the layer list, driven by page1 and maxPage1.
     */
    @BindView(R.id.tv_max_layer_page)
    TextView tv_max_layer_page;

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

    @Override
    protected SearchFragmentPresenter createPresent() {
        return new SearchFragmentPresenter();
    }

    /**
     * 1-based page of map results; typing resets it to 1 so a new keyword starts at the first
     * page.
     */
    int page = 1;
    /**
     * 1-based page of layer results, reset together with page.
     */
    int page1 = 1;

    /**
     * Stays 1 until a reply with rows arrives, so next-page clicks do nothing before the first
     * result.
     */
    private int maxPage = 1;
    private int maxPage1 = 1;

    /**
     * The requests are built once per fragment and keep their settings between searches. All three
     * ask for 10 rows per page with extensions "all", and only searchReq2 gets no key here. The
     * page values set here are later overwritten for searchReq2 by goSearch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        searchReq = new SearchReq();
        searchReq1 = new SearchReq1();

        searchReq.setCity("430000");
        searchReq.setKey(AppConfig.LOCATION_KEY_VALUE);
        searchReq.setOffset("10");
        searchReq.setPage("" + page);
        searchReq.setExtensions("all");

        searchReq1.setRadius("3000");//搜索半径
        searchReq1.setKey(AppConfig.LOCATION_KEY_VALUE);
        searchReq1.setOffset("10");
        searchReq1.setPage("" + page);
        searchReq1.setExtensions("all");

        searchReq2 = new SearchReq2();
        searchReq2.setCity("430000");
        searchReq2.setOffset("10");
        searchReq2.setPage("" + page1);
        searchReq2.setExtensions("all");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, null);
        // Binding must happen before initView, which uses every bound view.
        ButterKnife.bind(this, view);
        initView();

        return view;
    }


    /**
     * Adapters are created before queryHiststory runs because it fills searchCacheResultAdapter.
     * Selecting tv_sel_layers makes the layer tab the default, so goSearch sends page1 when layer
     * ids are in use.
     */
    private void initView() {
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

        tv_sel_layers.setSelected(true);


        // History is shown as soon as the panel opens.
        queryHiststory();

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box, including through setText(""), reloads history.
                if (StringUtil.isEmpty(s)) {
                    queryHiststory();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text change, programmatic ones included, cancels the search-button flag, so
                // only a fresh button press makes goSearch treat "x,y" as a point to zoom to.
                IS_CLICK_SEARCH_BUTTOM = false;
                // Item clicks set isClickSearchResult just before writing the picked name into the
                // box, so that write does not start a new search.
                if (!isClickSearchResult && StringUtil.isNotEmpty(s.toString())) {
                    page = 1;
                    page1 = 1;
                    goSearch();
                }
                if (StringUtil.isEmpty(s.toString())) {
                    searchClear.setVisibility(View.INVISIBLE);
                } else {
                    searchClear.setVisibility(View.VISIBLE);
                }


            }
        };
        etLocation.addTextChangedListener(textWatcher);

        etLocation.setOnFocusChangeListener((v, hasFocus) -> {
            String key = etLocation.getText().toString().trim();
            if (StringUtil.isEmpty(key)) {
                searchClear.setVisibility(View.INVISIBLE);
            } else {
                searchClear.setVisibility(View.VISIBLE);
            }
            // Focus handling decides between history and results. History is shown only when the
            // result list is hidden and history has rows.
            if (hasFocus) {
                searchResultAdapter.getData();
                arrow.setVisibility(View.VISIBLE);

                // Set after a result was picked. On refocus with the picked name still in the box,
                // the search the text watcher skipped is run now.
                if (isClickSearchResult) {


                    if (StringUtil.isEmpty(etLocation.getText().toString().trim())) {
                        if (rlDatas.getVisibility() == View.VISIBLE || searchCacheResultAdapter.getData().size() <= 0) {
                            llCacheDatas.setVisibility(View.GONE);
                        } else {
                            llCacheDatas.setVisibility(View.VISIBLE);
                        }
                    } else {
                        goSearch();
                    }
                } else {


                    if (rlDatas.getVisibility() == View.VISIBLE || searchCacheResultAdapter.getData().size() <= 0) {
                        llCacheDatas.setVisibility(View.GONE);
                    } else {
                        llCacheDatas.setVisibility(View.VISIBLE);
                    }
                }
                // Cleared so that later typing searches again.
                isClickSearchResult = false;
            } else {

                // On losing focus, the back arrow stays only while text remains.
                if (StringUtil.isEmpty(key)) {
                    arrow.setVisibility(View.INVISIBLE);
                } else {
                    arrow.setVisibility(View.VISIBLE);
                }

            }
        });

    }


    /**
     * Builds an ObjectBox query over stored PoisBean rows. A null query leaves every view as it
     * was. Otherwise all live-result panels are hidden and the rows, reversed in place, fill the
     * history list. With no rows the list is emptied but llCacheDatas keeps its visibility.
     */
    private void queryHiststory() {
        Query<PoisBean> personQuery = DBUtil.getInstance().buildQuery(PoisBean.class);
        if (personQuery != null) {
            List<PoisBean> resultHistoryDatas = personQuery.find();
            Collections.reverse(resultHistoryDatas);
            rlDatas.setVisibility(View.GONE);
            rl_layer_datas.setVisibility(View.GONE);
            rl_data_type.setVisibility(View.GONE);
            if (resultHistoryDatas.size() > 0) {
                llCacheDatas.setVisibility(View.VISIBLE);
            }
            searchCacheResultAdapter.setNewData(resultHistoryDatas);
        }
    }


    /**
     * Pager colors are refreshed first, then the request is chosen from the key. If the button was
     * pressed and the key has a comma, the method zooms and returns. Otherwise a comma means a
     * coordinate search and no comma means a keyword search.
     */
    private void goSearch() {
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

        // When LWApplication.isDiaohuizhong() holds, selected layer ids go into searchReq2 and the
        // sent page follows the active tab. Otherwise the layer/map toggle is hidden and the map
        // page is sent.
        if (LWApplication.getInstance().isDiaohuizhong()) {


            ArrayList layerids = handleLayer(LWApplication.getInstance().getDhLayerRowsItems());

            // Layer ids are replaced on every search. With none selected, no ids are sent.
            if (layerids != null) {
                searchReq2.setLayerids(layerids.size() > 0 ? layerids : null);
            }


            // One request serves both lists, so only the active tab's counter is sent. For
            // example, page 3 and page1 1 with the layer tab selected sends "1".
            if (tv_sel_layers.isSelected()) {
                searchReq2.setPage("" + page1);
            } else {
                searchReq2.setPage("" + page);

            }

        } else {
            rl_data_type.setVisibility(View.GONE);
            searchReq2.setPage("" + page);
        }


        String key = etLocation.getText().toString().trim();


        // 全角逗号分隔的坐标转为半角逗号
        if (key.split("，").length > 1) {
            String[] splitStr = key.split("，");
            // Only the first two parts are kept, so "a，b，c" becomes "a,b".
            key = splitStr[0] + "," + splitStr[1];
        }


        // Search-button path for typed coordinates. For "112.9,28.2" the split gives two parts,
        // which are parsed, passed through wgs84togcj02 and posted as a "location" ZoomEvent that
        // carries the raw text. A part that fails to parse is logged, and the method still returns
        // without any network request.
        if (key.split(",").length > 1 && IS_CLICK_SEARCH_BUTTOM) {
            String[] splitStr = key.split(",");

            try {
                double[] results = CoordinateTransformUtil.wgs84togcj02(Double.parseDouble(splitStr[0]), Double.parseDouble(splitStr[1]));


                Point point = new Point(results[0], results[1], SpatialReference.create(4326));
                LWApplication.getInstance().setSearchLocationPoint(point);
                ZoomEvent zoomEvent = new ZoomEvent(point);
                zoomEvent.setPointType("location");
                zoomEvent.setValue(etLocation.getText().toString().trim());
                EventBus.getDefault().post(zoomEvent);
                hideSoftKeyboard();
            } catch (Exception e) {
                Log.e("Exception", e.getMessage());
            }
            return;

        }
        if (key.split(",").length > 1 && IS_CLICK_SEARCH_BUTTOM) {

            String[] splitStr = key.split(",");


            double[] results = CoordinateTransformUtil.wgs84togcj02(Double.parseDouble(splitStr[0]), Double.parseDouble(splitStr[1]));


            Point point = new Point(results[0], results[1], SpatialReference.create(4326));
            LWApplication.getInstance().setSearchLocationPoint(point);
            EventBus.getDefault().post(new ZoomEvent(point));
            hideSoftKeyboard();
            return;

        }

        // Each request takes a new number, and callbacks drop replies whose number is no longer
        // current. For example, typing "a" sends seq 1 and "ab" sends seq 2; if the reply for 1
        // arrives later, 1 != 2 and it is ignored.
        final int seq = ++searchSeq;

        // A comma without the search button sends a nearby search. The text goes into searchReq1's
        // location unchanged.
        if (key.split(",").length > 1) {

            searchLocation1(key, new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();

                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        if (seq != searchSeq) return;
                        SearchResp searchResp = new Gson().fromJson(response, SearchResp.class);
                        List<PoisBean> searchResultDatas = searchResp.getPois();
                        // A null or empty pois list leaves the previous results and maxPage
                        // untouched.
                        if (searchResultDatas != null && searchResultDatas.size() > 0) {
                            rlDatas.setVisibility(View.VISIBLE);
                            llCacheDatas.setVisibility(View.GONE);
                            searchResultAdapter.setNewData(searchResultDatas);
                            rvSearchResult.scrollToPosition(0);

                            // Page count from the total. A count of 25 gives 3, a count of 20
                            // gives 2 and a count of 0 gives 1. The divisor matches the offset of
                            // "10" set in onCreate.
                            maxPage = Math.max(1, (searchResp.getCount() + 9) / 10);
                            tvMaxPage.setText("" + maxPage);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {

            searchLocation2(key, new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();

                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        if (seq != searchSeq) return;
                        // The keyword reply nests the place results and the optional layer group
                        // under its data object.
                        SearchResp2 searchResp2 = new Gson().fromJson(response, SearchResp2.class);
                        SearchResp searchResp = searchResp2.getData().getAmap();
                        SearchResp2.Group group = searchResp2.getData().getGroup();
                        List<PoisBean> searchResultDatas = searchResp.getPois();
                        if (searchResultDatas != null && searchResultDatas.size() > 0) {
                            rlDatas.setVisibility(View.VISIBLE);
                            llCacheDatas.setVisibility(View.GONE);
                            searchResultAdapter.setNewData(searchResultDatas);
                            rvSearchResult.scrollToPosition(0);

                            maxPage = Math.max(1, (searchResp.getCount() + 9) / 10);
                            tvMaxPage.setText("" + maxPage);
                        }

                        // A group with a positive count fills the layer list and shows the toggle,
                        // and the selected tab decides which list is visible. For example, a count
                        // of 11 gives maxPage1 = (11 + 9) / 10 = 2. Without rows, only the map
                        // list is shown.
                        if (group != null) {

                            if (group.getCount() > 0) {


                                List<SearchResp2.LayerData> layerDatas = group.getRows();
                                searchLayerResultAdapter.setNewData(layerDatas);
                                rl_data_type.setVisibility(View.VISIBLE);
                                maxPage1 = Math.max(1, (group.getCount() + 9) / 10);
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


    /**
     * Set only by the search icon and cleared by text changes and pager clicks; goSearch reads it
     * to choose the zoom-to-coordinates path.
     */
    boolean IS_CLICK_SEARCH_BUTTOM = false;

    private void searchLocation(String input, MyStringCallback myStringCallback) {
        searchReq.setKeywords(input);
        searchReq.setPage("" + page);
        try {
            HttpManager.asyncRequest(AppConfig.Api.search_api, searchReq.toJson(), myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends searchReq1 as a GET to search_api1. Only the location is updated per call.
     */
    private void searchLocation1(String input, MyStringCallback myStringCallback) {
        searchReq1.setLocation(input);
        try {
            HttpManager.asyncRequest(AppConfig.Api.search_api1, searchReq1.toJson(), myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends searchReq2 as a JSON POST to search_api2. The keywords are set here, and the page and
     * layer ids were already set by goSearch.
     */
    private void searchLocation2(String input, MyStringCallback myStringCallback) {
        searchReq2.setKeywords(input);
        try {
            HttpManager.asyncRequest(AppConfig.Api.search_api2, searchReq2.toJson(), myStringCallback, HttpManager.HttpType.POST_JSON);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Shared between the item listeners, the text watcher and the focus listener; see the watcher
     * and focus handling above.
     */
    private boolean isClickSearchResult;

    /**
     * Only goSearch increments it, and it is never reset.
     */
    private int searchSeq;

    /**
     * Handles picks from both the live list and the history list. click splits the place's
     * location at the comma into x and y and projects that point to spatial reference 4326. It
     * then posts a ZoomEvent of type "address" with tel "0", records the point, closes the
     * keyboard and panels, and stores the place in history.
     */
    SearchResultAdapter.MyOnItemClickListener myOnItemClickListener = new SearchResultAdapter.MyOnItemClickListener() {
        @Override
        public void click(PoisBean poisBean) {
            isClickSearchResult = true;
            etLocation.setText(poisBean.getName());
            String[] splitStr = poisBean.getLocation().split(",");

            if (llCacheDatas.getVisibility() == View.VISIBLE) {
                llCacheDatas.setVisibility(View.GONE);
                arrow.setVisibility(View.VISIBLE);
            }

            Point point = (Point) GeometryEngine.project(new Point(Double.parseDouble(splitStr[0]), Double.parseDouble(splitStr[1])), SpatialReference.create(4326));


            ZoomEvent zoomEvent = new ZoomEvent(point, true);
            zoomEvent.setPointType("address");
            zoomEvent.setAddress(poisBean.getAddress());
            zoomEvent.setType(poisBean.getType());
            zoomEvent.setTel("0");


            EventBus.getDefault().post(zoomEvent);
            LWApplication.getInstance().setSearchLocationPoint(point);

            hideSoftKeyboard();
            DBUtil.getInstance().buildBox(PoisBean.class).put(poisBean);
        }

        // Unlike click, this passes the coordinates through gcj02towgs84 before projecting them.
        // It opens the navigation popup through OpenDaohangPopEvent and also saves the place to
        // history.
        @Override
        public void clickDaohang(PoisBean poisBean) {
            String[] splitStr = poisBean.getLocation().split(",");
            double[] results = CoordinateTransformUtil.gcj02towgs84(Double.parseDouble(splitStr[0]), Double.parseDouble(splitStr[1]));


            Point point = (Point) GeometryEngine.project(new Point(results[0], results[1]), SpatialReference.create(4326));
            EventBus.getDefault().post(new OpenDaohangPopEvent(point));
            hideSoftKeyboard();
            DBUtil.getInstance().buildBox(PoisBean.class).put(poisBean);
        }
    };

    /**
     * Layer picks zoom to element 0 and 1 of the row's center_geom coordinates after wgs84togcj02.
     * They neither change the text nor save history, but they set isClickSearchResult, so
     * refocusing reruns the current search.
     */
    SearchLayerResultAdapter.MyOnItemClickListener myOnItemClickListener1 = new SearchLayerResultAdapter.MyOnItemClickListener() {
        @Override
        public void click(SearchResp2.LayerData poisBean) {
            isClickSearchResult = true;
            List<Double> coordinates = poisBean.getCenter_geom().getCoordinates();

            double[] results = CoordinateTransformUtil.wgs84togcj02(coordinates.get(0), coordinates.get(1));


            Point point = new Point(results[0], results[1], SpatialReference.create(4326));
            EventBus.getDefault().post(new ZoomEvent(point,true));
            LWApplication.getInstance().setSearchLocationPoint(point);
            hideSoftKeyboard();
        }


    };


    @OnClick({R.id.ll_last_page, R.id.ll_next_page, R.id.ll_last_layer_page, R.id.ll_next_layer_page, R.id.search_icon, R.id.ll_arrow, R.id.arrow, R.id.tv_clear_cache, R.id.tv_sel_layers, R.id.tv_sel_map})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.arrow:
            case R.id.ll_arrow:
                // setText("") makes the watcher reload history, which may show llCacheDatas.
                // Hiding it must therefore come after this line.
                etLocation.setText("");
                llCacheDatas.setVisibility(View.GONE);
                arrow.setVisibility(View.INVISIBLE);


                EventBus.getDefault().post(new SearchLocationEvent(true));
                LWApplication.getInstance().setSearchLocationPoint(null);
                hideSoftKeyboard();
                break;
            case R.id.search_icon:
                // The flag must be set before goSearch so typed coordinates are zoomed to instead
                // of searched.
                IS_CLICK_SEARCH_BUTTOM = true;
                etLocation.getText().toString().trim();
                goSearch();
                break;
            case R.id.tv_clear_cache:
                // Deletes every stored history row, then empties and hides the list.
                DBUtil.getInstance().buildBox(PoisBean.class).removeAll();
                searchCacheResultAdapter.setNewData(null);
                llCacheDatas.setVisibility(View.GONE);
                break;
            case R.id.ll_last_page:
                // Decrements only above 1, so page stays within 1..maxPage.
                if (page > 1) {
                    page--;
                    IS_CLICK_SEARCH_BUTTOM = false;
                    goSearch();
                }
                if (page == maxPage) {
                    tv_next_page_arrow_value.setTextColor(getResources().getColor(R.color.color_d1d1d1));
                    tv_next_page_arrow.setTextColor(getResources().getColor(R.color.color_d1d1d1));
                }
                break;
            case R.id.tv_sel_layers:
                // Flips the selection that goSearch reads to choose the page to send, restyles
                // both tabs and reruns the search.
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
            case R.id.ll_next_page:
                // At the last page nothing happens. With maxPage 3, page 2 becomes 3, the next
                // arrows turn grey and page 3 is fetched.
                if (page == maxPage) return;
                page++;
                if (page == maxPage) {
                    tv_next_page_arrow_value.setTextColor(getResources().getColor(R.color.color_d1d1d1));
                    tv_next_page_arrow.setTextColor(getResources().getColor(R.color.color_d1d1d1));
                }
                IS_CLICK_SEARCH_BUTTOM = false;
                goSearch();
                break;
            case R.id.ll_next_layer_page:
                // Same bounds rule as the map pager, applied to page1 and maxPage1.
                if (page1 == maxPage1) return;
                page1++;
                if (page1 == maxPage1) {
                    tv_next_layer_page_arrow.setTextColor(getResources().getColor(R.color.color_d1d1d1));
                    tv_next_layer_page_arrow_value.setTextColor(getResources().getColor(R.color.color_d1d1d1));
                }
                IS_CLICK_SEARCH_BUTTOM = false;
                goSearch();
                break;
            case R.id.ll_last_layer_page:
                // Decrements only above 1, mirroring the map pager.
                if (page1 > 1) {
                    page1--;
                    IS_CLICK_SEARCH_BUTTOM = false;
                    goSearch();
                }
                break;
        }
    }


    /**
     * Clearing focus first runs the focus listener's lost-focus branch. rlDatas is the only view
     * passed to SoftKeyboardUtil. All result panels are hidden afterwards.
     */
    private void hideSoftKeyboard() {
        etLocation.clearFocus();
        List<View> allowTouchViews = new ArrayList<>();
        allowTouchViews.add(rlDatas);

        SoftKeyboardUtil.hideSoftKeyboard(getActivity(), allowTouchViews);
        rl_layer_datas.setVisibility(View.GONE);
        rl_data_type.setVisibility(View.GONE);
        rlDatas.setVisibility(View.GONE);

    }


    /**
     * Clears the search point before the text. The text watcher then hides the clear icon and
     * reloads history.
     */
    @OnClick(R.id.search_clear)
    public void onClick() {


        EventBus.getDefault().post(new SearchLocationEvent(true));
        LWApplication.getInstance().setSearchLocationPoint(null);
        etLocation.setText("");
    }


    /**
     * Collects getLayerid() of every row whose isSelected() is true, in list order. With none
     * selected, the result is an empty list, which goSearch sends as null.
     */
    private ArrayList handleLayer(List<RowsItem> devLayers) {
        ArrayList layerIds = new ArrayList();
        for (int i = 0; i < devLayers.size(); i++) {
            RowsItem rowsItem = devLayers.get(i);
            if (rowsItem.isSelected())
                layerIds.add(rowsItem.getLayerid());
        }
        return layerIds;
    }
}
