/*
 * Shows a searchable, paged list of group layers of one type, loaded either from the local
 * ObjectBox store or through the presenter's network request. onCreate reads the group and layer
 * type from the intent, builds the shared request params and picks the source from the offline-map
 * preference. Offline mode loads once and turns off pull-to-refresh and load-more. Network pages
 * arrive through getCankaoLayer, which replaces or extends dataList depending on page. Typing in
 * the search box filters dataList by layer name without a new request, and an empty box shows all
 * loaded rows again.
 */
package com.torlanor.yunyao.pages;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.RowsItem_;
import com.torlanor.yunyao.model.adapters.GroupLayerAdapter;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.GroupLayerPresenter;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class GroupCankaoLayerActivity extends BaseActivity<GroupLayerPresenter> {
    @BindView(R.id.recy_cankaolayer)
    RecyclerView recy_cankaolayer;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.et_layer_search)
    EditText et_layer_search;
    @BindView(R.id.common_header)
    CommonHeaderView commonHeader;

    GroupLayerAdapter cankaoLayerAdapter;
    /**
     * Holds every loaded row as a Gson map, and search and reset both read from it; a first-page
     * response replaces the list object itself rather than its contents.
     */
    List<LinkedTreeMap> dataList = new ArrayList<>();
    private String groupName;
    private String groupType;
    private String group_id;
    private HashMap groupdata;
    /**
     * Sent as layer_type and also used as the ObjectBox layertype filter, so both sources select
     * the same kind of layer.
     */
    private int type;
    private HashMap<String, String> params;
    /**
     * Page number last requested; params gets a page entry only on the first load-more, so the
     * initial request goes out without one.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_layer_cankao);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);
        params = new HashMap<>();
        Intent intent = this.getIntent();
        type = intent.getIntExtra("type", 0);  //团队图层，和参考图层
        if (type == 1) {
            commonHeader.setMiddleTitle("调绘图层列表");
        }
        groupName = intent.getStringExtra("group_name");    //接收名称
        group_id = intent.getStringExtra("group_id");  //接收id
        groupType = intent.getStringExtra("groupType");
        groupdata = (HashMap) intent.getSerializableExtra("groupdata");       //组数据

        cankaoLayerAdapter = new GroupLayerAdapter(getContext(), dataList, type, groupdata);
        cankaoLayerAdapter.setActivity(this);
        recy_cankaolayer.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recy_cankaolayer.setAdapter(cankaoLayerAdapter);
        // Defaults to false, so the network path is taken unless offline maps were switched on.
        Boolean setting_offline_map = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
        // getCankaoLayer sends this same map on every request, so later paging only changes its
        // page entry.
        params.put("layer_type", String.valueOf(type));
        params.put("group_id", group_id);
        params.put("limit", "10");      //设置分页 limit分页大小  page第几页
        if (setting_offline_map) {
            loadFromDb(group_id);
            // Offline rows are loaded only once, so both gestures are disabled instead of being
            // left to call the network.
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        } else {
            getCankaoLayer();
        }                                                                                   //表示不使用离线地图，使用在线地图

        // 添加搜索框的输入框监听事件
        et_layer_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String search = charSequence.toString().trim();
                // Whitespace-only input trims to empty and also restores the full list.
                if (search.equals("")) {
                    initData();
                } else {
                    showData(search);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //开启上下拉刷新
        refreshLayout.setOnLoadMoreListener(refreshLayout1 -> {
            // page is raised before the request, so from page 1 this asks for page 2; onError or
            // an empty response lowers it again, and the next swipe retries the same page.
            params.put("page", String.valueOf(++page));
            getCankaoLayer();
        }).setOnRefreshListener(refreshLayout2 -> {
            resetPageParam();
            getCankaoLayer();
        });
    }

    /**
     * This writes only when a page entry exists, so a refresh before any load-more still sends no
     * page entry.
     */
    private void resetPageParam() {
        if (params.containsKey("page")) {
            page = 1;
            params.put("page", String.valueOf(1));
        }
    }

    //在本地读取图层数据
    private void loadFromDb(String group_id) {
        QueryBuilder<RowsItem> builder = DBUtil.getInstance().buildQueryBuilder(RowsItem.class);
        builder.equal(RowsItem_.groupid, group_id);
        builder.equal(RowsItem_.layertype, type);
        Query<RowsItem> query = DBUtil.getInstance().buildQuery(RowsItem.class, builder);
        if (query != null) {
            List<RowsItem> jieDaoList = query.find();
            if (!jieDaoList.isEmpty()) {
                for (int i = 0; i < jieDaoList.size(); i++) {
                    RowsItem rowsItem = jieDaoList.get(i);
                    // Each entity is serialized and parsed back into a LinkedTreeMap, so offline
                    // rows reach the adapter in the same map form as network rows, keyed by the
                    // entity's field names.
                    String json = new Gson().toJson(rowsItem);
                    LinkedTreeMap linkedTreeMap = new Gson().fromJson(json, LinkedTreeMap.class);
                    dataList.add(linkedTreeMap);
                }
                cankaoLayerAdapter.updateData(dataList);
            }
        }
    }

    @Override
    protected GroupLayerPresenter createPresent() {
        return new GroupLayerPresenter();
    }

    //重置数据
    public void initData() {
        cankaoLayerAdapter.updateData(dataList);
    }

    //搜索的时候用到
    public void showData(String name) {
        List<LinkedTreeMap> mdata = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            // Case-sensitive substring test: for "road", a row named "Main road" is kept and "Road
            // A" is dropped.
            String layername = (String) (dataList.get(i).get("layername"));
            int index = layername.indexOf(name);
            if (index != -1) {
                mdata.add(dataList.get(i));
            }
        }
        // The filtered rows go into a new list, so dataList keeps every row for the next search or
        // reset.
        cankaoLayerAdapter.updateData(mdata);
    }

    public void getCankaoLayer() {
        showLoading();
        mPresent.getGroupLayer(params, new MyStringCallback() {

            //请求失败
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                e.printStackTrace();
                // Undoes the load-more increment, e.g. a failed request for page 3 leaves page at
                // 2; at page 1 the refresh indicator is finished instead.
                if (page != 1) {
                    --page;
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
            //请求成功
            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                // Decided before the empty-result rollback below, so an empty page 2 still counts
                // as a load-more and only ends the loading indicator.
                boolean loadMore = page != 1;
                // Parsing into a plain Map yields nested maps and lists, so each entry in rows is
                // a LinkedTreeMap.
                Map map = new Gson().fromJson(response, Map.class);
                Map data = (Map) map.get("data");
                // Rows of a later page are appended to dataList, so searches cover every page
                // loaded.
                List<LinkedTreeMap> rows = (List<LinkedTreeMap>) data.get("rows");                     //封装在rows数组中
                if (rows == null) {
                    rows = new ArrayList<>();
                }
                if (rows.size() > 0) {
                    for (int i = 0; i < rows.size(); i++) {
                        // Adds the intent's group type to each row so the adapter finds it next to
                        // the server's own fields.
                        rows.get(i).put("groupType", groupType);
                    }
                } else {
                    if (page != 1) {
                        --page;
                    }
                }

                // 往后的页数增加数据
                if (loadMore) {
                    dataList.addAll(rows);
                    cankaoLayerAdapter.updateData(dataList);      //  参考图层适配器添加数据
                    refreshLayout.finishLoadMore();
                } else {
                    // Page 1 results replace the list instead of merging, so a refresh drops rows
                    // from earlier pages.
                    dataList = rows;
                    cankaoLayerAdapter.updateData(dataList);
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a child screen returns GROUP_DH_ENTER with data, that same result and data are
        // passed back to the screen that opened this one.
        if (resultCode == AppConfig.codeType.GROUP_DH_ENTER.ordinal()) {
            if (data != null) {
                NavigationUtil.popWithResult(GroupCankaoLayerActivity.this,
                        AppConfig.codeType.GROUP_DH_ENTER.ordinal(), data);
            }
        }
    }
}
