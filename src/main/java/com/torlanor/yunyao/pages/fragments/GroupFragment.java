/*
 * Shows the user's groups in three collapsible lists (created, joined and managed), filled from
 * server requests or, when the offline preference is set, from locally stored GroupBean rows. Each
 * server response is tagged with a groupType, pushed to its adapter, and copied on a background
 * thread into the OnlineGroupBean store, replacing earlier rows of that type. A search box filters
 * all three lists by name, and an empty box restores them. Invite codes typed into a popup or read
 * from a QR scan go through checkCode, which joins a management team or checks a code and then
 * joins. Row clicks switch or clear the application's current group through EventBus events, and
 * incoming GroupChangeEvent and DeleteGroupUserEvent trigger reloads.
 */
package com.torlanor.yunyao.pages.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson2.JSONObject;
import com.google.zxing.activity.CaptureActivity;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.CurGoupInfo;
import com.torlanor.yunyao.model.GroupBean;
import com.torlanor.yunyao.model.OnlineGroupBean;
import com.torlanor.yunyao.model.OnlineGroupBean_;
import com.torlanor.yunyao.model.adapters.GroupAddAdapter;
import com.torlanor.yunyao.model.adapters.GroupCreateAdapter;
import com.torlanor.yunyao.model.adapters.GroupCreateMAdapter;
import com.torlanor.yunyao.model.events.DeleteGroupUserEvent;
import com.torlanor.yunyao.model.events.DiaoHuiEvent;
import com.torlanor.yunyao.model.events.GroupChangeEvent;
import com.torlanor.yunyao.model.events.GroupExitBiaohuiEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.GroupCreateActivity;
import com.torlanor.yunyao.pages.presenters.GroupCreatePresenter;
import com.torlanor.yunyao.pages.setting.PrivacyActivity;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Uses GroupCreatePresenter (mPresent) for every network call; all list and popup handling lives
 * here on the main thread, except the database copy in restoreGroupDataWithType.
 */
public class GroupFragment extends BaseFragment<GroupCreatePresenter> {

    @BindView(R.id.common_header)
    CommonHeaderView commonHeader;

    /**
     * Set in onAttach only when the host is a BaseActivity; otherwise it stays null and every
     * getMyActivity() caller gets null.
     */
    BaseActivity activity;
    @BindView(R.id.rv_group_add)
    RecyclerView rv_group_add;
    @BindView(R.id.rv_group_create)
    RecyclerView rv_group_create;
    @BindView(R.id.rv_group_create_m)
    RecyclerView rv_group_create_m;
    @BindView(R.id.et_group_search)
    EditText et_group_search;

    @BindView(R.id.ll_group_type_create)
    LinearLayout ll_group_type_create;
    @BindView(R.id.ll_group_type_createm)
    LinearLayout ll_group_type_createm;

    @BindView(R.id.ll_group_type_add)
    LinearLayout ll_group_type_add;

    @BindView(R.id.iv_create_flag)
    ImageView ivCreateFlag;

    @BindView(R.id.iv_manage_flag)
    ImageView ivManageFlag;

    @BindView(R.id.iv_join_flag)
    ImageView ivJoinFlag;

    @BindView(R.id.tv_group_erweima)
    TextView tvGroupErweima;

    @BindView(R.id.tv_addgroup_code)
    TextView tvAddgroupCode;

    GroupCreateAdapter groupCreateAdapter;
    GroupAddAdapter groupAddAdapter;
    GroupCreateMAdapter groupCreateMAdapter;
    /**
     * Static, so the one-second debounce on the invite-code submit button is shared by every
     * instance of this fragment, not kept per popup.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    PopupWindow mPopWindow;
    /**
     * Backing lists for the three adapters. The server handlers replace these references outright,
     * so the adapters only see new data through updateData; initData and showData always read the
     * current fields.
     */
    List<JSONObject> dataListCreate = new ArrayList<>();
    List<JSONObject> dataListAdd = new ArrayList<>();
    List<JSONObject> dataListCreateM = new ArrayList<>();

    /**
     * Read once per view creation; it picks local or server loading and makes handleGroupEvent
     * ignore change events.
     */
    private boolean isOfflineMode;
    /**
     * Filled by getLocalGroup, which splits stored GroupBean rows by their fullname field; entries
     * are appended, not replaced.
     */
    private List<GroupBean> localCreateGroups = new ArrayList<>();
    private List<GroupBean> localJoinGroups = new ArrayList<>();

    @Override
    protected GroupCreatePresenter createPresent() {
        return new GroupCreatePresenter();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof BaseActivity) {
            this.activity = (BaseActivity) activity;
        }
    }

    private BaseActivity getMyActivity() {
        return this.activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params in the XML are not resolved
        // against the container.
        View rootView = inflater.inflate(R.layout.fragment_group_list, null);
        ButterKnife.bind(this, rootView);
        // Registered here and unregistered in onDestroy; the @Subscribe methods below receive
        // events between those two points.
        EventBus.getDefault().register(this);
        BaseActivity.setAndroidNativeLightStatusBar(getActivity(), true);

        commonHeader.setRightClickListener(v -> NavigationUtil.push(getMyActivity(), GroupCreateActivity.class));
        commonHeader.setLeftClickListener(v -> {
        });

        // All three section headers start hidden; only the server response handlers make them
        // visible, and only for a non-empty result.
        ll_group_type_create.setVisibility(View.GONE);
        ll_group_type_createm.setVisibility(View.GONE);
        ll_group_type_add.setVisibility(View.GONE);

        // The preference is stored as an Object and unboxed here, with false as the default when
        // it was never set.
        isOfflineMode = (Boolean)PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);

        // Each adapter starts with the empty list it is given here; later data always arrives
        // through updateData.
        groupCreateAdapter = new GroupCreateAdapter(getContext(), dataListCreate);
        groupCreateAdapter.setGroupListActivity(getMyActivity());
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        rv_group_create.setLayoutManager(linearLayoutManager1);
        rv_group_create.setAdapter(groupCreateAdapter);
        rv_group_create.setNestedScrollingEnabled(false);
        rv_group_create.setHasFixedSize(false);

        groupCreateMAdapter = new GroupCreateMAdapter(getContext(), dataListCreateM);
        LinearLayoutManager linearLayoutManagerm = new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        rv_group_create_m.setLayoutManager(linearLayoutManagerm);
        groupCreateMAdapter.setGroupListActivity(getMyActivity());
        rv_group_create_m.setAdapter(groupCreateMAdapter);
        rv_group_create_m.setNestedScrollingEnabled(false);
        rv_group_create_m.setHasFixedSize(false);

        groupAddAdapter = new GroupAddAdapter(getContext(), dataListAdd);
        groupAddAdapter.setGroupListActivity(getMyActivity());
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        rv_group_add.setLayoutManager(linearLayoutManager2);
        rv_group_add.setAdapter(groupAddAdapter);
        rv_group_add.setNestedScrollingEnabled(false);
        rv_group_add.setHasFixedSize(false);

        // 离线模式读取离线群组
        if(isOfflineMode) {
            getLocalDownloadGroupInfo();
        } else {
            getGroupCreate();
            getGroupCreateM();
            getGroupAdd();
        }

        groupCreateAdapter.setOnSomeClickListener(new GroupCreateAdapter.OnSomeClickListener() {
            @Override
            public void onDiaohuiClick(Map linkedTreeMap) {
                CurGoupInfo curGoupInfo = MyJsonUtils.parseObject(MyJsonUtils.toJSONString(linkedTreeMap).trim(), CurGoupInfo.class);
                LWApplication.getInstance().setMTempGroupInfo(curGoupInfo);
                // Three cases by the application's current group: none means post a DiaoHuiEvent
                // carrying the row as JSON; same id as this row means clear it, post an exit event
                // and redraw; a different id means post the exit event first and then the new
                // DiaoHuiEvent, so subscribers see the old group leave before the new one arrives.
                if (null != LWApplication.getInstance().getCurGoupInfo()) {
                    // 现在弹的群 和 想要弹的群一样，直接取消
                    if (LWApplication.getInstance().getCurGoupInfo().getId().equals((String) linkedTreeMap.get("id"))) {
                        LWApplication.getInstance().setCurGoupInfo(null);
                        EventBus.getDefault().post(new GroupExitBiaohuiEvent(false));
                        // Redraws every row so the list reflects that no group is current any
                        // more.
                        groupCreateAdapter.notifyDataSetChanged();
                    } else { // 现在弹的群 和 想要弹的群不一样
                        Intent intent = new Intent();
                        intent.putExtra("groupInfo", MyJsonUtils.toJSONString(linkedTreeMap));
                        EventBus.getDefault().post(new GroupExitBiaohuiEvent(false));
                        postDiaohuiEvent(intent);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("groupInfo", MyJsonUtils.toJSONString(linkedTreeMap));
                    postDiaohuiEvent(intent);
                }
            }
        });
        groupAddAdapter.setOnSomeClickListener(new GroupAddAdapter.OnSomeClickListener() {
            @Override
            public void onDiaohuiClick(Map linkedTreeMap) {
                if(null != LWApplication.getInstance().getCurGoupInfo()) {
                    // 现在弹的群 和 想要弹的群一样，直接取消
                    if (LWApplication.getInstance().getCurGoupInfo().getId().equals((String) linkedTreeMap.get("id"))) {
                        LWApplication.getInstance().setCurGoupInfo(null);
                        EventBus.getDefault().post(new GroupExitBiaohuiEvent(false));
                        groupAddAdapter.notifyDataSetChanged();
                    } else { // 现在弹的群 和 想要弹的群不一样
                        Intent intent = new Intent();
                        String str = MyJsonUtils.toJSONString(linkedTreeMap);
                        KLog.e(TAG,"groupInfo: " + str);
                        intent.putExtra("groupInfo", str);
                        EventBus.getDefault().post(new GroupExitBiaohuiEvent(false));
                        postDiaohuiEvent(intent);
                    }
                } else {
                    Intent intent = new Intent();
                    String str = MyJsonUtils.toJSONString(linkedTreeMap);
                    KLog.e(TAG,"groupInfo: " + str);
                    intent.putExtra("groupInfo", str);
                    postDiaohuiEvent(intent);
                }
            }
        });

        et_group_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so a keyword of only spaces counts as empty and brings back the full
                // lists instead of filtering.
                String keyword = s.toString().trim();
                if (keyword.equals("")) {
                    initData();
                } else {
                    showData(keyword);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Wraps the intent (with its "groupInfo" JSON extra) in a DiaoHuiEvent and posts it; nothing
     * here waits for a reply.
     */
    private void postDiaohuiEvent(Intent intent) {
        DiaoHuiEvent diaoHuiEvent = new DiaoHuiEvent();
        diaoHuiEvent.setIntent(intent);
        EventBus.getDefault().post(diaoHuiEvent);
    }

    /**
     * Hands each adapter the current unfiltered list. The fields are read at call time, so the
     * newest server data is used even after a response has swapped the list reference.
     */
    public void initData() {
        groupCreateAdapter.updateData(dataListCreate);
        groupAddAdapter.updateData(dataListAdd);
        groupCreateMAdapter.updateData(dataListCreateM);
    }

    /**
     * Case-sensitive substring match on each row's "name" through indexOf, building new lists so
     * the backing lists stay whole. Example: rows named "Alpha" and "Beta" with keyword "ta" leave
     * only "Beta"; keyword "A" leaves only "Alpha".
     */
    public void showData(String name) {
        List<JSONObject> list1 = new ArrayList<>();
        for (int i = 0; i < dataListCreate.size(); i++) {
            if (((String) (dataListCreate.get(i).get("name"))).indexOf(name) != -1) {
                list1.add(dataListCreate.get(i));
            }
        }
        groupCreateAdapter.updateData(list1);
        List<JSONObject> list2 = new ArrayList<>();
        for (int i = 0; i < dataListAdd.size(); i++) {
            if (((String) (dataListAdd.get(i).get("name"))).indexOf(name) != -1) {
                list2.add(dataListAdd.get(i));
            }
        }
        groupAddAdapter.updateData(list2);

        List<JSONObject> list3 = new ArrayList<>();
        for (int i = 0; i < dataListCreateM.size(); i++) {
            if (((String) (dataListCreateM.get(i).get("name"))).indexOf(name) != -1) {
                list3.add(dataListCreateM.get(i));
            }
        }
        groupCreateMAdapter.updateData(list3);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches the fragment while it is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Only these two list references are cleared here.
        rv_group_add = null;
        rv_group_create = null;
    }


    @Subscribe(sticky = false)
    public void handleGroupEvent(GroupChangeEvent event) {
        // In offline mode server reloads are skipped entirely. The type "create" reloads the
        // created list and "add" the joined list; any other type value reloads the management
        // list.
        if(!isOfflineMode) {
            if (event.getType().equals("create")) {
                getGroupCreate();
            } else if (event.getType().equals("add")) {
                getGroupAdd();
            } else {
                getGroupCreateM();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11002 is the request code used when starting CaptureActivity in onViewClicked; the
        // scanned text is passed with method "scan", which only affects the error message for an
        // unrecognised prefix.
        if(requestCode == 11002 && resultCode == Activity.RESULT_OK) {
            checkCode(data.getExtras().getString("qr_scan_result"), "scan");
        } else if (resultCode == AppConfig.codeType.GROUP_DH_ENTER.ordinal() && data != null){
            NavigationUtil.popWithResult(getMyActivity(), AppConfig.codeType.GROUP_DH_ENTER.ordinal(), data);
        }
    }

    /**
     * Loads every stored GroupBean. Rows whose fullname equals the literal "我" go to the created
     * list, every other row to the joined list. A null query from DBUtil adds nothing.
     */
    private void getLocalGroup() {
        Query<GroupBean> query = DBUtil.getInstance().buildQuery(GroupBean.class);
        if(null != query) {
            List<GroupBean> groups = query.find();
            if (!groups.isEmpty()) {
                for(int i=0; i< groups.size(); i++) {
                    GroupBean groupBean = groups.get(i);
                    if(groupBean.getFullname().equals("我")) {
                        localCreateGroups.add(groupBean);
                    } else {
                        localJoinGroups.add(groupBean);
                    }
                }
            }
        }
    }

    // 读取本地已保存历史群的信息
    private void getLocalDownloadGroupInfo () {
        // Each bean is turned into a JSONObject by serialising and re-parsing it, then "id" is
        // overwritten with getIdX(), so local rows expose the same "id" key that the click
        // listeners and server rows use.
        getLocalGroup();
        for(int i=0; i<localCreateGroups.size(); i++) {
            JSONObject jsonObject = MyJsonUtils.parseObject(MyJsonUtils.toJSONString(localCreateGroups.get(i)), JSONObject.class);
            jsonObject.put("id", localCreateGroups.get(i).getIdX());
            dataListCreate.add(jsonObject);
        }
        for(int i=0; i<localJoinGroups.size(); i++) {
            JSONObject jsonObject = MyJsonUtils.parseObject(MyJsonUtils.toJSONString(localJoinGroups.get(i)), JSONObject.class);
            jsonObject.put("id", localJoinGroups.get(i).getIdX());
            dataListAdd.add(jsonObject);
        }
        // Adapters are only updated when there is something to show; an empty local store leaves
        // them on their initial empty lists.
        if(dataListCreate.size() > 0) {
            groupCreateAdapter.updateData(dataListCreate);
        }
        if(dataListAdd.size() > 0) {
            groupAddAdapter.updateData(dataListAdd);
        }
    }

    /**
     * Runs on a new plain thread: converts the rows to OnlineGroupBean, deletes every stored row
     * whose groupType matches type exactly (case-sensitive), then puts the new rows, so the store
     * holds one snapshot per type. If the query comes back null, old rows are kept and the new
     * ones are added beside them.
     */
    public void restoreGroupDataWithType(String type, List<JSONObject> groupData) {
        new Thread(() -> {
            List<OnlineGroupBean> onlineGroups = MyJsonUtils.parseArray(MyJsonUtils.toJSONString(groupData), OnlineGroupBean.class);
            QueryBuilder<OnlineGroupBean> queryBuilder = DBUtil.getInstance().buildQueryBuilder(OnlineGroupBean.class);
            queryBuilder.equal(OnlineGroupBean_.groupType, type, QueryBuilder.StringOrder.CASE_SENSITIVE);
            Query<OnlineGroupBean> query = DBUtil.getInstance().buildQuery(OnlineGroupBean.class, queryBuilder);
            if(null != query) {
                List<OnlineGroupBean> histories = query.find();
                if (histories.size() > 0) {
                    DBUtil.getInstance().buildBox(OnlineGroupBean.class).remove(histories);
                }
            }
            if(onlineGroups.size() > 0) {
                DBUtil.getInstance().buildBox(OnlineGroupBean.class).put(onlineGroups);
            }
        }).start();
    }

    // 创建的群
    public void getGroupCreate() {
        // The type parameter picks the list: "1" for created and "2" for joined (both via
        // getGroupCreateList), "3" for managed via getGroupMCreateList.
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        mPresent.getGroupCreateList(params, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                // The response is parsed as a Map and its "result" is used directly as the new
                // backing list. Each row gets groupType "create", the same value
                // restoreGroupDataWithType deletes by.
                Map map = MyJsonUtils.parseObject(response, Map.class);
                dataListCreate = (List<JSONObject>) map.get("result");
                for(int i=0; i<dataListCreate.size(); i++) {
                    dataListCreate.get(i).put("groupType","create");
                }
                // An empty result neither shows the header nor touches the stored copy, so rows
                // saved earlier stay in the database; the adapter is still updated and shows no
                // rows. A header that was shown before is not hidden again.
                if(dataListCreate.size() > 0) {
                    ll_group_type_create.setVisibility(View.VISIBLE);
                    restoreGroupDataWithType("create", dataListCreate);
                }
                groupCreateAdapter.updateData(dataListCreate);
            }
        });
    }

    // 加入的群
    public void getGroupAdd() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        mPresent.getGroupCreateList(params, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                // Same flow as getGroupCreate with groupType "add" and the joined section.
                Map map = MyJsonUtils.parseObject(response, Map.class);
                dataListAdd = (List<JSONObject>) map.get("result");
                for(int i=0; i<dataListAdd.size(); i++) {
                    dataListAdd.get(i).put("groupType","add");
                }
                if(dataListAdd.size() > 0) {
                    ll_group_type_add.setVisibility(View.VISIBLE);
                    restoreGroupDataWithType("add", dataListAdd);
                }
                groupAddAdapter.updateData(dataListAdd);
            }
        });
    }

    // 管理队伍
    public void getGroupCreateM() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "3");
        mPresent.getGroupMCreateList(params, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                // Same flow with groupType "createm"; handleGroupEvent routes any type other than
                // "create" and "add" to this reload.
                Map map = MyJsonUtils.parseObject(response, Map.class);
                dataListCreateM = (List<JSONObject>) map.get("result");
                for(int i=0; i<dataListCreateM.size(); i++) {
                    dataListCreateM.get(i).put("groupType","createm");
                }
                if(dataListCreateM.size() > 0) {
                    ll_group_type_createm.setVisibility(View.VISIBLE);
                    restoreGroupDataWithType("createm", dataListCreateM);
                }
                groupCreateMAdapter.updateData(dataListCreateM);
            }
        });
    }

    /**
     * 添加 输入框 的 弹框
     */
    private void showPopupWindow() {

        // Sized to the full display width and height and created focusable, so the code field can
        // take keyboard input.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_addgroup_code, null);
        mPopWindow = new PopupWindow(contentView,
                LWApplication.getInstance().getResources().getDisplayMetrics().widthPixels
                , LWApplication.getInstance().getResources().getDisplayMetrics().heightPixels, true);
        mPopWindow.setContentView(contentView);

        ImageView ib_groupcode_back = contentView.findViewById(R.id.ib_groupcode_back);
        TextView tv_group_create_add = contentView.findViewById(R.id.tv_group_create_add);
        EditText et_groupcode_input = contentView.findViewById(R.id.et_groupcode_input);
        ImageButton ib_groupcode_check = contentView.findViewById(R.id.ib_groupcode_check);
        ImageButton ib_groupcode_uncheck = contentView.findViewById(R.id.ib_groupcode_uncheck);
        TextView tv_server = contentView.findViewById(R.id.tv_server);

        ib_groupcode_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        tv_group_create_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or blank input only shows a toast. Otherwise a click counts only if more
                // than 1000 ms have passed since the last accepted one: clicks at 5000 and 5600 ms
                // let only the first through, one at 6100 ms passes again. An accepted click
                // dismisses the popup before the terms check, so a refused click still closes it.
                String input = et_groupcode_input.getText().toString();
                long currentTimeStamp = Calendar.getInstance().getTimeInMillis();
                if(input.trim().equals("")){
                    Toast.makeText(getContext(), "请输入邀请码", Toast.LENGTH_SHORT).show();
                } else if(currentTimeStamp - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    mPopWindow.dismiss();
                    lastClickTime = currentTimeStamp;
                    // A visible uncheck button means the terms are not accepted. Typed codes
                    // always get the "t|" prefix, so checkCode sends them down the invite-code
                    // branch.
                    if(ib_groupcode_uncheck.getVisibility() == View.VISIBLE) {
                        Toast.makeText(getContext(), "请同意服务条款", Toast.LENGTH_SHORT).show();
                    } else {
                        checkCode("t|" + input.trim(), "manual");
                    }
                }

            }
        });

        // The two buttons swap visibility, and the submit handler reads that visibility as the
        // agreement state.
        ib_groupcode_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ib_groupcode_check.setVisibility(View.GONE);
                ib_groupcode_uncheck.setVisibility(View.VISIBLE);
            }
        });

        ib_groupcode_uncheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ib_groupcode_check.setVisibility(View.VISIBLE);
                ib_groupcode_uncheck.setVisibility(View.GONE);
            }
        });

        tv_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtil.push(getMyActivity(), PrivacyActivity.class);
            }
        });


        // 获取主界面视图
        View rootView = getView();

        // 在主界面中显示弹出窗口
        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Routes by prefix. Data containing "mi|" joins a management team with everything after the
     * first three characters, e.g. "mi|42" sends mid "42". Data starting with "t|" is checked as
     * an invite code. Anything else only shows a toast chosen by method.
     */
    public void checkCode(String data, String method) {
        Map<String, String> params = new HashMap<>();
        Boolean isMGroup = data.contains("mi|");
        if(isMGroup) {
            params.put("mid", data.substring(3));
            mPresent.addMGroupUser(params, new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response, int id) {
                    Map map = MyJsonUtils.parseObject(response, Map.class);
                    // The "success" flag is cast and unboxed directly from the parsed map.
                    Boolean success = (boolean) map.get("success");
                    if(success) {
                        Toast.makeText(getContext(), "加入管理队伍成功", Toast.LENGTH_SHORT).show();
                        getGroupCreateM();
                        if (null != mPopWindow) {
                            mPopWindow.dismiss();
                        }
                    } else {
                        Toast.makeText(getContext(), "加入管理队伍失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Boolean isTGroup = data.startsWith("t|");
            if(isTGroup) {
                // "t|ab12" sends code "ab12"; the bare two-character "t|" fails the length test
                // and is sent as-is. Typed input never reaches that case because blank input is
                // rejected earlier.
                if (data.length() >= 3 && data.contains("t|")) {
                    params.put("code", data.substring(2));
                } else {
                    params.put("code", data);
                }
                mPresent.checkGroupCode(params, new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Map map = MyJsonUtils.parseObject(response, Map.class);
                        Boolean success = (boolean) map.get("success");
                        // "result" is either the literal false or a group map, told apart by its
                        // string form. When success is false, result stays null, and the && below
                        // short-circuits before unboxing it.
                        Boolean result = null;
                        if(success){
                            result = !(map.get("result").toString().equals("false"));
                        }
                        if(success && result) {
                            // Two-step join: the id from the validated code's result map is the
                            // only parameter sent to addGroupUser.
                            Map countMap = (Map) map.get("result");
                            Map<String, String> params = new HashMap<>();
                            params.put("id", (String) countMap.get("id"));

                            mPresent.addGroupUser(params, new MyStringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Map map = MyJsonUtils.parseObject(response, Map.class);
                                    Boolean success = (boolean) map.get("success");
                                    Boolean isApprove = null;
                                    if(success) {
                                        // A result text equal to the literal shown means the join
                                        // is pending approval: a toast is shown, the joined list
                                        // is not reloaded and the popup stays open.
                                        isApprove =  map.get("result").toString().equals("需要审核");
                                    }
                                    if(success) {
                                        if(!isApprove){
                                            Toast.makeText(getContext(), "加入队伍成功", Toast.LENGTH_SHORT).show();
                                            // Only a direct join reloads the joined list from the
                                            // server; that reload also refreshes its stored copy.
                                            getGroupAdd();
                                            if (null!= mPopWindow) {
                                                mPopWindow.dismiss();
                                            }
                                        } else {
                                            Toast.makeText(getContext(), "加入队伍需要审核，正在审核中",Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(getContext(), "加入队伍失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                        } else {
                            Toast.makeText(getContext(), "请输入有效的邀请码",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                if(method.equals("manual")) {
                    Toast.makeText(getContext(), "邀请码错误，请重新输入", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "无法识别的二维码(调绘队伍加入管理队伍，请在队伍详情中加入)", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * On API 23 and above this sets the light-status-bar flag on the host window's decor view,
     * replacing any other system UI visibility flags set there. It needs an attached BaseActivity.
     */
    public void setStatusBarBgColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View view = getMyActivity().getWindow().getDecorView();
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Relative luminance of 0.5 or more counts as light: white (1.0) returns true, black (0.0)
     * returns false.
     */
    private boolean isLightColor(int color) {
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    @OnClick({R.id.tv_addgroup_code, R.id.tv_group_erweima, R.id.iv_manage_flag, R.id.iv_join_flag, R.id.iv_create_flag,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Shows the invite-code popup.
            case R.id.tv_addgroup_code:
                // 调出邀请码输入框
                showPopupWindow();
                break;
            case R.id.tv_group_erweima:
                // 扫二维码
                Intent intent = new Intent(getMyActivity(), CaptureActivity.class);
                startActivityForResult(intent, 11002);
                break;
            // Each arrow flag collapses or expands its own list and swaps the arrow: down when the
            // list is hidden, up when it is shown.
            case R.id.iv_manage_flag:
                if (rv_group_create_m.getVisibility() == View.VISIBLE) {
                    rv_group_create_m.setVisibility(View.GONE);
                    ivManageFlag.setBackground(getMyActivity().getDrawable(R.drawable.arrow_down_black));
                } else {
                    rv_group_create_m.setVisibility(View.VISIBLE);
                    ivManageFlag.setBackground(getMyActivity().getDrawable(R.drawable.arrow_up_black));
                }
                break;
            case R.id.iv_join_flag:
                if (rv_group_add.getVisibility() == View.VISIBLE) {
                    rv_group_add.setVisibility(View.GONE);
                    ivJoinFlag.setBackground(getMyActivity().getDrawable(R.drawable.arrow_down_black));
                } else {
                    rv_group_add.setVisibility(View.VISIBLE);
                    ivJoinFlag.setBackground(getMyActivity().getDrawable(R.drawable.arrow_up_black));
                }
                break;
            case R.id.iv_create_flag:
                if (rv_group_create.getVisibility() == View.VISIBLE) {
                    rv_group_create.setVisibility(View.GONE);
                    ivCreateFlag.setBackground(getMyActivity().getDrawable(R.drawable.arrow_down_black));
                } else {
                    rv_group_create.setVisibility(View.VISIBLE);
                    ivCreateFlag.setBackground(getMyActivity().getDrawable(R.drawable.arrow_up_black));
                }
                break;
            default:
                break;
        }
    }

    /**
     * A successful member deletion reloads all three lists from the server; unlike
     * handleGroupEvent there is no offline-mode check here.
     */
    @Subscribe(sticky = false)
    public void onUserCountChangeEvent(DeleteGroupUserEvent event) {
        if(event.isSuccess()) {
            getGroupCreate();
            getGroupCreateM();
            getGroupAdd();
        }
    }

    /**
     * When the fragment is hidden or shown (for example by a fragment transaction), the status bar
     * style follows its visibility.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        showLightBar(hidden);
    }

    /**
     * Light status bar (dark icons) while this fragment is visible; switched off when it is hidden
     * so other screens are not left with it.
     */
    private void showLightBar(boolean hidden) {
        if(hidden) {
            BaseActivity.setAndroidNativeLightStatusBar(getActivity(), false);
        } else {
            BaseActivity.setAndroidNativeLightStatusBar(getActivity(), true);
        }
    }


}
