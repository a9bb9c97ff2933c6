/*
 * Shows a paged, sortable list of result rows and opens a web page for the row the user taps. The
 * presenter loads pages through getData(pageNo, append, orderBy) and hands each page back through
 * refreshData. A pull-to-refresh or a change of sort order asks for page 1 and replaces the list.
 * A load-more asks for the next page and appends it. The SmartRefreshLayout animation that started
 * the request is finished when its data arrives.
 */
package com.torlanor.yunyao.pages.yunchaxun;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PixelUtils;
import com.torlanor.yunyao.common.utils.RandomUtils;
import com.torlanor.yunyao.common.utils.wxshare.WXShare;
import com.torlanor.yunyao.model.YxcResultResp;
import com.torlanor.yunyao.model.adapters.YcxRerultSelectAdapter;
import com.torlanor.yunyao.model.viewmodel.Map2dViewModel;
import com.torlanor.yunyao.model.viewmodel.ViewModelFactory;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.me.BeautyNatureActivity;
import com.torlanor.yunyao.pages.yunchaxun.presenters.YunchaxunresultListPresenter;

import java.util.ArrayList;
import java.util.List;

public class YunCXResultListActivity extends BaseActivity<YunchaxunresultListPresenter> {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_data)
    RecyclerView recyclerView;
    @BindView(R.id.tv_time)
    TextView tv_time;
    private static final String TAG = "BeautyNatureActivity";

    private List<YxcResultResp.DataDTO.RowsDTO> listData;
    private YcxRerultSelectAdapter adapter;

    private WXShare wxShare;

    private int limit = 10;
    /**
     * One-based page counter: reset to 1 by refresh() and raised by one before each load-more
     * request, so the first load-more asks for page 2.
     */
    private int pageNo = 1;
    /**
     * Either "DESC" or "ASC", flipped by tapping tv_time and sent with every getData call.
     */
    private String orderBy = "DESC";
    boolean isAppend = false;

    @Override
    protected YunchaxunresultListPresenter createPresent() {
        return new YunchaxunresultListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_yun_cxresult_list);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this,true);
        listData = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The adapter starts with no data; rows appear once the first refreshData call runs
        // setNewData.
        adapter = new YcxRerultSelectAdapter(R.layout.item_ycx_list, null);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Uses BeautyNatureActivity's decoration with 8 dp gaps, not the nested class declared
        // below.
        recyclerView.addItemDecoration(new BeautyNatureActivity.SpacesItemDecoration(8));
        // Refresh and load-more both reuse the current orderBy, so paging keeps the chosen sort.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> refresh())
                .setOnLoadMoreListener(refreshLayout1 -> {
                    pageNo++;
                    isAppend = true;
                    mPresent.getData(pageNo, true, orderBy);
                });

        // On a row tap, stores a fresh 8-letter random string in this activity's Map2dViewModel,
        // then opens WebActivity with the row under "data" and mapType set to false.
        adapter.setMyOnItemClickListener(item -> {
            Map2dViewModel mapData = ViewModelProviders.of(this, new ViewModelFactory()).get(Map2dViewModel.class);
            String randomLetters = RandomUtils.getRandomLetters(8);
            mapData.changeSenExtend(randomLetters);
            Bundle bundle=new Bundle();
            bundle.putParcelable("data",item);
            bundle.putBoolean("mapType",false);
            NavigationUtil.push(this, WebActivity.class,bundle);

        });
        // Initial load: page 1, replacing the adapter's data.
        mPresent.getData(pageNo, false, orderBy);



    }
    /**
     * Starts again from page 1 and replaces the rows instead of appending them.
     */
    private void refresh(){
        pageNo = 1;
        isAppend = false;
        mPresent.getData(pageNo, false, orderBy);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * The isAppend parameter decides between adding after the existing rows and replacing them,
     * and it finishes the matching load-more or refresh animation.
     */
    public void refreshData(List<YxcResultResp.DataDTO.RowsDTO> list, boolean isAppend) {
        if (isAppend) {
            adapter.addData(list);
            refreshLayout.finishLoadMore();
        } else {
            adapter.setNewData(list);
            refreshLayout.finishRefresh();
        }
    }

    @OnClick({R.id.tv_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                Drawable drawable;
                // The arrow follows the new order: switching to ASC shows triangle_up, and
                // switching to DESC shows triangle_down.
                if (orderBy.equals("DESC")) {
                    orderBy = "ASC";
                    drawable = getDrawable(R.drawable.triangle_up);

                } else {
                    orderBy = "DESC";
                    drawable = getDrawable(R.drawable.triangle_down);
                }
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
                // to its minimum size first; with empty bounds nothing would show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_time.setCompoundDrawables(null, null, drawable, null);
                // The list is reloaded from page 1 in the new order.
                refresh();
                break;
        }
    }
    /**
     * Item decoration that puts `space` dp above each item and on its left and right, with nothing
     * below it, converting dp per axis through PixelUtils.
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = PixelUtils.dpToPxHeight(space);
            outRect.left = PixelUtils.dpToPxWidth(space);
            outRect.right = PixelUtils.dpToPxWidth(space);
        }
    }
}
