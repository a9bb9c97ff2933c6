/*
 * Shows survey mark groups in a two-level list and lets the user narrow the list with search,
 * date, type and region filters. Top-level groups come from the server, using a token header and
 * the shared httpParams, or from the local ObjectBox store when offline mode is on. The presenter
 * merges them with local TbDiaoHui rows flagged as groups, and online lists are timestamped and
 * sorted newest first. Tapping a level-1 group loads its level-2 layers into the same adapter, and
 * tapping a layer opens SpotsListActivity. parentObj and parentResult hold that drill-down state
 * so a SpotsBackEvent can return to the top list.
 */
package com.torlanor.yunyao.pages.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.views.BottomSelectPop;
import com.torlanor.yunyao.common.views.CalenderSelectPop;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.model.MarkGroup;
import com.torlanor.yunyao.model.MarkGroupResponse;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.RegionBean;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.model.TbDiaoHui_;
import com.torlanor.yunyao.model.adapters.MyGroupSpotsAdapter;
import com.torlanor.yunyao.model.events.SpotListChangeEvent;
import com.torlanor.yunyao.model.events.SpotsBackEvent;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.SpotsListActivity;
import com.torlanor.yunyao.pages.presenters.GroupSpotsFragmentPresenter;
import com.torlanor.yunyao.ui.YYRegionView;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @desc 集合调绘点列表
 */
public class GroupSpotsFragment extends BaseFragment<GroupSpotsFragmentPresenter> {
    private static final String TAG = MySpotsFragment.class.getSimpleName();
    @BindView(R.id.searchView_spot)
    SearchView searchViewSpot;
    @BindView(R.id.tv_region)
    TextView tvRegion;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.rv_data)
    RecyclerView rvData;

    /**
     * One adapter serves both levels; each load replaces its contents through setNewData rather
     * than appending.
     */
    private MyGroupSpotsAdapter mySpotsAdapter;
    private List<RegionBean> regionList = new ArrayList<>();

    /**
     * Created lazily on the first region tap and reused afterwards, so its listener is attached
     * only once.
     */
    private YYRegionView yyRegionView;

    ///记录行政区划编码
    private String pac;
    /**
     * Shared query parameters for every list request. Filters (name, sdate/edate, type, pac)
     * accumulate here and stay until removed; only name and type are ever removed. group_id is
     * added only while the point list parameters are serialized.
     */
    private HttpParams httpParams;

    /**
     * The level-1 group last tapped. While it is non-null the adapter shows that group's layers.
     * Both layer loaders and goToSpotList read its id, and handleSpotBackEvent clears it.
     */
    private MarkGroup parentObj;

    /**
     * The last top-level list, kept so handleSpotBackEvent can put it back after a drill-down. In
     * offline mode it may be null when the presenter returned nothing.
     */
    private List<MarkGroup> parentResult;

    /**
     * Both popups are built on first use and reused; their selection listeners are attached only
     * at creation.
     */
    private BottomSelectPop bottomSelectPop;
    private CalenderSelectPop calenderSelectPop;
    /**
     * Boxed and read from preferences in initData, so it stays null until onCreateView has run;
     * onViewCreated unboxes it and depends on that order.
     */
    private Boolean isOfflineMode;

    @Override
    protected GroupSpotsFragmentPresenter createPresent() {
        return new GroupSpotsFragmentPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView, so the fragment keeps receiving
        // events for as long as the instance lives, even across view recreation.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: ");
    }

    /**
     * Only list changes flagged as group changes trigger a reload, and the reload always goes to
     * the server, whatever the offline setting.
     */
    @Subscribe(sticky = false)
    public void handleGroupSpot(SpotListChangeEvent event) {
        if (event.isGroup()) {
            freshData();
        }
    }

    /**
     * Runs on every onCreateView, so a recreated view starts from page 1, limit 20 with every
     * earlier filter dropped. The pac field gets a default here but is not put into httpParams;
     * only the region picker adds pac. Nothing loads when the user is not logged in.
     */
    private void initData() {
        pac = "430000";
        httpParams = new HttpParams();
        httpParams.put("page", 1);
        httpParams.put("limit", 20);

        isOfflineMode = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
        if (isLogin()) {
            if (isOfflineMode) {
                refreshDataFromDB();
            } else {
                freshData();
            }
        }
    }

    /**
     * Loads every local TbDiaoHui row with isGroup set, and the presenter turns them into level-1
     * MarkGroups. Unlike the online path, no timestamps are computed and no sort is applied. A
     * null result leaves the adapter's current contents in place.
     */
    private void refreshDataFromDB() {
        QueryBuilder<TbDiaoHui> queryBuilder = DBUtil.getInstance().buildQueryBuilder(TbDiaoHui.class);
        queryBuilder.equal(TbDiaoHui_.isGroup, true);
        Query<TbDiaoHui> tbDiaoHuiQuery = DBUtil.getInstance().buildQuery(TbDiaoHui.class, queryBuilder);
        List<TbDiaoHui> listFromDb = tbDiaoHuiQuery.find();
        List<MarkGroup> markGroupList = mPresent.handleOfflineData(listFromDb, 1);
        parentResult = markGroupList;
        if (markGroupList != null) {
            mySpotsAdapter.setNewData(markGroupList);
        }
    }

    private void freshData() {
        showLoading();
        String xGitStackToken = (String) PreferencesUtil.get("x-gistack-token", "");
        HttpHeaders headers = new HttpHeaders();
        headers.put("x-gistack-token", xGitStackToken);
        // Cancels any earlier request tagged with this fragment, so rapid filter changes such as
        // typing in the search box do not deliver stale responses.
        OkGo.getInstance().cancelTag(this);
        OkGo.<String>get(AppConfig.Api.mark_group_list).tag(this).params(httpParams).headers(headers).execute(new MyOkgoStringCallback(getmKProgressHUD()) {
            @Override
            protected void onMySuccess(Response<String> response) {
                Gson gson = new Gson();
                MarkGroupResponse markGroupResponse = gson.fromJson(response.body(), MarkGroupResponse.class);
                try {
                    QueryBuilder<TbDiaoHui> queryBuilder = DBUtil.getInstance().buildQueryBuilder(TbDiaoHui.class);
                    queryBuilder.equal(TbDiaoHui_.isGroup, true);
                    Query<TbDiaoHui> tbDiaoHuiQuery = DBUtil.getInstance().buildQuery(TbDiaoHui.class, queryBuilder);
                    List<TbDiaoHui> listFromDb = tbDiaoHuiQuery.find();
                    // Every server item is marked level 1 before merging, so the item click
                    // handler treats it as a group to drill into.
                    for (MarkGroup markGroup : markGroupResponse.getData()) {
                        markGroup.setLevel(1);
                    }
                    List<MarkGroup> markGroupList = mPresent.handleData(markGroupResponse.getData(), listFromDb);
                    // Timestamps must be filled before sorting, because the comparator reads
                    // markTimeLong rather than the raw time string.
                    HandleTime(markGroupList);
                    sortIntMethod(markGroupList);
                    parentResult = markGroupList;
                    mySpotsAdapter.setNewData(parentResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    ///将时间字符串转为时间戳
    public void HandleTime(List<MarkGroup> markGroupList) {
        for (int i = 0; i < markGroupList.size(); i++) {
            markGroupList.get(i).setMarkTimeLong(getTimeLong(markGroupList.get(i)));
        }
    }

    /**
     * 将标记时间转为时间戳，含 "T" 的按 UTC 时间处理
     */
    public Long getTimeLong(MarkGroup markGroup) {
        // The mark time must be non-null. A value containing "T" is first converted by
        // DateUtil.getUTCTime with the ALL_TIME pattern and then turned into a stamp; any other
        // value goes straight to dateToStamp.
        String time = markGroup.getMarkTime();

        if (time.indexOf("T") >= 0) {
            return DateUtil.dateToStamp(DateUtil.getUTCTime(markGroup.getMarkTime(), DateUtil.DatePattern.ALL_TIME));
        }
        return DateUtil.dateToStamp(markGroup.getMarkTime());
    }

    /**
     * 按标记时间排序
     */
    public static void sortIntMethod(List list) {
        Collections.sort(list, new Comparator<MarkGroup>() {  //降序，由高到低

            @Override
            public int compare(MarkGroup markGroup, MarkGroup t1) {
                if (markGroup.getMarkTimeLong() < t1.getMarkTimeLong()) {
                    return 1;
                } else return markGroup.getMarkTimeLong() == t1.getMarkTimeLong() ? 0 : -1;
            }
        });
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(isOfflineMode){
            if(mySpotsAdapter == null){
                initView();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_spots, null);
        ButterKnife.bind(this, v);
        // The guard is needed because onCreateView can run again on the same instance while it is
        // still registered, and EventBus rejects a duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run before initData, because the offline load writes into mySpotsAdapter
        // straight away.
        initView();
        initData();
        return v;
    }

    private void initView() {
        mySpotsAdapter = new MyGroupSpotsAdapter(R.layout.item_my_spots, null);
        rvData.setLayoutManager(new LinearLayoutManager(getContext()));
        rvData.setAdapter(mySpotsAdapter);
        mySpotsAdapter.setOnMyItemClickListner(markGroupObj -> {  ///第一层级点击后往下钻
            if (markGroupObj.getLevel() == 1) {
                // Stored before loading, because both layer loaders filter local rows by
                // parentObj's id.
                parentObj = markGroupObj;
                if (isOfflineMode) {
                    groupOfflineItemClick();
                } else {
                    groupOnlineItemClick(markGroupObj); ///获得集合管理数据
                }
            } else if (markGroupObj.getLevel() == 2) { ///点击集合管理第二层级进入列表
                goToSpotList(markGroupObj);
            } else showErrorInfo("数据层级错误，请联系管理员");
        });

        // Closing the search drops the name filter and reloads; returning false lets SearchView
        // carry out its normal close.
        searchViewSpot.setOnCloseListener(() -> {
            httpParams.remove("name");
            freshData();
            return false;
        });
        searchViewSpot.setOnClickListener(v -> {
            if (searchViewSpot.isIconified()) {
                searchViewSpot.setIconified(false);
            }
        });
        // Both submit and every text change set name and reload, so each keystroke sends a
        // request. Cleared text puts an empty name rather than removing the key.
        searchViewSpot.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                Log.e(MySpotsFragment.class.getSimpleName(), "TextSubmit : " + s);
                if (httpParams != null) {
                    httpParams.put("name", s);
                }
                freshData();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                Log.e(MySpotsFragment.class.getSimpleName(), "onQueryTextChange : " + s);
                if (httpParams != null) {
                    httpParams.put("name", s);
                }
                freshData();
                return false;
            }
        });
    }

    @OnClick({R.id.tv_region, R.id.tv_time, R.id.tv_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_region://区域
                showYYRegionView();
                break;
            case R.id.tv_time://时间
                // The popup is created once. Chosen dates are stored as day strings in sdate and
                // edate and are never removed, so the range lasts until initData rebuilds
                // httpParams.
                if (calenderSelectPop == null) {
                    calenderSelectPop = new CalenderSelectPop(getActivity());
                    calenderSelectPop.setDateSelectSucessListener(new CalenderSelectPop.DateSelectSucessListener() {
                        @Override
                        public void onDateSelect(Date startDate, Date endDate) {
                            // The reload happens only when both ends of the range were chosen.
                            if (startDate != null && endDate != null) {
                                String startTime = DateUtil.dateToString(startDate, DateUtil.DatePattern.ONLY_DAY);
                                String endTime = DateUtil.dateToString(endDate, DateUtil.DatePattern.ONLY_DAY);
                                /*  时间选择确认后调用的方法  */
                                httpParams.put("sdate", startTime);
                                httpParams.put("edate", endTime);
                                tvTime.setTextColor(LWApplication.getInstance().getColor(R.color.wb_select_color));
                                freshData();
                            }
                        }
                    });
                }
                calenderSelectPop.setAdjustInputMethod(true)
                        .setAdjustInputMode(1048576)
                        .setPopupGravity(Gravity.BOTTOM).showPopupWindow();
                break;
            case R.id.tv_type:
                //底部弹出框
                List<KeyValueBean> keyValueBeans = new ArrayList<>();
                keyValueBeans.add(new KeyValueBean("全部", null));
                keyValueBeans.add(new KeyValueBean("照片", "0"));//照片为0
                keyValueBeans.add(new KeyValueBean("视频", "1"));//视频为1
                keyValueBeans.get(0).setSelect(true);
                if (bottomSelectPop == null) {
                    bottomSelectPop = new BottomSelectPop(getActivity(), keyValueBeans);
                    bottomSelectPop.setClickSucess(bean -> {
                        String type = bean.getValue();
                        // A null or empty value removes the type filter, and "0" or "1" sets it.
                        // The label turns black for the null "全部" entry and takes the selected
                        // colour for the others.
                        if (StringUtil.isNotEmpty(type)) {
                            httpParams.put("type", type);
                        } else {
                            httpParams.remove("type");
                        }
                        if (type != null) {
                            tvType.setTextColor(LWApplication.getInstance().getColor(R.color.wb_select_color));
                        } else {
                            tvType.setTextColor(LWApplication.getInstance().getColor(R.color.black));
                        }
                        freshData();
                    });
                }
                bottomSelectPop.setAdjustInputMethod(true)
                        .setAdjustInputMode(1048576)
                        .setPopupGravity(Gravity.BOTTOM).showPopupWindow();
                break;
        }
    }

    /**
     * The village-level region picker stores the chosen pac in httpParams and reloads. It is shown
     * anchored to the region label.
     */
    private void showYYRegionView() {
        if (yyRegionView == null) {
            yyRegionView = new YYRegionView(getContext(), YYRegionView.Region_Type.TYPE_VILLAGE);
            yyRegionView.setListener((regionBean, filter) -> {
                tvRegion.setTextColor(LWApplication.getInstance().getColor(R.color.wb_select_color));
                /*  行政区划选择后调用的方法  */
                httpParams.put("pac", regionBean.getPac());
                freshData();
            });
        }
        yyRegionView.setAdjustInputMethod(true)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.BOTTOM).showPopupWindow(tvRegion);
    }

    /**
     * Builds the layers of parentObj from local rows only: the presenter gets an empty server list
     * plus the rows flagged as group whose groupid equals the tapped group's id. The result is
     * timestamped and sorted like the online path.
     */
    private void groupOfflineItemClick() {
        try {
            QueryBuilder<TbDiaoHui> queryBuilder = DBUtil.getInstance().buildQueryBuilder(TbDiaoHui.class);
            queryBuilder.equal(TbDiaoHui_.isGroup, true);
            queryBuilder.equal(TbDiaoHui_.groupid, parentObj.getId());
            Query<TbDiaoHui> tbDiaoHuiQuery = DBUtil.getInstance().buildQuery(TbDiaoHui.class, queryBuilder);
            List<TbDiaoHui> listFromDb = tbDiaoHuiQuery.find();
            List<MarkGroup> markGroupObjs = new ArrayList<>() ;
            List<MarkGroup> markGroupList = mPresent.handleLayerData(markGroupObjs , listFromDb);
            HandleTime(markGroupList);
            sortIntMethod(markGroupList);
            mySpotsAdapter.setNewData(markGroupList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the tapped group's layers through the presenter and marks each one level 2, so the
     * next tap opens the spot list. It then merges them with the local rows of the same group,
     * timestamps and sorts them, and shows them in place of the group list.
     */
    private void groupOnlineItemClick(MarkGroup markGroupObj) {
        mPresent.getLayerData(markGroupObj.getId(), new MyOkgoStringCallback() {
            @Override
            protected void onMySuccess(Response<String> response) {
                Gson gson = new Gson();
                MarkGroupResponse markGroupResponse = gson.fromJson(response.body(), MarkGroupResponse.class);
                try {
                    QueryBuilder<TbDiaoHui> queryBuilder = DBUtil.getInstance().buildQueryBuilder(TbDiaoHui.class);
                    queryBuilder.equal(TbDiaoHui_.isGroup, true);
                    queryBuilder.equal(TbDiaoHui_.groupid, parentObj.getId());
                    Query<TbDiaoHui> tbDiaoHuiQuery = DBUtil.getInstance().buildQuery(TbDiaoHui.class, queryBuilder);
                    List<TbDiaoHui> listFromDb = tbDiaoHuiQuery.find();
                    for (MarkGroup markGroup : markGroupResponse.getData()) {
                        markGroup.setLevel(2);
                    }
                    List<MarkGroup> markGroupList = mPresent.handleLayerData(markGroupResponse.getData(), listFromDb);
                    HandleTime(markGroupList);
                    sortIntMethod(markGroupList);
                    mySpotsAdapter.setNewData(markGroupList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    ///跳转到点列表页面
    private void goToSpotList(MarkGroup returnParentObj) {
        // group_id is added to the shared httpParams only for serialization. The whole
        // parameter set travels as JSON.
        Bundle bundle = new Bundle();
        httpParams.put("group_id",returnParentObj.getId());
        bundle.putString("httpParams", new Gson().toJson(httpParams));
        httpParams.remove("group_id");
        // Group and layer ids are passed, and the application's current group id is set, only when
        // the layer has at least one mark. Otherwise the bundle carries just the parameters and
        // the isGroup flag. parentObj is non-null here, because level-2 items appear only after a
        // level-1 tap.
        if(returnParentObj.getMarkCount() > 0){
            LWApplication.getInstance().setCurGroupId(parentObj.getId());
            bundle.putString("groupName", parentObj.getName());
            bundle.putString("groupId", parentObj.getId());
            bundle.putString("layerId", returnParentObj.getId());  //图层ID
        }
        bundle.putBoolean("isGroup" ,true);
        NavigationUtil.push(getActivity(), SpotsListActivity.class, bundle);
    }

    @Subscribe(sticky = false)
    public void handleSpotBackEvent(SpotsBackEvent event) {
        if (parentObj != null && StringUtil.isNotEmpty(parentObj.getId())) {
            parentObj = null;
            mySpotsAdapter.setNewData(parentResult);
            mySpotsAdapter.notifyDataSetChanged();
        } else {
            if (getActivity() != null)
                getActivity().finish();
        }
    }
}
