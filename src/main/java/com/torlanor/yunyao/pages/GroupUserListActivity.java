/*
 * Lists the members of one group in three sections (admins, the leader and workers) and lets the
 * user search, call, inspect, delete and track them. onCreate reads the group map from the
 * launching intent and checks whether the current user owns the group. It then binds one adapter
 * per RecyclerView and fills the three shared lists, either from the local ObjectBox store when
 * the offline-map setting is on or from two chained server requests otherwise. Typing in the
 * search box filters those lists by full name, and clearing it restores them through initUser.
 * Track and location views open a 2D or 3D map activity depending on the application's map type.
 */
package com.torlanor.yunyao.pages;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.UserUtils;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.TeamerBean;
import com.torlanor.yunyao.model.TeamerBean_;
import com.torlanor.yunyao.model.adapters.GroupLeaderAdapter;
import com.torlanor.yunyao.model.adapters.GroupMLeaderAdapter;
import com.torlanor.yunyao.model.adapters.GroupWorkerAdapter;
import com.torlanor.yunyao.model.events.DeleteGroupUserEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.GroupCreatePresenter;
import com.torlanor.yunyao.ui.YYDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lombok.SneakyThrows;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GroupUserListActivity extends BaseActivity<GroupCreatePresenter> {

    /**
     * Log tag; only deleteUser's success callback writes with it here.
     */
    private static final String TAG = GroupUserListActivity.class.getSimpleName();

    /**
     * Holds the detail popup built by showPopupWindow, so the popup's back button listener can
     * dismiss it; each showPopupWindow call replaces it.
     */
    PopupWindow mPopWindow;
    /**
     * True only when both the current user id and the group's "userid" are non-null and equal. It
     * is handed to the worker adapter once in onCreate and is not recomputed.
     */
    private boolean isOwner;

    /**
     * The "data" extra of the launching intent; onCreate reads its "id" and "userid" entries as
     * strings.
     */
    private HashMap groupdata;
    private String groupId;
    private Bundle inputParam;

    @BindView(R.id.ll_group_leader)
    LinearLayout ll_group_leader;

    @BindView(R.id.ll_group_mleader)
    LinearLayout ll_group_mleader;

    @BindView(R.id.ll_group_worker)
    LinearLayout ll_group_worker;

    @BindView(R.id.et_user_search)
    EditText et_user_search;

    /**
     * Each adapter receives its data through updateData, so every change to a section is followed
     * by an updateData call.
     */
    GroupMLeaderAdapter groupadminAdapter;
    GroupLeaderAdapter groupleaderAdapter;
    GroupWorkerAdapter groupworkerAdapter;

    /**
     * rv_group_guanli shows admins, rv_group_duizhang the leader and rv_group_duiyuan the workers,
     * matching the adapters attached in onCreate.
     */
    @BindView(R.id.rv_group_guanli)
    RecyclerView rv_group_guanli;

    @BindView(R.id.rv_group_duizhang)
    RecyclerView rv_group_duizhang;

    @BindView(R.id.rv_group_duiyuan)
    RecyclerView rv_group_duiyuan;

    /**
     * Unfiltered member lists that act as the source for search. showUser builds new lists and
     * leaves these intact, so initUser can restore the full view. getGroupUser replaces the worker
     * and admin lists with the server's own lists, so afterwards the adapters no longer share
     * these references and need updateData to see them.
     */
    List<LinkedTreeMap> dataListmleader = new ArrayList<>();
    List<LinkedTreeMap> dataListleader = new ArrayList<>();
    List<LinkedTreeMap> dataListworker = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_userlist);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);

        // Requires extras with a HashMap under "data" containing the group "id"; without them
        // these casts and lookups throw before any view is filled.
        inputParam = getIntent().getExtras();
        groupdata = (HashMap) inputParam.get("data");
        groupId = (String) groupdata.get("id");

        String ownerId = (String) groupdata.get("userid");

        String userId = UserUtils.getUserID();

        if (userId != null && ownerId != null && userId.equals(ownerId)) {
            isOwner = true;
        }

        // Decides at the end of onCreate whether members come from the local database or the
        // server.
        boolean isOfflineUser = (boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);

        // Admin and worker sections stay hidden until a load finds members; the leader section
        // keeps its layout visibility here.
        ll_group_mleader.setVisibility(View.GONE);
        ll_group_worker.setVisibility(View.GONE);

        et_user_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Trimming means a query of only spaces counts as empty and restores the full
                // lists instead of filtering.
                String newText = charSequence.toString().trim();
                if (newText.equals("")) {
                    initUser();
                } else {
                    showUser(newText);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Adapters are created while the lists are still empty; loading happens last in onCreate,
        // after every adapter and listener is in place.
        groupadminAdapter = new GroupMLeaderAdapter(this, dataListmleader);
        rv_group_guanli.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv_group_guanli.setNestedScrollingEnabled(false);
        rv_group_guanli.setAdapter(groupadminAdapter);

        groupleaderAdapter = new GroupLeaderAdapter(this, dataListleader);
        rv_group_duizhang.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv_group_duizhang.setNestedScrollingEnabled(false);
        rv_group_duizhang.setAdapter(groupleaderAdapter);

        groupworkerAdapter = new GroupWorkerAdapter(this, dataListworker);
        // The owner flag is passed before any data arrives.
        groupworkerAdapter.setOwner(isOwner);

        rv_group_duiyuan.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv_group_duiyuan.setNestedScrollingEnabled(false);
        rv_group_duiyuan.setAdapter(groupworkerAdapter);

        // Delete goes through a confirmation dialog; track opens the member's track map using the
        // item's "userid" and "fullname".
        groupworkerAdapter.setListener(new GroupWorkerAdapter.OnGroupUserItemListener() {
            @Override
            public void onDeleteUser(LinkedTreeMap item) {
                showDeleteDialog(item);
            }

            @Override
            public void showTrack(LinkedTreeMap item) {
                String userId = (String) item.get("userid");
                String name = (String) item.get("fullname");
                navigateToTrack(userId, name);
            }
        });

        if (isOfflineUser) {
            queryLocalUser(groupId);
        } else {
            getGroupUser();
        }
    }

    /**
     * Only the confirm button calls deleteUser, then dismisses the dialog; the cancel button has
     * no listener attached.
     */
    private void showDeleteDialog(LinkedTreeMap user) {
        YYDialog yyDialog = new YYDialog(getContext(), 0)
                .setTitleText("确认删除")
                .setContentText("请确认是否删除该队员？删除该队员在队伍中的调绘信息将一并清空并不可恢复,请确认?")
                .setConfirmText("确认")
                .setConfirmClickListener(sweetAlertDialog -> {
                    deleteUser(user);
                    sweetAlertDialog.dismiss();
                })
                .setConfirmTextColor(getContext().getColor(R.color.red_btn_bg_color))
                .setCancelText("取消")
                .showCancelButton(true)
                .setCancelClickListener(null);

        yyDialog.show();
    }

    /**
     * Sends the group id plus a list holding this one member's id. Only a server reply with
     * success true removes the member locally; a false or missing flag leaves the list unchanged.
     */
    private void deleteUser(final LinkedTreeMap user) {
        List uids = new ArrayList();
        String userid = (String) user.get("userid");
        uids.add(userid);

        final HashMap request = new HashMap();
        request.put("id", groupId);
        request.put("uids", uids);

        String msg = "删除中...";

        // Loading is hidden on both the success and the error callback.
        showLoading(msg);
        mPresent.deleteUser(request, new StringCallback() {
            // Lets the checked JSONException from parsing the body propagate without being
            // declared.
            @SneakyThrows
            @Override
            public void onSuccess(Response<String> response) {
                Log.d(TAG, "onSuccess: ");
                JSONObject jsonResult = new JSONObject(response.body());
                // A missing "success" key counts as false, so no local removal and no message.
                boolean success = jsonResult.optBoolean("success", false);
                if (success) {
                    // 删除成功后，先执行本地删除操作
                    dataListworker.remove(user);

                    // 再刷新界面
                    groupworkerAdapter.updateData(dataListworker);

                    showInfo("删除成功");

                    // Tells event subscribers that a member was removed.
                    EventBus.getDefault().post(new DeleteGroupUserEvent(true));
                }
                hideLoading();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                showErrorInfo("删除失败，请稍后重试");
                hideLoading();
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the request made in call. A grant only returns here; the phone
        // call is not retried, so the user has to trigger call again.
        if (requestCode == 1 && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(this, "You denied the permission", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected GroupCreatePresenter createPresent() {
        return new GroupCreatePresenter();
    }

    /**
     * 查询当前团队中的所有成员
     *
     * @param groupId
     */
    private void queryLocalUser(String groupId) {
        // Loads every locally stored member whose groupId equals this group's id. If the query is
        // null or finds nothing, the lists stay empty and the hidden sections remain hidden.
        QueryBuilder<TeamerBean> builder = DBUtil.getInstance().buildQueryBuilder(TeamerBean.class);
        builder.equal(TeamerBean_.groupId, groupId);
        Query<TeamerBean> query = DBUtil.getInstance().buildQuery(TeamerBean.class, builder);
        if (query != null) {
            List<TeamerBean> teamerBeanList = query.find();
            if (!teamerBeanList.isEmpty()) {
                for (int i = 0; i < teamerBeanList.size(); i++) {
                    TeamerBean bean = teamerBeanList.get(i);
                    // The Gson round trip turns each TeamerBean into a LinkedTreeMap, the same
                    // shape server members have, so adapters, search and the detail popup handle
                    // both sources alike. Numeric fields come back as Double in the map.
                    String beanString = new Gson().toJson(bean);
                    LinkedTreeMap user = new Gson().fromJson(beanString, LinkedTreeMap.class);
                    // Type 2 is a worker, 1 a leader and 0 an admin; any other type is left out of
                    // every section.
                    if (bean.getType() == 2) {
                        // type为2时表示队员
                        dataListworker.add(user);
                    } else if (bean.getType() == 1) {
                        // type为1时表示队长
                        dataListleader.add(user);
                    } else if (bean.getType() == 0) {
                        // 管理员
                        dataListmleader.add(user);
                    }
                }
                if (dataListmleader != null && dataListmleader.size() > 0) {
                    groupadminAdapter.updateData(dataListmleader);
                }

                if (dataListmleader.size() > 0) {
                    ll_group_mleader.setVisibility(View.VISIBLE);
                }

                if (dataListleader != null && dataListleader.size() > 0) {
                    groupleaderAdapter.updateData(dataListleader);
                }

                if (dataListworker != null && dataListworker.size() > 0) {
                    groupworkerAdapter.updateData(dataListworker);
                    ll_group_worker.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Two requests run in sequence: the group's members, then the group's member tracks. Each
     * track's lastLocation and lastPos are copied onto the member with the same userid. The lists
     * and adapters change only after both replies report success.
     */
    public void getGroupUser() {

        final HashMap request = new HashMap();
        request.put("id", groupId);

        final HashMap trackParams = new HashMap();
        trackParams.put("groupid", groupId);

        // Every exit path hides this loading indicator: either error callback, either unsuccessful
        // reply, or the end of the successful update.
        showLoading();
        mPresent.getGroupUser(request, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                hideLoading();
                showErrorInfo("加载失败，请稍后重试");
            }

            @Override
            public void onResponse(final String response, int id) {
                Gson gson = new Gson();
                final Map responseMap = gson.fromJson(response, Map.class);
                LinkedTreeMap result = (LinkedTreeMap) responseMap.get("result");
                // The reply is expected to carry a boolean "success"; the member data is read
                // later from its "data" entry.
                boolean isSuccess = (boolean) responseMap.get("success");

                if (isSuccess) {
                    mPresent.getUserTrack(trackParams, new MyStringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            hideLoading();
                            showErrorInfo("加载失败，请稍后重试");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Gson gson = new Gson();
                            Map trackResponseMap = gson.fromJson(response, Map.class);

                            boolean trackIsSuccess = (boolean) trackResponseMap.get("success");
                            if (trackIsSuccess) {
                                Map trackDataMap = (Map) trackResponseMap.get("data");
                                ArrayList trackList = (ArrayList) trackDataMap.get("rows");
                                // Member data comes from the first reply, captured from the
                                // enclosing callback, and is merged only once track rows are
                                // available.
                                LinkedTreeMap data = (LinkedTreeMap) responseMap.get("data");
                                LinkedTreeMap captain = (LinkedTreeMap) data.get("captain");
                                String captainid = (String) captain.get("userid");

                                List mcaptains = (List) data.get("mcaptains");
                                List users = (List) data.get("users");

                                // Each track row is checked against the captain, every admin and
                                // every worker. For example, a row for user "u1" writes its
                                // lastLocation and lastPos onto every entry whose userid is "u1".
                                // A member without a row gets neither key, which showPopupWindow
                                // tolerates through its null checks.
                                for (int i = 0; i < trackList.size(); i++) {
                                    LinkedTreeMap track = (LinkedTreeMap) trackList.get(i);
                                    String userid = (String) track.get("userid");
                                    String lastLocation = (String) track.get("lastLocation");
                                    LinkedTreeMap lastPos = (LinkedTreeMap) track.get("lastPos");


                                    if (userid.equals(captainid)) {
                                        captain.put("lastLocation", lastLocation);
                                        captain.put("lastPos", lastPos);

                                    }

                                    for (int k = 0; k < mcaptains.size(); k++) {

                                        LinkedTreeMap mcaptain = (LinkedTreeMap) mcaptains.get(k);
                                        String mcaptainId = (String) mcaptain.get("userid");
                                        if (userid.equals(mcaptainId)) {

                                            mcaptain.put("lastLocation", lastLocation);
                                            mcaptain.put("lastPos", lastPos);
                                        }
                                    }

                                    for (int k = 0; k < users.size(); k++) {
                                        LinkedTreeMap user = (LinkedTreeMap) users.get(k);
                                        String userId = (String) user.get("userid");
                                        if (userid.equals(userId)) {

                                            user.put("lastLocation", lastLocation);
                                            user.put("lastPos", lastPos);
                                        }
                                    }
                                }

                                //将队长添加到队长列表
                                dataListleader.add(captain);

                                // The worker and admin fields now point at the server's own lists,
                                // while the captain is appended to the existing leader list.
                                dataListworker = users;
                                dataListmleader = mcaptains;
                                hideLoading();
                                groupadminAdapter.updateData(dataListmleader);

                                if (dataListmleader.size() > 0) {
                                    ll_group_mleader.setVisibility(View.VISIBLE);
                                }

                                groupleaderAdapter.updateData(dataListleader);
                                groupworkerAdapter.updateData(dataListworker);

                                // Each section is shown only when its list has entries.
                                if (dataListmleader.size() != 0)
                                    ll_group_mleader.setVisibility(View.VISIBLE);
                                else
                                    ll_group_mleader.setVisibility(View.GONE);

                                if (dataListleader.size() != 0)
                                    ll_group_leader.setVisibility(View.VISIBLE);
                                else
                                    ll_group_leader.setVisibility(View.GONE);

                                if (dataListworker.size() != 0)
                                    ll_group_worker.setVisibility(View.VISIBLE);
                                else
                                    ll_group_worker.setVisibility(View.GONE);
                            } else {
                                hideLoading();
                            }
                        }
                    });
                } else {
                    hideLoading();
                }
            }
        });
    }

    /**
     * Checks the runtime permission first. Without it, only the request is made, with code 1, and
     * no call starts; with it, the member's "cellphone" value is dialed.
     */
    public void call(LinkedTreeMap user) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            String phone = (String) user.get("cellphone");
            callPhone(phone);
        }
    }

    /**
     * ACTION_CALL starts the call directly rather than opening the dialer, which is why call
     * checks CALL_PHONE first.
     */
    public void callPhone(String number) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Fills a focusable popup the size of the display with one member's photo, name, phone, last
     * location, last update time, mark count and, when present, distance. It also wires a back
     * button and a link to the member's track.
     */
    public void showPopupWindow(LinkedTreeMap user) {

        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_group_user_detail, null);
        mPopWindow = new PopupWindow(contentView,
                LWApplication.getInstance().getResources().getDisplayMetrics().widthPixels,
                LWApplication.getInstance().getResources().getDisplayMetrics().heightPixels, true);

        mPopWindow.setContentView(contentView);

        CircleImageView cv_group_userdetail_bg = (CircleImageView) contentView.findViewById(R.id.cv_group_userdetail_bg);
        ImageView iv_group_user_back = (ImageView) contentView.findViewById(R.id.ib_group_user_back);
        TextView tv_group_track_detail = (TextView) contentView.findViewById(R.id.tv_group_track_detail);
        TextView tv_group_userdetail_name = (TextView) contentView.findViewById(R.id.tv_group_userdetail_name);
        TextView tv_group_userdetail_phone = (TextView) contentView.findViewById(R.id.tv_group_userdetail_phone);
        TextView tv_group_userdetail_location = (TextView) contentView.findViewById(R.id.tv_group_userdetail_location);
        TextView tv_group_userdetail_updatetime = (TextView) contentView.findViewById(R.id.tv_group_userdetail_updatetime);
        TextView tv_group_user_markcount = (TextView) contentView.findViewById(R.id.tv_group_user_markcount);
        TextView tv_group_user_distance = (TextView) contentView.findViewById(R.id.tv_group_user_distance);
        TextView tv_group_user_distance_type = (TextView) contentView.findViewById(R.id.tv_group_user_distance_type);

        // The "img" value is base64 image bytes. They are decoded and loaded by Glide,
        // center-cropped, with disk caching for all data.
        if (user.containsKey("img")) {
            String base64 = (String) user.get("img");
            byte[] bitmapArray;
            bitmapArray = Base64.decode(base64, Base64.DEFAULT);
            RequestOptions options = new RequestOptions().centerCrop();
            Glide.with(getContext()).load(bitmapArray).apply(options.diskCacheStrategy(DiskCacheStrategy.ALL)).into(cv_group_userdetail_bg);
        }
        final String name = (String) user.get("fullname");
        final String phone = (String) user.get("cellphone");
        String location = (String) user.get("lastLocation");
        // Without lastPos there is no updatedAt to show.
        LinkedTreeMap lastPos = (LinkedTreeMap) user.get("lastPos");
        String time = lastPos != null ? (String) lastPos.get("updatedAt") : null;
        // The map must contain a numeric "markCount", which Gson parses as Double; it is truncated
        // for display, so 3.0 is shown as 3.
        double markCount = (Double) user.get("markCount");
        Integer markCountInt = new Double(markCount).intValue();

        // The distance is read as metres. Values up to 1000 are shown as whole metres by
        // truncation, so 523.7 is shown as 523, labelled m.
        if (user.containsKey("distance")) {
            Double distance = (Double) user.get("distance");
            String type = "m";
            if (distance > 1000.0) {
                type = "km";
                // Rounds to one decimal in km: 1234 m gives
                // 1234 / 1000 * 10 = 12.34, rounded to 12, divided by 10 to 1.2, then shown as 1.2.
                // Distances up to 1000 stay in metres.
                distance = (double) Math.round(distance / 1000 * 10) / 10;
            }

            // The truncated value is used only for the metre case; the km case shows the rounded
            // Double itself.
            Integer distanceInt = new Double(distance).intValue();

            tv_group_user_distance.setText("km".equals(type) ? distance.toString() : distanceInt.toString());
            tv_group_user_distance_type.setText("距离(" + type + ")");
        }


        String dateStr = "";
        tv_group_userdetail_name.setText(name);
        tv_group_userdetail_phone.setText(phone);
        // A member without a position has no location. An empty value leaves the field's existing text.
        if (location != null && !location.equals("")) {
            tv_group_userdetail_location.setText(location);
        }

        // Expects an ISO-like "dateTHH:mm:ss..." value that is treated as UTC. For
        // "...T18:05:30.000Z" the hour becomes 18 + 8 = 26, minus 24 is 2, and the date moves
        // forward one day through Calendar, so ends of months and years roll over correctly. The
        // seconds keep only their first two characters, "30".
        if (time != null) {
            String[] tempStr = time.split("T");
            String date = tempStr[0];

            String[] timeStr = tempStr[1].split(":");

            // UTC 转为东八区小时
            Integer hourInt = Integer.parseInt(timeStr[0]) + 8;
            if (hourInt >= 24) {
                hourInt -= 24;
                String[] ymd = date.split("-");
                Calendar cal = Calendar.getInstance();
                cal.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                cal.add(Calendar.DAY_OF_MONTH, 1);
                date = String.format(Locale.US, "%04d-%02d-%02d", cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
            }
            // The hour comes from an Integer and is not zero-padded, so 2 is shown as "2", while
            // minutes and seconds keep their source digits.
            String hour = hourInt.toString();
            String minute = timeStr[1];
            String second = timeStr[2].substring(0, 2);
            String hms = hour + ":" + minute + ":" + second;
            dateStr = date + " " + hms;

            tv_group_userdetail_updatetime.setText(dateStr);
        }

        tv_group_user_markcount.setText(markCountInt.toString());

        iv_group_user_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });

        // The track link reuses the same name shown in the popup.
        final String userid = (String) user.get("userid");
        tv_group_track_detail.setOnClickListener(view -> navigateToTrack(userid, name));

        // The popup is anchored to this activity's decor view at the bottom.
        View rootView = getWindow().getDecorView();
        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds the "groupuser_track" bundle for one member of this group. The map type "2D" opens
     * TrackMapActivity; any other value opens TrackMap3DActivity.
     */
    private void navigateToTrack(String userid, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "groupuser_track");
        bundle.putString("userid", userid);
        bundle.putString("groupid", groupId);
        bundle.putString("name", name);

        if (LWApplication.getInstance().getMapType().equals("2D")) {
            NavigationUtil.push(getContext(), TrackMapActivity.class, bundle);
        } else {
            NavigationUtil.push(getContext(), TrackMap3DActivity.class, bundle);

        }
    }

    /**
     * Opens the same track map as navigateToTrack but without a "name" entry in the bundle.
     */
    public void showUserLocation(LinkedTreeMap user) {
        final String userid = (String) user.get("userid");
        Bundle bundle = new Bundle();
        bundle.putString("type", "groupuser_track");
        bundle.putString("userid", userid);
        bundle.putString("groupid", groupId);
        if (LWApplication.getInstance().getMapType().equals("2D")) {
            NavigationUtil.push(getContext(), TrackMapActivity.class, bundle);
        } else {
            NavigationUtil.push(getContext(), TrackMap3DActivity.class, bundle);

        }
    }

    /**
     * Opens the map in "groupuser_location" mode with only the group id, so no single member is
     * selected.
     */
    public void getUserLocation() {

        Bundle bundle = new Bundle();
        bundle.putString("type", "groupuser_location");
        bundle.putString("groupid", groupId);

        if (LWApplication.getInstance().getMapType().equals("2D")) {
            NavigationUtil.push(getContext(), TrackMapActivity.class, bundle);
        } else {
            NavigationUtil.push(getContext(), TrackMap3DActivity.class, bundle);
        }
    }

    /**
     * The back icon pops this activity; the location icon opens the whole group's location map.
     */
    @OnClick({R.id.iv_group_user_back, R.id.iv_group_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_group_user_back:
                NavigationUtil.pop((Activity) getContext());
                break;
            case R.id.iv_group_location:
                getUserLocation();
                break;
        }
    }

    /**
     * Shows the full lists again after a search is cleared, hiding any section whose list is
     * empty.
     */
    public void initUser() {

        groupadminAdapter.updateData(dataListmleader);
        groupleaderAdapter.updateData(dataListleader);
        groupworkerAdapter.updateData(dataListworker);

        if (dataListmleader.size() != 0)
            ll_group_mleader.setVisibility(View.VISIBLE);
        else
            ll_group_mleader.setVisibility(View.GONE);

        if (dataListleader.size() != 0)
            ll_group_leader.setVisibility(View.VISIBLE);
        else
            ll_group_leader.setVisibility(View.GONE);

        if (dataListworker.size() != 0)
            ll_group_worker.setVisibility(View.VISIBLE);
        else
            ll_group_worker.setVisibility(View.GONE);

    }

    /**
     * Filters by plain substring match on "fullname", which is case-sensitive: for example "Li"
     * matches "Lin" but not "lin". The results go only to the adapters, and the fields keep the
     * full lists for initUser.
     */
    public void showUser(String s) {
        List<LinkedTreeMap> findmleaderList = new ArrayList<>();
        List<LinkedTreeMap> findleaderList = new ArrayList<>();
        List<LinkedTreeMap> findworkerList = new ArrayList<>();

        int k = 0;
        int v = 0;
        int i = 0;


        // The three loops run independently, so a name can match in more than one section.
        for (; k < dataListmleader.size(); k++) {
            if (((String) dataListmleader.get(k).get("fullname")).indexOf(s) != -1) {
                findmleaderList.add(dataListmleader.get(k));
            }
        }

        for (; v < dataListleader.size(); v++) {
            if (((String) dataListleader.get(v).get("fullname")).indexOf(s) != -1) {
                findleaderList.add(dataListleader.get(v));
            }
        }

        for (; i < dataListworker.size(); i++) {
            String name = (String) dataListworker.get(i).get("fullname");

            // A worker without a "fullname" never matches any query.
            if (name != null && name.indexOf(s) != -1) {
                findworkerList.add(dataListworker.get(i));
            }

        }

        // A section with no matches is hidden instead of showing an empty list.
        if (findmleaderList.size() == 0)
            ll_group_mleader.setVisibility(View.GONE);
        else
            ll_group_mleader.setVisibility(View.VISIBLE);

        if (findleaderList.size() == 0)
            ll_group_leader.setVisibility(View.GONE);
        else
            ll_group_leader.setVisibility(View.VISIBLE);

        if (findworkerList.size() == 0)
            ll_group_worker.setVisibility(View.GONE);
        else
            ll_group_worker.setVisibility(View.VISIBLE);

        groupadminAdapter.updateData(findmleaderList);
        groupleaderAdapter.updateData(findleaderList);
        groupworkerAdapter.updateData(findworkerList);
    }
}
