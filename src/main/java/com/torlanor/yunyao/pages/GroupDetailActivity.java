/*
 * Shows one group's details from the map passed under the "data" intent extra, and runs the
 * actions offered on that screen. onCreate reads the map, binds it to the views through bindData,
 * and asks the presenter whether the group's data is already stored, which decides whether the
 * download button or the clear/update row is visible. Click handling either opens other screens
 * with the same map, calls the presenter to download or clear data, or sends HTTP requests through
 * HttpManager. Successful changes post a GroupChangeEvent on EventBus. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy, so its @Subscribe handlers only run between
 * those two calls.
 */
package com.torlanor.yunyao.pages;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.google.zxing.activity.CaptureActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.GlideEngine;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.events.BackTwoPageEvent;
import com.torlanor.yunyao.model.events.DeleteGroupUserEvent;
import com.torlanor.yunyao.model.events.GroupChangeEvent;
import com.torlanor.yunyao.model.events.SanweiVisibleEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.GroupDetailPresenter;
import com.torlanor.yunyao.ui.DismissGroupView;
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

public class GroupDetailActivity extends BaseActivity<GroupDetailPresenter> {

    @BindView(R.id.common_header)
    CommonHeaderView commonHeader;
    private static final String TAG = GroupDetailActivity.class.getSimpleName();
    @BindView(R.id.tv_group_name)
    TextView tv_group_name;
    @BindView(R.id.tv_group_usercount)
    TextView tv_group_usercount;
    @BindView(R.id.tv_group_createtime)
    TextView tv_group_createtime;
    @BindView(R.id.tv_group_updatetime)
    TextView tv_group_updatetime;
    @BindView(R.id.tv_group_code)
    TextView tv_group_code;
    @BindView(R.id.tv_group_desc)
    TextView tv_group_desc;
    @BindView(R.id.iv_group_edit)
    ImageView iv_group_edit;
    @BindView(R.id.iv_copycode)
    ImageView iv_copycode;

    @BindView(R.id.cv_group_image)
    CircleImageView cv_group_image;
    @BindView(R.id.iv_group_erweima)
    ImageView ivGroupErweima;
    @BindView(R.id.tv_group_detail_leader)
    TextView tv_group_detail_leader;
    @BindView(R.id.ll_group_form)
    LinearLayout ll_group_form;
    @BindView(R.id.ll_mgroup_add)
    LinearLayout ll_mgroup_add;
    @BindView(R.id.ll_group_info)
    LinearLayout llGroupInfo;

    @BindView(R.id.rl_grouplayer_cankao)
    RelativeLayout rlGrouplayerCankao;
    @BindView(R.id.rl_grouplayer_diaohui)
    RelativeLayout rlGrouplayerDiaohui;
    @BindView(R.id.rv_group_userinfo)
    RelativeLayout rvGroupUserinfo;
    @BindView(R.id.tv_group_diaohui)
    TextView tv_group_diaohui;
    @BindView(R.id.tv_group_cankao)
    TextView tv_group_cankao;
    @BindView(R.id.tv_download_GroupInfo)
    TextView tvDownloadGroupInfo;
    @BindView(R.id.tv_clear_groupInfo)
    TextView tvClearGroupInfo;
    @BindView(R.id.tv_update_groupInfo)
    TextView tvUpdateGroupInfo;
    @BindView(R.id.ll_oper_groupInfo)
    LinearLayout llOperGroupInfo;
    @BindView(R.id.tv_group_delete)
    TextView tv_group_delete;
    @BindView(R.id.iv_useless)
    ImageView ivUseless;
    @BindView(R.id.ll_group_mapspot)
    RelativeLayout llGroupMapspot;

    /**
     * Set from the "name" entry in bindData and passed to GroupNoMapSpotActivity as the
     * "groupName" extra.
     */
    private String groupName;
    /**
     * The group map from the intent; it is passed whole to the edit, form, user and layer screens
     * and to the presenter.
     */
    private HashMap groupdata;
    /**
     * Member count shown on screen; set in bindData and lowered by onUserCountChangeEvent.
     */
    private int count3;
    private Bundle inputParam;
    private String groupid;
    /**
     * Taken from the map's "groupType" entry; it only controls which views onCreate hides and is
     * passed on to the layer list. The delete label and the posted events follow dataType instead.
     */
    private String groupType;
    private String groupImageURL;
    /**
     * From the "datatype" entry; "add", "create" and "addm" select the delete label, the action
     * run on confirm and the GroupChangeEvent value.
     */
    private String dataType;
    /**
     * Only set when the map has a "mid" key, so it stays null otherwise; removeMGroup sends it as
     * "mid".
     */
    private String mGroupid;
    private boolean isOfflineMode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this,true);
        EventBus.getDefault().register(this);//注册eventbus
        // Assumes the extras exist and hold a HashMap under "data" with a String "groupType"; a
        // missing entry fails here with a null dereference.
        inputParam = getIntent().getExtras();
        groupdata = (HashMap) inputParam.get("data");
        groupType = (String) groupdata.get("groupType");

        // The "add" and "addm" branches hide the same three views: form list, management-group
        // join and edit. Any other groupType leaves them as the layout defines them.
        if (groupType.equals("add")) {
            ll_group_form.setVisibility(View.GONE);
            ll_mgroup_add.setVisibility(View.GONE);
            iv_group_edit.setVisibility(View.GONE);
        } else if (groupType.equals("addm")) {
            ll_group_form.setVisibility(View.GONE);
            ll_mgroup_add.setVisibility(View.GONE);
            iv_group_edit.setVisibility(View.GONE);
        }
        // Views must be bound before this call, because bindData writes straight into them and
        // sets groupid, dataType and count3, which later handlers read.
        bindData(groupdata);

        // The result picks which of the two mutually exclusive controls is visible; showDownload
        // and hideDownload switch the same pair later.
        boolean result = mPresent.queryHasDownloadGroupInfo(groupdata);
        if (result) {
            tvDownloadGroupInfo.setVisibility(View.GONE);
            llOperGroupInfo.setVisibility(View.VISIBLE);
        } else {
            tvDownloadGroupInfo.setVisibility(View.VISIBLE);
            llOperGroupInfo.setVisibility(View.GONE);
        }

          //返回按钮监听事件
        commonHeader.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is popped first, then the shared current-layer info is cleared,
                // then the list screen is told which list to refresh based on dataType; other
                // dataType values post nothing.
                NavigationUtil.pop((Activity) getContext());
                LWApplication.getInstance().setCurLayerInfo(null);
                if (dataType.equals("add")) {
                    EventBus.getDefault().post(new GroupChangeEvent("add"));
                } else if (dataType.equals("create")) {
                    EventBus.getDefault().post(new GroupChangeEvent("create"));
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
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A BackTwoPageEvent with value "two" refreshes the created-groups list and closes this
     * screen. Other values are ignored.
     */
    @Subscribe(sticky = false)
    public void handleBackTwoEvent(BackTwoPageEvent event) {
        //接收event type为two的事件
        if (event.getValue().equals("two")) {
            EventBus.getDefault().post(new GroupChangeEvent("create"));
            NavigationUtil.pop((Activity) getContext());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11002 is the request code checkCode uses for the scanner. The scanned text arrives under
        // "qr_scan_result" and is handed to addMGroup.
        if (requestCode == 11002 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String mgroup_id = bundle.getString("qr_scan_result");
            addMGroup(mgroup_id);
        } else if (resultCode == AppConfig.codeType.GROUP_DH_ENTER.ordinal() && data != null) {
            NavigationUtil.popWithResult((Activity) GroupDetailActivity.this, AppConfig.codeType.GROUP_DH_ENTER.ordinal(), data);
        }
    }

    @Override
    protected GroupDetailPresenter createPresent() {
        return new GroupDetailPresenter();
    }


    /**
     * Fills every detail view from the group map and records the ids and dataType that the action
     * methods use.
     */
    public void bindData(HashMap data) {
        groupid = (String) data.get("id");
        if (data.containsKey("mid")) {
            mGroupid = (String) data.get("mid");
        }
        groupName = (String) data.get("name");
        String fullname = (String) data.get("fullname");
        String avatar = "";
        avatar = (String) data.get("avatar");
        // Timestamps arrive as numeric strings, possibly in decimal form, so they are parsed as
        // double and then truncated to long milliseconds. For example "1500.0" becomes 1500.
        Date updateDate = new Date((long) Double.parseDouble((String) data.get("updatetime")));
        String updateDateString = DateUtil.dateToString(updateDate, DateUtil.DatePattern.ALL_TIME_CHINESE_YYMMDD);
        Date createDate = new Date((long) Double.parseDouble((String) data.get("datetime")));
        String createDateString = DateUtil.dateToString(createDate, DateUtil.DatePattern.ALL_TIME_CHINESE_YYMMDD);
        String code = (String) data.get("code");
        Double countType1 = 0d;
        Double countType2 = 0d;
        Double countUser = 0d;
        // Counts may arrive as String or as Double, because Gson parses JSON numbers into Double.
        // Both forms are handled: "3" and 3.0 each end as the int 3 below.
        if (data.get("count_type1") instanceof String) {
            countType1 = Double.parseDouble((String) data.get("count_type1"));
        } else {
            countType1 = (Double) data.get("count_type1");
        }

        if (data.get("count_type2") instanceof String) {
            countType2 = Double.parseDouble((String) data.get("count_type2"));
        } else {
            countType2 = (Double) data.get("count_type2");
        }
        if (data.get("count_user") instanceof String) {
            countUser = Double.parseDouble((String) data.get("count_user"));
        } else {
            countUser = (Double) data.get("count_user");
        }

        // intValue truncates any fraction, so 2.9 shows as 2.
        int count1 = new Double(countType1).intValue();
        int count2 = new Double(countType2).intValue();
        count3 = new Double(countUser).intValue();
        // The count2 value comes from count_type2 and goes on the cankao row. The count1 value
        // comes from count_type1 and goes on the diaohui row, which matches the layer types 2 and
        // 1 used in onViewClicked.
        tv_group_cankao.setText("参考图层列表(数量:" + count2 + "幅)");
        tv_group_diaohui.setText("调绘图层列表(数量:" + count1 + "幅)");
        tv_group_usercount.setText(count3 + "名");
        String desc = (String) data.get("desc");
        dataType = (String) data.get("datatype");

        tv_group_name.setText(groupName);
        tv_group_detail_leader.setText("" + fullname);
        tv_group_createtime.setText("创建时间:" + createDateString);
        tv_group_updatetime.setText("更改时间:" + updateDateString);
        tv_group_code.setText(code);
        tv_group_desc.setText(desc);
        // The delete button's label follows dataType. An unlisted value keeps the layout's text,
        // and a null datatype throws here.
        if (dataType.equals("add")) {
            tv_group_delete.setText("退出队伍");
        } else if (dataType.equals("create")) {
            tv_group_delete.setText("解散队伍");
        } else if (dataType.equals("addm")) {
            tv_group_delete.setText("移除队伍");
        }

        // A non-empty avatar is appended to the preview base URL and remembered in groupImageURL,
        // which the image click uses for full-screen preview. Otherwise groupImageURL stays null
        // and only the placeholder is shown.
        if (!avatar.equals("")) {
            this.groupImageURL = "https://avatars.example/v1/group/avatar/preview/" + avatar;
            RequestBuilder<Drawable> requestBuilder = Glide.with(getContext()).load(groupImageURL).placeholder(R.drawable.noimg1);
            requestBuilder.into(cv_group_image);
        } else {
            RequestBuilder<Drawable> requestBuilder = Glide.with(getContext()).load("").placeholder(R.drawable.noimg1);
            requestBuilder.into(cv_group_image);
        }
        // Loads the QR image into a view whose id is iv_useless, using the same URL that
        // geterweima shows in the popup.
        Glide.with(this).load(getQRCodeURL()).into(ivUseless);

    }

    /**
     * Sends a DELETE to the group endpoint with the group id appended to the path and no
     * parameters. On a true "success" it shows a toast, closes the screen and asks the
     * created-groups list to refresh.
     */
    public void deleteGroup() throws IOException {
        String url = AppConfig.Api.group_add_api + "/" + groupid;
        Map<String, String> items = new HashMap<String, String>();
        HttpManager.asyncRequest(url, items, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                // The reply is parsed as a generic map and "success" is cast to Boolean; a missing
                // key unboxes null in the if below and throws.
                Map<String, Object> map = new Gson().fromJson(response, Map.class);
                Boolean success = (Boolean) map.get("success");
                if (success) {
                    Toast.makeText(getContext(), "解除队伍成功", Toast.LENGTH_SHORT).show();
                    NavigationUtil.pop((Activity) getContext());
                    EventBus.getDefault().post(new GroupChangeEvent("create"));
                }
            }

        }, HttpManager.HttpType.DELETE);

    }

    /**
     * Sends a POST to the exit endpoint with this group's id as "id". On success it closes the
     * screen and refreshes the joined-groups list.
     */
    public void exitGroup() throws IOException {
        String url = AppConfig.Api.group_exituser;
        Map<String, String> items = new HashMap<String, String>();
        items.put("id", groupid);
        HttpManager.asyncRequest(url, items, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                Map<String, Object> map = new Gson().fromJson(response, Map.class);
                Boolean success = (Boolean) map.get("success");
                if (success) {
                    Toast.makeText(getContext(), "退出队伍成功", Toast.LENGTH_SHORT).show();
                    NavigationUtil.pop((Activity) getContext());
                    EventBus.getDefault().post(new GroupChangeEvent("add"));
                }
            }

        }, HttpManager.HttpType.POST);
    }

    /**
     * Sends a PUT to the management-group endpoint with operate "remove", mid set to mGroupid and
     * a one-item cids list holding this group's id. On success it closes the screen and posts
     * "createM".
     */
    public void removeMGroup() throws IOException {
        String url = AppConfig.Api.mgroup_remove_api;
        Map<String, Object> items = new HashMap<>();
        items.put("mid", mGroupid);
        items.put("operate", "remove");
        List<String> cids = new ArrayList<>();
        cids.add(groupid);
        items.put("cids", cids);
        HttpManager.asyncRequest(url, items, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                Map<String, Object> map = new Gson().fromJson(response, Map.class);
                Boolean success = (Boolean) map.get("success");
                if (success) {
                    Toast.makeText(getContext(), "移除队伍成功", Toast.LENGTH_SHORT).show();
                    NavigationUtil.pop((Activity) getContext());
                    EventBus.getDefault().post(new GroupChangeEvent("createM"));
                }
            }

        }, HttpManager.HttpType.PUT);

    }

    /**
     * Puts the text on the system clipboard as plain text labelled "text" and confirms with a
     * toast.
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();

    }

    /**
     * Opens the image picker for one compressed image, with request code 188.
     */
    public void takePhoto() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .compress(true)
                .maxSelectNum(1)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(188);
    }

    /**
     * Builds the QR image URL from two query parameters. The code is the group code prefixed with
     * "t|", and acl is the group id joined directly to the stored token. For example, id "g1",
     * token "tk" and code "X" give "?acl=g1tk&code=t|X". Values are appended without URL encoding.
     */
    private String getQRCodeURL() {
        String code = "t|" + (String) groupdata.get("code");
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        String acl = groupid + token;
        String url = AppConfig.Api.group_erweima;
        Map<String, Object> items = new HashMap<>();
        items.put("code", code);
        items.put("acl", acl);
        String params = "?acl=" + acl + "&code=" + code;
        return url + params;
    }

    /**
     * Builds the QR URL and shows it in a centred popup titled with the group name.
     */
    public void geterweima() throws IOException {
        String url = getQRCodeURL();
        showQRCodePop(url);
    }

    /**
     * 显示队伍二维码
     *
     * @param url 二维码地址
     */
    private void showQRCodePop(String url) {
        QRCodePop qrCodePop = new QRCodePop(this, (String) groupdata.get("name"), url);
        qrCodePop.setAdjustInputMethod(true)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.CENTER)
                .showPopupWindow();
    }

    /**
     * Chooses the request from the scanned text's prefix. "mi|42" goes to the add-admin endpoint
     * with mid "42", taken by substring(3). "m|42" sends mid "42", taken by substring(2), and cids
     * holding this group's id to the add-group endpoint. Anything else only shows an
     * unrecognised-code toast. The "mi|" test runs first, and "mi|" does not contain "m|", so the
     * two branches do not overlap for prefixed codes.
     */
    public void addMGroup(String mgroupId) {
        List<String> cids = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        cids.add(groupid);
        if (mgroupId.contains("mi|")) {
            map.put("mid", mgroupId.substring(3));
            String url = AppConfig.Api.mgroup_addadmin_api;
            try {
                HttpManager.asyncRequest(url, map, new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Map<String, Object> map = new Gson().fromJson(response, Map.class);
                        Boolean success = (Boolean) map.get("success");
                        if (success) {
                            Toast.makeText(getContext(), "加入管理队伍成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new GroupChangeEvent("createM"));


                        }
                    }
                }, HttpManager.HttpType.POST_JSON);
            } catch (IOException e) {
                e.printStackTrace();
                hideLoading();
            }
        } else if (mgroupId.contains("m|")) {
            String mgroupid = mgroupId.substring(2);
            map.put("cids", cids);
            map.put("mid", mgroupid);
            String url = AppConfig.Api.mgroup_addgroup_api;
            try {
                HttpManager.asyncRequest(url, map, new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoading();
                        Map<String, Object> map = new Gson().fromJson(response, Map.class);
                        Boolean success = (Boolean) map.get("success");
                        if (success) {
                            Toast.makeText(getContext(), "队伍加入管理队伍成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new GroupChangeEvent("createM"));
                        }
                    }
                }, HttpManager.HttpType.POST_JSON);
            } catch (IOException e) {
                e.printStackTrace();
                hideLoading();
            }
        } else {
            hideLoading();
            Toast.makeText(getContext(), "无法识别的二维码（此处是加入管理队伍，加入调绘队伍请在队伍列表中加入）", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Starts the QR scanner; its result returns to onActivityResult under request code 11002.
     */
    public void checkCode() {
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, 11002);
    }

    /**
     * Opens the edit screen with the same group map and type "edit".
     */
    public void groupEdit() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", groupdata);
        bundle.putSerializable("type", "edit");
        NavigationUtil.push(getContext(), GroupEditActivity.class, bundle);

    }

    @OnClick({R.id.cv_group_image, R.id.ll_mgroup_add, R.id.iv_copycode, R.id.iv_group_edit, R.id.iv_group_erweima, R.id.rv_group_userinfo, R.id.ll_group_form, R.id.rl_grouplayer_cankao, R.id.rl_grouplayer_diaohui, R.id.tv_group_delete, R.id.tv_download_GroupInfo, R.id.tv_clear_groupInfo, R.id.tv_update_groupInfo,R.id.ll_group_mapspot})
    public void onViewClicked(View view) {
        // Every click builds this bundle, but only the form list and user list cases use it.
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", groupdata);
        switch (view.getId()) {
            case R.id.cv_group_image:
                if (!StringUtil.isEmpty(groupImageURL)) {
                    List<LocalMedia> result = new ArrayList<>();
                    final LocalMedia media = new LocalMedia();
                    media.setRealPath(groupImageURL);
                    media.setPath(groupImageURL);
                    result.add(media);
                    PictureSelector.create(this)
                            .openGallery(PictureMimeType.ofImage())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(0, result);
                }
                break;
            case R.id.iv_copycode:
                String code = tv_group_code.getText().toString();
                copyToClipboard(getContext(), code);
                break;
            case R.id.ib_group_create_img:
                takePhoto();
                break;
            case R.id.ll_mgroup_add:
                checkCode();
                break;
            case R.id.iv_group_edit:
                groupEdit();
                break;
            case R.id.ll_group_form:
                bundle.putString("type", "group");
                NavigationUtil.push(getContext(), GroupFormListActivity.class, bundle);
                break;
            case R.id.rv_group_userinfo:
                NavigationUtil.push(getContext(), GroupUserListActivity.class, bundle);
                break;
            case R.id.rl_grouplayer_cankao:
            case R.id.rl_grouplayer_diaohui:
                // Both layer rows share one handler: the diaohui row maps to type 1 and the cankao
                // row to type 2, as goToGroupLayerList documents.
                int type = view.getId() == R.id.rl_grouplayer_diaohui ? 1 : 2;
                goToGroupLayerList(type);
                break;
            case R.id.tv_group_delete:

                // The popup gets dataType to choose its wording. The listener runs only on
                // confirm, and calls the exit, delete or remove request for the matching dataType,
                // each of which posts its own event again on success.
                DismissGroupView popupWindow = new DismissGroupView(this,dataType);
                popupWindow.setListener(() -> {
                    try {
                        //确认退出对话框
                        if (dataType.equals("add")) {
                            //我参加的队伍，退出队伍
                            exitGroup();
                            // Posted as soon as the request is queued, before any reply, so the
                            // list refreshes even if the request later fails.
                            EventBus.getDefault().post(new GroupChangeEvent("add"));
                        } else if (dataType.equals("create")) {
                            //我管理或创建的队伍，解散队伍
                            deleteGroup();
                            EventBus.getDefault().post(new GroupChangeEvent("create"));
                        } else if (dataType.equals("addm")) {
                            removeMGroup();
                            EventBus.getDefault().post(new GroupChangeEvent("createM"));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                });
                // 定制 base popup所具备的功能
                popupWindow.setAdjustInputMethod(true)
                        .setAdjustInputMode(1048576)
                        .setPopupGravity(Gravity.CENTER)
                        .setOutSideDismiss(false)
                        .showPopupWindow();
                break;
            case R.id.iv_group_erweima:
                try {
                    geterweima();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            // Mode 0 is passed here, and mode 1 from the update button; the presenter decides what
            // each mode does.
            case R.id.tv_download_GroupInfo:
                mPresent.downloadGroupInfoByGroupId(groupdata,0);
                break;
            case R.id.tv_clear_groupInfo:
                // Clearing runs on a new thread, while the toast and the switch back to the
                // download button happen at once without waiting for it to finish.
                new Thread(()->{
                    mPresent.clearGroupDBInfo(groupid);
                }).start();
                showDeleteMsg();
                hideDownload();
                break;
            case R.id.tv_update_groupInfo:
                // Update runs on the calling thread: it clears the stored data first, then
                // downloads again with mode 1.
                mPresent.clearGroupDBInfo(groupid);
                mPresent.downloadGroupInfoByGroupId(groupdata,1);
                break;
            case R.id.ll_group_mapspot:
                Intent intent = new Intent(this,GroupNoMapSpotActivity.class);
                intent.putExtra("group_id",groupid);
                intent.putExtra("groupName",groupName);
                startActivity(intent);
                break;
        }
    }



    /**
     * Shows the clear/update row and hides the download button.
     */
    public void showDownload(){
        llOperGroupInfo.setVisibility(View.VISIBLE);
        tvDownloadGroupInfo.setVisibility(View.GONE);
    }

    /**
     * Reverses showDownload by bringing back the download button and hiding the clear/update row.
     */
    public void hideDownload(){
        llOperGroupInfo.setVisibility(View.GONE);
        tvDownloadGroupInfo.setVisibility(View.VISIBLE);
    }

    public void showDeleteMsg(){
        // All three message toasts sit at the top centre, 600 pixels down.
        Toast toast = Toast.makeText(getContext(), "队伍信息清除成功", Toast.LENGTH_SHORT);
        //设置显示位置要在show之前
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 600);
        toast.show();
    }

    public void showDownMsg(){
        Toast toast = Toast.makeText(getContext(), "队伍信息下载成功", Toast.LENGTH_SHORT);
        //设置显示位置要在show之前
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 600);
        toast.show();
    }

    public void showUpdateMsg(){
        Toast toast = Toast.makeText(getContext(), "队伍信息更新成功", Toast.LENGTH_SHORT);
        //设置显示位置要在show之前
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 600);
        toast.show();
    }

    /**
     * 导航至参考图层，或调绘图层
     *
     * @param type 1 调绘图层，2 参考图层
     */
    private void goToGroupLayerList(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        String groupName = (String) groupdata.get("name");
        bundle.putString("group_name", groupName);
        String group_id = (String) groupdata.get("id");
        bundle.putString("group_id", group_id);
        bundle.putSerializable("groupdata", groupdata);
        bundle.putString("groupType", groupType);
        NavigationUtil.pushWithResult(this, GroupCankaoLayerActivity.class, bundle, 10200);
    }

    /**
     * Receives SanweiVisibleEvent but does nothing with it.
     */
    @Subscribe(sticky = false)
    public void handleTucengInitEvent(SanweiVisibleEvent event) {


    }

    //队伍当前人数减一
    @Subscribe(sticky = false)
    public void onUserCountChangeEvent(DeleteGroupUserEvent event) {
        // Only successful removals lower the count, and never below 1: 2 becomes 1, while a count
        // of 1 stays unchanged.
        if (event.isSuccess()) {
            if (count3 >= 2) {
                count3--;
                tv_group_usercount.setText(count3 + "名");
            }
        }
    }



}
