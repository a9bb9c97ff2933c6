/*
 * Lists the user's shares with pull-to-refresh and load-more paging. pageNo holds the last page
 * requested: a refresh resets it to 1 and asks for a replace, and a load-more increments it and
 * asks for an append. refreshData then ends the matching animation on the SmartRefreshLayout.
 */
package com.torlanor.yunyao.pages.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.MySharePresenter;

import java.util.List;

public class MyShareActivity extends BaseActivity<MySharePresenter> {

    @BindView(R.id.recycler_nature)
    RecyclerView recyclerNature;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_share);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            mPresent.get_share_list(pageNo, false);
        }).setOnLoadMoreListener(refreshLayout -> {
            // Example: after two load-mores from the start, pageNo is 3; a pull-down then asks for
            // page 1 again.
            pageNo++;
            mPresent.get_share_list(pageNo, true);
        });
        mPresent.get_share_list(pageNo,true);
    }

    /**
     * isAppend picks which indicator to stop, so it has to match the flag of the request being
     * answered.
     */
    public void refreshData(List<Object> objects,boolean isAppend) {
        if (isAppend)
            refreshLayout.finishLoadMore();
        else
            refreshLayout.finishRefresh();
    }

    @Override
    protected MySharePresenter createPresent() {
        return new MySharePresenter();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                NavigationUtil.pop((Activity) getContext());
                break;
        }
    }


}
