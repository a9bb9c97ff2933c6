/*
 * Shows one managed team, first from the map passed in the launching intent and then from the
 * server. onCreate binds the views, registers with EventBus, renders the map through bindData,
 * then calls refreshData, which sends two asynchronous GETs: one for the admin count and one for
 * the sub-team list that feeds the RecyclerView adapter. groupid, set in bindData, is read by
 * every request, popup payload and navigation, so bindData must run before any of them. Clicks
 * open code popups, send a DELETE for the team, or expand and collapse the sub-team list. Popup
 * dismissals and EventBus events call refreshData again.
 */
package com.torlanor.yunyao.pages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.GlideEngine;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PixelUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.adapters.GroupCAdapter;
import com.torlanor.yunyao.model.events.DeleteGroupUserEvent;
import com.torlanor.yunyao.model.events.GroupChangeEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.GroupCreatePresenter;
import com.torlanor.yunyao.ui.QRCodePop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import razerdp.basepopup.BasePopupWindow;

/**
 * The presenter comes from createPresent. View fields are injected by ButterKnife.bind in
 * onCreate, so none of them may be touched before that call.
 */
public class GroupMDetailActivity extends BaseActivity<GroupCreatePresenter> {
    private static final String TAG = GroupMDetailActivity.class.getSimpleName();
    @BindView(R.id.tv_mgroup_name)
    TextView tv_mgroup_name;
    @BindView(R.id.tv_mgroup_count)
    TextView tv_mgroup_count;
    @BindView(R.id.tv_mgroup_leader_count)
    TextView tv_mgroup_leader_count;
    @BindView(R.id.tv_mgroup_detail_leader)
    TextView tv_mgroup_detail_leader;
    @BindView(R.id.tv_mgroup_code)
    TextView tv_mgroup_code;
    @BindView(R.id.tv_mgroup_createtime)
    TextView tv_mgroup_createtime;
    @BindView(R.id.tv_mgroup_updatetime)
    TextView tv_mgroup_updatetime;
    @BindView(R.id.tv_mgroup_desc)
    TextView tv_mgroup_desc;
    @BindView(R.id.tv_group_delete)
    TextView tv_group_delete;
    @BindView(R.id.rv_cgroup_list)
    RecyclerView rv_cgroup_list;
    /**
     * Created in onCreate over dataListC. After each successful sub-team response it is handed the
     * new list through updateData.
     */
    GroupCAdapter groupCAdapter;
    @BindView(R.id.rl_cgroup_list)

    RelativeLayout rl_cgroup_list;
    @BindView(R.id.rl_admin_count)
    RelativeLayout rl_admin_count;
    @BindView(R.id.ll_cgroup_list)
    LinearLayout ll_cgroup_list;

    @BindView(R.id.iv_copycode)
    ImageView iv_copycode;
    @BindView(R.id.iv_guanliCode)
    ImageView ivGuanliCode;
    @BindView(R.id.cv_mgroup_image)
    CircleImageView cv_mgroup_image;

    /**
     * Starts empty and backs the adapter. getCGroupList then points this field at the parsed
     * response list before passing that list to the adapter.
     */
    List<LinkedTreeMap> dataListC = new ArrayList<>();

    /**
     * Taken from the "id" entry in bindData and sent as the "id" query value of every request.
     */
    private String groupid;
    /**
     * Serializable map from the intent extra "data". It is also read again by geterweima,
     * goToGroupLayerList and showQRCodePop for the name and code.
     */
    private HashMap groupdata; //组队数据
    /**
     * Read from preferences at the end of bindData. When true, GroupChangeEvent no longer reloads
     * the sub-teams, but the first refreshData in onCreate still runs.
     */
    private boolean isOfflineMode;

    private Bundle inputParam;

    /**
     * Stays null until getGroupMDetail succeeds, so goToGroupLeaderLisr hands over null if the
     * admin row is tapped before that response arrives.
     */
    private LinkedTreeMap groupInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mgroup_detail);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);
        EventBus.getDefault().register(this);

        // The intent must carry extras with a HashMap under "data". getExtras returns null when
        // there are none, and the next line would then throw.
        inputParam = getIntent().getExtras();
        groupdata = (HashMap) inputParam.get("data");

        // The adapter is attached before bindData so the list view is ready when the first
        // sub-team response calls updateData.
        groupCAdapter = new GroupCAdapter(getContext(), dataListC);
        groupCAdapter.setActivity(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv_cgroup_list.setLayoutManager(linearLayoutManager);
        rv_cgroup_list.setAdapter(groupCAdapter);

        // bindData sets groupid, which both requests in refreshData read, so the two calls cannot
        // be swapped.
        bindData(groupdata);
        refreshData();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Only the "createM" type reloads the sub-teams. deleteGroup posts that same type after a
     * successful delete.
     */
    @Subscribe(sticky = false)
    public void handleGroupEvent(GroupChangeEvent event) {
        if (!isOfflineMode) {
            if (event.getType().equals("createM")) {
                getCGroupList();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate. Without it EventBus would keep the activity
        // and still deliver events to it after destroy.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected GroupCreatePresenter createPresent() {
        return new GroupCreatePresenter();
    }

    /**
     * Every value is cast to String. A missing "updatetime", "datetime", "datatype" or "avatar"
     * makes the parse or equals call throw. The timestamps are millisecond strings parsed as
     * double and cut to long, so "1.6E12" becomes 1600000000000 ms before DateUtil formats it.
     */
    @SuppressLint({"SetTextI18n", "CheckResult"})
    public void bindData(HashMap data) {
        //赋值给变量
        groupid = (String) data.get("id");
        String name = (String) data.get("name");
        String fullname = (String) data.get("fullname");
        String updatetime = DateUtil.dateToString
                (new Date((long) Double.parseDouble((String) data.get("updatetime"))
                ), DateUtil.DatePattern.ALL_TIME_CHINESE_YYMMDD);
        String datetime = DateUtil.dateToString
                (new Date((long) Double.parseDouble((String) data.get("datetime"))
                ), DateUtil.DatePattern.ALL_TIME_CHINESE_YYMMDD);
        String code = (String) data.get("code");
        String desc = (String) data.get("desc");
        String datatype = (String) data.get("datatype");

        //设置文字
        ll_cgroup_list.setVisibility(View.GONE);
        tv_mgroup_name.setText(name);
        // Concatenating with "" prints the text "null" when fullname is absent, instead of passing
        // null to setText.
        tv_mgroup_detail_leader.setText(fullname + "");
        tv_mgroup_createtime.setText("创建时间:" + datetime);
        tv_mgroup_updatetime.setText("更改时间:" + updatetime);
        tv_mgroup_code.setText(code);
        tv_mgroup_desc.setText(desc);
        // Only the label differs, leave team for "add" and dissolve team otherwise. The click in
        // both cases goes to deleteGroup.
        if (datatype.equals("add")) {
            tv_group_delete.setText("退出队伍");
        } else {
            tv_group_delete.setText("解散队伍");
        }

        //团队头像
        String avatar = (String) data.get("avatar");
        // A non-empty avatar is appended to the preview path. An empty one loads "", so Glide
        // shows only the placeholder.
        if (!avatar.equals("")) {
            String imgUrl = "https://img.example/v1/group/avatar/preview/" + avatar;
            Glide.with(this.getContext())
                    .load(imgUrl)
                    .placeholder(R.drawable.noimg1)
                    .into(cv_mgroup_image);
        } else {
            Glide.with(this.getContext())
                    .load("")
                    .placeholder(R.drawable.noimg1)
                    .into(cv_mgroup_image);
        }


        // The stored value is unboxed to boolean, with false when the setting was never saved.
        isOfflineMode =
                (boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
    }

    /**
     * The two requests are independent and may finish in either order. One fills the admin row and
     * groupInfo, the other the sub-team count and list.
     */
    public void refreshData() {
        // 获取组队数据
        getGroupMDetail();
        // 查询c组队列表
        getCGroupList();
    }

    //获取组队详情
    public void getGroupMDetail() {
        // The same endpoint is used with GET here and with DELETE in deleteGroup. The HTTP method
        // alone decides the action.
        String url = AppConfig.Api.mgroup_add_api;
        HashMap<String, String> queryParamsMap = new HashMap<>();
        queryParamsMap.put("id", groupid);
        try {
            HttpManager.asyncRequest(url, queryParamsMap, new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response, int id) {

                    Gson gson = new Gson();
                    LinkedTreeMap jsonObj = gson.fromJson(response, LinkedTreeMap.class);
                    // "success" is unboxed to boolean, so a response without it throws. A false
                    // value leaves the admin row as it was.
                    if ((boolean) jsonObj.get("success")) {
                        // 成功获取数据
                        groupInfo = (LinkedTreeMap) jsonObj.get("data");
                        ArrayList madmins = (ArrayList) groupInfo.get("madmins");
                        if (madmins != null && madmins.size() > 0) {
                            // Shows the madmins size plus one. For example, two entries display
                            // "3名". A null or empty list hides the row instead.
                            int leaderCountSize = madmins.size() + 1;
                            tv_mgroup_leader_count.setText(leaderCountSize + "名");
                            rl_admin_count.setVisibility(View.VISIBLE);
                        } else {
                            rl_admin_count.setVisibility(View.GONE);
                        }

                    }
                }
            }, HttpManager.HttpType.GET);

        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    //删除组队
    public void deleteGroup() throws IOException {
        // The IOException from asyncRequest reaches the caller, and onViewClicked catches it.
        // Network errors and a false "success" are only logged, so the page stays open with no
        // message.
        String url = AppConfig.Api.mgroup_add_api;

        HashMap<String, String> queryParamsMap = new HashMap<>();
        queryParamsMap.put("id", groupid);
        HttpManager.asyncRequest(url, queryParamsMap, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {

                Gson gson = new Gson();
                Map jsonObj = gson.fromJson(response, Map.class);
                // Order matters here: toast, close this page, then post "createM" so list pages
                // that subscribe reload without the removed team.
                if ((boolean) jsonObj.get("success")) {
                    //删除成功
                    Toast.makeText(getContext(), "解除队伍成功", Toast.LENGTH_SHORT).show();
                    // 关闭页面
                    NavigationUtil.pop((Activity) getContext());
                    // 刷新列表页面
                    EventBus.getDefault().post(new GroupChangeEvent("createM"));
                }
            }
        }, HttpManager.HttpType.DELETE);


    }

    //获取c组队列表
    public void getCGroupList() {
        // hideLoading runs in both callbacks, so the indicator clears whether the response
        // succeeds or fails.
        showLoading();
        String url = AppConfig.Api.mgroup_detail_api;
        HashMap<String, String> queryParamsMap = new HashMap<>();
        queryParamsMap.put("id", groupid);
        try {
            HttpManager.asyncRequest(url, queryParamsMap, new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    hideLoading();
                }

                @Override
                public void onResponse(String response, int id) {
                    hideLoading();
                    Gson gson = new Gson();
                    Map jsonObj = gson.fromJson(response, Map.class);
                    if ((boolean) jsonObj.get("success")) {
                        // 成功获取数据
                        Map data = (Map) jsonObj.get("data");
                        // "cgroups" must be present. Its size drives the count text, for example
                        // four items show "共4队".
                        ArrayList cgroups = (ArrayList) data.get("cgroups");
                        tv_mgroup_count.setText("共" + cgroups.size() + "队");
                        // The field now refers to the response list, so the tags added below go
                        // into the same maps the adapter receives.
                        dataListC = cgroups;

                        // 根据数据表格

                        if (dataListC.size() > 0) {
                            // Gson produces LinkedTreeMap for JSON objects when parsing into
                            // Map.class, which makes the cast hold. Each sub-team is tagged with
                            // groupType "add" and its parent id as "mid" for the adapter.
                            for (int i = 0; i < dataListC.size(); i++) {
                                LinkedTreeMap treeMap = dataListC.get(i);
                                treeMap.put("groupType", "add");
                                treeMap.put("mid", groupid);
                            }

                            // The whole sub-team container is hidden when the list is empty. The
                            // adapter is still updated, so it drops any old rows.
                            rl_cgroup_list.setVisibility(View.VISIBLE);
                        } else {
                            rl_cgroup_list.setVisibility(View.GONE);
                        }
                        // 更新数据
                        groupCAdapter.updateData(dataListC);
                    }
                }
            }, HttpManager.HttpType.GET);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Static so it needs only a Context. It puts the text on the system clipboard under the label
     * "text" and then shows a short toast.
     */
    public static void copyToClipboard(Context context, String data) {
        ClipboardManager clipManager = (ClipboardManager) context.getSystemService(Context
                .CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", data);
        clipManager.setPrimaryClip(clip);
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the camera through PictureSelector with compression and a single capture returned
     * directly. The result comes back through onActivityResult with request code 188.
     */
    public void takePhoto() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofAll())
                .compress(true)
                .isUseCustomCamera(true)
                .maxSelectNum(1)
                .isSingleDirectReturn(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(188);
    }


    //二维码
    public void geterweima() throws IOException {
        // acl is groupid and the stored token joined with no separator. With groupid "g1" and
        // token "t9" it is "g1t9", and the popup gets group_erweima + "?acl=g1t9&code=" + the
        // code.
        String code = (String) groupdata.get("code");
        //token
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        String acl = groupid + token;
        String url = AppConfig.Api.group_erweima;
        HashMap<String, String> queryParamsMap = new HashMap<>();
        queryParamsMap.put("code", code);
        queryParamsMap.put("acl", acl);
        showQRCodePop(url + "?acl=" + acl + "&code=" + code);
    }

    /**
     * Only these seven view ids are wired to this method, so only their cases can be reached by a
     * click.
     */
    @OnClick({R.id.iv_mgroup_detail_back,
            R.id.tv_group_delete,
            R.id.iv_mgroup_erweima,
            R.id.rv_group_userinfo,
            R.id.iv_guanliCode,
            R.id.rl_admin_count,
            R.id.iv_copycode
    })


    public void onViewClicked(View view) {

        Bundle outInput = new Bundle();
        //传递参数
        outInput.putSerializable("data", groupdata);

        switch (view.getId()) {
            case R.id.iv_mgroup_detail_back:
                NavigationUtil.pop((Activity) getContext());
                break;
            case R.id.tv_group_delete:
                try {
                    deleteGroup();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_mgroup_erweima:
                try {
                    geterweima();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ib_group_create_img:
                takePhoto();
                break;
            case R.id.iv_copycode:
                // The invite popup encodes "mi|" plus groupid. Dismissing it calls refreshData so
                // admins added while it was open show up.
                QRCodePop copyPop = new QRCodePop(this,
                        "邀请码",
                        "成为管理员",
                        "扫码入口: 个人中心-右上角的扫码或我的队伍页面-底部的“扫一扫加入”。", null,
                        QRCodePop.QRCodePopType.CUSTOM, "mi|" + groupid);
                copyPop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // 可用来更新列表
                        refreshData();
                    }
                });

                // 为避免系统输入法弹出时遮挡 window，可以在弹出 window 的时候使用
                copyPop.setAdjustInputMethod(true)
                        .setAdjustInputMode(1048576)
                        .setPopupGravity(Gravity.CENTER)
                        .showPopupWindow();
                break;
            case R.id.iv_guanliCode:
                // Same flow as the invite popup, but the payload prefix is "m|" instead of "mi|".
                QRCodePop guanliPop = new QRCodePop(this,
                        "管理码",
                        "添加队伍",
                        "扫码入口: 我的队伍-点击一个队伍头像-选择“扫一扫加入管理队伍”。", null,
                        QRCodePop.QRCodePopType.CUSTOM, "m|" + groupid);
                guanliPop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // 可用来更新列表
                        refreshData();
                    }
                });

                // 为避免系统输入法弹出时遮挡 window，可以在弹出 window 的时候使用
                guanliPop.setAdjustInputMethod(true)
                        .setAdjustInputMode(1048576)
                        .setPopupGravity(Gravity.CENTER)
                        .showPopupWindow();
                break;
            case R.id.rl_admin_count:
                goToGroupLeaderLisr();
                break;
            case R.id.rl_grouplayer_diaohui:
                goToGroupLayerList(1);
                break;
            case R.id.rl_grouplayer_cankao:
                goToGroupLayerList(2);
                break;
            case R.id.ll_group_form:
                NavigationUtil.push(getContext(),
                        GroupFormListActivity.class, outInput);
                break;
            case R.id.ll_group_mapspot:
                Intent intent1 = new Intent(GroupMDetailActivity.this, GroupNoMapSpotActivity.class);
                intent1.putExtra("group_id", groupid);
                startActivity(intent1);
                break;
            case R.id.rv_group_userinfo:
                // setCompoundDrawables draws a drawable only inside its bounds, so both arrows get
                // bounds from their intrinsic minimum size first.
                Drawable drawableDown = getContext().getResources().getDrawable(R.drawable.back_gray_down);
                Drawable drawableUp = getContext().getResources().getDrawable(R.drawable.back_gray_up);
                drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
                drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());

                int itemCount = groupCAdapter.getItemCount();
                // bindData starts the list hidden. Each tap flips its visibility, with a down
                // arrow when collapsed and an up arrow when open.
                if (ll_cgroup_list.getVisibility() == View.VISIBLE) {
                    tv_mgroup_count.setCompoundDrawables(null, null, drawableDown, null);
                    ll_cgroup_list.setVisibility(View.GONE);
                } else {
                    tv_mgroup_count.setCompoundDrawables(null, null, drawableUp, null);
                    ll_cgroup_list.setVisibility(View.VISIBLE);
                }
                break;

            default:

                break;
        }
    }

    private void goToGroupLeaderLisr() {
        // The detail map is handed over through the application-wide exchange slot rather than the
        // intent. This works only after getGroupMDetail has filled groupInfo.
        LWApplication.getInstance().setExchangeData(groupInfo);
        NavigationUtil.push(GroupMDetailActivity.this,
                GroupMUserListActivity.class);
    }

    //去底图位置列表
    private void goToGroupLayerList(int loadType) {
        // loadType goes through unchanged as the "type" extra, with 1 and 2 coming from the two
        // layer rows. The name comes from the original intent map, not the refreshed data.
        Intent intent =
                new Intent(GroupMDetailActivity.this, GroupCankaoLayerActivity.class);
        //添加要传递的参数
        intent.putExtra("type", loadType);
        intent.putExtra("group_name", (String) groupdata.get("name"));
        intent.putExtra("groupType", "guanli");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This checks resultCode against the GROUP_DH_ENTER ordinal, not requestCode. A match with
        // data present passes the same code and intent on to this page's caller and closes it.
        // Without data, the result is dropped.
        if (resultCode == AppConfig.codeType.GROUP_DH_ENTER.ordinal()) {
            if (data != null) {
                NavigationUtil.popWithResult(this,
                        AppConfig.codeType.GROUP_DH_ENTER.ordinal(),
                        data);
            }
        }
    }

    /**
     * 组队成员变更成功后刷新数据
     */
    @Subscribe(sticky = false)
    public void onUserChangeEvent(DeleteGroupUserEvent deleteGroupUserEvent) {
        // A failed member change leaves the page as it is. Only a success reloads both the details
        // and the sub-teams.
        if (deleteGroupUserEvent.isSuccess()) {
            refreshData();
        }
    }

    /**
     * The window is first given 180 by 180 pixels. The setLayout call made after show then sets it
     * to 200 dp by PixelUtils, and that is the final size.
     */
    private void showDialog(String urlData) {
        LayoutInflater inflater = LayoutInflater.from(GroupMDetailActivity.this);
        View view = inflater.inflate(R.layout.dialog_group_erweima, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(GroupMDetailActivity.this)
                .setView(view)
                .create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
        attrs.gravity = Gravity.CENTER;
        attrs.width = 180;
        attrs.height = 180;
        dialog.getWindow().setAttributes(attrs);

        TextView tv_erweima_team = view.findViewById(R.id.tv_erweima_team);
        String name = (String) groupdata.get("name");
        tv_erweima_team.setText(name);
        ImageView iv_erweima = view.findViewById(R.id.iv_erweima);
        Glide.with(this.getContext())
                .load(urlData)
                .placeholder(R.drawable.placeholder_blue)
                .into(iv_erweima);
        RelativeLayout rl_dialog_btn_queren = view.findViewById(R.id.rl_dialog_btn_queren);
        rl_dialog_btn_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

        dialog.getWindow().setLayout(PixelUtils.dpToPxWidth(200), PixelUtils.dpToPxWidth(200));
    }


    /**
     * Uses the three-argument QRCodePop with the group name as title and the full request URL from
     * geterweima as content.
     */
    private void showQRCodePop(String reqStr) {
        String displayName = (String) groupdata.get("name");
        QRCodePop qrCodePop = new QRCodePop(GroupMDetailActivity.this, displayName, reqStr);
        qrCodePop.setAdjustInputMethod(true)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.CENTER)
                .showPopupWindow();
    }
}
