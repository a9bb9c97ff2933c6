/*
 * Lists pending join applications for one group and lets the user approve or reject each one. The
 * group arrives as a HashMap under the "data" extra, and its "id" is sent with every request.
 * getVerifyList fetches the pending entries through GroupVerifyPresenter and replaces the
 * adapter's data. applyVerify submits a decision for one user and, on success, shows a toast and
 * fetches the list again.
 */
package com.torlanor.yunyao.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson2.JSONObject;
import com.google.gson.Gson;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.VerifyUser;
import com.torlanor.yunyao.model.adapters.VerifyUserAdapter;
import com.torlanor.yunyao.model.events.VerifyEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.GroupVerifyPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GroupVerifyListActivity extends BaseActivity<GroupVerifyPresenter> {


    @BindView(R.id.rv_group_verify)
    RecyclerView rv_group_verify;
    private Bundle inputParam;
    private static final String TAG = "GroupVerifyListActivity";
    /**
     * Group map from the launching intent; its "id" value is cast to String wherever it is read.
     */
    private HashMap groupdata;

    /**
     * Null until the first response, so the adapter starts empty; each load builds a new list.
     */
    private List<VerifyUser> verifyUsers;
    VerifyUserAdapter verifyUserAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verify_list);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);

        // The launching intent must supply extras with a "data" map, since every request reads the
        // group id from it.
        inputParam = getIntent().getExtras();
        groupdata = (HashMap) inputParam.get("data");

        // Registered here and unregistered in onDestroy. EventBus refuses to register a class that
        // has no @Subscribe method, and handleVerify provides one.
        EventBus.getDefault().register(this);


        initAdapter();
        getVerifyList();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected GroupVerifyPresenter createPresent() {
        return new GroupVerifyPresenter();
    }


    private void initAdapter() {
        groupdata = (HashMap) inputParam.get("data");


        verifyUserAdapter = new VerifyUserAdapter(R.layout.item_group_verify, verifyUsers);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv_group_verify.setLayoutManager(layoutManager);
        rv_group_verify.setAdapter(verifyUserAdapter);
        //添加按钮监听
        verifyUserAdapter.setMyOnItemClickListener((viewId, verifyUser, position) -> {

            switch (viewId) {

                case R.id.tv_verift_pass:
                    applyVerify(verifyUser.getId(), "2");
                    break;
                case R.id.tv_verift_unpass:
                    applyVerify(verifyUser.getId(), "3");
                    break;

            }

        });
    }


    /**
     * Requests up to 100 pending applications for this group, with start set to 1.
     */
    private void getVerifyList() {

        HashMap map = new HashMap<>();

        map.put("groupid", (String) groupdata.get("id"));
        map.put("limit", 100);
        //apply_status 1 未审核，2 审核通过，3 审核拒绝
        map.put("apply_status", 1);
        map.put("start", 1);



        mPresent.getVerifyList(map, new MyStringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();

            }

            @Override
            public void onResponse(String response, int id) {

                Map map = MyJsonUtils.parseObject(response, Map.class);
                Boolean success1 = (Boolean) map.get("success");

                // A missing data node or applyList yields an empty list instead of an error.
                JSONObject data = (JSONObject) map.get("data");
                List jsonArray = data == null ? null : (List) data.get("applyList");


                verifyUsers = new ArrayList<>();

                if (Boolean.TRUE.equals(success1) && jsonArray != null && jsonArray.size() > 0) {

                    for (int i = 0; i < jsonArray.size(); i++) {

                        // Each entry is serialized to JSON with Gson and parsed again to build a
                        // typed VerifyUser.
                        String tempSpGroup = new Gson().toJson(jsonArray.get(i));

                        VerifyUser groupDetail = MyJsonUtils.parseObject(tempSpGroup, VerifyUser.class);

                        verifyUsers.add(groupDetail);
                    }

                }


                // A failed or empty response still replaces the adapter data, which clears the
                // list shown.
                verifyUserAdapter.setNewData(verifyUsers);
                verifyUserAdapter.notifyDataSetChanged();


            }
        });
    }

    /**
     * Sends one user's id inside the ids list, together with the chosen status for this group. The
     * loading indicator is hidden when the call returns, whether it errors or succeeds.
     */
    private void applyVerify(String userid, String pass) {


        HashMap map = new HashMap<>();

        String verifyGroupId = (String) groupdata.get("id");

        List ids = new ArrayList();
        ids.add(userid);

        map.put("groupid", verifyGroupId);
        map.put("ids", ids);
        map.put("apply_status", pass);


        String param = new Gson().toJson(map);


        showLoading();


        mPresent.applyVerify(map, new MyStringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {

                hideLoading();

                Map map = MyJsonUtils.parseObject(response, Map.class);
                Boolean success = (Boolean) map.get("success");

                // The list is reloaded only on success; a reply without success true just leaves
                // the list as it is.
                if (Boolean.TRUE.equals(success)) {

                    String msg = TextUtils.equals("2", pass) ? "已通过" : "已拒绝";

                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();


                    getVerifyList();

                }



            }
        });
    }


    @Subscribe(sticky = false)
    public void handleVerify(VerifyEvent event) {
    }


}
