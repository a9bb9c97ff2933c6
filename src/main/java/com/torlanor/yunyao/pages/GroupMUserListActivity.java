/*
 * Shows the captain and the other members of a group in two stacked lists and lets the user phone
 * or delete an entry. onCreate reads the group map from the application's exchange data and builds
 * both adapters, then initUser fills their lists and sets the owner flags. A delete goes through a
 * confirm dialog and the presenter's removeAdmin request. On success it updates the list and posts
 * an event so the previous page reloads. Calling needs the CALL_PHONE permission, which is
 * requested on first use.
 */
package com.torlanor.yunyao.pages;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.internal.LinkedTreeMap;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.utils.UserUtils;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.adapters.GroupMUserAdapter;
import com.torlanor.yunyao.model.events.DeleteGroupUserEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.GroupMUserPresenter;
import com.torlanor.yunyao.ui.YYDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GroupMUserListActivity extends BaseActivity<GroupMUserPresenter> {
    private static final String TAG = GroupMUserListActivity.class.getSimpleName();

    /**
     * Upper list, holding only the captain.
     */
    @BindView(R.id.rv_group_duizhang) RecyclerView rv_group_duizhang;
    /**
     * Lower list, holding the members from madmins.
     */
    @BindView(R.id.rv_group_duiyuan) RecyclerView rv_group_duiyuan;

    /**
     * Despite the names, groupadminAdapter renders dataListmleader (the captain) and
     * groupleaderAdapter renders dataListleader (the members).
     */
    GroupMUserAdapter groupadminAdapter;
    GroupMUserAdapter groupleaderAdapter;
    /**
     * The backing lists are handed to the adapters once and then changed in place, so
     * notifyDataSetChanged sees the edits.
     */
    List<LinkedTreeMap> dataListmleader = new ArrayList<>();
    List<LinkedTreeMap> dataListleader = new ArrayList<>();

    private String groupid;
    private Bundle inputParam;
    private LinkedTreeMap groupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mgroup_userlist);
        ButterKnife.bind(this);

        setAndroidNativeLightStatusBar(this, true);

        inputParam = getIntent().getExtras();

        // The group comes from the application-wide exchange slot, not from the intent extras. Its
        // "id" key becomes groupid, which is sent as "mid" in delete requests.
        LinkedTreeMap groupinfo = LWApplication.getInstance().getExchangeData();
        this.groupInfo = groupinfo;
        groupid = (String)groupinfo.get("id");

        groupadminAdapter = new GroupMUserAdapter(R.layout.item_mgroup_user, dataListmleader);
        rv_group_duizhang.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rv_group_duizhang.setNestedScrollingEnabled(false);
        // Both lists share the same click routing: the delete icon opens the confirm dialog and
        // the phone icon starts a call.
        groupadminAdapter.setMyOnItemClickListener((viewId, item, position) -> {
            if(viewId == R.id.iv_delete){
                showDeleteDialog(item);
            }else if(viewId == R.id.iv_group_phone){
                call(item);
            }
        });
        rv_group_duizhang.setAdapter(groupadminAdapter);

        groupleaderAdapter = new GroupMUserAdapter(R.layout.item_mgroup_user, dataListleader);
        rv_group_duiyuan.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rv_group_duiyuan.setNestedScrollingEnabled(false);
        rv_group_duiyuan.setAdapter(groupleaderAdapter);
        groupleaderAdapter.setMyOnItemClickListener((viewId, item, position) -> {
            if(viewId == R.id.iv_delete){
                showDeleteDialog(item);
            }else if(viewId == R.id.iv_group_phone){
                call(item);
            }
        });
        // Must run after both adapters exist, since it sets their owner flag and type.
        initUser();
    }


    /**
     * 删除队员的相关提示
     */
    private void showDeleteDialog(LinkedTreeMap item){
        new YYDialog(getContext(), 0)
                .setTitleText("确认删除")
                .setContentText("请确认是否删除该队员？删除该队员在队伍中的调绘信息将一并清空并不可恢复,请确认?")
                .setConfirmText("确认")
                .setConfirmClickListener((dialog) -> {
                    //删除该队员
                    deleteUser(item);
                    dialog.dismiss();
                }).setConfirmTextColor(getContext().getColor(R.color.red_btn_bg_color))
                .setCancelText("取消")
                .showCancelButton(true)
                .setCancelClickListener(null).show();
    }
    /**
     * 删除队员
     */
    private void deleteUser(LinkedTreeMap item){
        // The request removes a single user: uids holds just this item's userid, and mid names the
        // group.
        List<String> uids = new ArrayList<>();
        uids.add((String)item.get("userid"));

        HashMap<String, Object> json = new HashMap<>();
        json.put("mid", groupid);
        json.put("uids", uids);
        showLoading("删除中...");
        mPresent.removeAdmin(json, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                //提示异常情况
                showErrorInfo("删除失败，请稍后重试!");
            }

            // SneakyThrows lets a JSONException from a malformed body escape as an unchecked
            // exception instead of being handled here.
            @SneakyThrows
            @Override
            public void onResponse(String response, int id) {
                JSONObject j = new JSONObject(response);
                // A missing "success" key counts as a failure.
                boolean success = j.optBoolean("success", false);

                hideLoading();
                // On success, the item is dropped from the member list and that adapter is
                // refreshed before the event is posted.
                if(success){
                    //从列表中移除该队员
                    dataListleader.remove(item);
                    groupleaderAdapter.notifyDataSetChanged();

                    showInfo("删除成功");
                    //删除成功告知前一页面需要刷新
                    EventBus.getDefault().post(new DeleteGroupUserEvent(true));
                }else {
                    //提示异常情况
                    showErrorInfo("删除失败，请稍后重试!");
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
        super.onDestroy();
    }

    @Override
    protected GroupMUserPresenter createPresent() {
        return new GroupMUserPresenter();
    }

    public void call(LinkedTreeMap info) {
        // Without the permission, this tap only asks for it (request code 1), and no call is
        // placed.
        int permission = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.CALL_PHONE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.CALL_PHONE};
            requestPermissions(permissions, 1);
        } else {
            callPhone((String)info.get("cellphone"));
        }
    }


    public void callPhone(String phoneNum) {
        // ACTION_CALL dials straight away rather than opening the dialer, which is why CALL_PHONE
        // is checked first.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }


    public void initUser(){
        LinkedTreeMap mcaptain = null;
        List<LinkedTreeMap> madmins = null;

        // Both keys are read without checks. A missing mcaptain throws at the userid lookup, and a
        // missing madmins throws in addAll.
        madmins = (ArrayList<LinkedTreeMap>)groupInfo.get("madmins");
        mcaptain = (LinkedTreeMap)groupInfo.get("mcaptain");

        String mcUid = (String)mcaptain.get("userid");
        // The member list gets owner rights only when the signed-in user's id equals the captain's
        // userid and both are non-empty. The captain's own list never gets them. For example,
        // captain "u7" with current user "u7" sets owner true on groupleaderAdapter only.
        if(StringUtil.isNotEmpty(mcUid) && StringUtil.isNotEmpty(UserUtils.getUserID()) && mcUid.equals(UserUtils.getUserID())){
            groupleaderAdapter.setOwner(true);
            groupadminAdapter.setOwner(false);
        }else{
            groupleaderAdapter.setOwner(false);
            groupadminAdapter.setOwner(false);
        }
        dataListmleader.add(mcaptain);
        dataListleader.addAll(madmins);

        groupleaderAdapter.setType(GroupMUserAdapter.MUser_Type.MEMBER);
        groupadminAdapter.setType(GroupMUserAdapter.MUser_Type.CAPTAIN);

        groupadminAdapter.notifyDataSetChanged();
        groupleaderAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_group_user_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_group_user_back:
                // The back icon closes this screen through NavigationUtil.
                NavigationUtil.pop((Activity) getContext());
                break;
            default:
                break;
        }
    }
}
