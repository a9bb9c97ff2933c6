/*
 * Activity that shows proof items in a vertical RecyclerView inside a SmartRefreshLayout, and
 * deletes items through GroupNoMapSpotPresenter after a confirmation dialog. The page field and
 * the params map track which page is wanted. The refresh and load-more listeners only update these
 * two values. refreshData then reads page to choose between replacing and appending the list, and
 * ends the matching refresh or load-more animation.
 */
package com.torlanor.yunyao.pages.setting;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.adapters.ProofListAdapter;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.GroupNoMapSpotPresenter;
import com.torlanor.yunyao.ui.YYDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProofListActivity extends BaseActivity<GroupNoMapSpotPresenter> {

    /**
     * Page 1 means the next result replaces the list; any higher page appends to it.
     */
    private int page = 1;
    private List<DataItem> listData;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recy_proof)
    RecyclerView recy_proof;
    private ProofListAdapter adapter;
    /**
     * Public so other code can read the request arguments; it always holds "page" and a fixed
     * "limit" of 10.
     */
    public HashMap<String, Integer> params;
    @BindView(R.id.common_header)
    CommonHeaderView commonHeader;

    @Override
    protected GroupNoMapSpotPresenter createPresent() {
        return new GroupNoMapSpotPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proof_list);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this,true);
        listData = new ArrayList<>();

        params = new HashMap<>();
        params.put("page", 1);//页数
        params.put("limit", 10);//每页数量

        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter starts with the same list instance that listData refers to.
        adapter = new ProofListAdapter(R.layout.item_group_mapspot, listData);
        recy_proof.setLayoutManager(manager);
        recy_proof.setAdapter(adapter);
        // Example: page 1 becomes 2, and params "page" is set to 2, so the next refreshData call
        // appends instead of replacing.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page = page+1;
            params.put("page", page);//页数
        }).setOnRefreshListener(refreshLayout -> {
            // Refresh resets both the counter and params to 1, so the next result replaces the
            // list.
            page = 1;
            params.put("page", 1);//页数
        });
        loadData();
    }

    /**
     * Confirming calls the presenter's deleteMapSpotMark with the item id and then dismisses the
     * dialog. The cancel listener is null, so cancelling only closes the dialog.
     */
    private void showSweetDialog(String itemId) {
        new YYDialog(this, 1)
                .setTitleText("确认删除")
                .setContentText("请确认删除该标绘成果")
                .setConfirmText("确认")
                .setConfirmClickListener(sweetAlertDialog -> {
                    mPresent.deleteMapSpotMark(itemId);
                    sweetAlertDialog.dismiss();
                })
                .setCancelText("取消")
                .showCancelButton(true)
                .setCancelClickListener(null)
                .show();
    }

    public void loadData() {
    }

    /**
     * 判断刷新还是加载更多
     *
     * @param listBean
     */
    public void refreshData(List<DataItem> listBean) {
        // Example: after one load-more, page is 2, so the items are added to the adapter and
        // finishLoadMore stops the footer animation. After a refresh, page is 1, so the list is
        // replaced and finishRefresh stops the header animation.
        if (page != 1) {
            adapter.addData(listBean);
            refreshLayout.finishLoadMore();
        } else {
            // Reassigning listData to the incoming list keeps the field and the adapter pointing
            // at the same data after a refresh.
            listData = listBean;
            adapter.setNewData(listData);
            refreshLayout.finishRefresh();
        }
    }

}
