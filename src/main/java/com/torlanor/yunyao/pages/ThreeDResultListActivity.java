/*
 * Shows a paged, searchable list of 3D result records, with province, city and district filters
 * and a time-sort toggle. Search and region filters live in httpParams, and paging lives in pageNo
 * and isAppend. Every filter, search or sort change ends in refresh, which asks the presenter for
 * page one; reSetNames first turns the three label texts into params. The three option pickers
 * cascade: a province change fetches cities, and a city change fetches districts, each through
 * getRegion's network call. refreshData takes a loaded page and either appends it or replaces the
 * rows, and tapping a row stores it as JSON in ThreeDViewModel before opening Web3dActivity.
 */
package com.torlanor.yunyao.pages;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson2.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.android.material.button.MaterialButton;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.socks.library.KLog;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PixelUtils;
import com.torlanor.yunyao.common.utils.RandomUtils;
import com.torlanor.yunyao.common.utils.wxshare.WXShare;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.RegionResultBean;
import com.torlanor.yunyao.model.adapters.ThreeDRerultSelectAdapter;
import com.torlanor.yunyao.model.viewmodel.Map2dViewModel;
import com.torlanor.yunyao.model.viewmodel.ThreeDViewModel;
import com.torlanor.yunyao.model.viewmodel.ViewModelFactory;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.fragments.MySpotsFragment;
import com.torlanor.yunyao.pages.me.BeautyNatureActivity;
import com.torlanor.yunyao.pages.presenters.ThreeDresultListPresenter;
import com.torlanor.yunyao.pages.yunchaxun.Web3dActivity;

import java.util.ArrayList;
import java.util.List;

public class ThreeDResultListActivity extends BaseActivity<ThreeDresultListPresenter> {

    private static final String TAG = "BeautyNatureActivity";
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_data)
    RecyclerView recyclerView;
    ThreeDViewModel viewModal;

    public HttpParams httpParams;

    /**
     * limit matches the page size of 10 put into httpParams. pageNo is the last page requested,
     * starting at 1. isAppend is set by load-more and cleared by refresh.
     */
    private int limit = 10;
    private int pageNo = 1;
    boolean isAppend = false;
    private ThreeDRerultSelectAdapter adapter;
    private List<JSONObject> listData;//数组数据
    @BindView(R.id.searchView_spot)
    SearchView searchViewSpot;
    private String pac;
    private WXShare wxShare;
    @Override
    protected ThreeDresultListPresenter createPresent() {
        return new ThreeDresultListPresenter();
    }

    private OptionsPickerView<RegionResultBean.Result> selectDatePickerView;
    @BindView(R.id.tv_time)
    TextView tv_time;
    /**
     * Sort direction passed with every list request; it starts as DESC and the time label toggles
     * it.
     */
    private String orderBy="DESC";
    @BindView(R.id.tv_shen)
    TextView tv_shen;
    @BindView(R.id.tv_shi)
    TextView tv_shi;
    @BindView(R.id.tv_qu)
    TextView tv_qu;
    private OptionsPickerView<RegionResultBean.Result> selectDatePickerView2;
    private OptionsPickerView<RegionResultBean.Result> selectDatePickerView3;

    /**
     * Region lists behind the three pickers. Each is null until its fetch returns and is set back
     * to null whenever a parent level changes, and the change listeners skip their work while
     * their list is null.
     */
    List<RegionResultBean.Result> shen_result = null;
    List<RegionResultBean.Result> shi_result = null;
    List<RegionResultBean.Result> qu_result = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_3d_moxin_result_list);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this,true);
        // initData has to run before any listener below can fire, because onClose and reSetNames
        // use httpParams without checking for null.
        initData();
        viewModal = ViewModelProviders.of(this, new ViewModelFactory()).get(ThreeDViewModel.class);
        searchViewSpot.setQueryHint("请输入关键词");
        searchViewSpot.setIconifiedByDefault(false);
        searchViewSpot.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search removes the keyword key entirely instead of leaving it empty,
                // then reloads page one.
                httpParams.remove("searchName");
                refresh(false);
                return false;
            }
        });
        searchViewSpot.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                KLog.e(MySpotsFragment.class.getSimpleName(), "TextSubmit : " + s);
                if (httpParams!=null) {
                    httpParams.put("searchName", s);
                }
                refresh(false);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                KLog.e(MySpotsFragment.class.getSimpleName(), "onQueryTextChange : " + s);
                if (httpParams!=null) {
                    httpParams.put("searchName", s);
                }

                if (TextUtils.isEmpty(s)){
                    refresh(false);
                }

                return false;
            }
        });
        listData = new ArrayList<JSONObject>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The adapter starts with no rows; rows are set later only through refreshData.
        adapter = new ThreeDRerultSelectAdapter(R.layout.item_3d_list, null);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new BeautyNatureActivity.SpacesItemDecoration(8));
        // Pull-to-refresh restarts at page one. Load-more advances pageNo before the request, so
        // pageNo 2 becomes 3 and page 3 is asked for; refreshData steps it back if that page comes
        // back empty.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            refresh(false);
        }).setOnLoadMoreListener(refreshLayout -> {
            pageNo++;
            isAppend=true;
            mPresent.getData(pageNo,true,orderBy);
        });
        // A null row shows a toast instead of opening the viewer. Otherwise the row is stored as a
        // JSON string in ThreeDViewModel and Map2dViewModel gets a fresh 8-letter random value
        // through changeSenExtend, both before Web3dActivity is pushed with an empty Bundle.
        adapter.setMyOnItemClickListener(jsonObject -> {
            if(null==jsonObject){
                showToast("数据错误");
                return;
            }
            String jsonStr =MyJsonUtils.toJSONString(jsonObject);
            viewModal.setThreeDItem(jsonStr);
            Map2dViewModel map2dViewModel = ViewModelProviders.of(this, new ViewModelFactory()).get(Map2dViewModel.class);
            map2dViewModel.changeSenExtend(RandomUtils.getRandomLetters(8));
            NavigationUtil.push(this, Web3dActivity.class,new Bundle());
        });

        // Province picker. The select callback given to the builder only logs, and the real work
        // happens in the change listener, so the filters and the list follow each wheel step
        // rather than the confirm button.
        selectDatePickerView = new OptionsPickerBuilder(getContext(), (options1, options2, options3, v) -> {
            KLog.e(options1);

        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                KLog.e(options1);
                if (shen_result != null) {
                    onSelectShen(options1);
                }
            }
        }).setLayoutRes(R.layout.picker_option, v -> {
            MaterialButton btnCancel = (MaterialButton) v.findViewById(R.id.btn_picker_cancel);
            MaterialButton btnConfirm = (MaterialButton) v.findViewById(R.id.btn_picker_confirm);
            btnCancel.setOnClickListener(v1 -> {
                if (selectDatePickerView != null) {
                    selectDatePickerView.dismiss();
                }
            });
            btnConfirm.setOnClickListener(v12 -> {
                if (selectDatePickerView != null) {
                    selectDatePickerView.returnData();
                    selectDatePickerView.dismiss();
                }
            });
        }).build();
        // Level "3" with no pac fills the province picker. A "全部" entry with pac "-1" is inserted
        // first, so picking it later makes reSetNames drop the province filter.
        getRegion("3", null, new OnGetRegionSucessListener() {
            @Override
            public void onGetRegion(List<RegionResultBean.Result> result) {
                result.add(0, new RegionResultBean.Result("全部", "-1", -1));
                selectDatePickerView.setPicker(result);
                shen_result = result;
                int index = -1;
                for (int i = 0; i < result.size(); i++) {
                    if (TextUtils.equals(result.get(i).getName(), "湖南省")) {
                        index = i;
                        break;
                    }
                }
                // If "湖南省" is found, it is preselected and onSelectShen triggers the first list
                // load; otherwise page one is requested directly, so the list loads once either
                // way. Example: [A, 湖南省, B] becomes [全部, A, 湖南省, B] and index 2 is selected.
                // onSelectShen uses the city and district pickers built below, so they must exist
                // by the time this response is handled.
                if (index > -1) {
                    selectDatePickerView.setSelectOptions(index);
                    onSelectShen(index);
                } else {
                    mPresent.getData(1,false,orderBy);
                }

            }
        });
        // City picker. A scroll change sets the city, resets the district label and list, re-filters
        // the list, then loads that city's districts at level "1".
        selectDatePickerView2 = new OptionsPickerBuilder(getContext(), (options1, options2, options3, v) -> {
            KLog.e(options1);

        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                KLog.e(options1);
                if (shi_result != null) {
                    String shi = shi_result.get(options1).getName();
                    tv_shi.setText(shi);
                    tv_qu.setText("区");
                    qu_result = null;
                    selectDatePickerView3.setPicker(new ArrayList<>());
                    reSetNames();
                    // Districts are fetched by the chosen city's pac. Until they arrive, qu_result
                    // stays null and the district picker stays empty.
                    getRegion("1", shi_result.get(options1).getPac(), new OnGetRegionSucessListener() {
                        @Override
                        public void onGetRegion(List<RegionResultBean.Result> result) {
                            selectDatePickerView3.setPicker(result);
                            qu_result = result;
                        }
                    });
                }
            }
        }).setLayoutRes(R.layout.picker_option, v -> {
            MaterialButton btnCancel = (MaterialButton) v.findViewById(R.id.btn_picker_cancel);
            MaterialButton btnConfirm = (MaterialButton) v.findViewById(R.id.btn_picker_confirm);
            btnCancel.setOnClickListener(v1 -> {
                if (selectDatePickerView2 != null) {
                    selectDatePickerView2.dismiss();
                }
            });
            btnConfirm.setOnClickListener(v12 -> {
                if (selectDatePickerView2 != null) {
                    selectDatePickerView2.returnData();
                    selectDatePickerView2.dismiss();
                }
            });
        }).build();


        // District picker. A wheel change only copies the name into the label and re-filters,
        // because there is no deeper level to fetch.
        selectDatePickerView3 = new OptionsPickerBuilder(getContext(), (options1, options2, options3, v) -> {
            KLog.e(options1);

        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                KLog.e(options1);
                if (qu_result != null) {
                    String qu = qu_result.get(options1).getName();
                    tv_qu.setText(qu);
                    reSetNames();
                }
            }
        }).setLayoutRes(R.layout.picker_option, v -> {
            MaterialButton btnCancel = (MaterialButton) v.findViewById(R.id.btn_picker_cancel);
            MaterialButton btnConfirm = (MaterialButton) v.findViewById(R.id.btn_picker_confirm);
            btnCancel.setOnClickListener(v1 -> {
                if (selectDatePickerView3 != null) {
                    selectDatePickerView3.dismiss();
                }
            });
            btnConfirm.setOnClickListener(v12 -> {
                if (selectDatePickerView3 != null) {
                    selectDatePickerView3.returnData();
                    selectDatePickerView3.dismiss();
                }
            });
        }).build();
    }

    /**
     * Applies province index options1 from shen_result. The city and district labels return to
     * their "市" and "区" placeholders, the city and district lists are cleared and the list reloads.
     * Cities are then fetched at level "2", except for "全部",
     * which leaves the city picker empty.
     */
    private void onSelectShen(int options1) {
        String shen = shen_result.get(options1).getName();
        tv_shen.setText(shen);
        tv_shi.setText("市");
        tv_qu.setText("区");
        qu_result = null;
        selectDatePickerView3.setPicker(new ArrayList<>());
        shi_result = null;
        selectDatePickerView2.setPicker(new ArrayList<>());
        reSetNames();
        if (!"全部".equals(shen)) {
            getRegion("2", shen_result.get(options1).getPac(), new OnGetRegionSucessListener() {
                @Override
                public void onGetRegion(List<RegionResultBean.Result> result) {
                    selectDatePickerView2.setPicker(result);
                    shi_result = result;
                }
            });
        }
    }

    /**
     * Shows the loading indicator, then sends a GET to region_list2 with level and pac. Only
     * onMySuccess is overridden here: it parses the body into RegionResultBean and hands its
     * result list to the listener, if one is given. Until that happens, a dependent picker keeps
     * the list it already had, such as the empty one set during a reset.
     */
    private void getRegion(String level, String pac, OnGetRegionSucessListener onGetRegionSucessListener) {
        showLoading();
        OkGo.<String>get(AppConfig.Api.region_list2).params("level", level).params("pac", pac).execute(new MyOkgoStringCallback(getmKProgressHUD()) {


            @Override
            protected void onMySuccess(Response<String> response) {
                RegionResultBean regionResultBean = MyJsonUtils.parseObject(response.body(), RegionResultBean.class);
                List<RegionResultBean.Result> list = regionResultBean.getResult();
                if (null != onGetRegionSucessListener) onGetRegionSucessListener.onGetRegion(list);
            }
        });
    }

    /**
     * Rebuilds the three name filters from the label texts, then reloads page one. A placeholder
     * label (省, 市, 区) sends an empty string, "全部" as the province removes province_name
     * altogether, and any other text is sent as is. Example: labels 湖南省, 市, 区 give province_name
     * 湖南省, city_name "" and district_name "".
     */
    private void reSetNames() {
        String shenName = tv_shen.getText().toString();
        String shiName = tv_shi.getText().toString();
        String quName = tv_qu.getText().toString();
        if (shenName.equals("省")) {
            httpParams.put("province_name", "");
        } else if(shenName.equals("全部")) {
            httpParams.remove("province_name");
        }else {
            httpParams.put("province_name", shenName);
        }
        if (shiName.equals("市")) {
            httpParams.put("city_name", "");
        } else {
            httpParams.put("city_name", shiName);
        }
        if (quName.equals("区")) {
            httpParams.put("district_name", "");
        } else {
            httpParams.put("district_name", quName);
        }
        refresh(false);
    }

    /**
     * httpParams is created with page 1, limit 10 and empty name filters only when it does not
     * exist yet, so a repeat call keeps any filters already set.
     */
    private void initData() {
        pac = "430000";
        if (httpParams == null) {
            httpParams = new HttpParams();
            httpParams.put("page", 1);
            httpParams.put("limit", 10);
            httpParams.put("city_name", "");
            httpParams.put("district_name", "");
            httpParams.put("province_name", "");

        }
    }




    /**
     * Every call in this class passes false. pageNo goes back to 1 and the isAppend field is
     * cleared, so the next load-more asks for page 2.
     */
    private void refresh(boolean isAppend) {
        pageNo = 1;
        this.isAppend=false;
        mPresent.getData(pageNo,isAppend,orderBy);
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
     * A replace sets all rows anew and ends the pull-to-refresh animation. An append adds the rows
     * after the existing ones and ends the load-more animation.
     */
    public void refreshData(List<JSONObject> newListData,boolean append) {
        if(append){
            adapter.addData(newListData);
            refreshLayout.finishLoadMore();
            // An empty page means there is nothing more; step back to the last loaded page
            if (null!=newListData&& newListData.isEmpty()&&pageNo>0){
                pageNo--;
            }
        }else{
            adapter.setNewData(newListData);
            refreshLayout.finishRefresh();
        }
    }


    /**
     * Gives every item the same top, left and right gap, converted from dp with PixelUtils. There
     * is no bottom gap, so two neighbouring items are separated only by the lower item's top gap.
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {


            outRect.top = PixelUtils.dpToPxHeight(space);

            outRect.left = PixelUtils.dpToPxWidth(space);
            outRect.right = PixelUtils.dpToPxWidth(space);

        }
    }


    /**
     * Receives the parsed region list from getRegion; it is called only from the success callback.
     */
    interface OnGetRegionSucessListener {
        void onGetRegion(List<RegionResultBean.Result> result);
    }


    /**
     * The time label flips the sort between DESC and ASC, shows the matching arrow and reloads
     * page one. Each region label opens its picker unless that picker is already showing.
     */
    @OnClick({R.id.tv_time, R.id.tv_shen, R.id.tv_shi, R.id.tv_qu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                Drawable drawable;
                if (orderBy.equals("DESC")){
                    orderBy="ASC";
                    drawable = getDrawable(R.drawable.triangle_up);
                }else{
                    orderBy="DESC";
                    drawable = getDrawable(R.drawable.triangle_down);
                }

                // setCompoundDrawables uses the drawable's current bounds as they are, so they are
                // set to its minimum size first; without bounds the arrow would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_time.setCompoundDrawables(null, null, drawable, null);
                refresh(false);
                break;
            case R.id.tv_shen:
                if (!selectDatePickerView.isShowing()) {
                    selectDatePickerView.show();
                }
                break;
            case R.id.tv_shi:
                if (!selectDatePickerView2.isShowing()) {
                    selectDatePickerView2.show();
                }
                break;
            case R.id.tv_qu:
                if (!selectDatePickerView3.isShowing()) {
                    selectDatePickerView3.show();
                }
                break;
        }
    }
}
