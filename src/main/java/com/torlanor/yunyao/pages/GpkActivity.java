/*
 * Shows a paged, filterable list from the ms_list endpoint and opens a web detail page for a
 * tapped row. Every filter (search text, two-level category picker, date range) edits one shared
 * httpJson request body and then calls refresh. refresh posts that body and hands the returned
 * rows to refreshData, which either replaces or appends. initData must run first: it loads the
 * category tree for the picker, creates httpJson and fetches page 1. pageNo, loadedPageNo and
 * listRequestSeq together make load-more ask for the page after the last one shown, and let only
 * the newest request's response reach the adapter.
 */
package com.torlanor.yunyao.pages;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.android.material.button.MaterialButton;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.socks.library.KLog;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.views.TimeRoundSelectPop;
import com.torlanor.yunyao.model.MsTypeBean;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.adapters.GpkRerultSelectAdapter;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.fragments.MySpotsFragment;
import com.torlanor.yunyao.pages.me.BeautyNatureActivity;
import com.torlanor.yunyao.pages.yunchaxun.WebGpkActivity;

import java.util.ArrayList;
import java.util.List;

public class GpkActivity extends BaseActivity {


    @BindView(R.id.rv_data)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.searchView_spot)
    SearchView searchViewSpot;


    /**
     * Top-level category options for the picker, with a sentinel entry of value -1 labelled "全部"
     * inserted at index 0 by initData; null until that request succeeds.
     */
    private List<MsTypeBean.DataBean> data1;
    /**
     * Second picker column: data2.get(i) is the child list of data1.get(i), which also starts with
     * a -1 entry, so both indexes of a picker selection line up.
     */
    private List<List<MsTypeBean.DataBean>> data2;

    /**
     * Whether the latest list action appends or replaces. refresh receives it as a parameter, so
     * its callback uses the value passed to that call, not this field.
     */
    private boolean isAppend;
    /**
     * Page number sent in the next request; refresh resets it to 1 for any non-append call.
     */
    private int pageNo = 1;
    /**
     * Page whose rows were last accepted. Load-more requests loadedPageNo + 1, so if a load-more
     * response is dropped, the next load-more asks for the same page again.
     */
    private int loadedPageNo = 1;
    /**
     * Incremented by every refresh call; a response whose captured sequence no longer matches is
     * stale and is ignored.
     */
    private int listRequestSeq;
    private JSONArray data;
    private GpkRerultSelectAdapter adapter;
    /**
     * Request body shared by all filters: page, limit, and optionally feature_type, classifyArray,
     * start_date and end_date. Created by initData or lazily by getHttpJson.
     */
    private JSONObject httpJson;
    /**
     * Two-column category picker built in initView; its options are filled only after initData's
     * type request succeeds.
     */
    private OptionsPickerView<MsTypeBean.DataBean> selectDatePickerView;
    private TimeRoundSelectPop timeRoundSelectPop;

    @Override
    protected BasePresenter createPresent() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpk);
        setAndroidNativeLightStatusBar(this, true);
        ButterKnife.bind(this);

        // Keeps the search box expanded instead of showing only a search icon.
        searchViewSpot.setIconifiedByDefault(false);
        searchViewSpot.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                // Closing the search drops the text filter and reloads from page 1.
                httpJson.remove("feature_type");
                refresh(false);
                return false;
            }
        });
        searchViewSpot.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                KLog.e(MySpotsFragment.class.getSimpleName(), "TextSubmit : " + s);
                // httpJson stays null until initData finishes or getHttpJson runs; before that the
                // text is not stored, though refresh still sends a request through getHttpJson.
                if (httpJson != null) {
                    httpJson.put("feature_type", s);
                }
                refresh(false);

                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                KLog.e(MySpotsFragment.class.getSimpleName(), "onQueryTextChange : " + s);
                // Each text change, including clearing the box to an empty string, re-queries page
                // 1 with feature_type set to the current text.
                if (httpJson != null) {
                    httpJson.put("feature_type", s);
                }
                refresh(false);
                return false;
            }
        });

        adapter = new GpkRerultSelectAdapter(R.layout.item_gpk_list, null);
        recyclerView.setAdapter(adapter);
        // A tapped row is serialized to JSON and passed to WebGpkActivity under "data", with
        // mapType false.
        adapter.setMyOnItemClickListener(item -> {
            Bundle bundle = new Bundle();
            bundle.putString("data", MyJsonUtils.toJSONString(item));
            bundle.putBoolean("mapType", false);
            NavigationUtil.push(this, WebGpkActivity.class, bundle);

        });
        recyclerView.addItemDecoration(new BeautyNatureActivity.SpacesItemDecoration(8));
        // Pull-to-refresh goes back to page 1. Load-more sets pageNo to the page after the last
        // loaded one, so the request asks for the next page and its rows are appended.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            isAppend = false;
            refresh(isAppend);
        }).setOnLoadMoreListener(refreshLayout -> {
            pageNo = loadedPageNo + 1;
            isAppend = true;
            refresh(isAppend);

        });

        initView();

        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private JSONArray objects;

    /**
     * Builds the category picker; confirming a selection rewrites classifyArray and reloads page
     * 1.
     */
    private void initView() {


        selectDatePickerView = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
            KLog.e(options1);
            KLog.e(option2);
            isAppend = false;
            // Value -1 is the inserted "全部" entry. Choosing it at the top level removes the
            // category filter altogether.
            int value = data1.get(options1).getValue();

            if (value == -1) {
                httpJson.remove("classifyArray");
                refresh(isAppend);
            } else {
                // A real top-level choice sends classifyArray [parent] when the child is the -1
                // entry, and [parent, child] otherwise. For example, parent value 5 with child
                // value 12 sends [5, 12].
                if (data1.get(options1).getChildren() != null && data1.get(options1).getChildren().size() > 0) {
                    int value1 = data1.get(options1).getChildren().get(option2).getValue();
                    if (value1 == (-1)) {
                        objects = new JSONArray();
                        objects.add(value);
                        httpJson.put("classifyArray", objects);
                        refresh(isAppend);
                    } else {
                        objects = new JSONArray();
                        objects.add(value);
                        objects.add(value1);
                        httpJson.put("classifyArray", objects);
                        refresh(isAppend);
                    }
                }


            }


        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                        KLog.e(options1);
                        KLog.e(options2);
                    }
                })
                .setLayoutRes(R.layout.picker_option_btn, v -> {
                    // btn_picker_cancel (held in finish) only dismisses. btn_picker_confirm (held
                    // in cancel) calls returnData, which delivers the current selection to the
                    // select listener above, and then dismisses.
                    MaterialButton finish = (MaterialButton) v.findViewById(R.id.btn_picker_cancel);
                    MaterialButton cancel = (MaterialButton) v.findViewById(R.id.btn_picker_confirm);
                    finish.setOnClickListener(v1 -> {
                        if (null != selectDatePickerView)
                            selectDatePickerView.dismiss();
                    });
                    cancel.setOnClickListener(v1 -> {
                        if (null != selectDatePickerView) {
                            selectDatePickerView.returnData();
                            selectDatePickerView.dismiss();
                        }
                    });

                })
                .build();
    }


    @OnClick({R.id.tv_dwlx, R.id.tv_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_dwlx:
                // Shows the category picker unless it is already open; its columns stay empty
                // until initData's type request has returned.
                if (!selectDatePickerView.isShowing())
                    selectDatePickerView.show();
                break;
            case R.id.tv_time:
                // The date popup is created once and reused, but its listener is set again on
                // every tap.
                if (timeRoundSelectPop == null)
                    timeRoundSelectPop = new TimeRoundSelectPop(getContext());
                timeRoundSelectPop.setDateSelectSucessListener(new TimeRoundSelectPop.DateSelectSucessListener() {
                    @Override
                    public void onDateSelect(String startDate, String endDate) {
                        KLog.e("startDate:" + startDate);
                        KLog.e("endDate:" + endDate);

                        // getHttpJson is used so that a date chosen before initData finishes still
                        // has a body to write into.
                        getHttpJson().put("end_date", endDate);
                        getHttpJson().put("start_date", startDate);
                        isAppend = false;

                        refresh(isAppend);
                    }

                    @Override
                    public void onReset() {

                        // Reset removes both date bounds and reloads page 1.
                        getHttpJson().remove("start_date");
                        getHttpJson().remove("end_date");

                        isAppend = false;

                        refresh(isAppend);
                    }
                });
                timeRoundSelectPop.setPopupGravity(Gravity.BOTTOM);
                timeRoundSelectPop.showPopupWindow();
                break;

        }
    }

    /**
     * Posts httpJson for the current page and routes the rows to refreshData; a non-append call
     * restarts at page 1. requestedPage and requestSeq are captured before sending, so the
     * callback knows which page it received and whether a newer request has started since.
     */
    private void refresh(boolean isAppend) {
        if (!isAppend) {
            pageNo = 1;
        }

        getHttpJson().put("page", pageNo);
        final int requestedPage = pageNo;
        final int requestSeq = ++listRequestSeq;

        OkGo.<String>post(AppConfig.Api.ms_list)
                .upJson(httpJson.toJSONString())
                .execute(new MyOkgoStringCallback(getmKProgressHUD()) {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        // A newer request was sent after this one, so these rows are discarded. A
                        // load-more still has to end its footer animation here, or the footer
                        // would keep spinning.
                        if (requestSeq != listRequestSeq) {
                            if (isAppend) {
                                refreshLayout.finishLoadMore();
                            }
                            return;
                        }
                        JSONObject of = MyJsonUtils.parseObject(response.body());
                        List<JSONObject> rows = of.getJSONObject("data").getJSONArray("rows").toList(JSONObject.class);
                        // Recorded only for accepted responses. For example, page 3 succeeding
                        // makes the next load-more ask for page 4.
                        loadedPageNo = requestedPage;
                        refreshData(rows, isAppend);
                    }
                });


    }

    /**
     * Appends rows for load-more or replaces the list for a refresh, then ends the matching
     * refresh-layout animation.
     */
    public void refreshData(List<JSONObject> data, boolean isAppend) {

        if (isAppend) {
            adapter.addData(data);
            refreshLayout.finishLoadMore();


        } else {

            adapter.setNewData(data);
            refreshLayout.finishRefresh();


        }


    }

    /**
     * Loads the category tree and prepends a -1 "全部" entry at the top level and in every child
     * list, including the new entry's own empty list, then hands both columns to the picker. It
     * then creates a fresh httpJson with page and limit 10 and fetches the first page. That fresh
     * object replaces any body getHttpJson created earlier.
     */
    private void initData() {

        showLoading();

        OkGo.<String>get(AppConfig.Api.ms_type)
                .execute(new MyOkgoStringCallback() {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        MsTypeBean msTypeBean = MyJsonUtils.parseObject(response.body(), MsTypeBean.class);
                        data1 = msTypeBean.getData();
                        data1.add(0, new MsTypeBean.DataBean(-1, -1, "全部", new ArrayList<>()));

                        data2 = new ArrayList<>();
                        for (int i = 0; i < data1.size(); i++) {
                            List<MsTypeBean.DataBean> children = data1.get(i).getChildren();
                            children.add(0, new MsTypeBean.DataBean(-1, -1, "全部", new ArrayList<>()));
                            data2.add(children);
                        }
                        selectDatePickerView.setPicker(data1, data2);


                        httpJson = new JSONObject();
                        httpJson.put("page", pageNo);
                        httpJson.put("limit", 10);

                        // This first fetch bypasses refresh, so it neither increments
                        // listRequestSeq nor sets loadedPageNo, which stays at its initial 1.
                        OkGo.<String>post(AppConfig.Api.ms_list)
                                .upJson(httpJson.toJSONString())
                                .execute(new MyOkgoStringCallback(getmKProgressHUD()) {
                                    @Override
                                    protected void onMySuccess(Response<String> response1) {
                                        JSONObject of = MyJsonUtils.parseObject(response1.body());
                                        List<JSONObject> rows = of.getJSONObject("data").getJSONArray("rows").toList(JSONObject.class);
                                        refreshData(rows, false);
                                    }
                                });
                    }
                });


    }

    /**
     * Returns httpJson, creating it with page 1 and limit 10 if no request body exists yet.
     */
    private JSONObject getHttpJson() {

        if (httpJson == null) {
            httpJson = new JSONObject();
            httpJson.put("page", 1);
            httpJson.put("limit", 10);
        }
        return httpJson;
    }
}
