/*
 * Lists grouped marks from the server and opens a track map for a tapped group. initView builds
 * the adapter, then sends two independent requests: a mark query whose reply the presenter groups
 * into lists for the adapter, and, only when getUser_2 returns a user, a track query whose rows
 * are stored on the application object and posted on the event bus. Tapping a group's title
 * serializes that group to JSON and pushes the 2D or 3D map screen, chosen by the application's
 * map type. The activity stays registered on the event bus from onCreate until onDestroy.
 */
package com.torlanor.yunyao.pages.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.MyMarkListResp;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.model.adapters.TrackAdapter;
import com.torlanor.yunyao.model.events.LayerChangeEvent;
import com.torlanor.yunyao.model.events.LoactionListChangeEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.TrackMap3DActivity;
import com.torlanor.yunyao.pages.TrackMapActivity;
import com.torlanor.yunyao.pages.presenters.TrackPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TrackActivity extends BaseActivity<TrackPresenter> {

    private static final String TAG = "TrackActivity";
    @BindView(R.id.rv_my_track_list)
    RecyclerView rv_my_track_list;

    private ArrayList listData;
    private TrackAdapter trackAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_track_detail);
        // Binding has to follow setContentView so the views exist, and initView uses the bound
        // RecyclerView, so these calls must stay in this order.
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);
        // The registration is undone in onDestroy so the bus does not keep holding the finished
        // activity.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The adapter starts on the empty listData and is only filled when setNewData replaces the
     * data with the mark reply.
     */
    private void initView() {
        listData = new ArrayList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        trackAdapter = new TrackAdapter(R.layout.item_my_track, listData);
        rv_my_track_list.setAdapter(trackAdapter);
        rv_my_track_list.setLayoutManager(layoutManager);
        // Only taps on the title view act; data is the tapped group, sent as a JSON string under
        // "list_string" with "type" set to "user_track".
        trackAdapter.setMyOnItemClickListener((viewId, data, position) -> {
            if (viewId == R.id.tv_my_track_title) {
                String str = new Gson().toJson(data);
                Bundle bundle = new Bundle();
                bundle.putString("type", "user_track");
                bundle.putString("list_string", str);
                // Any map type other than exactly "2D" opens the 3D screen.
                if (LWApplication.getInstance().getMapType().equals("2D")) {
                    NavigationUtil.push(getContext(), TrackMapActivity.class, bundle);
                } else {
                    NavigationUtil.push(getContext(), TrackMap3DActivity.class, bundle);
                }

            }

        });
        // Page 1 with a limit of 10000 asks for the whole list in a single page; mtype is fixed at
        // "0".
        HashMap<String, String> queryMarkMap = new HashMap<>();
        queryMarkMap.put("mtype", "0");
        queryMarkMap.put("page", "1");
        queryMarkMap.put("limit", "10000");
        OkGo.<String>get(AppConfig.Api.addMark)
                .params(queryMarkMap)
                .execute(new MyOkgoStringCallback(getmKProgressHUD()) {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        // The presenter turns the flat result into a list of groups, and each
                        // group becomes one row in the adapter.
                        MyMarkListResp resp = new Gson().fromJson(response.body(), MyMarkListResp.class);
                        List<List<DataItem>> handleData = mPresent.handleData(resp.getResult());
                        trackAdapter.setNewData(handleData);
                    }


                });
        // With no user record the track request is skipped, and the rows already stored on the
        // application stay as they were.
        User user_2 = LWApplication.getInstance().getUser_2();
        if (user_2 != null) {
            String userid = user_2.getId();
            HashMap<String, String> queryTrackMap = new HashMap<>();
            queryTrackMap.put("userid", userid);
            // Errors are only printed, so neither the stored rows nor any subscriber sees a
            // change.
            mPresent.getTrackList(queryTrackMap, new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response, int id) {
                    // Gson reads an untyped JSON object into nested maps and lists, so "success"
                    // arrives as a Boolean, "data" as a LinkedTreeMap and "rows" as an ArrayList
                    // of lists.
                    Map resMap = new Gson().fromJson(response, Map.class);
                    boolean success = (Boolean) resMap.get("success");
                    if (success) {
                        LinkedTreeMap data = (LinkedTreeMap) resMap.get("data");
                        ArrayList<ArrayList> rows = (ArrayList<ArrayList>) data.get("rows");
                        // The rows are stored before the event is posted; the post is not sticky,
                        // so a screen that registers later can only get them from this stored
                        // copy.
                        LWApplication.getInstance().setUserLoaction(rows);
                        EventBus.getDefault().post(new LoactionListChangeEvent(rows));
                    }
                }
            });
        }
    }

    /**
     * Returns a new presenter on each call; the mark reply handler and the track request reach it
     * through mPresent.
     */
    @Override
    protected TrackPresenter createPresent() {
        return new TrackPresenter();
    }


    /**
     * The back icon is the only view routed here, and it pops this activity through
     * NavigationUtil.
     */
    @OnClick(R.id.iv_track_detail_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_track_detail_back:
                NavigationUtil.pop((Activity) getContext());
                break;
        }
    }

    @Subscribe(sticky = false)
    public void handleLayerChangeEvent(LayerChangeEvent event) {

    }
}
