/*
 * Shows the user's own marked spots as a grouped list. When the offline-map setting is on, the
 * list comes from the local database alone. Otherwise the server list is loaded and local
 * non-group records are appended to it. Every filter (name, receipt dates, type, region) lives in
 * the one shared httpParams object, so a choice made in any popup also applies to later searches
 * and reloads. Both load paths send the flat list through the presenter's handleData and give the
 * resulting list of lists to the adapter. A clicked item passes its inner list back, and the
 * fragment opens SpotsListActivity with the current filters.
 */
package com.torlanor.yunyao.pages.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.lzy.okgo.request.GetRequest;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.utils.TbDiaoHuiUtils;
import com.torlanor.yunyao.common.views.BottomSelectPop;
import com.torlanor.yunyao.common.views.CalenderSelectPop;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.model.MyMarkListResp;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.RegionBean;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.model.TbDiaoHui_;
import com.torlanor.yunyao.model.adapters.MySpotsAdapter;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.SpotsListActivity;
import com.torlanor.yunyao.pages.presenters.MySpotsFragmentPresenter;
import com.torlanor.yunyao.ui.YYRegionView;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MySpotsFragment extends BaseFragment<MySpotsFragmentPresenter> {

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
    private List<RegionBean> regionList = new ArrayList<>();
    /**
     * The three popups are built on first tap and then reused, so their listeners are set only
     * once and all write into the same httpParams.
     */
    private YYRegionView yyRegionView;
    private CalenderSelectPop calenderSelectPop;

    private MySpotsAdapter mySpotsAdapter;
    private BottomSelectPop bottomSelectPop;
    /**
     * Created on the first initData and kept for the fragment's life, so it carries filter keys
     * across reloads and is also sent to the next screen.
     */
    private HttpParams httpParams;
    private String pac;

    @Override
    protected MySpotsFragmentPresenter createPresent() {
        return new MySpotsFragmentPresenter();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: ");
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back to this fragment reloads the list while keeping any
        // name, time, type or region filter chosen before.
        initData();
    }

    /**
     * Resets paging to page 1 with a limit of 10000, so the list arrives as a single page; mtype
     * and all are fixed at 0 and 1. Keys put by the filters are left untouched.
     */
    private void initData() {
        pac = "430000";
        if (httpParams == null) {
            httpParams = new HttpParams();
        }
        httpParams.put("page", 1);
        httpParams.put("limit", 10000);
        httpParams.put("mtype", 0);
        httpParams.put("all", 1);
        // The cast depends on the stored setting being a Boolean; false is used when it was never
        // saved.
        Boolean isShowOffLineMap = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
        //判断是否 可联网获取数据
        if (isLogin()) {
            if (isShowOffLineMap){
                refreshDataFromDB();
            }else {
                freshData(true);
            }
        }
    }

    /**
     * 从数据库刷新数据
     */
    private void refreshDataFromDB() {
        // Only records with isGroup false are read, matching the non-group flag sent when a row is
        // opened.
        QueryBuilder<TbDiaoHui> queryBuilder = DBUtil.getInstance().buildQueryBuilder(TbDiaoHui.class);
        queryBuilder.equal(TbDiaoHui_.isGroup, false);
        Query<TbDiaoHui> tbDiaoHuiQuery = DBUtil.getInstance().buildQuery(TbDiaoHui.class, queryBuilder);
        List<TbDiaoHui> find = tbDiaoHuiQuery.find();
        List<DataItem> offlineData = new ArrayList<>();
        for (int i = 0; i < find.size(); i++) {
            offlineData.add(TbDiaoHuiUtils.parseTbDiaoHuiToDataItem(find.get(i)));
        }
        // Offline mode shows local records only, with no server call and no spinner.
        List<List<DataItem>> lists = mPresent.handleData(offlineData);
        mySpotsAdapter.setNewData(lists);
    }

    /**
     * Fetches marks with the current httpParams and appends local non-group records before
     * grouping. isShowLoading decides whether a spinner is shown; filter changes from popups pass
     * true, while search typing passes false.
     */
    private void freshData(boolean isShowLoading) {
        GetRequest<String> request = OkGo.get(AppConfig.Api.addMark);
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        // Returns before showLoading, so a missing token leaves no spinner open and the list
        // unchanged.
        if (StringUtil.isEmpty(token)) {
            return;
        }
        if (isShowLoading) {
            showLoading();
        }
        HttpHeaders header = new HttpHeaders();
        header.put("x-gistack-token", token);
        // The token is added as a common header, so it also goes out with any later OkGo request,
        // not only this one.
        OkGo.getInstance().addCommonHeaders(header);
        // Drops any request this fragment still has running, so a slower earlier response cannot
        // overwrite the list for the newest filters.
        OkGo.getInstance().cancelTag(this);
        request.tag(this).params(httpParams).execute(new MyOkgoStringCallback(getmKProgressHUD()) {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.d(TAG, "onError: " + response.body());
            }

            @Override
            protected void onMySuccess(Response<String> response) {
                try {
                    // If the body does not parse, or has no result list, the exception is caught
                    // below, the spinner is hidden and the old list stays on screen.
                    MyMarkListResp myMarkListResp = new Gson().fromJson(response.body(), MyMarkListResp.class);

                    //取线下数据
                    QueryBuilder<TbDiaoHui> queryBuilder = DBUtil.getInstance().buildQueryBuilder(TbDiaoHui.class);
                    queryBuilder.equal(TbDiaoHui_.isGroup, false);
                    Query<TbDiaoHui> tbDiaoHuiQuery = DBUtil.getInstance().buildQuery(TbDiaoHui.class, queryBuilder);
                    List<TbDiaoHui> find = tbDiaoHuiQuery.find();

                    // Local records are added to the server's list itself, after the server items,
                    // before grouping.
                    List<DataItem> result1 = myMarkListResp.getResult();
                    for (int i = 0; i < find.size(); i++) {
                        result1.add(TbDiaoHuiUtils.parseTbDiaoHuiToDataItem(find.get(i)));
                    }


                    List<List<DataItem>> lists = mPresent.handleData(result1);
                    mySpotsAdapter.setNewData(lists);
                    hideLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                }

            }
        });
    }

    private boolean findRecordOnline(TbDiaoHui tbDiaoHui, List<DataItem> result1) {
        boolean isValid = false;
        for (int j = 0; j < result1.size(); j++) {
            DataItem dataItem = result1.get(j);
            if (tbDiaoHui.getGroupName().equals(dataItem.getDescription().getGroupName())) {
                isValid = true;
                break;
            } else {
                isValid = false;
            }

        }
        return isValid;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView, because initView uses rvData and
        // searchViewSpot.
        View inflate = inflater.inflate(R.layout.fragment_my_spots, null);
        ButterKnife.bind(this, inflate);

        initView();
        return inflate;
    }

    private void initView() {
        // Built here with no data; onCreateView runs before onStart, so the adapter already exists
        // when initData fills it through setNewData.
        mySpotsAdapter = new MySpotsAdapter(R.layout.item_my_spots, null);
        rvData.setLayoutManager(new LinearLayoutManager(getContext()));
        rvData.setAdapter(mySpotsAdapter);
        mySpotsAdapter.setOnMyItemClickListner(new MySpotsAdapter.OnMyItemClickListner() {
            @Override
            public void onItemClick(List<DataItem> result) {
                Bundle bundle = new Bundle();
                // The whole filter set travels as a JSON string, including any name, date, type or
                // region chosen so far.
                bundle.putString("httpParams", new Gson().toJson(httpParams));
                // An empty group adds no groupName extra; isGroup is always false from this list.
                if (result.size() > 0) {
                    bundle.putString("groupName", result.get(0).getDescription().getGroupName());
                }
                bundle.putBoolean("isGroup", false);
                NavigationUtil.push(getActivity(), SpotsListActivity.class, bundle);
            }
        });
        searchViewSpot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lets a tap anywhere on the collapsed search view expand it for typing.
                if (searchViewSpot.isIconified()) {
                    searchViewSpot.setIconified(false);
                }
            }
        });
        searchViewSpot.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search clears only the name filter; the other filters stay and the
                // list reloads without a spinner.
                httpParams.remove("name");
                freshData(false);
                // Returning false lets SearchView run its own close handling of clearing and
                // collapsing.
                return false;
            }
        });
        searchViewSpot.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.e(MySpotsFragment.class.getSimpleName(), "TextSubmit : " + query);
                // httpParams is null only before the first onStart, and then the name is not
                // stored but freshData still runs.
                if (httpParams != null) {
                    httpParams.put("name", query);
                }
                freshData(false);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.e(MySpotsFragment.class.getSimpleName(), "onQueryTextChange : " + newText);
                // Every keystroke updates the name and starts a new request, which cancels any
                // earlier request still running.
                if (httpParams != null) {
                    httpParams.put("name", newText);
                }
                freshData(false);
                return false;
            }
        });

    }


    @OnClick({R.id.tv_region, R.id.tv_time, R.id.tv_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_region:
                showYYRegionView();
                break;
            case R.id.tv_time:
                if (calenderSelectPop == null) {
                    calenderSelectPop = new CalenderSelectPop(getActivity());
                    calenderSelectPop.setDateSelectSucessListener(new CalenderSelectPop.DateSelectSucessListener() {
                        @Override
                        public void onDateSelect(Date startDate, Date endDate) {
                            // Both ends must be chosen; a half-picked range changes no filter and
                            // makes no request.
                            if (startDate != null && endDate != null) {
                                // Both dates use the day-only pattern, so the range is sent as two
                                // whole days, st_receipt to et_receipt.
                                String formatDate = DateUtil.dateToString(startDate, DateUtil.DatePattern.ONLY_DAY);
                                String formatDate2 = DateUtil.dateToString(endDate, DateUtil.DatePattern.ONLY_DAY);

                                httpParams.put("st_receipt", formatDate);
                                httpParams.put("et_receipt", formatDate2);
                                tvTime.setTextColor(LWApplication.getInstance().getColor(R.color.wb_select_color));
                                freshData(true);

                            }
                        }
                    });
                }
                calenderSelectPop.setAdjustInputMethod(true)
                        .setAdjustInputMode(1048576)
                        .setPopupGravity(Gravity.BOTTOM)
                        .showPopupWindow();
                break;
            case R.id.tv_type:
                // The options mean all, photo and video. All carries a null value, which stands
                // for no type filter, and it starts selected.
                List<KeyValueBean> selectTypeList = new ArrayList<>();
                selectTypeList.add(new KeyValueBean("全部", null));
                selectTypeList.add(new KeyValueBean("照片", "0"));
                selectTypeList.add(new KeyValueBean("视频", "1"));
                selectTypeList.get(0).setSelect(true);
                if (bottomSelectPop == null) {
                    bottomSelectPop = new BottomSelectPop(getActivity(), selectTypeList);
                    bottomSelectPop.setClickSucess(item -> {
                        KeyValueBean t = item;
                        String value = t.getValue();
                        // Choosing photo puts type=0 and choosing video puts type=1. Choosing all
                        // removes the key, so every type comes back.
                        if (StringUtil.isNotEmpty(value)) {
                            httpParams.put("type", value);
                        } else {
                            httpParams.remove("type");
                        }
                        // A null value turns the label back to black, and any other value
                        // highlights it. For example, all gives black, while photo gives the
                        // select color.
                        if (value != null) {
                            tvType.setTextColor(LWApplication.getInstance().getColor(R.color.wb_select_color));
                        } else {
                            tvType.setTextColor(LWApplication.getInstance().getColor(R.color.black));
                        }
                        freshData(true);
                    });

                }
                bottomSelectPop.setAdjustInputMethod(true)
                        .setAdjustInputMode(1048576)
                        .setPopupGravity(Gravity.BOTTOM)
                        .showPopupWindow();
                break;
        }
    }

    /**
     * 展示区域选取
     */
    private void showYYRegionView() {
        // Built once at village level; a pick stores the chosen region's pac as the region filter,
        // ignores isSelectAll and reloads with a spinner.
        if (yyRegionView == null) {
            yyRegionView = new YYRegionView(getContext(), YYRegionView.Region_Type.TYPE_VILLAGE);
            yyRegionView.setListener((bean, isSelectAll) -> {
                tvRegion.setTextColor(LWApplication.getInstance().getColor(R.color.wb_select_color));
                httpParams.put("region", bean.getPac());
                freshData(true);
            });
        }
        // Unlike the other two popups, this one is anchored to the region label.
        yyRegionView.setAdjustInputMethod(true)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.BOTTOM)
                .showPopupWindow(tvRegion);
    }

}
