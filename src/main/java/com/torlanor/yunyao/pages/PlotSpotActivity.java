/*
 * Shows a paged, searchable, sortable and filterable list of spots for one archived group and
 * layer, and hands the chosen spot or layer back through NavigationUtil.popWithResult with the
 * GROUP_DH_ENTER code. onCreate reads the layer data from the intent extras, builds both list
 * adapters and the shared request map params, then asks the presenter for the first page. Every
 * later search, sort, region pick, filter, refresh or load-more edits params and repeats that same
 * getGroupSpotList request. refreshSpotData and the local-spot methods take a result list and use
 * page to decide between replacing and appending rows.
 */
package com.torlanor.yunyao.pages;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.JsonUtil;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PixelUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.AttrFilterBean;
import com.torlanor.yunyao.model.CurGoupInfo;
import com.torlanor.yunyao.model.Feature;
import com.torlanor.yunyao.model.GroupSpotBean;
import com.torlanor.yunyao.model.RegionBean;
import com.torlanor.yunyao.model.SpotCountBean;
import com.torlanor.yunyao.model.adapters.GroupSpotAdapter;
import com.torlanor.yunyao.model.adapters.LocalSpotsAdapter;
import com.torlanor.yunyao.model.events.GroupExitBiaohuiEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.fragments.SpotFilterFragment;
import com.torlanor.yunyao.pages.presenters.PlotSpotPresenter;
import com.torlanor.yunyao.ui.WBSortView;
import com.torlanor.yunyao.ui.YYRegionView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图图斑列表
 */
public class PlotSpotActivity extends BaseActivity<PlotSpotPresenter> {
    private static final String TAG = "PlotSpotActivity";
    @BindView(R.id.common_header)
    CommonHeaderView commonHeader;
    @BindView(R.id.tv_region)
    TextView tvRegion;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.list_plot_spot)
    RecyclerView listPlotSpot;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_marked_count)
    TextView tvMarkedCount;
    @BindView(R.id.wb_time)
    WBSortView wbTime;
    @BindView(R.id.wb_area)
    WBSortView wbArea;
    @BindView(R.id.searchView_spot)
    SearchView searchViewSpot;
    @BindView(R.id.frag_spot_filter)
    FrameLayout fragSpotFilter;
    private HashMap<String, String> filterMap;
    /**
     * Holds the keys last merged into params by returnFilterData, so resetFilterData can strip
     * exactly those keys again.
     */
    private HashMap<String, String> filterParams;
    /**
     * Created on the first showRegion call and reused for later ones.
     */
    public YYRegionView yyRegionView;
    private List<RegionBean> regionList = new ArrayList<>();  //图斑行政区区域列表
    private List<GroupSpotBean> spotBeanList;   //归档图斑列表
    private SpotFilterFragment spotFilterFragment;                //图斑属性列表
    private GroupSpotAdapter groupSpotAdapter;
    private LocalSpotsAdapter localSpotsAdapter;
    private int level;
    private String pac; // 默认为湖南省
    private String groupId; // 归档id
    /**
     * Copy of layerdata as a LinkedTreeMap; it is given to GroupSpotAdapter, serialized as
     * layerInfo, and changed by local-spot clicks, which add isGcjData and polygon.
     */
    private LinkedTreeMap treeMap;
    public static final String PARAM_SORT_FIELD = "sort_field";
    public static final String PARAM_SORT_DIRECTION = "sort_direction";
    private String layerId;
    /**
     * The single request map sent with every getGroupSpotList call; keyword, sort, region and
     * filter keys build up in it until initRequestParam clears it.
     */
    private HashMap<String, String> params;
    private HashMap layerdata;   // 归档属性
    /**
     * One-based page of the last request; the result methods treat any value other than 1 as
     * load-more and append.
     */
    private int page;    // 页码
    private static final int limit = 10;
    /**
     * Read only when the filter fragment is created, so a value set later reaches the fragment
     * only after the cached fragment is dropped.
     */
    private boolean isShowArea;   // 是否显示面积排序
    /**
     * Stays 0 until a response's first row has a positive area, so the area check reruns on each
     * response until then.
     */
    private int count = 0;
    /**
     * Filled from layerdata's attr list, or later from the layer-detail response when that list is
     * absent or empty.
     */
    private ArrayList<AttrFilterBean> attrFilterBeans;        // 图斑属性
    private ArrayList<HashMap> attrParams;

    /**
     * Builds the filter fragment from attrFilterBeans and isShowArea as they are at the first
     * call; resetFilterData and onDestroy null the field so the next call builds a fresh one.
     */
    public SpotFilterFragment getSpotFilterFragment() {
        if (spotFilterFragment == null) {
            spotFilterFragment = SpotFilterFragment.newInstance(attrFilterBeans, isShowArea);
        }
        return spotFilterFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initParam must run before the header, loadData and the listeners, because it creates
        // params, the adapters and page; loadData then requests page 1.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plot_spot);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);
        initParam();
        initCommonHeader();
        loadData();
        setListener();
        getSupportFragmentManager().beginTransaction().commit();

        refreshLayout.setOnLoadMoreListener(refreshLayout1 -> {
            // Load-more increments page before the request, so the response sees page != 1 and is
            // appended.
            params.put("page", String.valueOf(++page));
            mPresent.getGroupSpotList(params);
        }).setOnRefreshListener(refreshLayout1 -> {
            // Pull-to-refresh puts page back to 1, so the response replaces the list.
            resetPageParam();
            mPresent.getGroupSpotList(params);
        });

        searchViewSpot.setOnClickListener(v -> {
            // A click anywhere on the collapsed search view expands it.
            if (searchViewSpot.isIconified()) {
                searchViewSpot.setIconified(false);
            }
        });
        searchViewSpot.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit and every text change both run a search; returning false keeps the
                // default SearchView handling.
                search(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                search(newText);
                return false;
            }
        });
    }

    /* 初始化公用 Header */
    private void initCommonHeader() {
        commonHeader.setEnabledRightClick(true);
        // Does nothing until treeMap exists; in 2D mode it returns the group, the layer, the
        // current params and a filter flag to the caller, otherwise it opens MapLayer3DActivity
        // with treeMap in the bundle.
        commonHeader.setRightClickListener(v -> {
            Bundle bundle = new Bundle();
            if (treeMap != null) {
                bundle.putSerializable("data", treeMap);
                if (LWApplication.getInstance().getMapType().equals("2D")) {
                    // The temporary group is read here, before setMTempGroupInfo(null) below
                    // clears it.
                    CurGoupInfo group = LWApplication.getInstance().getMTempGroupInfo();
                    if (LWApplication.getInstance().getCurGoupInfo() != null) {
                        EventBus.getDefault().post(new GroupExitBiaohuiEvent(false));
                    }
                    Intent intent = new Intent();
                    intent.putExtra("groupInfo", new Gson().toJson(group));
                    intent.putExtra("layerInfo", new Gson().toJson(treeMap));
                    LWApplication.getInstance().setCurLayer(layerId);
                    intent.putExtra("param", new Gson().toJson(params));
                    intent.putExtra("filter", true);
                    String spotIdField = (String) layerdata.get("spotidfield");
                    // spotidfield is forwarded only when it is not empty.
                    if (StringUtil.isNotEmpty(spotIdField)) {
                        intent.putExtra("spotidfield", spotIdField);
                    }
                    LWApplication.getInstance().setMTempGroupInfo(null);
                    LWApplication.getInstance().setTuCengDH(true);
                    NavigationUtil.popWithResult(PlotSpotActivity.this, AppConfig.codeType.GROUP_DH_ENTER.ordinal(), intent);
                } else {
                    NavigationUtil.push(PlotSpotActivity.this, MapLayer3DActivity.class, bundle);
                }
            }
        });
    }

    private void search(String keyword) {
        // Every other key in params is kept, so the keyword combines with the active sort, region
        // and filter.
        resetPageParam();
        params.put("keywords", keyword);
        mPresent.getGroupSpotList(params);
    }

    private void initParam() {
        params = new HashMap<>();
        attrFilterBeans = new ArrayList<>();
        // Requires the launching intent to carry extras holding a data map.
        layerdata = (HashMap) getIntent().getExtras().get("data");  //归档数据
        if (layerdata != null) {
            groupId = (String) layerdata.get(getString(R.string.groupId));
            layerId = (String) layerdata.get("layerid");
            attrParams = (ArrayList<HashMap>) layerdata.get("attr");
        }
        if (attrParams != null && attrParams.size() > 0) {
            for (int i = 0; i < attrParams.size(); i++) {
                // Each attr map becomes an AttrFilterBean by serializing it back to JSON and
                // parsing that with Gson.
                AttrFilterBean attrFilterBean = new Gson().fromJson(new Gson().toJson(attrParams.get(i)), AttrFilterBean.class);
                attrFilterBeans.add(attrFilterBean);
            }
        } else {
            // Without attributes, the layer detail is fetched by layerId, and the response's data
            // object fills layerdata's attr entry and attrFilterBeans.
            showLoading();
            HashMap<String, String> map2 = new HashMap<>();
            map2.put("id", layerId);
            mPresent.getLayerDetail(map2, new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    hideLoading();
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        hideLoading();
                        JSONObject jo = new JSONObject(response);
                        JSONObject j = jo.getJSONObject("data");
                        LinkedTreeMap treeMap = new Gson().fromJson(j.toString(), LinkedTreeMap.class);
                        ArrayList<HashMap> arrayList = (ArrayList<HashMap>) treeMap.get("attr");
                        layerdata.put("attr", arrayList);
                        for (int i = 0; i < arrayList.size(); i++) {
                            AttrFilterBean attrFilterBean = new Gson().fromJson(new Gson().toJson(arrayList.get(i)), AttrFilterBean.class);
                            attrFilterBeans.add(attrFilterBean);
                        }
                    } catch (JSONException e) {
                        // A JSON parse error leaves the callback as the same JSONException, not
                        // wrapped.
                        throw rethrow(e);
                    }
                }

                // 不经包装地抛出受检异常
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    // T is erased at runtime, so the cast does not check and the original
                    // throwable is thrown; the RuntimeException return type only lets callers
                    // write throw rethrow(e).
                    throw (T) thrown;
                }
            });
        }
        regionList = new ArrayList<>();
        spotBeanList = new ArrayList<>();
        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Entry-by-entry copy taken at this point; entries added to layerdata afterwards, such as
        // attr from the layer-detail response, are not reflected here.
        treeMap = new LinkedTreeMap();
        for (Map.Entry entry : (Set<Map.Entry>) layerdata.entrySet()) {
            treeMap.put(entry.getKey(), entry.getValue());
        }
        groupSpotAdapter = new GroupSpotAdapter(getContext(), R.layout.item_group_map_spot, spotBeanList, treeMap);
        groupSpotAdapter.setListener(new GroupSpotAdapter.GroupSpotItemListener() {
            @Override
            public void onSpotItemClick(String map, GroupSpotBean item) {
                CurGoupInfo group = LWApplication.getInstance().getMTempGroupInfo();
                if (LWApplication.getInstance().getCurGoupInfo() != null) {
                    EventBus.getDefault().post(new GroupExitBiaohuiEvent(false));
                }
                Intent intent = new Intent();
                intent.putExtra("groupInfo", new Gson().toJson(group));
                intent.putExtra("layerInfo", map);
                intent.putExtra("groupSpot", new Gson().toJson(item));
                LWApplication.getInstance().setCurLayer(layerId);
                LWApplication.getInstance().setMTempGroupInfo(null);
                LWApplication.getInstance().setTuCengDH(true);
                NavigationUtil.popWithResult(PlotSpotActivity.this, AppConfig.codeType.GROUP_DH_ENTER.ordinal(), intent);
            }
        });

        // Starts with no data; refreshLocalSpotData and refreshLocalSpotDataNoRefresh fill it.
        localSpotsAdapter = new LocalSpotsAdapter(R.layout.item_group_map_spot, null);
        localSpotsAdapter.setMyOnItemClickListener(new LocalSpotsAdapter.MyOnItemClickListener() {
            @Override
            public void click(Feature item, int index) {
                Bundle bundle = new Bundle();
                if (treeMap != null) {
                    // The flag is written into the shared treeMap, so it stays set for later
                    // clicks and for the header button.
                    treeMap.put("isGcjData", true);
                    Geometry gcjGeometry = Geometry.fromJson(new Gson().toJson(item.getGeometry()));
                    // The feature's geometry is rebuilt from its Gson JSON and projected to
                    // spatial reference 3857 and then 4326 before its coordinates are stored.
                    Geometry wgsGeometry = GeometryEngine.project(gcjGeometry, SpatialReference.create(3857));
                    Geometry wgs84Geometry = GeometryEngine.project(wgsGeometry, SpatialReference.create(4326));
                    // A point is stored as a two-element {x, y} array; a polygon stores its rings
                    // and a polyline its paths from the geometry JSON, and other types leave
                    // polygon unchanged.
                    if (GeometryType.POINT.equals(wgs84Geometry.getGeometryType())) {
                        ArrayList<Double> list = new ArrayList<>();
                        Point point = (Point) wgs84Geometry;
                        double l = point.getX();
                        list.add(l);
                        double b = point.getY();
                        list.add(point.getY());
                        Double[] a = {l, b};
                        treeMap.put("polygon", a);
                    } else {
                        String ps = wgs84Geometry.toJson();
                        Map<String, Object> maps = (Map<String, Object>) JsonUtil.jsonToObject(ps, Map.class);
                        ArrayList<ArrayList<ArrayList<Double>>> ringoOrg = (ArrayList<ArrayList<ArrayList<Double>>>) maps.get("rings");
                        if (GeometryType.POLYGON.equals(wgs84Geometry.getGeometryType())) {
                            treeMap.put("polygon", ringoOrg);
                        } else if (GeometryType.POLYLINE.equals(wgs84Geometry.getGeometryType())) {
                            treeMap.put("polygon", maps.get("paths"));
                        }
                    }
                    CurGoupInfo group = LWApplication.getInstance().getMTempGroupInfo();
                    if (LWApplication.getInstance().getCurGoupInfo() != null) {
                        EventBus.getDefault().post(new GroupExitBiaohuiEvent(false));
                    }
                    Intent intent = new Intent();
                    intent.putExtra("groupInfo", new Gson().toJson(group));
                    intent.putExtra("layerInfo", new Gson().toJson(treeMap));
                    intent.putExtra("groupSpot", new Gson().toJson(item));
                    LWApplication.getInstance().setMTempGroupInfo(null);
                    LWApplication.getInstance().setTuCengDH(true);
                    LWApplication.getInstance().setCurLayer(layerId);
                    NavigationUtil.popWithResult(PlotSpotActivity.this, AppConfig.codeType.GROUP_DH_ENTER.ordinal(), intent);
                }
            }
        });

        // The offline-map setting decides which adapter the list shows; refreshSpotData always
        // writes to groupSpotAdapter.
        if ((boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false)) {
            listPlotSpot.setAdapter(localSpotsAdapter);
        } else {
            listPlotSpot.setAdapter(groupSpotAdapter);
        }
        listPlotSpot.setLayoutManager(linearLayoutManager);
        //设置 Item 间的间隔
        listPlotSpot.addItemDecoration(new SpacesItemDecoration(10));

        level = 3;
        pac = "430000";
        // Sets page 1 and the limit, group_id and layer_id keys on an emptied params.
        initRequestParam();
    }

    //初始化数据请求参数
    private void initRequestParam() {
        params.clear();
        page = 1;
        params.put("limit", String.valueOf(limit));
        params.put("page", String.valueOf(page));
        params.put("group_id", groupId);
        params.put("layer_id", layerId);
    }

    private void resetPageParam() {
        // Only changes params when paging has moved past 1; otherwise the page key already holds
        // 1.
        if (page > 1) {
            page = 1;
            params.put("page", String.valueOf(page));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        page = 1;
        params.clear();
        spotFilterFragment = null;  //刷新 Fragment 中的默认属性
    }

    private void setListener() {
        // Time and area sorts exclude each other: choosing one resets the other view and
        // overwrites the shared sort keys.
        wbTime.setOnItemSelectListener(type -> {
            resetPageParam();
            wbArea.resetToNormal();
            setTimeOrAreaParams("time", type);
            mPresent.getGroupSpotList(params);
        });

        wbArea.setOnItemSelectListener(type -> {
            resetPageParam();
            wbTime.resetToNormal();
            setTimeOrAreaParams("area", type);
            mPresent.getGroupSpotList(params);
        });
    }

    private void setTimeOrAreaParams(String name, int type) {
        // Type 0 removes both sort keys; for example, area with type 2 gives sort_field=area and
        // sort_direction=ASC.
        if (type != 0) {
            params.put(PARAM_SORT_FIELD, name);
            params.put(PARAM_SORT_DIRECTION, getType(type));
        } else {
            params.remove(PARAM_SORT_FIELD);
            params.remove(PARAM_SORT_DIRECTION);
        }
    }

    private void loadData() {
        mPresent.getGroupSpotList(params);   //图斑列表
    }

    /**
     * The progress is marked * 100 / (marked + unmarked), shown with two decimals: 3 marked and 1
     * unmarked give 75.00%. A zero sum shows 0.00, and a null count bean leaves the text
     * unchanged.
     */
    public void refreshSpotData(SpotCountBean spotCountBean, ArrayList<GroupSpotBean> arrayList) {
        String markedCount;
        if (spotCountBean != null) {
            int marked = spotCountBean.getMarked();
            int sum = spotCountBean.getMarked() + spotCountBean.getUnmarked();
            double progress = sum == 0 ? 0 : marked * 100d / sum;
            DecimalFormat df = new DecimalFormat("0.00");
            String number = df.format(progress);
            markedCount = "已标绘图斑共" + spotCountBean.getMarked() + "个，未标绘图斑共" + spotCountBean.getUnmarked() + "个，总进度" + number + "%";
            tvMarkedCount.setText(markedCount);
        }
        if (page != 1) {   // 加载更多
            groupSpotAdapter.addData(arrayList);
            refreshLayout.finishLoadMore();
        } else {
            groupSpotAdapter.setNewData(arrayList);
            refreshLayout.finishRefresh();
        }
        // 判断是否显示面积排序 —— 只有第一次加载时进行判断
        if (count == 0 && arrayList != null && arrayList.size() > 0) {
            // Only the first row's area is checked; a zero area leaves count at 0, so the next
            // response checks again.
            if (arrayList.get(0).getArea() > 0) {
                isShowArea = true;
                count++;
            }
        }
    }

    @Override
    protected PlotSpotPresenter createPresent() {
        return new PlotSpotPresenter();
    }

    @OnClick({R.id.tv_region, R.id.tv_filter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_region:
                showRegion();
                break;
            case R.id.tv_filter:
                showFilterView();
                break;
        }
    }

    /**
     * Picking a region stores its pac under region and requests page 1 with the other params kept.
     */
    public void showRegion() {
        if (yyRegionView == null) {
            yyRegionView = new YYRegionView(PlotSpotActivity.this, YYRegionView.Region_Type.TYPE_VILLAGE);
            yyRegionView.setListener((list, s) -> {
                tvRegion.setTextColor(LWApplication.getInstance().getColor(R.color.wb_select_color));
                params.put("region", list.getPac());
                resetPageParam();
                mPresent.getGroupSpotList(params);
            });
        }
        yyRegionView
                .setAdjustInputMethod(true)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.BOTTOM)
                .showPopupWindow(tvRegion);
    }

    private void showFilterView() {
        // Shows the cached or new filter fragment in frag_spot_filter and makes that container
        // visible.
        replaceFragment(R.id.frag_spot_filter, getSpotFilterFragment(), true, true);
        fragSpotFilter.setVisibility(View.VISIBLE);
    }

    public void resetFilterData() {
        // Drops the cached fragment and removes every key of the last filter map from params
        // before requesting the list again.
        hideAllFragments();
        spotFilterFragment = null;  //刷新 Fragment 中的默认属性
        tvFilter.setTextColor(getColor(R.color.wb_unselect_color));
        // 重置请求参数
        Iterator iterator = filterParams.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            params.remove(entry.getKey());
        }
        mPresent.getGroupSpotList(params);
    }

    /* 接收筛选参数并重新请求图斑列表 */
    public void returnFilterData(HashMap<String, String> filterParams) {
        // A null map leaves params, the label colour and the fragment unchanged.
        if (filterParams == null) {
            return;
        }
        this.filterParams = filterParams;
        tvFilter.setTextColor(getColor(R.color.wb_select_color));
        Log.d(TAG, "returnFilterData: " + filterParams);
        Iterator iterator = filterParams.entrySet().iterator();
        // Each filter entry overwrites the same key in params; other keys stay.
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            params.put((String) entry.getKey(), (String) entry.getValue());
        }
        hideFragment(getSpotFilterFragment());
        resetPageParam();
        mPresent.getGroupSpotList(params);
    }

    /* 刷新本地图斑数据 */
    public void refreshLocalSpotData(List<Feature> spotList) {
        // Uses the same page rule as refreshSpotData, but for the local adapter.
        if (page != 1) {
            localSpotsAdapter.addData(spotList);
            refreshLayout.finishLoadMore();
        } else {
            localSpotsAdapter.setNewData(spotList);
            refreshLayout.finishRefresh();
        }
        // 判断是否显示面积排序 —— 只有第一次加载时进行判断
        if (count == 0) {
            if (spotBeanList != null && spotBeanList.size() > 0) {
                if (spotBeanList.get(0).getArea() > 0) {
                    isShowArea = true;
                    count++;
                }
            }
        }
    }

    /**
     * Replaces the local list and ends both the refresh and load-more states, whatever page holds.
     */
    public void refreshLocalSpotDataNoRefresh(List<Feature> spotList) {
        localSpotsAdapter.setNewData(spotList);
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /**
     * Maps the sort view's type: 1 to DESC, 2 to ASC, 0 and any other value to null.
     */
    private String getType(int i) {
        switch (i) {
            case 0:
                return null;
            case 1:
                return "DESC";
            case 2:
                return "ASC";
        }
        return null;
    }

    /**
     * Adds a top gap of space dp, converted by PixelUtils, above every item, the first included.
     */
    private static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = PixelUtils.dpToPxHeight(space);
        }
    }
}
