/*
 * Shows a paged list from the story endpoint with pull-to-refresh and load-more, and opens a video
 * player for a tapped item. Both gestures set pageNo and isAppend, then call refresh. refresh
 * captures those values at send time, so its callbacks can tell whether a later request has
 * already moved pageNo.
 */
package com.torlanor.yunyao.pages;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson2.JSONObject;
import com.luck.picture.lib.tools.JumpUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.model.adapters.GushiAdapter;

import java.util.List;

public class GushiListActivity extends AppCompatActivity {

    @BindView(R.id.rv_data)
    RecyclerView recyclerView;



    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private GushiAdapter adapter;


    /**
     * Page to request next; load-more increments it before sending, and a failed load-more rolls
     * it back.
     */
    private int pageNo=1;

    /**
     * Captured when the request is sent, so each response is handled in the mode it was
     * requested with.
     */
    boolean isAppend=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gushi_list);

        ButterKnife.bind(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        adapter = new GushiAdapter(R.layout.item_gushi, null);
        adapter.setMyOnItemClickListener(new GushiAdapter.MyOnItemClickListener() {
            @Override
            public void click(JSONObject item) {
                Intent it = new Intent();
                Bundle bundle = new Bundle();
                // The item's media value is appended to a fixed base path to form the video path
                // handed to the player.
                bundle.putString("videoPath", "https://img.example/api/v1/story/media/" + item.getString("media"));
                it.putExtras(bundle);

                JumpUtils.startPictureVideoPlayActivity(GushiListActivity.this, bundle, 166);
            }
        });

        recyclerView.setAdapter(adapter);


        // The first load uses pageNo 1 with isAppend false, so it replaces the adapter data.
        refresh();
        recyclerView.setLayoutManager(linearLayoutManager);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNo=1;
            isAppend=false;
            refresh();
        }).setOnLoadMoreListener(refreshLayout -> {
            pageNo++;
            isAppend=true;
            refresh();


        });


    }

    /**
     * GETs one page of 10 and either replaces or appends the "result" array, depending on the
     * captured mode.
     */
    private void refresh(){
        final boolean append = isAppend;
        final int page = pageNo;
        OkGo.<String>get(AppConfig.Api.story)
                .params("page",pageNo)
                .params("limit",10)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject of = MyJsonUtils.parseObject(response.body());
                        List<JSONObject> rows = of.getJSONArray("result").toList(JSONObject.class);

                        if(append){
                            // Rows are appended only if no later load-more or refresh has changed
                            // pageNo since this request was sent. For example, a page-3 response
                            // that arrives after pull-to-refresh reset pageNo to 1 is dropped,
                            // though the footer still stops.
                            if(page == pageNo){
                                adapter.addData(rows);
                            }
                            refreshLayout.finishLoadMore();
                        }else{
                            adapter.setNewData(rows);
                            refreshLayout.finishRefresh();

                        }


                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if(append){
                            // A failed load-more undoes its increment, so the next attempt asks
                            // for the same page: pageNo 3 failing goes back to 2, and the next
                            // load-more sends 3 again. The rollback happens only if pageNo has not
                            // moved since.
                            if(page == pageNo){
                                pageNo--;
                            }
                            refreshLayout.finishLoadMore();
                        }else{
                            refreshLayout.finishRefresh();
                        }
                    }
                });
    }
}
