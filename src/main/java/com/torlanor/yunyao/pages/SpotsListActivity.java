/*
 * Shows one list of spot marks that joins rows fetched from the server with TbDiaoHui rows kept in
 * the local ObjectBox store, and uploads those local rows. freshData fetches a page from the group
 * or personal endpoint, or skips the network in offline mode. refreshList then reloads the local
 * rows for the current group and layer, filters both sets by the chosen sync status and hands the
 * merged list to the adapter. An upload starts in showSweetDialog: generateDHList picks the rows
 * into selDiaoHuiList and sets offlineCount, then each row runs on a thread pool, where an empty
 * name is first filled by reverse geocoding before the row is posted and, on success, deleted from
 * the store. offlineCount, errorCount, selDiaoHuiList and isAsyncing are shared between pool
 * threads and the UI thread, and the row that brings offlineCount to zero ends the batch.
 */
package com.torlanor.yunyao.pages;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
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
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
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
import com.torlanor.yunyao.model.adapters.SpotsListAdapter;
import com.torlanor.yunyao.model.events.InitSpotsFragmentEvent;
import com.torlanor.yunyao.model.events.RefreshChengguoMarkchieveEvent;
import com.torlanor.yunyao.model.events.SendExtendEvent;
import com.torlanor.yunyao.model.events.SpotListChangeEvent;
import com.torlanor.yunyao.model.events.UserMarkChangeEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.SpotListPresenter;
import com.torlanor.yunyao.ui.YYDialog;

import io.objectbox.query.QueryBuilder;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one group layer or one personal mark set; mPresent is the SpotListPresenter made in
 * createPresent and is used here for handleData and postMarkWithFile.
 */
public class SpotsListActivity extends BaseActivity<SpotListPresenter>{

    private static final String TAG = "SpotsListActivity";
    @BindView(R.id.common_header)
    CommonHeaderView commonHeader;

    /**
     * Read from the intent extras; in group mode it is also sent as the group_id request parameter
     * and passed on to the map screen.
     */
    private String groupId;

    /**
     * Only read in group mode. The value "wtbdh" selects marks with no layer: the local query uses
     * isNull and the server query sends achieve=2, instead of filtering by this id.
     */
    private String layerId;
    /**
     * In group mode it must equal the groupName stored on local rows; in personal mode it is first
     * rewritten by handleDate before it is compared.
     */
    public String groupName;

    /**
     * Chooses the list endpoint, the local query, and the upload path
     * (handleGroupName/asyncInGroup or handleName/asyncInNoGroup).
     */
    boolean isGroup;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.srl_data)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.tv_tongbuy)
    TextView tvTongbuy;
    /**
     * Server rows of the loaded page(s); it stays null until the first fetch succeeds, which
     * refreshList allows for, while refreshData expects a non-null list.
     */
    private List<DataItem> dataItemList;

    /**
     * Rows of the current upload batch. generateDHList replaces it; with uploadType 0 it is the
     * very same list object as tbDiaoHuiList, so clearing it at the end of a batch also empties
     * that list.
     */
    private List<TbDiaoHui> selDiaoHuiList = new ArrayList<TbDiaoHui>();
    /**
     * Local rows from the last non-append refreshList; they are always placed ahead of the server
     * rows in the adapter.
     */
    private List<TbDiaoHui> tbDiaoHuiList = new ArrayList<>();
    private SpotsListAdapter spotsListAdapter;
    /**
     * Rows of the batch still outstanding. It is set to the batch size, lowered once per finished
     * row on worker threads, and a value of zero or less marks the batch as done; refreshList also
     * resets it to the local row count while no batch is running.
     */
    private AtomicInteger offlineCount = new AtomicInteger();

    /**
     * True from the upload thread's start until the batch ends; it blocks a second batch and stops
     * refreshList from resetting the counters mid-batch.
     */
    boolean isAsyncing;

    /**
     * Failed rows of the current group batch, raised through the synchronized addError and reset
     * by generateDHList and refreshList.
     */
    private int errorCount = 0;
    /**
     * Read once in onCreate; when true, freshData shows only local rows and both sync buttons
     * refuse to start.
     */
    private boolean isOfflineMode;
    /**
     * Page sent with list requests: pull-to-refresh sets it to 1, load-more adds one, and an empty
     * appended group page steps it back.
     */
    private int pageNo = 1;
    /**
     * Query parameters from the intent, reused for every list request and changed in place (page,
     * user_id, layer_id or achieve), then serialised into the extras for the map screen.
     */
    private HttpParams httpParams;
    /**
     * freshData and refreshList take their own isAppend parameter, which shadows this field inside
     * them.
     */
    boolean isAppend = false;
    /**
     * Lets up to 20 rows upload at the same time; it is shut down in onDestroy.
     */
    ExecutorService executorService = Executors.newFixedThreadPool(20);
    @BindView(R.id.tv_status)
    TextView tvStatus;
    /**
     * Built on the first tap of the status filter and reused afterwards.
     */
    private BottomSelectPop bottomSelectPop;
    /**
     * Position of the item opened on the map screen; -1, set in onResume, means none, and
     * refreshList then posts no InitSpotsFragmentEvent.
     */
    int adapterPosition = -1;
    /**
     * Sync-status filter: null shows both kinds of rows, "0" only server rows, "1" only local
     * rows.
     */
    String async_type_value = null;
    /**
     * Id of the opened item as text; local rows store their numeric id, which findDataById parses
     * back with Long.parseLong.
     */
    private String messageId;

    /**
     * Binds views, wires the header, the adapter and the refresh listeners, reads the extras, and
     * registers with EventBus; the first load happens in onStart. The intent must carry extras,
     * including a httpParams JSON string, because the group branch writes into the parsed object.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spots_list);
        setAndroidNativeLightStatusBar(this, true);
        ButterKnife.bind(this);
        isOfflineMode = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
        commonHeader.setRightClickListener(v -> {
            // The event is sticky, so the map screen still receives it if it registers after this
            // post; the bundle carries the whole list context but no single item.
            EventBus.getDefault().postSticky(new SendExtendEvent(0));
            Bundle bundle = new Bundle();
            if (groupId != null) {
                bundle.putString("groupId", groupId);
            }
            bundle.putString("groupName", groupName);
            bundle.putString("httpParams", new Gson().toJson(httpParams));
            bundle.putBoolean("isGroup", isGroup);
            NavigationUtil.push(this, MySpotsMapModeActivity.class, bundle);
        });
        commonHeader.setLeftClickListener(view -> {
            // Clears the application's current group before leaving.
            LWApplication.getInstance().setCurGroupId(null);
            NavigationUtil.pop(this);
        });
        groupName = getIntent().getExtras().getString("groupName");
        isGroup = getIntent().getExtras().getBoolean("isGroup");
        groupId = getIntent().getExtras().getString("groupId");
        String params_string = getIntent().getExtras().getString("httpParams");
        httpParams = new Gson().fromJson(params_string, HttpParams.class);
        // Only group lists carry a layerId and send group_id.
        if (isGroup) {
            layerId = getIntent().getExtras().getString("layerId");
            httpParams.put("group_id", groupId);
        }
        // Starts with no data; refreshList fills it through setNewData.
        spotsListAdapter = new SpotsListAdapter(R.layout.item_spot_list_new, null);
        spotsListAdapter.setOnMyItemClickListner(new SpotsListAdapter.OnMyItemClickListner() {
            @Override
            public void onItemClick(MultiItemEntity t, int adapterPosition) {
                SpotsListActivity.this.adapterPosition = adapterPosition;
                // Item type 1 is a server DataItem and any other type is a local TbDiaoHui;
                // getBundle, setSelectData and findDataById use the same test.
                if (t.getItemType() == 1) {
                    messageId = ((DataItem) t).getId();

                } else {
                    messageId = String.valueOf(((TbDiaoHui) t).getId());
                }
                // adapterPosition and messageId are kept so that a later refreshList can send this
                // item's refreshed bundle to the map screen while it is open; onResume clears them
                // on return.
                Bundle bundle = getBundle(t);
                setSelectData(t);
                NavigationUtil.push(SpotsListActivity.this, MySpotsMapModeActivity.class, bundle);
            }

            @Override
            public void onDeleteClick() {
                // Tells other screens the list changed, then reloads without resetting pageNo.
                EventBus.getDefault().post(new SpotListChangeEvent(isGroup));
                freshData(false);
            }
        });
        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.setAdapter(spotsListAdapter);
        // Pull-to-refresh goes back to page 1 and replaces the list; load-more asks for the next
        // page and appends it.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            isAppend = false;
            freshData(false);
        }).setOnLoadMoreListener(refreshLayout -> {
            pageNo++;
            isAppend = true;
            freshData(true);
        });

        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Builds the extras for the map screen. The "type" value ("DataItem" or "TbDiaoHui") tells the
     * receiver which class to parse the "item" JSON into; groupName, serialised httpParams and
     * isGroup travel with it. refreshList reuses it for InitSpotsFragmentEvent.
     */
    private Bundle getBundle(MultiItemEntity t) {
        Bundle bundle = new Bundle();
        Object temp;
        if (t.getItemType() == 1) {
            bundle.putString("type", "DataItem");
            temp = (DataItem) t;
        } else {
            bundle.putString("type", "TbDiaoHui");
            temp = (TbDiaoHui) t;
        }
        bundle.putString("groupName", groupName);
        bundle.putString("httpParams", new Gson().toJson(httpParams));
        bundle.putBoolean("isGroup", isGroup);
        bundle.putString("item", new Gson().toJson(temp));
        return bundle;
    }

    /**
     * Same content as getBundle, kept as a map on the application object so other screens can read
     * the selected item without the intent.
     */
    private void setSelectData(MultiItemEntity t) {
        HashMap<String, Object> selectData = new HashMap<>();
        selectData.put("groupName", groupName);
        if (t.getItemType() == 1) {
            selectData.put("type", "DataItem");
        } else {
            selectData.put("type", "TbDiaoHui");
        }
        selectData.put("isGroup", isGroup);
        selectData.put("httpParams", new Gson().toJson(httpParams));
        selectData.put("item", new Gson().toJson(t));
        selectData.put("isGroup", isGroup);
        LWApplication.getInstance().setSelectData(selectData);
    }

    /**
     * shutdown lets tasks already submitted to the pool finish but accepts no new ones; the
     * in-plot flag set in onResume is cleared here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LWApplication.getInstance().setInSpotPlotActivity(false);
        rvData = null;
        executorService.shutdown();
    }

    /**
     * Reloads the current page whenever that event is posted.
     */
    @Subscribe(sticky = false)
    public void handRefreshChengguoMarkchieveEvent(RefreshChengguoMarkchieveEvent event) {
        freshData(false);
    }

    @Override
    protected SpotListPresenter createPresent() {
        return new SpotListPresenter();
    }


    /**
     * Handles the status filter and the two sync buttons.
     */
    @OnClick({R.id.tv_status, R.id.tv_tongbuSelect, R.id.tv_tongbuy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_status:
                List<KeyValueBean> statusList = new ArrayList<>();
                // The values become async_type_value: null for all rows, "0" for server rows, "1"
                // for local rows. The popup keeps the list from the first tap, because it is only
                // created once.
                statusList.add(new KeyValueBean("全部", null));
                statusList.add(new KeyValueBean("已同步", "0"));
                statusList.add(new KeyValueBean("未同步", "1"));
                statusList.get(0).setSelect(true);
                if (bottomSelectPop == null) {
                    bottomSelectPop = new BottomSelectPop(SpotsListActivity.this, statusList);
                    bottomSelectPop.setClickSucess(bean -> {
                        async_type_value = bean.getValue();
                        if (async_type_value != null) {
                            tvStatus.setTextColor(LWApplication.getInstance().getColor(R.color.wb_select_color));
                        } else {
                            tvStatus.setTextColor(LWApplication.getInstance().getColor(R.color.black));
                        }
                        // The "未同步" entry only redraws from the local store with no network call;
                        // the other entries reload through freshData.
                        if ("未同步".equals(bean.getKey())) {
                            refreshList(false);
                        } else {
                            freshData(false);
                        }
                    });
                }
                bottomSelectPop.setAdjustInputMethod(true).setAdjustInputMode(1048576).setPopupGravity(Gravity.BOTTOM).showPopupWindow();
                break;
            case R.id.tv_tongbuSelect:
                // tv_tongbuSelect uploads only the checked local rows (uploadType 1), tv_tongbuy
                // uploads every local row (uploadType 0); both refuse in offline mode.
                if (isOfflineMode) {
                    showInfo("离线模式下无法同步,请在设置中关闭离线模式");
                } else {
                    showSweetDialog(1);
                }
                break;
            case R.id.tv_tongbuy:
                if (isOfflineMode) {
                    showInfo("离线模式下无法同步,请在设置中关闭离线模式");
                } else {
                    showSweetDialog(0);
                }
                break;
        }
    }


    /**
     * Sends a DELETE with the id as the mark_id query parameter; the request is tagged with this
     * activity so OkGo can cancel it by tag.
     */
    private void deleteMarkAchieve(String markId, StringCallback callback) {
        DeleteRequest<String> request = OkGo.<String>delete(AppConfig.Api.group_mark_delete2 + "?mark_id=" + markId);
        request.tag(this).execute(callback);
    }

    /**
     * Reloads each time the screen becomes visible, including on return from the map screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        freshData(false);
    }

    /**
     * Refuses while a batch runs, builds the batch, and returns silently if it is empty. Otherwise
     * it asks for confirmation and starts the upload on a new thread. For example, with 5 local
     * rows of which 2 are checked, uploadType 1 gives a dialog reporting 2 rows. generateDHList
     * has already set offlineCount even if the user cancels.
     */
    private void showSweetDialog(int uploadType) {
        if (isAsyncing) {
            showErrorInfo("同步中，请稍后..");
            return;
        }
        generateDHList(uploadType);
        if (selDiaoHuiList.size() == 0) {
            return;
        }
        new YYDialog(this, 1)
                .setTitleText("开始同步")
                .setContentText("检测到当前列表有" + selDiaoHuiList.size() + "个标绘未同步,是否立即同步到云盘?")
                .setConfirmText("同步")
                .setConfirmClickListener(sDialog -> {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            isAsyncing = true;
                            // Group rows go through handleGroupName and asyncInGroup, personal
                            // rows through handleName and asyncInNoGroup.
                            if (isGroup) startAsync();
                            else startAsyncForNoGroup();
                        }
                    }).start();
                    sDialog.dismiss();
                })
                .setCancelText("取消")
                .showCancelButton(true)
                .setCancelClickListener(sDialog -> {
                    sDialog.cancel();
                })
                .show();
    }

    /**
     * Shows the first progress text on the UI thread, then submits one pool task per row and
     * returns at once; the batch end is found later from offlineCount in the upload callbacks. A
     * JSONException or IOException from handleName is only printed here, and nothing else is done
     * for that row.
     */
    final void startAsyncForNoGroup() {
        if (selDiaoHuiList.size() == 0) {
            return;
        }
        runOnUiThread(new Runnable() {
            @SuppressLint("DefaultLocale")
            @Override
            public void run() {
                showLoading(String.format("上传进度: 1/" + selDiaoHuiList.size()));
            }
        });
        for (int i = 0; i < selDiaoHuiList.size(); i++) {
            TbDiaoHui tbDiaoHui = selDiaoHuiList.get(i);
            // Copies the loop index into an effectively final local so the Runnable can capture
            // it.
            int finalI = i;
            executorService.submit(new Runnable() {
                @Override
                public void run() {

                    try {
                        handleName(finalI, tbDiaoHui);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            });

        }
    }

    /**
     * Prepares one personal row on a pool thread. A non-empty first name value uploads at once.
     * Otherwise it finds a centre point of the geometry, fills in a polygon area of 0, asks the
     * regeo endpoint for an address with a blocking GET, writes that address into name and
     * location, saves the params back onto the row, and uploads. The params must hold geometry,
     * name and location lists, plus description for polygons, each with at least one entry.
     */
    public void handleName(int i, TbDiaoHui tbDiaoHui) throws JSONException, IOException {
        String params_string = tbDiaoHui.getParams();
        HttpParams httpParams = new Gson().fromJson(params_string, HttpParams.class);
        LinkedHashMap<String, List<String>> map = httpParams.urlParamsMap;
        String s1 = map.get("geometry").get(0);
        // The geometry is JSON text with a type and coordinates; Gson maps JSON numbers to Double
        // and arrays to lists, which is why the casts below work.
        Map<String, Object> geometryMap = new Gson().fromJson(s1, Map.class);
        String type = (String) geometryMap.get("type");

        if (!map.get("name").get(0).equals("")) {
            asyncInNoGroup(i, tbDiaoHui);
            return;
        }

        Point center = null;
        // A point's coordinates are [x, y]; in spatial reference 4326 (WGS 84) x is longitude and
        // y is latitude.
        if (type.toLowerCase().equals("point")) {
            List<Double> temp = (List<Double>) geometryMap.get("coordinates");
            Double x = temp.get(0), y = temp.get(1);
            center = new Point(x, y, SpatialReference.create(4326));
        } else {
            // Any non-point type is read as a polygon, and only its first ring is used. The centre
            // is that of the ring's bounding extent: a ring with corners (0,0), (2,0), (2,2),
            // (0,2) gives (1,1).
            List<List<List<Double>>> temp = (List<List<List<Double>>>) geometryMap.get("coordinates");
            List<List<Double>> temp2 = temp.get(0);
            PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
            for (int ii = 0; ii < temp2.size(); ii++) {
                List<Double> list = temp2.get(ii);
                Double x = list.get(0);
                Double y = list.get(1);
                Point pp = new Point(x, y, SpatialReference.create(4326));
                pointCollection.add(pp);
            }
            //获取Extent
            center = new Polygon(pointCollection).getExtent().getCenter();
        }

        if (!type.toLowerCase().equals("point")) {
            LinkedHashMap<String, List<String>> map2 = httpParams.urlParamsMap;
            String descriptionString = map2.get("description").get(0);
            Description des = new Gson().fromJson(descriptionString, Description.class);
            // The area is only computed when the stored one is 0. It is a geodesic area in square
            // metres, rounded to two places through text with Locale.ROOT so the separator is '.'
            // and Double.valueOf can parse it, then made non-negative: 1234.5678 becomes
            // "1234.57", then 1234.57.
            if (des.getArea() == 0d) {
                List<List<List<Double>>> temp = (List<List<List<Double>>>) geometryMap.get("coordinates");
                List<List<Double>> temp2 = temp.get(0);
                PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                for (int ii = 0; ii < temp2.size(); ii++) {
                    List<Double> list = temp2.get(ii);
                    Double x = list.get(0);
                    Double y = list.get(1);
                    Point pp = new Point(x, y, SpatialReference.create(4326));
                    pointCollection.add(pp);
                }
                Double area = GeometryEngine.areaGeodetic(new Polygon(pointCollection), new AreaUnit(AreaUnitId.SQUARE_METERS), GeodeticCurveType.valueOf("GEODESIC"));
                DecimalFormat df2 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                area = Double.valueOf(df2.format(area));
                area = Math.abs(area);
                des.setArea(area);
                httpParams.put("description", new Gson().toJson(des));
            }

        }
        // location is sent as "x,y". In this personal path the whole row params object, including
        // this location and key, becomes the query of the regeo GET.
        httpParams.put("location", center.getX() + "," + center.getY());
        httpParams.put("key", AppConfig.LOCATION_KEY_VALUE);
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        HttpHeaders headers = new HttpHeaders();
        headers.put("x-gistack-token", token);

        GetRequest<String> getRequest = OkGo.<String>get(AppConfig.Api.regeo);
        getRequest.tag(this);
        getRequest.headers(headers);
        getRequest.params(httpParams);
        // Blocking call on the pool thread. The reply must hold regeocode.formatted_address,
        // otherwise a JSONException ends the method before anything is uploaded.
        String address = getRequest.execute().body().string();
        JSONObject jsonObject = new JSONObject(address);
        JSONObject regeocode = jsonObject.getJSONObject("regeocode");
        String formattedAddress = regeocode.getString("formatted_address");
        // map is the urlParamsMap of httpParams, so these edits land in the JSON that setParams
        // stores. location, which held the coordinates, now holds the address too, and key is
        // dropped so it is not saved with the row.
        map.get("name").remove(0);
        map.get("name").add(formattedAddress);
        map.get("location").remove(0);
        map.get("location").add(formattedAddress);
        map.remove("key");
        tbDiaoHui.setParams(new Gson().toJson(httpParams));
        asyncInNoGroup(i, tbDiaoHui);
    }

    /**
     * Uploads one personal row in two steps. First it makes a blocking POST to addMark whose JSON
     * body comes from the row's description, its geometry and the current user's name. Then, if
     * the reply has a non-null "result", that result's id and the row params go to
     * mPresent.postMarkWithFile. The row only leaves the local store when this second step
     * succeeds.
     */
    private void asyncInNoGroup(int i, TbDiaoHui tbDiaoHui) throws JSONException {
        String params_json = tbDiaoHui.getParams();

        PostRequest<String> post = OkGo.<String>post(AppConfig.Api.addMark);
        post.tag(this);
        post.isMultipart(true);
        HttpParams httpParams = new Gson().fromJson(params_json, HttpParams.class);
        LinkedHashMap<String, List<String>> map = httpParams.urlParamsMap;
        HttpHeaders headers = new HttpHeaders();
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        Log.e(TAG, "postCustomMark: " + new Gson().toJson(httpParams));
        headers.put("x-gistack-token", token);
        post.headers(headers);

        AddMarkParams addMarkParams = new AddMarkParams();
        addMarkParams.setDescription(new Gson().fromJson(tbDiaoHui.getDescription(), Description.class));
        addMarkParams.setName(LWApplication.getInstance().getName());

        Map geometryMap = new Gson().fromJson(tbDiaoHui.getGeometry(), Map.class);
        // Only the exact type "Polygon" takes this branch; the bean kept is the one from
        // getPolygonGeometryJson, which holds the same rings under type "Polygon".
        if (geometryMap.get("type").equals("Polygon")) {
            addMarkParams.setGeometry(new Gson().fromJson(tbDiaoHui.getGeometry(), QueryGeometry.GeometryBean.class));
            addMarkParams.setGeometry(getPolygonGeometryJson((ArrayList<List<List<Double>>>) geometryMap.get("coordinates")));
        } else {
            addMarkParams.setGeometry(new Gson().fromJson(tbDiaoHui.getGeometry(), QueryGeometry.GeometryBean.class));
        }

        formatParam(httpParams);
        post.upJson(new Gson().toJson(addMarkParams));

        try {
            String response = post.execute().body().string();
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.isNull("result")) {
                JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                String id = jsonObject1.getString("id");
                mPresent.postMarkWithFile(new MyOkgoStringCallback() {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        DBUtil.getInstance().buildBox(TbDiaoHui.class).remove(tbDiaoHui);
                        runOnUiThread(new Runnable() {
                            @SuppressLint("DefaultLocale")
                            @Override
                            public void run() {
                                // Progress for a batch of 5: after two successes offlineCount is
                                // 3, so 5 - 3 + 1 = 3 and the text shows 3/5. When the count
                                // reaches 0 the result 6 is capped to 5.
                                offlineCount.decrementAndGet();
                                int currentIndex = selDiaoHuiList.size() - offlineCount.intValue() + 1;
                                if (currentIndex > selDiaoHuiList.size()) {
                                    currentIndex = selDiaoHuiList.size();
                                }
                                showLoading(String.format("上传进度:" + (currentIndex) + "/" + selDiaoHuiList.size()));
                            }
                        });
                        // Once no rows are outstanding the batch ends: the selection is cleared,
                        // the sync flag is reset, success is shown and the list is reloaded.
                        if (offlineCount.intValue() <= 0 && selDiaoHuiList.size() > 0) {
                            selDiaoHuiList.clear();
                            Log.d(TAG, "onMySuccess: " + "同步完成");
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
                        finishNoGroupUploadOnError();
                    }
                }, id, httpParams);
            } else {
                // No "result" in the first reply also counts the row as finished.
                finishNoGroupUploadOnError();
            }
        } catch (IOException e) {
            e.printStackTrace();
            finishNoGroupUploadOnError();
        }
    }

    /**
     * 同步数据
     */
    final void startAsync() {
        // Group version of the batch start. Here any exception from handleGroupName counts as a
        // failed row: the error is recorded and offlineCount is lowered through
        // finishGroupUploadOnError.
        if (selDiaoHuiList.size() == 0) return;
        runOnUiThread(new Runnable() {
            @SuppressLint("DefaultLocale")
            @Override
            public void run() {
                showLoading(String.format("上传进度: 1/" + selDiaoHuiList.size()));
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
                        addError();
                        finishGroupUploadOnError();
                    }
                }
            });
        }
    }

    /**
     * Same preparation as handleName, with three differences. Empty params throw at once. The
     * regeo GET sends only location and key in a fresh HttpParams. The final upload runs on a
     * further new thread. Any failure inside is rethrown as IllegalArgumentException, so
     * startAsync counts it as an error.
     */
    public void handleGroupName(int i, TbDiaoHui tbDiaoHui) throws JSONException, IOException, IllegalArgumentException {
        String params_string = tbDiaoHui.getParams();
        if (StringUtil.isEmpty(params_string)) {
            throw new IllegalArgumentException();
        }
        try {
            HttpParams httpParams = new Gson().fromJson(params_string, HttpParams.class);
            LinkedHashMap<String, List<String>> map = httpParams.urlParamsMap;
            String s1 = map.get("geometry").get(0);
            Map<String, Object> geometryMap = new Gson().fromJson(s1, Map.class);
            String type = (String) geometryMap.get("type");

            if (!map.get("name").get(0).equals("")) {
                asyncInGroup(i, tbDiaoHui);
                return;
            }

            Point center = null;
            if (type.toLowerCase().equals("point")) {
                List<Double> temp = (List<Double>) geometryMap.get("coordinates");
                Double x = temp.get(0), y = temp.get(1);
                center = new Point(x, y, SpatialReference.create(4326));
            } else {
                List<List<List<Double>>> temp = (List<List<List<Double>>>) geometryMap.get("coordinates");
                List<List<Double>> temp2 = temp.get(0);
                PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                for (int ii = 0; ii < temp2.size(); ii++) {
                    List<Double> list = temp2.get(ii);
                    Double x = list.get(0);
                    Double y = list.get(1);
                    Point pp = new Point(x, y, SpatialReference.create(4326));
                    pointCollection.add(pp);
                }
                //获取Extent
                center = new Polygon(pointCollection).getExtent().getCenter();
            }

            if (!type.toLowerCase().equals("point")) {
                LinkedHashMap<String, List<String>> map2 = httpParams.urlParamsMap;
                String descriptionString = map2.get("description").get(0);
                Description des = new Gson().fromJson(descriptionString, Description.class);
                if (des.getArea() == 0d) {
                    List<List<List<Double>>> temp = (List<List<List<Double>>>) geometryMap.get("coordinates");
                    List<List<Double>> temp2 = temp.get(0);
                    PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                    for (int ii = 0; ii < temp2.size(); ii++) {
                        List<Double> list = temp2.get(ii);
                        Double x = list.get(0);
                        Double y = list.get(1);
                        Point pp = new Point(x, y, SpatialReference.create(4326));
                        pointCollection.add(pp);
                    }
                    Double area = GeometryEngine.areaGeodetic(new Polygon(pointCollection), new AreaUnit(AreaUnitId.SQUARE_METERS), GeodeticCurveType.valueOf("GEODESIC"));
                    DecimalFormat df2 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                    area = Double.valueOf(df2.format(area));
                    area = Math.abs(area);
                    des.setArea(area);
                    httpParams.put("description", new Gson().toJson(des));
                }

            }
            httpParams.put("location", center.getX() + "," + center.getY());
            httpParams.put("key", AppConfig.LOCATION_KEY_VALUE);
            String token = (String) PreferencesUtil.get("x-gistack-token", "");
            HttpHeaders headers = new HttpHeaders();
            headers.put("x-gistack-token", token);

            GetRequest<String> getRequest = OkGo.<String>get(AppConfig.Api.regeo);
            getRequest.tag(this);
            getRequest.headers(headers);
            HttpParams httpParams2 = new HttpParams();
            httpParams2.put("location", center.getX() + "," + center.getY());
            httpParams2.put("key", AppConfig.LOCATION_KEY_VALUE);
            getRequest.params(httpParams2);
            String address = getRequest.execute().body().string();
            JSONObject jsonObject = new JSONObject(address);
            JSONObject regeocode = jsonObject.getJSONObject("regeocode");
            String formattedAddress = regeocode.getString("formatted_address");
            map.get("name").remove(0);
            map.get("name").add(formattedAddress);
            map.get("location").remove(0);
            map.get("location").add(formattedAddress);
            map.remove("key");
            tbDiaoHui.setParams(new Gson().toJson(httpParams));
            // The post runs on its own thread, so this pool task ends before the upload does;
            // asyncInGroup handles its own results and IOExceptions.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    asyncInGroup(i, tbDiaoHui);
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException();
        }
    }

    /**
     * Posts one group row with its stored params as request parameters. Rows with no spot_id go to
     * the custom-mark endpoint and the rest go to the spot-mark endpoint. The call blocks. A
     * parsed reply lowers offlineCount once; success deletes the row from the store, and anything
     * else counts as an error.
     */
    private void asyncInGroup(int i, TbDiaoHui tbDiaoHui) {
        try {
            String params_json = tbDiaoHui.getParams();
            PostRequest<String> post;
            if (tbDiaoHui.getSpot_id() == null) {
                post = OkGo.<String>post(AppConfig.Api.annotation_group_custom_mark);
            } else {
                post = OkGo.<String>post(AppConfig.Api.annotation_group_spot_mark);
            }
            HttpParams httpParams = new Gson().fromJson(params_json, HttpParams.class);
            HttpHeaders headers = new HttpHeaders();
            String token = (String) PreferencesUtil.get("x-gistack-token", "");
            headers.put("x-gistack-token", token);
            post.tag(this);
            post.params(httpParams);
            post.headers(headers);
            okhttp3.Response response = post.execute();
            String body = response.body().string();
            MarkResultBean markResultBean = new Gson().fromJson(body, MarkResultBean.class);
            offlineCount.decrementAndGet();
            if (markResultBean.isSuccess()) {
                DBUtil.getInstance().buildBox(TbDiaoHui.class).remove(tbDiaoHui);
            } else {
                addError();
            }
            runOnUiThread(() -> {
                Log.d(TAG, "asyncInGroup: offlineCount:   " + offlineCount.intValue());
                // Same progress formula as the personal path; the text is only shown while local
                // rows are still listed.
                int currentIndex = selDiaoHuiList.size() - offlineCount.intValue() + 1;
                if (currentIndex > selDiaoHuiList.size()) {
                    currentIndex = selDiaoHuiList.size();

                }
                if (tbDiaoHuiList.size() > 0) {
                    showLoading(String.format("上传进度:" + (currentIndex) + "/" + selDiaoHuiList.size()));
                }
            });
            // When no rows remain, the batch ends on the UI thread: the sync flag is cleared,
            // either the error count or success is shown, the loading view is hidden and the list
            // is reloaded.
            if (offlineCount.intValue() <= 0 && tbDiaoHuiList.size() > 0) {
                selDiaoHuiList.clear();
                Log.d(TAG, "onMySuccess: " + "同步完成");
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
            e.printStackTrace();
            addError();
            hideLoading();
            finishGroupUploadOnError();
        }
    }

    /**
     * Several pool threads can fail at once; synchronized makes each increment happen whole.
     */
    private synchronized void addError() {
        errorCount++;
    }

    /**
     * Lowers offlineCount for a failed group row. If this was the last outstanding row, it ends
     * the batch and reports errorCount. Example: 3 rows, 1 success, then 2 failures take the count
     * 3→2→1→0, and the last failure shows a count of 2. The size check keeps the end-of-batch work
     * from running again after the selection has been cleared.
     */
    private void finishGroupUploadOnError() {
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

    /**
     * Personal counterpart of finishGroupUploadOnError; it shows a general failure message instead
     * of a count.
     */
    private void finishNoGroupUploadOnError() {
        if (offlineCount.decrementAndGet() <= 0 && selDiaoHuiList.size() > 0) {
            selDiaoHuiList.clear();
            runOnUiThread(() -> {
                isAsyncing = false;
                hideLoading();
                showErrorInfo("同步失败,请重试");
                freshData(false);
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing these stops refreshList from sending item updates once the map screen has been
        // left.
        adapterPosition = -1;
        messageId = null;
        LWApplication.getInstance().setInSpotPlotActivity(true);
    }

    /**
     * Flattens the params to the first value of each key; keys with an empty list are dropped, so
     * {name:[a,b], x:[]} gives {name:"a"}.
     */
    private HashMap<String, String> formatParam(HttpParams httpParams) {
        LinkedHashMap<String, List<String>> paramsMap = httpParams.urlParamsMap;
        HashMap<String, String> reqMap = new HashMap<>();
        for (String key : paramsMap.keySet()) {
            List<String> list = paramsMap.get(key);
            if (list.size() > 0) {
                reqMap.put(key, "" + list.get(0));
            }
        }
        return reqMap;
    }

    /**
     * In offline mode it only redraws from the local store. Otherwise it shows loading and fetches
     * a page; the callbacks capture this isAppend parameter, not the field.
     */
    private void freshData(Boolean isAppend) {
        if (isOfflineMode) {
            refreshList(isAppend);
        } else {
            showLoading();
            if (isGroup) {
                GetRequest<String> getRequest = OkGo.<String>get(AppConfig.Api.group_markAchieve);
                String token = (String) PreferencesUtil.get("x-gistack-token", "");
                HttpHeaders headers = new HttpHeaders();
                headers.put("x-gistack-token", token);
                // Common headers belong to the shared OkGo instance, so the token is added to
                // every later request, not just this one.
                OkGo.getInstance().addCommonHeaders(headers);
                // page, user_id and layer_id or achieve are written into the shared httpParams, so
                // they also reach the map screen through getBundle.
                httpParams.put("page", pageNo);
                httpParams.put("user_id", LWApplication.getInstance().getUser_2().getId());
                if ("wtbdh".equals(layerId)) {
                    httpParams.put("achieve", 2);
                } else {
                    httpParams.put("layer_id", layerId);
                }
                getRequest.params(httpParams).execute(new MyOkgoStringCallback(getmKProgressHUD()) {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        MarkListResponse markListResponse = new Gson().fromJson(response.body(), MarkListResponse.class);
                        if (isAppend) {
                            if (markListResponse.getData().size() == 0) {
                                // An empty appended page steps pageNo back, so the next load-more
                                // asks for the same page again.
                                pageNo--;
                            }
                            dataItemList.addAll(markListResponse.getData());
                        } else {
                            dataItemList = markListResponse.getData();
                        }
                        refreshList(isAppend);
                    }
                });
            } else {
                GetRequest<String> request = OkGo.<String>get(AppConfig.Api.addMark);
                String token = (String) PreferencesUtil.get("x-gistack-token", "");
                HttpHeaders headers = new HttpHeaders();
                headers.put("x-gistack-token", token);
                OkGo.getInstance().addCommonHeaders(headers);
                httpParams.put("page", pageNo);
                request.params(httpParams).execute(new MyOkgoStringCallback(getmKProgressHUD()) {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        // In personal mode each reply replaces dataItemList after conversion by
                        // the presenter, and pageNo returns to 1, so a load-more here shows the
                        // requested page instead of adding to the list.
                        pageNo = 1;
                        MyMarkListResp myMarkListResp = new Gson().fromJson(response.body(), MyMarkListResp.class);

                        dataItemList = mPresent.handleData(myMarkListResp.getResult(), groupName);
                        refreshList(isAppend);
                    }
                });
            }
        }


    }


    /**
     * Merges local and server rows into the adapter. Only a non-append refresh reloads the local
     * rows, and when no batch is uploading it resets offlineCount and errorCount to match them.
     */
    private void refreshList(Boolean isAppend) {
        // Only a full refresh queries the store; an append keeps the local rows from the previous
        // refresh.
        if (!isAppend) {
            QueryBuilder<TbDiaoHui> builder = DBUtil.getInstance().buildQueryBuilder(TbDiaoHui.class);

            builder.equal(TbDiaoHui_.isGroup, isGroup);
            // Personal rows are stored under a date-style name with a two-digit month and day, so
            // the incoming name goes through handleDate first; a name it cannot parse becomes the
            // empty string as the filter value.
            if (!isGroup) {//个人模式
                String date = handleDate(groupName);
                builder.equal(TbDiaoHui_.groupName, date);
            } else {
                builder.equal(TbDiaoHui_.groupName, groupName);
                // In group mode layerId must be set, or this comparison throws.
                if (layerId.equals("wtbdh")) {
                    builder.isNull(TbDiaoHui_.layer_id);
                } else {
                    builder.equal(TbDiaoHui_.layer_id, layerId);
                }
            }


            List<TbDiaoHui> list = DBUtil.getInstance().buildQuery(TbDiaoHui.class, builder).find();
            if (list != null) {
                tbDiaoHuiList = list;
                if (!isAsyncing) {
                    offlineCount.set(tbDiaoHuiList.size());
                    errorCount = 0;
                }
            }
        }
        // Local rows go first. A filter value other than null, "0" or "1" leaves the list empty.
        List<MultiItemEntity> t = new ArrayList<>();
        if (async_type_value == null) {
            if (dataItemList != null) {
                t.addAll(dataItemList);
            }
            t.addAll(0, tbDiaoHuiList);
        } else if (async_type_value.equals("0")) {
            if (dataItemList != null) {
                t.addAll(dataItemList);
            }
        } else if (async_type_value.equals("1")) {
            t.addAll(0, tbDiaoHuiList);
        }
        spotsListAdapter.setNewData(t);

        // While the map screen is open for an item, the refreshed copy of that item is posted to
        // it. If the id is no longer in the list, the item at the old position is used when that
        // position still exists.
        if (adapterPosition >= 0 && StringUtil.isNotEmpty(messageId)) {
            MultiItemEntity temp = findDataById(messageId);
            Bundle bundle = null;
            if (temp == null) {
                if (adapterPosition < spotsListAdapter.getData().size()) {
                    bundle = getBundle(spotsListAdapter.getData().get(adapterPosition));
                }
            } else {
                bundle = getBundle(temp);
            }
            if (bundle != null) {
                EventBus.getDefault().post(new InitSpotsFragmentEvent(bundle));
            }
        }

        // Ends whichever animation started this load before hiding the loading view.
        if (isAppend) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
        }
        hideLoading();
    }

    /**
     * Reloads for every change message except "delete".
     */
    @Subscribe(sticky = false)
    public void handUserMarkEvent(UserMarkChangeEvent eventx) {
        if (!"delete".equals(eventx.getMessage())) {
            freshData(false);
        }
    }

    /**
     * Linear search over the adapter's current rows; it returns the first match, or null. Server
     * rows compare text ids and local rows compare numeric ids.
     */
    private MultiItemEntity findDataById(String messageId) {
        MultiItemEntity result = null;
        List<MultiItemEntity> list = spotsListAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            MultiItemEntity entity = list.get(i);
            if (entity.getItemType() == 1) {
                if (((DataItem) entity).getId().equals(messageId)) {
                    result = entity;
                    break;
                }
            } else {
                if (((TbDiaoHui) entity).getId() == Long.parseLong(messageId)) {
                    result = entity;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Wraps the given rings in a new bean of type "Polygon"; the outer list is copied, but the
     * rings inside it are the same objects.
     */
    private QueryGeometry.GeometryBean getPolygonGeometryJson(ArrayList<List<List<Double>>> coordinates) {

        QueryGeometry.GeometryBean point = new QueryGeometry.GeometryBean();
        point.setType("Polygon");
        List<List<List<Double>>> list = new ArrayList<>();
        list.addAll(coordinates);
        point.setCoordinates(list);


        return point;
    }

    //月、日补零为两位
    private String handleDate(String date) {
        // Splits at 日, then 月, then 年, and rebuilds the name with a padded month and day, keeping
        // the text after 日: "Y年5月7日abc" becomes "Y年05月07日abc". "Y年5月7日" splits into one part
        // because split drops trailing empty strings, so it returns "".
        String[] dateNameGroup = date.split("日");
        if (dateNameGroup.length == 1) return "";
        try {
            String[] timeGroup = dateNameGroup[0].split("月");
            String day = timeGroup[1];
            String[] timeGroup2 = timeGroup[0].split("年");
            String year = timeGroup2[0];
            String month = timeGroup2[1];
            // The parsed numbers are not kept; parsing only makes a non-numeric month or day fall
            // into the catch and give "".
            Integer temp = Integer.parseInt(month);
            temp = Integer.parseInt(day);
            return year + "年" + handleDateLength(month) + "月" + handleDateLength(day) + "日" + dateNameGroup[1];
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            return "";
        }
    }

    /**
     * Pads a single character with a leading zero: "5" gives "05", while "12" and "" come back
     * unchanged.
     */
    public String handleDateLength(String str) {
        if (str.length() == 1) str = "0" + str;
        return str;
    }

    /**
     * Appends or replaces the server rows, then redraws through refreshList, which only reloads
     * local rows when isAppend is false. this.dataItemList must already exist, and both branches
     * end the load-more animation.
     */
    public void refreshData(List<DataItem> dataItemList, boolean isAppend) {
        if (isAppend) {
            this.dataItemList.addAll(dataItemList);
            spotsListAdapter.addData(this.dataItemList);
            refreshList(isAppend);
            refreshLayout.finishLoadMore();
        } else {
            this.dataItemList.clear();
            this.dataItemList.addAll(dataItemList);
            refreshList(isAppend);
            refreshLayout.finishLoadMore();
        }

    }

    /**
     * uploadType 1 takes a new list of the checked rows; any other value reuses the tbDiaoHuiList
     * object itself. offlineCount becomes the batch size, e.g. 2 for 2 checked rows of 5.
     * errorCount is only reset when local rows exist.
     */
    public void generateDHList(int uploadType) {
        if (uploadType == 1) {
            selDiaoHuiList = getLocalUploadData();
        } else {
            selDiaoHuiList = tbDiaoHuiList;
        }
        offlineCount.set(selDiaoHuiList.size());
        if (tbDiaoHuiList.size() == 0) {
            return;
        }
        errorCount = 0;

    }

    /**
     * Returns a new list of the checked local rows, in list order.
     */
    public List<TbDiaoHui> getLocalUploadData() {
        List<TbDiaoHui> list = new ArrayList<>();
        for (int i = 0; i < tbDiaoHuiList.size(); i++) {
            if (tbDiaoHuiList.get(i).isChecked()) {
                list.add(tbDiaoHuiList.get(i));
            }
        }
        return list;
    }

    /**
     * Counts the rows that generateDHList would pick for the same uploadType, without building the
     * list.
     */
    public int getUploadSize(int uploadType) {
        if (uploadType == 1) {
            AtomicInteger i = new AtomicInteger();
            for (int ii = 0; ii < tbDiaoHuiList.size(); ii++) {
                if (tbDiaoHuiList.get(ii).isChecked()) {
                    i.getAndIncrement();
                }
            }
            return i.get();
        } else {
            return tbDiaoHuiList.size();
        }
    }
}
