/*
 * Shows three group lists, labelled create, add and createm, lets the user pick a group and hand
 * it back to the calling screen, and lets the user join groups by a scanned or typed code. In
 * offline mode the create and add lists come only from locally stored GroupBean rows, split by
 * their fullname. Online, each loader first fills its list from OnlineGroupBean rows cached under
 * the same groupType on a background thread. It then asks the presenter for fresh rows, tags each
 * one with groupType, saves them back to the cache and pushes them into the adapter. Picking a row
 * either clears the application's current group, when the ids match, or passes the row's JSON back
 * with the GROUP_DH_ENTER ordinal as result code. EventBus events, registered in onCreate and
 * unregistered in onDestroy, trigger reloads after group changes elsewhere.
 */
package com.torlanor.yunyao.pages;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.activity.CaptureActivity;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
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
import com.torlanor.yunyao.model.events.GroupChangeEvent;
import com.torlanor.yunyao.model.events.GroupExitBiaohuiEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.GroupCreatePresenter;
import com.torlanor.yunyao.pages.setting.PrivacyActivity;

import io.objectbox.Box;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Its presenter comes from createPresent and is reached as mPresent for every list, join and
 * code-check request below.
 */
public class GroupListActivity extends BaseActivity<GroupCreatePresenter> {

    private final static String TAG = GroupListActivity.class.getSimpleName();
    GroupCreateAdapter groupCreateAdapter;
    GroupAddAdapter groupAddAdapter;
    GroupCreateMAdapter groupCreateMAdapter;
    /**
     * These start as the lists passed to the adapter constructors, but each online response
     * handler replaces its field with the parsed server list. Rows are string-keyed maps, and the
     * click listeners read the "id" key.
     */
    List<LinkedTreeMap> dataListCreate = new ArrayList<>();
    List<LinkedTreeMap> dataListAdd = new ArrayList<>();
    List<LinkedTreeMap> dataListCreateM = new ArrayList<>();
    /**
     * Kept as a field so the join callbacks in checkCode can close it after a successful join; it
     * stays null until showPopupWindow first runs, hence their null checks.
     */
    PopupWindow mPopWindow;
    @BindView(R.id.rv_group_create)
    RecyclerView rv_group_create;
    @BindView(R.id.rv_group_add)
    RecyclerView rv_group_add;
    @BindView(R.id.rv_group_create_m)
    RecyclerView rv_group_create_m;
    @BindView(R.id.iv_create_flag)
    ImageView ivCreateFlag;
    @BindView(R.id.iv_join_flag)
    ImageView ivJoinFlag;
    @BindView(R.id.iv_manage_flag)
    ImageView ivManageFlag;
    @BindView(R.id.tv_group_erweima)
    TextView tvGroupErweima;
    @BindView(R.id.tv_addgroup_code)
    TextView tvAddgroupCode;
    @BindView(R.id.common_header)
    CommonHeaderView commonHeader;

    /**
     * Section containers are hidden in onCreate and made visible only once their list holds at
     * least one row.
     */
    @BindView(R.id.ll_group_type_create)
    LinearLayout ll_group_type_create;

    @BindView(R.id.ll_group_type_createm)
    LinearLayout ll_group_type_createm;
    @BindView(R.id.ll_group_type_add)
    LinearLayout ll_group_type_add;

    /**
     * Read once in onCreate. When true, only local GroupBean data is shown and handleGroupEvent
     * skips its network reloads.
     */
    private boolean isOfflineMode;
    
    /**
     * Filled by getLocalGroup, which onCreate calls once in offline mode;
     * getLocalDownloadGroupInfo then copies them into dataListCreate and dataListAdd.
     */
    private List<GroupBean> localCreateGroups = new ArrayList<>();
    private List<GroupBean> localJoinGroups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        // Binding must follow setContentView so the @BindView fields resolve; every view call
        // below relies on them being non-null.
        ButterKnife.bind(this);

        setAndroidNativeLightStatusBar(this, true);

        // The subscriptions handleGroupEvent and onUserCountChangeEvent are active from here until
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);

        setBarPadding2(getWindow().getDecorView(), this);
        setStatusBarBgColor(getContext().getResources().getColor(R.color.text_color));


        commonHeader.setRightClickListener(View -> {
            NavigationUtil.push(GroupListActivity.this, GroupCreateActivity.class);

        });

        commonHeader.setLeftClickListener(View -> {
            // Result code 100 marks a plain back exit, separate from the GROUP_DH_ENTER ordinal
            // that carries a chosen group.
            setResult(100);
            finish();
        });

        // All sections start hidden so a category with no rows never shows its header; the load
        // paths reveal each one only when data arrives.
        ll_group_type_create.setVisibility(View.GONE);
        ll_group_type_createm.setVisibility(View.GONE);
        ll_group_type_add.setVisibility(View.GONE);
        // The stored setting defaults to false, so online loading is used unless the preference
        // was set.
        isOfflineMode = (boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);

        groupCreateAdapter = new GroupCreateAdapter(getContext(), dataListCreate);
        // Each adapter gets a back-reference to this activity through its setter.
        groupCreateAdapter.setGroupListActivity(this);

        rv_group_create.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv_group_create.setAdapter(groupCreateAdapter);
        // Nested scrolling is off and fixed size is false because each list's height changes
        // whenever updateData delivers cached or fresh rows.
        rv_group_create.setNestedScrollingEnabled(false);
        rv_group_create.setHasFixedSize(false);

        groupCreateMAdapter = new GroupCreateMAdapter(getContext(), dataListCreateM);

        rv_group_create_m.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        groupCreateMAdapter.setGroupListActivity(this);

        rv_group_create_m.setAdapter(groupCreateMAdapter);
        rv_group_create_m.setNestedScrollingEnabled(false);
        rv_group_create_m.setHasFixedSize(false);

        groupAddAdapter = new GroupAddAdapter(getContext(), dataListAdd);

        groupAddAdapter.setGroupListActivity(this);

        rv_group_add.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv_group_add.setAdapter(groupAddAdapter);
        rv_group_add.setNestedScrollingEnabled(false);
        rv_group_add.setHasFixedSize(false);

        if (isOfflineMode){
            // 离线模式：显示本地下载的群组信息
            getLocalDownloadGroupInfo();
        }else {
            // Each loader touches only its own list, adapter and section, so the order of these
            // three calls does not matter.
            getGroupCreate();
            getGroupCreateM();
            getGroupAdd();
        }

        groupCreateAdapter.setOnSomeClickListener(new GroupCreateAdapter.OnSomeClickListener() {
            @Override
            public void onDiaohuiClick(Map mapdata) {
                // The row map is round-tripped through JSON into CurGoupInfo and stored as the
                // application's temporary group info; the add-list listener below does not do this
                // step.
                String json = (new Gson()).toJson(mapdata);
                CurGoupInfo tmpInfo = new Gson().fromJson(json, CurGoupInfo.class);

                LWApplication.getInstance().setMTempGroupInfo(tmpInfo);


                // Three cases: with no current group the row is returned at once. If the current
                // group has the same id, it is cleared, an exit event is posted, and the list
                // redraws while the screen stays open. If the id differs, the exit event is posted
                // before the new row is returned. Example: current id "a"; tapping "a" clears it,
                // while tapping "b" exits "a" and returns "b".
                if (LWApplication.getInstance().getCurGoupInfo() != null){
                    if (LWApplication.getInstance().getCurGoupInfo().getId().equals((String) mapdata.get("id"))){
                        LWApplication.getInstance().setCurGoupInfo(null);
                        EventBus.getDefault().post(new GroupExitBiaohuiEvent(false));
                        groupCreateAdapter.notifyDataSetChanged();

                    }else {
                        Intent intent = new Intent();
                        String groupInfo = (new Gson()).toJson(mapdata);
                        Log.e(TAG,"groupInfo: "+groupInfo);
                        intent.putExtra("groupInfo",groupInfo);
                        EventBus.getDefault().post(new GroupExitBiaohuiEvent(false));
                        // The serialized row goes under the "groupInfo" extra, and the
                        // GROUP_DH_ENTER ordinal is used as the result code.
                        NavigationUtil.popWithResult(GroupListActivity.this, AppConfig.codeType.GROUP_DH_ENTER.ordinal(), intent);
                    }
                }else {
                    Intent intent = new Intent();
                    String groupInfo = (new Gson()).toJson(mapdata);
                    Log.e(TAG,"groupInfo: "+groupInfo);
                    intent.putExtra("groupInfo",groupInfo);

                    NavigationUtil.popWithResult(GroupListActivity.this, AppConfig.codeType.GROUP_DH_ENTER.ordinal(), intent);
                }

            }

        });

        // The add list uses the same three-way choice as the create list, minus the temporary
        // group info.
        groupAddAdapter.setOnSomeClickListener(new GroupAddAdapter.OnSomeClickListener() {
            @Override
            public void onDiaohuiClick(Map mapdata) {

                if (LWApplication.getInstance().getCurGoupInfo() != null){
                    if (LWApplication.getInstance().getCurGoupInfo().getId().equals((String) mapdata.get("id"))){
                        LWApplication.getInstance().setCurGoupInfo(null);
                        EventBus.getDefault().post(new GroupExitBiaohuiEvent(false));
                        groupAddAdapter.notifyDataSetChanged();
                    }else {
                        Intent intent = new Intent();
                        String groupInfo = (new Gson()).toJson(mapdata);
                        Log.e(TAG,"groupInfo: "+groupInfo);
                        intent.putExtra("groupInfo",groupInfo);

                        EventBus.getDefault().post(new GroupExitBiaohuiEvent(false));
                        NavigationUtil.popWithResult(GroupListActivity.this, AppConfig.codeType.GROUP_DH_ENTER.ordinal(), intent);



                    }
                }else {
                    Intent intent = new Intent();
                    String groupInfo = (new Gson()).toJson(mapdata);
                    Log.e(TAG,"groupInfo: "+groupInfo);
                    intent.putExtra("groupInfo",groupInfo);
                    NavigationUtil.popWithResult(GroupListActivity.this, AppConfig.codeType.GROUP_DH_ENTER.ordinal(), intent);
                }

            }

        });




    }



    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops further event deliveries to this instance while it is being
        // torn down.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
        rv_group_add = null;
        rv_group_create = null;
    }

    /**
     * A "create" type reloads the create list and "add" reloads the add list; any other type,
     * including "createm", reloads the createm list.
     */
    @Subscribe(sticky = false)
    public void handleGroupEvent(GroupChangeEvent eventMsg) {
        // 若为离线模式的时，不需要加载网络数据
        if (!isOfflineMode) {
            if (eventMsg.getType().equals("create")) {
                getGroupCreate();
            } else if (eventMsg.getType().equals("add")) {
                getGroupAdd();
            } else {
                getGroupCreateM();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 11002 matches the scanner request in onViewClicked; its text under "qr_scan_result" goes
        // to checkCode tagged "scan".
        if (requestCode == 11002 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("qr_scan_result");
            checkCode(scanResult, "scan");
        }else if (resultCode == AppConfig.codeType.GROUP_DH_ENTER.ordinal()){
            if (data != null){
                NavigationUtil.popWithResult(GroupListActivity.this, AppConfig.codeType.GROUP_DH_ENTER.ordinal(), data);

            }
        }

    }

    @Override
    protected GroupCreatePresenter createPresent() {
        return new GroupCreatePresenter();
    }


    /**
     * 读取本地群组，按创建者区分为创建的和加入的群组
     */
    private void getLocalGroup() {
        // buildQuery is null-checked; when it returns null both local lists stay empty and no
        // section is shown.
        Query query = DBUtil.getInstance().buildQuery(GroupBean.class);
        if (query != null) {
            List<GroupBean> groups = query.find();
            if (!groups.isEmpty()) {
                for (int i = 0; i < groups.size(); i++) {
                    GroupBean bean = groups.get(i);
                    // Rows whose fullname equals this fixed string go to localCreateGroups; all
                    // other rows go to localJoinGroups.
                    if (bean.getFullname().equals("\u6211")) {
                        localCreateGroups.add(bean);
                    } else {
                        localJoinGroups.add(bean);
                    }
                }
            }
        }
    }

    /**
     * 将本地群组转换为列表数据并显示
     */
    private void getLocalDownloadGroupInfo() {
        getLocalGroup();

        for (int i = 0; i < localCreateGroups.size(); i++) {
            // Each GroupBean is serialized and parsed back as a LinkedTreeMap so offline rows have
            // the same map shape the adapters get online. "id" is then set from getIdX() because
            // the click listeners match rows by that key. Example: a bean whose getIdX() returns
            // "g1" becomes its fields plus "id" → "g1".
            String gson = new Gson().toJson(localCreateGroups.get(i));
            LinkedTreeMap tree = new Gson().fromJson(gson, LinkedTreeMap.class);
            tree.put("id", localCreateGroups.get(i).getIdX());
            dataListCreate.add(tree);
        }

        for (int i = 0; i < localJoinGroups.size(); i++) {
            String gson = new Gson().toJson(localJoinGroups.get(i));
            LinkedTreeMap tree = new Gson().fromJson(gson, LinkedTreeMap.class);
            tree.put("id", localJoinGroups.get(i).getIdX());
            dataListAdd.add(tree);
        }
        // Only the create and add sections can appear offline; nothing fills the createm list on
        // this path.
        if (dataListCreate.size() > 0) {
            ll_group_type_create.setVisibility(View.VISIBLE);
            groupCreateAdapter.updateData(dataListCreate);
        }
        if (dataListAdd.size() > 0) {
            ll_group_type_add.setVisibility(View.VISIBLE);
            groupAddAdapter.updateData(dataListAdd);
        }
    }


    /**
     * "add" and "create" are matched explicitly; any other string, including "createm", maps to
     * dataListCreateM.
     */
    private List<LinkedTreeMap> currentListWithType(String groupType) {
        if ("add".equals(groupType)) {
            return dataListAdd;
        } else if ("create".equals(groupType)) {
            return dataListCreate;
        }
        return dataListCreateM;
    }

    /***
     * 根据类型加载对应的本地数据库中群组数据
     *
     * @param groupType
     */
    public void queryLocalGroupDataWithType(String groupType) {
        // The list reference is captured before the background query. Online responses assign a
        // new list to the field, so a changed reference on the UI thread means fresh server data
        // has already arrived. Example: the "add" cache query is slow, the network answer replaces
        // dataListAdd, and the check at the UI step sees a different list and drops the cached
        // rows.
        final List<LinkedTreeMap> shownList = currentListWithType(groupType);

        // The database query runs off the main thread; only the adapter and visibility updates are
        // posted back with runOnUiThread.
        new Thread(() -> {

            QueryBuilder queryBuilder = DBUtil.getInstance().buildQueryBuilder(OnlineGroupBean.class);
            queryBuilder.equal(OnlineGroupBean_.groupType, groupType);

            Query query = DBUtil.getInstance().buildQuery(OnlineGroupBean.class, queryBuilder);
            if (query != null) {
                List<OnlineGroupBean> onlineGroupBeanList = query.find();
                if (onlineGroupBeanList.size() > 0) {

                    // Cached entities go through JSON into List<LinkedTreeMap> so they match the
                    // row shape of network data. They reach only the adapter, not the dataList
                    // fields.
                    String gson = new Gson().toJson(onlineGroupBeanList);

                    Type type = new TypeToken<List<LinkedTreeMap>>() {
                    }.getType();
                    List<LinkedTreeMap> mGroupList = new Gson().fromJson(gson, type);
                    if (mGroupList != null && mGroupList.size() > 0) {
                        runOnUiThread(() -> {
                            if (currentListWithType(groupType) != shownList) {
                                return;
                            }

                            // "createm" is named explicitly here, so a type outside the three
                            // known ones shows nothing even though currentListWithType maps it to
                            // dataListCreateM.
                            if ("add".equals(groupType)) {
                                ll_group_type_add.setVisibility(View.VISIBLE);
                                groupAddAdapter.updateData(mGroupList);

                            } else if ("create".equals(groupType)) {
                                ll_group_type_create.setVisibility(View.VISIBLE);
                                groupCreateAdapter.updateData(mGroupList);
                            } else if ("createm".equals(groupType)) {
                                ll_group_type_createm.setVisibility(View.VISIBLE);
                                groupCreateMAdapter.updateData(mGroupList);
                            }


                        });
                    }
                }
            }

        }).start();

    }

    /***
     * 将数据存入数据库
     *
     * @param groupType
     * @param data
     */
    public void restoreGroupDataWithType(String groupType, List<LinkedTreeMap> data) {

        // A background thread turns the maps into OnlineGroupBean entities by a JSON round trip;
        // each row carries the "groupType" key the loaders added.
        new Thread(() -> {

            // 将网络数据存入本地数据库
            String gson = new Gson().toJson(data);

            Type type = new TypeToken<List<OnlineGroupBean>>() {
            }.getType();

            List<OnlineGroupBean> onlineGroupBeanList = new Gson().fromJson(gson, type);

            // This lock keeps the delete and the insert together, so two saves made in quick
            // succession cannot interleave and leave duplicate or missing rows.
            synchronized (OnlineGroupBean.class) {
            // 删除对应类型的本地群组数据
            QueryBuilder queryBuilder = DBUtil.getInstance().buildQueryBuilder(OnlineGroupBean.class);
            queryBuilder.equal(OnlineGroupBean_.groupType, groupType);
            Query query = DBUtil.getInstance().buildQuery(OnlineGroupBean.class, queryBuilder);
            // Deleting by groupType and then inserting replaces only that type's cached rows.
            // Callers save only non-empty results, so an empty server answer leaves the old cache
            // in place.
            if (query != null) {
                List<OnlineGroupBean> localGroupList = query.find();
                if (localGroupList.size() > 0) {
                    Box<OnlineGroupBean> onlineGroupBeanBox = DBUtil.getInstance().buildBox(OnlineGroupBean.class);
                    onlineGroupBeanBox.remove(localGroupList);
                }
            }

            // 插入最新的群组数据
            if (onlineGroupBeanList.size() > 0) {
                DBUtil.getInstance().buildBox(OnlineGroupBean.class).put(onlineGroupBeanList);
            }
            }

        }).start();

    }


    /**
     * The create list uses request type "1". Cached rows appear first, and the server list
     * replaces them when it arrives.
     */
    public void getGroupCreate(){
        queryLocalGroupDataWithType("create");

        HashMap data = new HashMap<>();
        data.put("type", "1");
        mPresent.getGroupCreateList(data, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the error is only printed, and any cached rows already shown stay on
                // screen.
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                // The response's "result" list replaces dataListCreate, and each row gets
                // groupType "create" so the cache saves it under that type. The section is
                // revealed and the cache rewritten only when rows exist. The adapter is updated in
                // every case, so an empty answer empties the list but leaves the section's
                // visibility as it was.
                Map getMap = new Gson().fromJson(response, Map.class);
                dataListCreate = (List) getMap.get("result");
                for (int i = 0; i < dataListCreate.size(); i++) {
                    dataListCreate.get(i).put("groupType", "create");
                }

                if (dataListCreate.size() > 0) {
                    ll_group_type_create.setVisibility(View.VISIBLE);
                    restoreGroupDataWithType("create", dataListCreate);
                }

                groupCreateAdapter.updateData(dataListCreate);
            }
        });
    }


    /**
     * Request type "2" with groupType "add", otherwise the same flow as getGroupCreate.
     */
    public void getGroupAdd(){
        queryLocalGroupDataWithType("add");
        HashMap data1 = new HashMap<>();
        data1.put("type", "2");
        mPresent.getGroupCreateList(data1, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                Map getMap = new Gson().fromJson(response, Map.class);
                dataListAdd = (List) getMap.get("result");
                for (int i = 0; i < dataListAdd.size(); i++) {
                    dataListAdd.get(i).put("groupType", "add");
                }

                if (dataListAdd.size() > 0) {
                    ll_group_type_add.setVisibility(View.VISIBLE);
                    restoreGroupDataWithType("add", dataListAdd);
                }

                groupAddAdapter.updateData(dataListAdd);
            }
        });
    }


    /**
     * Request type "3" goes through getGroupMCreateList instead, and its rows are tagged and
     * cached under "createm".
     */
    public void getGroupCreateM(){
        queryLocalGroupDataWithType("createm");
        HashMap data1 = new HashMap<>();
        data1.put("type", "3");
        mPresent.getGroupMCreateList(data1, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                Map getMap = new Gson().fromJson(response, Map.class);
                dataListCreateM = (List) getMap.get("result");

                for (int i = 0; i < dataListCreateM.size(); i++) {
                    dataListCreateM.get(i).put("groupType", "createm");
                }

                if (dataListCreateM.size() > 0) {
                    ll_group_type_createm.setVisibility(View.VISIBLE);
                    restoreGroupDataWithType("createm", dataListCreateM);
                }

                groupCreateMAdapter.updateData(dataListCreateM);


            }
        });
    }


    private void showPopupWindow() {

        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_addgroup_code, null);
        // The popup spans the full display width and height; the final true makes it focusable so
        // the EditText can receive typed input.
        mPopWindow = new PopupWindow(contentView,
                LWApplication.getInstance().getResources().getDisplayMetrics().widthPixels, LWApplication.getInstance().getResources().getDisplayMetrics().heightPixels, true);
        mPopWindow.setContentView(contentView);

        ImageView ib_groupcode_back = (ImageView) contentView.findViewById(R.id.ib_groupcode_back);
        TextView tv_group_create_add = (TextView) contentView.findViewById(R.id.tv_group_create_add);
        EditText et_groupcode_input = (EditText) contentView.findViewById(R.id.et_groupcode_input);
        ImageButton ib_groupcode_check = (ImageButton) contentView.findViewById(R.id.ib_groupcode_check);
        ImageButton ib_groupcode_uncheck = (ImageButton) contentView.findViewById(R.id.ib_groupcode_uncheck);
        TextView tv_server = (TextView) contentView.findViewById(R.id.tv_server);
        ib_groupcode_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                mPopWindow.dismiss();
            }
        });

        tv_group_create_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputStr = et_groupcode_input.getText().toString();
                // A blank or whitespace-only code is rejected with a toast before the agreement
                // check.
                if (inputStr.trim().equals("")) {
                    Toast.makeText(getContext(), "\u8bf7\u8f93\u5165\u9080\u8bf7\u7801", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The two image buttons form a checkbox: the click handlers below keep exactly one
                // of them visible, and submitting needs ib_groupcode_check to be the visible one.
                if (ib_groupcode_uncheck.getVisibility() == View.VISIBLE) {
                    Toast.makeText(getContext(), "\u8bf7\u540c\u610f\u670d\u52a1\u6761\u6b3e", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The trimmed code gets the "t|" prefix so checkCode routes it like a scanned code
                // of that form. Example: typing " 1234 " sends "t|1234", and checkCode sends
                // "1234".
                checkCode("t|" + inputStr.trim(), "manual");
            }
        });



        ib_groupcode_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the visible button swaps it for the other one, which flips the agreement
                // state that tv_group_create_add tests.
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

                NavigationUtil.push(GroupListActivity.this, PrivacyActivity.class);

            }
        });
        View rootview = getWindow().getDecorView();
        // The popup is anchored to the decor view so it can open from any state of the page below.
        mPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);

    }


    /**
     * The code is routed by its prefix: "mi|" codes go to addMGroupUser, and "t|" codes are first
     * validated by checkGroupCode and then joined with addGroupUser. Any other text only shows a
     * toast whose wording depends on type. It is called from the scan result and from the popup.
     */
    public void checkCode(String scanResult, String type) {
        HashMap data = new HashMap<>();
        // This test uses contains and comes before the "t|" test; substring(3) then drops the
        // first three characters. Example: "mi|42" sends mid "42".
        if (scanResult.contains("mi|")) {
            // 加入管理队伍
            data.put("mid", scanResult.substring(3));
            mPresent.addMGroupUser(data, new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response, int id) {

                    Map getMap = new Gson().fromJson(response, Map.class);
                    if ((boolean) getMap.get("success")) {
                        Toast.makeText(getContext(), "\u52a0\u5165\u7ba1\u7406\u961f\u4f0d\u6210\u529f", Toast.LENGTH_SHORT).show();
                        // A successful join reloads only the createm list, then closes the popup
                        // if it was ever opened.
                        getGroupCreateM();
                        if (mPopWindow != null) {
                            mPopWindow.dismiss();
                        }
                    } else {
                        Toast.makeText(getContext(), "\u52a0\u5165\u7ba1\u7406\u961f\u4f0d\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    }

                }
            });

        } else if (scanResult.startsWith("t|")) {
            if (scanResult.length() < 3 || !scanResult.contains("t|")) {
                data.put("code", scanResult);
            } else {
                // Example: "t|abc" has length 5 and contains "t|", so the code sent is "abc".
                data.put("code", scanResult.substring(2));
            }

            mPresent.checkGroupCode(data, new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response, int id) {
                    Map getMap = new Gson().fromJson(response, Map.class);
                    // Both checks must pass: success must be true and result must not be the
                    // literal false. Only then is result read as a map holding the group "id",
                    // which is passed straight to addGroupUser.
                    if (((boolean) getMap.get("success"))
                            && !getMap.get("result").toString().equals("false")) {
                        Map tmp = (Map) getMap.get("result");

                        HashMap data1 = new HashMap<>();
                        data1.put("id", (String) tmp.get("id"));
                        mPresent.addGroupUser(data1, new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Map getMap = new Gson().fromJson(response, Map.class);
                                if (((boolean) getMap.get("success")) && !getMap.get("result").toString().equals("false")) {
                                    Toast.makeText(getContext(), "\u52a0\u5165\u961f\u4f0d\u6210\u529f", Toast.LENGTH_SHORT).show();
                                    // A successful join reloads the add list; the null check lets
                                    // the scan path, where the popup may never have opened, use
                                    // the same callback.
                                    getGroupAdd();
                                    if (mPopWindow != null) {
                                        mPopWindow.dismiss();
                                    }
                                } else {
                                    Toast.makeText(getContext(), "\u52a0\u5165\u961f\u4f0d\u5931\u8d25", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        Toast.makeText(getContext(), "\u8bf7\u8f93\u5165\u6709\u6548\u7684\u9080\u8bf7\u7801", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {

            // type separates typed codes from scanned ones, so each source gets its own error
            // message.
            if (type.equals("manual")) {
                Toast.makeText(getContext(), "\u9080\u8bf7\u7801\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "\u65e0\u6cd5\u8bc6\u522b\u7684\u4e8c\u7ef4\u7801(\u8c03\u7ed8\u961f\u4f0d\u52a0\u5165\u7ba1\u7406\u961f\u4f0d\uff0c\u8bf7\u5728\u961f\u4f0d\u8be6\u60c5\u4e2d\u52a0\u5165)", Toast.LENGTH_SHORT).show();
            }

        }


    }


    // 设置状态栏为浅色模式（深色文字）
    public void setStatusBarBgColor(int barColor) {
        // The light status bar flag exists only from API 23. setSystemUiVisibility replaces the
        // decor view's whole flag set, so any other system UI flags set earlier are cleared here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private boolean isLightColor(@ColorInt int color) {
        // calculateLuminance returns 0 to 1, so the midpoint is the cutoff: white, near 1, counts
        // as light and black, 0, as dark.
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    @OnClick({R.id.iv_create_flag, R.id.iv_join_flag, R.id.tv_addgroup_code, R.id.tv_group_erweima, R.id.iv_manage_flag})
    public void onViewClicked(View view) {
        // Each arrow toggles only its RecyclerView, not the section container, so the header stays
        // visible. A visible list is hidden and gets a down arrow, and a hidden one is shown and
        // gets an up arrow.
        switch (view.getId()) {
            case R.id.iv_create_flag:
                if (rv_group_create.getVisibility() == View.VISIBLE) {
                    rv_group_create.setVisibility(View.GONE);
                    ivCreateFlag.setBackground(getDrawable(R.drawable.arrow_down_black));
                } else {
                    rv_group_create.setVisibility(View.VISIBLE);
                    ivCreateFlag.setBackground(getDrawable(R.drawable.arrow_up_black));
                }
                break;
            case R.id.iv_join_flag:
                if (rv_group_add.getVisibility() == View.VISIBLE) {
                    rv_group_add.setVisibility(View.GONE);
                    ivJoinFlag.setBackground(getDrawable(R.drawable.arrow_down_black));

                } else {
                    rv_group_add.setVisibility(View.VISIBLE);
                    ivJoinFlag.setBackground(getDrawable(R.drawable.arrow_up_black));

                }
                break;

            case R.id.iv_manage_flag:
                if (rv_group_create_m.getVisibility() == View.VISIBLE) {
                    rv_group_create_m.setVisibility(View.GONE);
                    ivManageFlag.setBackground(getDrawable(R.drawable.arrow_down_black));

                } else {
                    rv_group_create_m.setVisibility(View.VISIBLE);
                    ivManageFlag.setBackground(getDrawable(R.drawable.arrow_up_black));

                }
                break;
            case R.id.tv_addgroup_code:
                showPopupWindow();
                break;
            case R.id.tv_group_erweima:
                Intent intent2 = new Intent(this,
                        CaptureActivity.class);
                // The request code 11002 must match the check in onActivityResult, or the scan
                // result is ignored.
                startActivityForResult(intent2, 11002);
                break;
        }
    }



    @Subscribe(sticky = false)
    public void onUserCountChangeEvent(DeleteGroupUserEvent eventMsg) {
        // On success all three lists reload. Unlike handleGroupEvent, this handler does not check
        // isOfflineMode.
        if (eventMsg.isSuccess()) {
            getGroupCreate();
            getGroupCreateM();
            getGroupAdd();

        }
    }

}
