/*
 * Shows a list of plot marks that merges records fetched page by page from the server with
 * unsynced marks stored locally in the ObjectBox TbDiaoHui box, and uploads those local marks on
 * request. freshData picks one of two list endpoints by isGroup, or skips the network in offline
 * mode, and then hands off to refreshList, which re-queries the box, applies the sync-status
 * filter and fills the adapter. A sync starts in showSweetDialog: generateDHList fills
 * selDiaoHuiList and sets offlineCount, then a background thread submits one task per mark to a
 * 20-thread pool. Each task may reverse-geocode a name for an unnamed mark, posts the mark, and
 * deletes its local row on success. The tasks share offlineCount, errorCount and isAsyncing, and
 * any task that brings offlineCount to zero or below clears the selection, reports the result and
 * reloads the list; tapping an item hands it to MySpotsMapModeActivity, and EventBus events
 * trigger reloads.
 */
package com.torlanor.yunyao.pages;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.esri.arcgisruntime.geometry.AreaUnit;
import com.esri.arcgisruntime.geometry.AreaUnitId;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.GenerateGeomtryUtils;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.views.BottomSelectPop;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.model.AddMarkParams;
import com.torlanor.yunyao.model.Description;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.model.MarkListResponse;
import com.torlanor.yunyao.model.MarkResultBean;
import com.torlanor.yunyao.model.MyMarkListResp;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.QueryGeometry;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.model.TbDiaoHui_;
import com.torlanor.yunyao.model.adapters.ProofSpotsListAdapter;
import com.torlanor.yunyao.model.events.InitSpotsFragmentEvent;
import com.torlanor.yunyao.model.events.RefreshChengguoMarkchieveEvent;
import com.torlanor.yunyao.model.events.SpotListChangeEvent;
import com.torlanor.yunyao.model.events.UserJuzhengEvent;
import com.torlanor.yunyao.model.events.UserMarkChangeEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.SpotListPresenter;
import com.torlanor.yunyao.ui.YYDialog;

import io.objectbox.query.QueryBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity backed by SpotListPresenter, which is used here only for the second upload step of a
 * personal mark (postMarkWithFile).
 */
public class ProofListPageActivity extends BaseActivity<SpotListPresenter> {
    private static final String TAG = "ProofListPageActivity";
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.srl_data)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.tv_tongbuy)
    TextView tvTongbuy;
    @BindView(R.id.common_header)
    CommonHeaderView commonHeader;
    /**
     * Adapter rows of item type 1 are cast to DataItem (server records), and every other type to
     * TbDiaoHui (local rows), throughout this class.
     */
    private ProofSpotsListAdapter spotsListAdapter;
    /**
     * Read from the intent extras; it selects the list endpoint, the upload path (startAsync or
     * startAsyncForNoGroup) and the local query filter in refreshList.
     */
    boolean isGroup;
    public String groupName;
    private String layerId;
    /**
     * Query parameters for the list request: the defaults parsed in onCreate, plus page, user_id
     * and layer filters written by freshData; the same object is serialized into every item
     * bundle.
     */
    private HttpParams httpParams;
    /**
     * Server rows; null until the first successful non-append fetch, replaced on refresh and
     * extended on load more; refreshList checks it for null before use.
     */
    private List<DataItem> dataItemList;
    /**
     * Rows chosen for the running sync. When every row is synced, generateDHList assigns the
     * tbDiaoHuiList reference itself, so clearing this list at the end also empties tbDiaoHuiList
     * until refreshList reloads it.
     */
    private List<TbDiaoHui> selDiaoHuiList = new ArrayList<>();
    /**
     * Local rows for this page, reloaded from the box only when refreshList runs without append.
     */
    private List<TbDiaoHui> tbDiaoHuiList = new ArrayList<>();
    /**
     * Number of uploads not yet finished in the current batch: set by generateDHList and
     * decremented once per finished row, success or failure. It is atomic because pool threads and
     * callbacks decrement it concurrently.
     */
    private AtomicInteger offlineCount = new AtomicInteger();
    /**
     * Reset by generateDHList only when there are local rows; increments happen inside
     * synchronized(this) from several threads.
     */
    private int errorCount = 0; //上传失败数量
    /**
     * 1-based page number; load more increments it, and an empty load-more page rolls it back.
     */
    private int pageNo = 1;
    boolean isAppend = false;//默认刷新 fasle  加载更多 true
    private String groupId;
    private boolean isOfflineMode;
    /**
     * Shared by all upload tasks; onDestroy shuts it down, after which no new task can be
     * submitted.
     */
    ExecutorService executorService = Executors.newFixedThreadPool(20);
    /**
     * Index of the last tapped row; -1 means none. onResume resets it so refreshList only re-posts
     * the item right after a tap.
     */
    int adapterPosition = -1;
    /**
     * Sync-status filter read by refreshList: null shows both sources, "0" only server rows, "1"
     * only local rows.
     */
    String async_type_value = null;//这个一定是字符串
    /**
     * Set true on the sync thread and back to false on the UI thread when the batch finishes;
     * showSweetDialog refuses to start while it is true.
     */
    boolean isAsyncing = false;
    /**
     * Id of the last tapped row as a string, used by refreshList to find the same item again after
     * a reload.
     */
    private String messageId;
    /**
     * Created on the first status click and reused afterwards.
     */
    private BottomSelectPop bottomSelectPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proof_list_page);
        setAndroidNativeLightStatusBar(this, true);
        ButterKnife.bind(this);

        // Read once at creation, so a change in settings only affects a new instance of this page.
        isOfflineMode = (boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);

        // The launching intent must carry extras; getExtras() returns null otherwise and these
        // calls would throw.
        groupName = getIntent().getExtras().getString("groupName");
        isGroup = getIntent().getExtras().getBoolean("isGroup");
        groupId = getIntent().getExtras().getString("groupId");

        // Defaults page 1, limit 10, mtype 0 and all 1 are parsed into an HttpParams, so later put
        // calls add to or change these entries.
        String value = "{\"fileParamsMap\":{},\"urlParamsMap\":{\"page\":[\"1\"],\"limit\":[\"10\"],\"mtype\":[\"0\"],\"all\":[\"1\"]}}";
        httpParams = MyJsonUtils.parseObject(value, HttpParams.class);//给httpParams设默认值

        // Only group mode reads layerId and filters by group_id; in personal mode layerId stays
        // null.
        if (isGroup) {
            layerId = getIntent().getExtras().getString("layerId");
            httpParams.put("group_id", groupId);//标绘成果页面
        }
        spotsListAdapter = new ProofSpotsListAdapter(R.layout.item_proof_list, null, false);
        spotsListAdapter.setOnMyItemClickListner(new ProofSpotsListAdapter.OnMyItemClickListner() {
            @Override
            public void onItemClick(MultiItemEntity multiItemEntity, int position) {
                // Position and id are stored before navigating so refreshList can re-send this
                // item after a reload.
                adapterPosition = position;
                if (multiItemEntity.getItemType() == 1) {
                    messageId = ((DataItem) multiItemEntity).getId();
                } else {
                    messageId = String.valueOf(((TbDiaoHui) multiItemEntity).getId());
                }

                // The same item goes to the pushed activity as a Bundle and to the application
                // object as a map.
                Bundle mBundle = getBundle(multiItemEntity);
                setSelectData(multiItemEntity);
                NavigationUtil.push(ProofListPageActivity.this, MySpotsMapModeActivity.class, mBundle);
            }

            @Override
            public void onDeleteClick() {
                // After a row is deleted, other screens are told through SpotListChangeEvent and
                // the list is reloaded as a refresh.
                EventBus.getDefault().post(new SpotListChangeEvent(isGroup));
                freshData(false);
            }

            @Override
            public void onTongbuClick(TbDiaoHui multiItemEntity) {
            }

        });
        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.setAdapter(spotsListAdapter);

        // Pull to refresh resets to page 1 and replaces the data; load more moves to the next page
        // and appends.
        refreshLayout.setOnRefreshListener((listener) -> {
            pageNo = 1;
            isAppend = false;
            freshData(isAppend);
        }).setOnLoadMoreListener((listener) -> {
            pageNo = pageNo + 1;
            isAppend = true;
            freshData(isAppend);
        });

        // Registered here and unregistered in onDestroy; the @Subscribe methods below reload the
        // list on the matching events.
        EventBus.getDefault().register(this);
        freshData(false);

    }

    /**
     * The "type" key carries the simple class name so the receiver knows which class the "item"
     * JSON belongs to; type 1 is a DataItem, anything else a TbDiaoHui.
     */
    private Bundle getBundle(MultiItemEntity multiItemEntity) {
        Object object;
        Bundle bundle = new Bundle();
        if (multiItemEntity.getItemType() == 1) {
            bundle.putString("type", DataItem.class.getSimpleName());
            object = (DataItem) multiItemEntity;
        } else {
            bundle.putString("type", TbDiaoHui.class.getSimpleName());
            object = (TbDiaoHui) multiItemEntity;
        }
        bundle.putString("groupName", groupName);
        bundle.putString("httpParams", new Gson().toJson(httpParams));
        bundle.putBoolean("isGroup", isGroup);
        bundle.putString("item", new Gson().toJson(object));
        return bundle;
    }

    /**
     * Mirrors getBundle as a HashMap kept on the application object, serializing the entity
     * without a cast.
     */
    private void setSelectData(MultiItemEntity multiItemEntity) {
        HashMap<String, Object> bundle = new HashMap<>();
        bundle.put("groupName", groupName);
        if (multiItemEntity.getItemType() == 1) {
            bundle.put("type", DataItem.class.getSimpleName());
        } else {
            bundle.put("type", TbDiaoHui.class.getSimpleName());
        }
        bundle.put("isGroup", isGroup);
        bundle.put("httpParams", new Gson().toJson(httpParams));
        bundle.put("item", new Gson().toJson(multiItemEntity));
        bundle.put("isGroup", isGroup);
        LWApplication.getInstance().setSelectData(bundle);
    }

    @Override
    protected void onDestroy() {
        // shutdown lets already submitted uploads run on but rejects new ones; the in-spot flag
        // set in onResume is cleared here.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        executorService.shutdown();
        LWApplication.getInstance().setInSpotPlotActivity(false);
        rvData = null;
    }

    @Subscribe(sticky = false)
    public void handRefreshChengguoMarkchieveEvent(RefreshChengguoMarkchieveEvent event) {
        freshData(false);
    }

    @Override
    protected SpotListPresenter createPresent() {
        return new SpotListPresenter();
    }

    @OnClick({R.id.tv_status, R.id.tv_tongbuSelect, R.id.tv_tongbuy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_status:
                // A fresh list is built on every click, but only the first one reaches the popup
                // because the popup is created once.
                List<KeyValueBean> statusList = new ArrayList<>();

                // Values match the filter in refreshList: null for all, "0" for synced (server
                // rows), "1" for unsynced (local rows).
                statusList.add(new KeyValueBean("全部", null));
                statusList.add(new KeyValueBean("已同步", "0"));
                statusList.add(new KeyValueBean("未同步", "1"));
                statusList.get(0).setSelect(true);
                if (bottomSelectPop == null) {
                    bottomSelectPop = new BottomSelectPop(this, statusList);
                    bottomSelectPop.setClickSucess(bean -> {
                        async_type_value = bean.getValue();
                        // Any filter other than all highlights the status label.
                        if (async_type_value != null) {
                            tvStatus.setTextColor(LWApplication.getInstance().getColor(R.color.wb_select_color));
                        } else {
                            tvStatus.setTextColor(LWApplication.getInstance().getColor(R.color.black));
                        }
                        // Unsynced rows come only from the box, so the list is rebuilt locally
                        // without a network call; the other choices reload normally.
                        if ("未同步".equals(bean.getKey())) {
                            refreshList(false);
                        } else {
                            freshData(false);
                        }
                    });
                }
                bottomSelectPop.setAdjustInputMethod(true)
                        .setAdjustInputMode(1048576)
                        .setPopupGravity(Gravity.BOTTOM)
                        .showPopupWindow();
                break;
            // This button syncs only the checked rows (type 1); the tv_tongbuy button syncs every
            // local row (type 0). Both are refused in offline mode.
            case R.id.tv_tongbuSelect:
                if (isOfflineMode) {
                    showInfo("离线模式下无法同步,请在设置中关闭离线模式");
                    return;
                }
                showSweetDialog(1);
                break;
            case R.id.tv_tongbuy:
                if (isOfflineMode) {
                    showInfo("离线模式下无法同步,请在设置中关闭离线模式");
                    return;
                }
                showSweetDialog(0);
                break;

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void showSweetDialog(int type) {
        // A second batch cannot start while one is running, since both would share offlineCount
        // and selDiaoHuiList.
        if (isAsyncing) {
            showErrorInfo("同步中，请稍后..");
            return;
        }
        // generateDHList has to run first: it fills selDiaoHuiList and sets offlineCount, which
        // the size check and the dialog text read.
        generateDHList(type);
        // With nothing to sync, no dialog is shown.
        if (selDiaoHuiList.size() == 0) {
            return;
        }
        new YYDialog(this, 1)
                .setTitleText("开始同步")
                .setContentText("检测到当前列表有" + selDiaoHuiList.size() + "个标绘未同步,是否立即同步到云盘?")
                .setConfirmText("同步")
                .setConfirmClickListener(dialog -> {
                    // The flag is set and tasks are submitted on a separate thread; the per-row
                    // work then runs on the pool.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            isAsyncing = true;

                            // Group marks go through handleGroupName and asyncInGroup, personal
                            // marks through handleName and asyncInNoGroup.
                            if (isGroup) {
                                startAsync();
                            } else {
                                startAsyncForNoGroup();
                            }
                        }
                    }).start();
                    dialog.dismiss();

                })
                .setCancelText("取消")
                .showCancelButton(true)
                .setCancelClickListener(dialog -> dialog.cancel())
                .show();
    }

    final void startAsyncForNoGroup() {
        if (selDiaoHuiList.size() == 0) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Progress starts at 1 of n before any upload has finished.
                showLoading("上传进度: 1/" + selDiaoHuiList.size());
            }
        });

        // One pool task per row; the index is copied to finalI because the anonymous class needs
        // an effectively final value.
        for (int i = 0; i < selDiaoHuiList.size(); i++) {
            TbDiaoHui tbDiaoHui = selDiaoHuiList.get(i);
            int finalI = i;
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        handleName(finalI, tbDiaoHui);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onSyncItemFailed();
                    } catch (IOException e) {
                        e.printStackTrace();
                        onSyncItemFailed();
                    }
                }
            });
        }
    }

    public void handleName(int i, TbDiaoHui tbDiaoHui) throws JSONException, IOException {
        // The row keeps its request as serialized HttpParams JSON; the first "geometry" value is a
        // GeoJSON-style string with type and coordinates.
        String params = tbDiaoHui.getParams();
        HttpParams params1 = new Gson().fromJson(params, HttpParams.class);
        LinkedHashMap<String, List<String>> urlParamsMap = params1.urlParamsMap;
        String geoString = urlParamsMap.get("geometry").get(0);
        Map map = new Gson().fromJson(geoString, Map.class);
        Point point;
        String type = (String) map.get("type");

        // Only marks with an empty name get a reverse-geocoded name before upload; named marks are
        // uploaded directly.
        if (urlParamsMap.get("name").get(0).equals("")) {

            // A point's coordinates are [x, y], turned into a Point in spatial reference 4326 (WGS
            // 84).
            if (type.toLowerCase().equals("point")) {
                List coordinates = (List) map.get("coordinates");

                // Gson parses numbers in an untyped Map as Double, which is why these casts work.
                Double x = (Double) coordinates.get(0);
                Double y = (Double) coordinates.get(1);

                point = new Point(x, y, SpatialReference.create(4326));
            } else if (type.toLowerCase().equals("polygon")) {
                List coordinates = (List) map.get("coordinates");
                List points = (List) coordinates.get(0);

                PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                for (int index = 0; index < points.size(); index++) {
                    Double x = (Double) ((List) points.get(index)).get(0);
                    Double y = (Double) ((List) points.get(index)).get(1);
                    pointCollection.add(new Point(x, y, SpatialReference.create(4326)));
                }
                point = new Polygon(pointCollection).getExtent().getCenter();

            } else {
                List coordinates = (List) map.get("coordinates");
                List points = coordinates;

                PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                for (int index = 0; index < points.size(); index++) {
                    Double x = (Double) ((List) points.get(index)).get(0);
                    Double y = (Double) ((List) points.get(index)).get(1);
                    pointCollection.add(new Point(x, y, SpatialReference.create(4326)));
                }
                point = new Polyline(pointCollection).getExtent().getCenter();

            }
            //如果面的面积或者线的长度为0,重新计算一遍
            if (type.toLowerCase().equals("polygon")) {
                // The description is JSON in the first "description" value; only a zero area is
                // replaced.
                String s = urlParamsMap.get("description").get(0);

                Description description = new Gson().fromJson(s, Description.class);
                Double area1 = Double.valueOf(description.getArea());
                if (area1 == 0) {
                    List coordinates = (List) map.get("coordinates");
                    List points = (List) coordinates.get(0);
                    //设置area
                    PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                    for (int index = 0; index < points.size(); index++) {
                        Double x = (Double) ((List) points.get(index)).get(0);
                        Double y = (Double) ((List) points.get(index)).get(1);
                        pointCollection.add(new Point(x, y, SpatialReference.create(4326)));

                    }
                    // The geodesic area in square meters is rounded to two decimals, e.g. 1234.567
                    // becomes 1234.57; Locale.ROOT keeps the dot separator so parseDouble can read
                    // the formatted text back.
                    Double area = GeometryEngine.areaGeodetic(new Polygon(pointCollection), new AreaUnit(AreaUnitId.SQUARE_METERS), GeodeticCurveType.valueOf("GEODESIC"));
                    java.text.DecimalFormat df = new java.text.DecimalFormat("0.00", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.ROOT));
                    description.setArea(Math.abs(Double.valueOf(Double.parseDouble(df.format(area)))));
                    // The recomputed description is written back into params1, which is later
                    // serialized into the row.
                    params1.put("description", new Gson().toJson(description));
                }

            } else if (type.toLowerCase().equals("polyline")) {
                String s = urlParamsMap.get("description").get(0);
                Description description = new Gson().fromJson(s, Description.class);
                // Only a zero length is recomputed, with the same two-decimal rounding as the
                // area.
                Double length = Double.valueOf(description.getLength());
                if (length == 0) {
                    List coordinates = (List) map.get("coordinates");
                    List points = (List) coordinates.get(0);
                    //设置length
                    PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                    for (int index = 0; index < points.size(); index++) {
                        Double x = (Double) ((List) points.get(index)).get(0);
                        Double y = (Double) ((List) points.get(index)).get(1);
                        pointCollection.add(new Point(x, y, SpatialReference.create(4326)));

                    }
                    Double length1 = GeometryEngine.lengthGeodetic(new Polyline(pointCollection), new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.valueOf("GEODESIC"));

                    java.text.DecimalFormat df = new java.text.DecimalFormat("0.00", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.ROOT));
                    description.setLength(Math.abs(Double.valueOf(Double.parseDouble(df.format(length1)))));
                    params1.put("description", new Gson().toJson(description));
                }
            }


            // The location is sent as "x,y", e.g. "116.4,39.9", along with the configured key.
            params1.put("location", point.getX() + "," + point.getY());
            params1.put("key", AppConfig.LOCATION_KEY_VALUE);

            String token = (String) PreferencesUtil.get("x-gistack-token", "");
            HttpHeaders headers = new HttpHeaders();
            headers.put("x-gistack-token", token);
            // execute() blocks until the response arrives, which is why this runs on a pool
            // thread.
            GetRequest getRequest = OkGo.get(AppConfig.Api.regeo).tag(this);
            getRequest.headers(headers);

            // The whole params1, including every mark field, is sent as the query of the
            // reverse-geocoding request.
            getRequest.params(params1);
            String bodyStr = getRequest.execute().body().string();
            JSONObject object = new JSONObject(bodyStr);
            // Reads regeocode.formatted_address; if it is missing, org.json throws JSONException
            // and the caller counts the row as failed.
            String address = object.getJSONObject("regeocode").getString("formatted_address");

            // The first name and location values are replaced with the address text, and key is
            // removed so it is not stored or uploaded.
            urlParamsMap.get("name").remove(0);
            urlParamsMap.get("name").add(address);
            urlParamsMap.get("location").remove(0);
            urlParamsMap.get("location").add(address);
            urlParamsMap.remove("key");
            // The updated params are set on the entity object only; asyncInNoGroup reads them from
            // there.
            tbDiaoHui.setParams(new Gson().toJson(params1));

            asyncInNoGroup(i, tbDiaoHui);
        } else {
            asyncInNoGroup(i, tbDiaoHui);
        }
    }

    private void asyncInNoGroup(int i, TbDiaoHui tbDiaoHui) throws JSONException {
        String params = tbDiaoHui.getParams();
        PostRequest postRequest = OkGo.post(AppConfig.Api.addMark).tag(this);
        postRequest.isMultipart(true);

        // This local httpParams hides the field of the same name and holds the row's own request
        // parameters.
        HttpParams httpParams = new Gson().fromJson(params, HttpParams.class);
        LinkedHashMap<String, List<String>> urlParams = httpParams.urlParamsMap;
        HttpHeaders headers = new HttpHeaders();
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        KLog.e(TAG, "postCustomMark: " + new Gson().toJson(httpParams));
        headers.put("x-gistack-token", token);
        postRequest.headers(headers);

        // The JSON body is built from the row's description and geometry columns, not from params;
        // the name comes from the application's current user.
        AddMarkParams addMarkParams = new AddMarkParams();
        addMarkParams.setDescription(MyJsonUtils.parseObject(tbDiaoHui.getDescription(), Description.class));
        addMarkParams.setName(LWApplication.getInstance().getName());

        Map maps = MyJsonUtils.parseObject(tbDiaoHui.getGeometry(), Map.class);
        String type = (String) maps.get("type");

        // "Polygon" is compared case-sensitively, while the point check lowercases. The parsed
        // geometry is replaced for polygons and lines by one rebuilt from the raw coordinates,
        // with type "Polygon" or "LineString".
        if (type.equals("Polygon")) {
            addMarkParams.setGeometry(MyJsonUtils.parseObject(tbDiaoHui.getGeometry(), QueryGeometry.GeometryBean.class));
            List coordinates = (List) maps.get("coordinates");
            addMarkParams.setGeometry(getPolygonGeometryJson(coordinates));
        } else if (type.toLowerCase().equals("point")) {
            addMarkParams.setGeometry(MyJsonUtils.parseObject(tbDiaoHui.getGeometry(), QueryGeometry.GeometryBean.class));

        } else {
            addMarkParams.setGeometry(MyJsonUtils.parseObject(tbDiaoHui.getGeometry(), QueryGeometry.GeometryBean.class));
            List coordinates = (List) maps.get("coordinates");
            addMarkParams.setGeometry(getPolylineGeometryJson(coordinates));
        }

        formatParam(httpParams);

        KLog.e(new Gson().toJson(addMarkParams));
        postRequest.upJson(new Gson().toJson(addMarkParams));
        try {
            String body = postRequest.execute().body().string();
            KLog.e(body);
            com.alibaba.fastjson2.JSONObject json = MyJsonUtils.parseObject(body);

            // If the response has no result, the row stays and counts as failed.
            if (json != null && json.get("result") != null) {
                // The new mark's id and the row params go to the presenter for a second request;
                // the local row is removed only when that request succeeds.
                com.alibaba.fastjson2.JSONObject result = json.getJSONObject("result");
                String id = result.getString("id");
                mPresent.postMarkWithFile(new MyOkgoStringCallback() {


                    @Override
                    protected void onMySuccess(Response<String> response) {
                        // The local row is deleted from the box in the success callback.
                        DBUtil.getInstance().buildBox(TbDiaoHui.class).remove(tbDiaoHui);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Progress is size minus remaining plus one, capped at size: with
                                // 5 rows and 2 remaining it shows 4/5, and with 0 remaining 6 is
                                // capped to 5/5.
                                offlineCount.decrementAndGet();
                                int alreadyUpload = selDiaoHuiList.size() - offlineCount.intValue() + 1;
                                if (alreadyUpload > selDiaoHuiList.size()) {
                                    alreadyUpload = selDiaoHuiList.size();
                                }
                                showLoading("上传进度:" + alreadyUpload + "/" + selDiaoHuiList.size());
                            }
                        });
                        // When no uploads remain, the selection is cleared, and on the UI thread
                        // the flag is reset, a toast is shown and the list reloaded.
                        if (offlineCount.intValue() <= 0 && selDiaoHuiList.size() > 0) {
                            selDiaoHuiList.clear();
                            KLog.d(TAG, "onMySuccess: 同步完成");
                            runOnUiThread(() -> {
                                isAsyncing = false;
                                showToast("同步成功");
                                freshData(false);
                            });
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // An error response is counted as a finished, failed row.
                        onSyncItemFailed();
                    }
                }, id, httpParams);
            } else {
                onSyncItemFailed();
            }

        } catch (IOException e) {
            e.printStackTrace();
            onSyncItemFailed();
        }

    }

    final void startAsync() {
        if (selDiaoHuiList.size() == 0) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same setup as startAsyncForNoGroup, but each task catches any Exception and
                // counts it as a failure.
                showLoading("上传进度: 1/" + selDiaoHuiList.size());

            }
        });

        for (int i = 0; i < selDiaoHuiList.size(); i++) {
            TbDiaoHui tbDiaoHui = selDiaoHuiList.get(i);
            int finalI = i;
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    try {

                        handleGroupName(finalI, tbDiaoHui);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onSyncItemFailed();
                    }
                }
            });

        }

    }

    public void handleGroupName(int i, TbDiaoHui tbDiaoHui) throws JSONException, IOException, IllegalArgumentException {
        String params = tbDiaoHui.getParams();
        // Empty params throw at once, and the task in startAsync counts the row as failed.
        if (StringUtil.isEmpty(params)) {
            throw new IllegalArgumentException();
        }
        try {
            HttpParams params1 = new Gson().fromJson(params, HttpParams.class);
            LinkedHashMap<String, List<String>> urlParamsMap = params1.urlParamsMap;
            String geoString = urlParamsMap.get("geometry").get(0);
            // Coordinates are read through Number here, so both integer and decimal JSON values
            // work.
            Map map = MyJsonUtils.parseObject(geoString, Map.class);
            Point point = null;
            String type = (String) map.get("type");

            if (urlParamsMap.get("name").get(0).equals("")) {

                if (type.toLowerCase().equals("point")) {
                    List coordinates = (List) map.get("coordinates");
                    point = GenerateGeomtryUtils.getP(((Number) coordinates.get(0)).doubleValue(), ((Number) coordinates.get(1)).doubleValue(), SpatialReference.create(4326));
                } else if (type.toLowerCase().equals("linestring")) {
                    List coordinates = (List) map.get("coordinates");

                    PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                    for (int index = 0; index < coordinates.size(); index++) {
                        List coordinate = (List) coordinates.get(index);
                        Point point1 = GenerateGeomtryUtils.getP(((Number) coordinate.get(0)).doubleValue(), ((Number) coordinate.get(1)).doubleValue(), SpatialReference.create(4326));
                        pointCollection.add(point1);
                    }
                    point = new Polygon(pointCollection).getExtent().getCenter();

                } else if (type.toLowerCase().equals("polygon")) {
                    List coordinates = (List) map.get("coordinates");
                    List points = (List) coordinates.get(0);

                    PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                    for (int index = 0; index < points.size(); index++) {
                        List coordinate = (List) points.get(index);
                        Point point1 = GenerateGeomtryUtils.getP(((Number) coordinate.get(0)).doubleValue(), ((Number) coordinate.get(1)).doubleValue(), SpatialReference.create(4326));
                        pointCollection.add(point1);
                    }
                    point = new Polygon(pointCollection).getExtent().getCenter();

                }
                //如果面的面积为0,重新计算一遍
                if (!type.toLowerCase().equals("point")) {
                    // In the group path only a polygon with zero area is recomputed, with the same
                    // two-decimal geodesic rounding as handleName.
                    if (type.toLowerCase().equals("polygon")) {
                        String s = urlParamsMap.get("description").get(0);

                        Description description = MyJsonUtils.parseObject(s, Description.class);
                        Double area1 = Double.valueOf(description.getArea());
                        if (area1 == 0) {
                            List coordinates = (List) map.get("coordinates");
                            List points = (List) coordinates.get(0);
                            //设置area
                            PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                            for (int index = 0; index < points.size(); index++) {
                                List coordinate = (List) points.get(index);
                                Point point1 = GenerateGeomtryUtils.getP(((Number) coordinate.get(0)).doubleValue(), ((Number) coordinate.get(1)).doubleValue(), SpatialReference.create(4326));
                                pointCollection.add(point1);

                            }
                            Double area = GeometryEngine.areaGeodetic(new Polygon(pointCollection), new AreaUnit(AreaUnitId.SQUARE_METERS), GeodeticCurveType.valueOf("GEODESIC"));
                            java.text.DecimalFormat df = new java.text.DecimalFormat("0.00", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.ROOT));
                            description.setArea(Math.abs(Double.valueOf(Double.parseDouble(df.format(area)))));
                            params1.put("description", new Gson().toJson(description));
                        }

                    }
                }
                //key值对应location
                params1.put("location", point.getX() + "," + point.getY());
                // If the type matched none of the three branches, point is still null, and the
                // exception from point.getX ends in the catch below, failing the row.
                params1.put("key", AppConfig.LOCATION_KEY_VALUE);

                String token = (String) PreferencesUtil.get("x-gistack-token", "");
                HttpHeaders headers = new HttpHeaders();
                headers.put("x-gistack-token", token);

                GetRequest getRequest = OkGo.get(AppConfig.Api.regeo).tag(this);

                getRequest.headers(headers);
                // Unlike handleName, the reverse-geocoding request here carries only location and
                // key.
                HttpParams nameParams = new HttpParams();
                nameParams.put("location", point.getX() + "," + point.getY());
                nameParams.put("key", AppConfig.LOCATION_KEY_VALUE);
                getRequest.params(nameParams);
                String bodyStr = getRequest.execute().body().string();

                com.alibaba.fastjson2.JSONObject object = MyJsonUtils.parseObject(bodyStr);
                // A response without regeocode also ends in the catch below and fails the row.
                String address = object.getJSONObject("regeocode").getString("formatted_address");
                //将地址回填到参数中
                urlParamsMap.get("name").remove(0);
                urlParamsMap.get("name").add(address);
                urlParamsMap.get("location").remove(0);
                urlParamsMap.get("location").add(address);
                // key is removed so it is not stored or posted with the mark.
                urlParamsMap.remove("key");

                tbDiaoHui.setParams(new Gson().toJson(params1));

                // A renamed row is uploaded on yet another thread, so the pool task returns before
                // its upload; a named row uploads on the pool thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        asyncInGroup(i, tbDiaoHui);
                    }
                }).start();


            } else {
                asyncInGroup(i, tbDiaoHui);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException();
        }
    }

    private void asyncInGroup(int i, TbDiaoHui tbDiaoHui) {
        try {
            String params = tbDiaoHui.getParams();
            PostRequest postRequest = null;

            // Rows without a spot_id go to the custom-mark endpoint, and the others to the
            // spot-mark endpoint.
            if (tbDiaoHui.getSpot_id() == null) {
                postRequest = OkGo.post(AppConfig.Api.annotation_group_custom_mark).tag(this);
            } else {
                postRequest = OkGo.post(AppConfig.Api.annotation_group_spot_mark).tag(this);
            }

            HttpParams params1 = new Gson().fromJson(params, HttpParams.class);

            HttpHeaders headers = new HttpHeaders();
            String token = (String) PreferencesUtil.get("x-gistack-token", "");
            headers.put("x-gistack-token", token);
            // The group path sends the row params as request parameters, unlike the JSON body of
            // the personal path.
            postRequest.params(params1);
            postRequest.headers(headers);
            String body = postRequest.execute().body().string();

            MarkResultBean markResultBean = MyJsonUtils.parseObject(body, MarkResultBean.class);

            // One decrement covers both a successful and a rejected response; a rejection only
            // adds to errorCount and keeps the local row.
            offlineCount.decrementAndGet();
            if (markResultBean.isSuccess()) {
                DBUtil.getInstance().buildBox(TbDiaoHui.class).remove(tbDiaoHui);
            } else {
                synchronized (this) {
                    // Uses the same lock as onSyncItemFailed so concurrent increments are not
                    // lost.
                    errorCount++;
                }
            }
            runOnUiThread(() -> {
                KLog.d(TAG, "asyncInGroup: offlineCount:   " + offlineCount.intValue());
                // Same progress formula as the personal path; it is shown only while local rows
                // are loaded.
                int alreadyUpload = selDiaoHuiList.size() - offlineCount.intValue() + 1;
                if (alreadyUpload > selDiaoHuiList.size()) {
                    alreadyUpload = selDiaoHuiList.size();
                }
                if (tbDiaoHuiList.size() > 0) {
                    showLoading("上传进度:" + alreadyUpload + "/" + selDiaoHuiList.size());
                }
            });
            // The task that finds no uploads remaining ends the batch: it reports the failure
            // count, e.g. 2 failed rows gives "2条数据上传失败,请重试", or a success toast, then hides
            // loading and reloads.
            if (offlineCount.intValue() <= 0 && tbDiaoHuiList.size() > 0) {
                selDiaoHuiList.clear();
                KLog.d(TAG, "onMySuccess: 同步完成");
                runOnUiThread(() -> {
                    isAsyncing = false;
                    if (errorCount > 0) {
                        showErrorInfo(errorCount + "条数据上传失败,请重试");
                    } else {
                        showToast("同步成功");
                    }
                    hideLoading();
                    freshData(false);
                });

            }
        } catch (IOException e) {
            // If execute throws, offlineCount has not been decremented yet, so onSyncItemFailed
            // decrements it once for this row.
            e.printStackTrace();
            runOnUiThread(() -> hideLoading());
            onSyncItemFailed();
        }
    }

    /**
     * Counts a failed row and decrements offlineCount. With 3 rows, two failures and one success,
     * the last of the three to finish brings the count to 0 and finishes the batch.
     */
    private void onSyncItemFailed() {
        synchronized (this) {
            errorCount++;
        }
        if (offlineCount.decrementAndGet() <= 0 && selDiaoHuiList.size() > 0) {
            selDiaoHuiList.clear();
            runOnUiThread(() -> {
                isAsyncing = false;
                showErrorInfo(errorCount + "条数据上传失败,请重试");
                hideLoading();
                freshData(false);
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clearing the tap state means a later reload does not re-post InitSpotsFragmentEvent for
        // a stale item.
        adapterPosition = -1;
        messageId = null;
        LWApplication.getInstance().setInSpotPlotActivity(true);
    }

    /**
     * Flattens the params to the first value of each key, e.g. {"page":["2","3"]} becomes
     * {"page":"2"}; keys with an empty list are skipped.
     */
    private HashMap formatParam(HttpParams httpParams) {
        LinkedHashMap<String, List<String>> urlParamsMap = httpParams.urlParamsMap;
        HashMap<String, Object> params = new HashMap<>();
        for (String key : urlParamsMap.keySet()) {
            List<String> strings = urlParamsMap.get(key);
            if (strings.size() > 0) {
                params.put(key, "" + strings.get(0));
            }
        }

        return params;
    }

    private void freshData(Boolean isAppend) {

        // Offline mode shows only local rows plus whatever server rows were loaded before.
        if (isOfflineMode) {
            refreshList(isAppend);
        } else {

            // The loading indicator is hidden at the end of refreshList; the callback also
            // receives the progress HUD.
            showLoading();
            if (isGroup) {

                GetRequest<String> post = OkGo.get(AppConfig.Api.group_markAchieve);

                String token = (String) PreferencesUtil.get("x-gistack-token", "");
                HttpHeaders headers = new HttpHeaders();
                headers.put("x-gistack-token", token);
                // The token is added to OkGo's common headers, so it also applies to every later
                // request through OkGo.
                OkGo.getInstance().addCommonHeaders(headers);

                // These puts change the shared httpParams field, so page, user_id and the layer
                // filter also appear in the item bundles.
                httpParams.put("page", pageNo);
                httpParams.put("user_id", LWApplication.getInstance().getUser_2().getId());
                // For layerId "wtbdh" the query sends achieve 2 instead of layer_id; refreshList
                // matches local rows with a null layer_id in the same case.
                if ("wtbdh".equals(layerId)) {
                    //动态成果
                    httpParams.put("achieve", 2);
                } else {
                    httpParams.put("layer_id", layerId);
                }

                post.params(httpParams).execute(new MyOkgoStringCallback(getmKProgressHUD()) {

                    @Override
                    protected void onMySuccess(Response<String> response) {
                        // The group endpoint returns rows in data, the personal one in result;
                        // both are handled as DataItem lists.
                        MarkListResponse markListResponse = MyJsonUtils.parseObject(response.body(), MarkListResponse.class);
                        if (isAppend) {
                            // An empty load-more page steps pageNo back, e.g. 3 becomes 2, so the
                            // next load more asks for page 3 again.
                            if (markListResponse.getData().size() == 0) {
                                pageNo--;
                            }
                            // Appending relies on dataItemList having been set by an earlier
                            // non-append load.
                            dataItemList.addAll(markListResponse.getData());
                        } else {
                            dataItemList = markListResponse.getData();
                        }
                        refreshList(isAppend);
                    }

                });


            } else {
                GetRequest<String> post = OkGo.get(AppConfig.Api.proof_list_page);

                String token = (String) PreferencesUtil.get("x-gistack-token", "");
                HttpHeaders headers = new HttpHeaders();
                headers.put("x-gistack-token", token);
                OkGo.getInstance().addCommonHeaders(headers);
                httpParams.put("page", pageNo);
                post.params(httpParams).execute(new MyOkgoStringCallback(getmKProgressHUD()) {

                    @Override
                    protected void onMySuccess(Response<String> response) {
                        MyMarkListResp myMarkListResp = MyJsonUtils.parseObject(response.body(), MyMarkListResp.class);
                        if (isAppend) {
                            if (myMarkListResp.getResult().size() == 0) {
                                pageNo--;
                            }
                            dataItemList.addAll(myMarkListResp.getResult());
                        } else {
                            dataItemList = myMarkListResp.getResult();
                        }
                        refreshList(isAppend);
                    }

                });


            }
        }

    }

    private void refreshList(Boolean isAppend) {
        // Local rows are re-queried only on refresh; load more keeps the loaded local list.
        if (!isAppend) {
            QueryBuilder<TbDiaoHui> builder = DBUtil.getInstance().buildQueryBuilder(TbDiaoHui.class);
            builder.equal(TbDiaoHui_.isGroup, isGroup);
            if (!isGroup) {
                // Personal rows are stored under a normalized group name, e.g. "Y年5月7日rest"
                // becomes "Y年05月07日rest"; group rows match the name as is.
                builder.equal(TbDiaoHui_.groupName, handleDate(groupName));
            } else {
                builder.equal(TbDiaoHui_.groupName, groupName);
                if ("wtbdh".equals(layerId)) {
                    // For "wtbdh", local rows with no layer_id are shown.
                    builder.isNull(TbDiaoHui_.layer_id);
                } else {
                    builder.equal(TbDiaoHui_.layer_id, layerId);
                }
            }
            tbDiaoHuiList = DBUtil.getInstance().buildQuery(TbDiaoHui.class, builder).find();
        }
        // Local rows always come first, then server rows. A filter value other than null, "0" or
        // "1" leaves the list empty.
        List list = new ArrayList();
        if (async_type_value == null) {
            if (dataItemList != null) {
                list.addAll(dataItemList);
            }

            list.addAll(0, tbDiaoHuiList);
        } else if (async_type_value.equals("0")) {
            if (dataItemList != null) {
                list.addAll(dataItemList);
            }
        } else if (async_type_value.equals("1")) {
            list.addAll(0, tbDiaoHuiList);
        }

        spotsListAdapter.setNewData(list);
        //找不到messageId对应的数据时按位置取
        if (adapterPosition >= 0 && StringUtil.isNotEmpty(messageId)) {
            // After a tap, the reloaded item is looked up by id and a fresh bundle for it is
            // posted as InitSpotsFragmentEvent.
            MultiItemEntity multiItemEntity = findDataById(messageId);
            if (multiItemEntity == null) {
                multiItemEntity = spotsListAdapter.getData().get(adapterPosition);
            }

            Bundle bundle = getBundle(multiItemEntity);

            EventBus.getDefault().post(new InitSpotsFragmentEvent(bundle));

        }

        // Ends whichever animation started this load, refresh or load more, before the indicator
        // is hidden.
        if (isAppend) {
            refreshLayout.finishLoadMore();

        } else {
            refreshLayout.finishRefresh();

        }
        hideLoading();
    }

    @Subscribe(sticky = false)
    public void handUserMarkEvent(UserMarkChangeEvent event) {
        // A "delete" message is ignored; any other message reloads the list.
        if (!"delete".equals(event.getMessage())) {
            freshData(false);
        }
    }

    /**
     * Linear scan over the adapter data that returns the first row whose id matches, or null if
     * none does.
     */
    private MultiItemEntity findDataById(String messageId) {
        List<MultiItemEntity> data = spotsListAdapter.getData();
        MultiItemEntity itemEntity = null;
        for (int i = 0; i < data.size(); i++) {
            MultiItemEntity datum = data.get(i);
            if (datum.getItemType() == 1) {
                DataItem dataItem = (DataItem) datum;
                // Server ids are already strings and are compared directly.
                if (dataItem.getId().equals(messageId)) {
                    itemEntity = datum;
                    break;
                }
            } else {
                TbDiaoHui dataItem = (TbDiaoHui) datum;
                // messageId was built with String.valueOf on the row id, so the same conversion
                // matches it.
                if (String.valueOf(dataItem.getId()).equals(messageId)) {
                    itemEntity = datum;
                    break;
                }
            }
        }

        return itemEntity;
    }

    /**
     * Copies only the outer coordinate list into a new list; the rings inside are the same objects
     * as in the input.
     */
    private QueryGeometry.GeometryBean getPolygonGeometryJson(List operator_location) {
        QueryGeometry.GeometryBean geometryBean = new QueryGeometry.GeometryBean();
        geometryBean.setType("Polygon");
        List coordinates = new ArrayList();
        coordinates.addAll(operator_location);
        geometryBean.setCoordinates(coordinates);

        return geometryBean;
    }

    private QueryGeometry.GeometryBean getPolylineGeometryJson(List operator_location) {
        QueryGeometry.GeometryBean geometryBean = new QueryGeometry.GeometryBean();
        // Same shallow copy as the polygon helper, typed "LineString".
        geometryBean.setType("LineString");
        List coordinates = new ArrayList();
        coordinates.addAll(operator_location);
        geometryBean.setCoordinates(coordinates);

        return geometryBean;
    }

    /**
     * Expects text shaped as year年month月day日rest and zero-pads month and day. Text without 日, or
     * not shaped so, gives an empty string.
     */
    private String handleDate(String groupName) {
        // String.split drops trailing empty parts, so a name ending in 日 with nothing after it
        // also gives one part and returns "".
        String[] dateParts = groupName.split("日");
        if (dateParts.length == 1) {
            return "";
        }
        try {
            String localDate = dateParts[0];
            String s1 = dateParts[1];
            // For "Y年5月7", splitting on 月 gives day "7" and "Y年5", which splitting on 年 turns into
            // year "Y" and month "5".
            String day = localDate.split("月")[1];
            String month = localDate.split("月")[0];
            String year = month.split("年")[0];
            String month1 = month.split("年")[1];
            // The parsed values are not used, but a non-numeric month or day makes this throw
            // NumberFormatException, caught below.
            Integer integer = Integer.valueOf(Integer.parseInt(month1));
            Integer valueOf = Integer.valueOf(Integer.parseInt(day));

            // Only the text between the first and second 日 is kept after the date.
            return year + "年" + handleDateLength(month1) + "月" + handleDateLength(day) + "日" + s1;
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            return "";
        }


    }

    public String handleDateLength(String date) {
        String s = date;
        // Pads only one-character values, e.g. "5" becomes "05"; "12" and "" are returned
        // unchanged.
        if (date.length() == 1) {
            s = 0 + date;
        }
        return s;
    }

    public void refreshData(List<DataItem> rows, boolean isAppend) {
        // dataItemList must already exist here. Both branches hand off to refreshList, which
        // rebuilds the adapter data, and both end with finishLoadMore.
        if (isAppend) {
            dataItemList.addAll(rows);
            spotsListAdapter.addData(dataItemList);
            refreshList(isAppend);
            refreshLayout.finishLoadMore();
        } else {
            dataItemList.clear();
            dataItemList.addAll(rows);
            refreshList(isAppend);
            refreshLayout.finishLoadMore();
        }

    }

    /**
     * 生成待同步列表
     *
     * @param i 1 只取勾选的数据,否则取全部
     */

    public void generateDHList(int i) {
        // Type 1 takes a new list of the checked rows; any other value shares the tbDiaoHuiList
        // reference.
        if (i == 1) {
            selDiaoHuiList = getLocalUploadData();
        } else {
            selDiaoHuiList = tbDiaoHuiList;
        }

        // offlineCount is set before any task starts, so each row's decrement counts toward this
        // batch.
        offlineCount.set(selDiaoHuiList.size());
        // errorCount is reset only when local rows exist; with none, showSweetDialog stops at its
        // size check anyway.
        if (tbDiaoHuiList.size() == 0) {
            return;
        }
        errorCount = 0;
    }

    public List<TbDiaoHui> getLocalUploadData() {
        // Returns the checked rows in list order as a new list.
        List<TbDiaoHui> uploadList = new ArrayList<>();
        for (int i = 0; i < tbDiaoHuiList.size(); i++) {
            if (tbDiaoHuiList.get(i).isChecked()) {
                uploadList.add(tbDiaoHuiList.get(i));
            }
        }
        return uploadList;
    }

    public int getUploadSize(int type) {
        // Type 1 counts only checked rows, and any other type counts all local rows.
        if (type == 1) {
            AtomicInteger atomicInteger = new AtomicInteger();
            for (int i = 0; i < tbDiaoHuiList.size(); i++) {
                if (tbDiaoHuiList.get(i).isChecked()) {
                    atomicInteger.getAndIncrement();

                }
            }
            return atomicInteger.get();
        } else {
            return tbDiaoHuiList.size();
        }
    }

    @Subscribe
    public void onDelete(UserJuzhengEvent status) {
        // Reloads only when the event's status is true.
        if (status.getStatus()) {
            freshData(false);
        }
    }
}
