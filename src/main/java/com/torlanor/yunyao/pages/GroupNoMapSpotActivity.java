/*
 * Lists a group's map spot results with pull-to-refresh and load-more paging, and routes per-item
 * actions to photo editing, deletion or favoriting. onCreate reads the group id from the intent,
 * sets up the adapter and the refresh callbacks, then loads the first page through the presenter.
 * refreshData takes each page of results and uses the page counter to decide whether to replace or
 * append them.
 */
package com.torlanor.yunyao.pages;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.model.MapspotResp;
import com.torlanor.yunyao.model.adapters.GroupMapSpotAdapter;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.GroupNoMapSpotPresenter;
import com.torlanor.yunyao.ui.YYDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupNoMapSpotActivity extends BaseActivity<GroupNoMapSpotPresenter> {

    @BindView(R.id.recy_mapspot)
    RecyclerView recyMapspot;
    @BindView(R.id.common_header)
    CommonHeaderView commonHeader;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private List<MapspotResp> listData;
    private GroupMapSpotAdapter adapter;
    /**
     * One-based page counter shared by the refresh callbacks and refreshData. It is the only state
     * that tells a first page from a later one.
     */
    private int page = 1;
    public HashMap<String, Integer> params;

    private String groupId;
    private String groupName;

    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_group_no_map_spot);
        ButterKnife.bind(this);

        setAndroidNativeLightStatusBar(this, true);


        listData = new ArrayList<>();
        // Holds page and a limit of 10, with page kept in step with the counter.
        params = new HashMap<>();
        params.put("page", 1);
        params.put("limit", 10);

        Intent intent = getIntent();
        groupId = intent.getStringExtra("group_id");
        groupName = intent.getStringExtra("groupName");

        // Initialize the list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new GroupMapSpotAdapter(R.layout.item_group_mapspot, listData);
        adapter.setMapSpotActivity(this);
        adapter.setListener((type, item) -> {
            onItemFuncSelected(type, item);
        });
        recyMapspot.setAdapter(adapter);
        recyMapspot.setLayoutManager(layoutManager);

        // Load-more advances page before requesting, and refresh resets it to 1, so refreshData
        // appends or replaces to match. For example, after two load-mores page is 3, and a
        // pull-down then sets it back to 1 so the next result replaces the list.
        refreshLayout.setOnLoadMoreListener((RefreshLayout refreshLayout) -> {
            page = page + 1;
            params.put("page", page);
            mPresent.loadGroupMarkAchieve("", groupId, "2", 1);
        }).setOnRefreshListener((RefreshLayout refreshLayout) -> {
            page = 1;
            params.put("page", 1);
            mPresent.loadGroupMarkAchieve("", groupId, "2", 1);
        });

        loadData();
    }

    private void onItemFuncSelected(ItemClickType type, MapspotResp data) {
        String dataStr = null;
        Bundle bundle = null;

        switch (type) {
            // The item travels as a Gson JSON string under "dataItem_str", and request code 1
            // marks the result coming back from EditImageMarkActivity.
            case PHOTO:
                dataStr = new Gson().toJson(data);
                bundle = new Bundle();
                bundle.putString("dataItem_str", dataStr);
                NavigationUtil.pushWithResult(this, EditImageMarkActivity.class, bundle, 1);
                break;

            case DELETE:
                // Deleting asks for confirmation first, while favoriting goes straight to the
                // presenter. SHARE falls to default and does nothing here.
                showSweetDialog(data.getId());
                break;

            case FAVORITE:
                mPresent.favorite(data.getId());
                break;

            default:
                break;
        }
    }

    /**
     * The dialog only calls the presenter; the list itself is not changed here.
     */
    private void showSweetDialog(String id) {
        new YYDialog(GroupNoMapSpotActivity.this, 1)
                .setTitleText("确认删除")
                .setContentText("请确认删除该标绘成果")
                .setConfirmText("确认")
                .setConfirmClickListener((dialog) -> {
                    mPresent.deleteMapSpotMark(id);
                    dialog.dismiss();
                })
                .setCancelText("取消")
                .showCancelButton(true)
                .setCancelClickListener(null)
                .show();
    }

    @Override
    protected GroupNoMapSpotPresenter createPresent() {
        return new GroupNoMapSpotPresenter();
    }

    /**
     * Requests the first page. page is still 1 at this point, so the result replaces the list.
     */
    public void loadData() {
        mPresent.loadGroupMarkAchieve("", groupId, "2", 1);
    }

    public void refreshData(List<MapspotResp> listData) {
        // Any page other than 1 is appended and ends the load-more animation. Page 1 replaces both
        // the adapter data and listData and ends the refresh animation.
        if (page != 1) {
            adapter.addData(listData);
            refreshLayout.finishLoadMore();
        } else {
            this.listData = listData;
            adapter.setNewData(listData);
            refreshLayout.finishRefresh();
        }
    }

    public void refreshRows(String markid) {
        for (MapspotResp item : listData) {
            if (item.getId().equals(markid)) {
            }
        }
    }

    public enum ItemClickType {
        PHOTO, SHARE, FAVORITE, DELETE
    }
}
