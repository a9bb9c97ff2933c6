/*
 * Lets the user review a batch of captured images and videos, fill in a note or an attribute form
 * for each item, add more shots from the camera, delete items, and then save or upload them as a
 * mark. The media list arrives as a JSON string in the launching intent, is turned into MarkImg
 * items by the presenter, and is shared with the application object. The form template
 * (formItems1) comes from the local database when offline or from server calls in handleConfig.
 * ShowImg is the single switch point: it stores the form of the selected item as JSON in that item
 * before loading the next one. uploadToServer picks one of several presenter calls from
 * application-wide flags and closes the screen on success.
 */
package com.torlanor.yunyao.pages;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.compass.Compass;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.GlideEngine;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.ReaderUtils;
import com.torlanor.yunyao.common.utils.SoftKeyboardUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.views.MaxHeightRecyclerView;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.ConfigItem;
import com.torlanor.yunyao.model.CurGoupInfo;
import com.torlanor.yunyao.model.Form;
import com.torlanor.yunyao.model.FormItem;
import com.torlanor.yunyao.model.MarkImg;
import com.torlanor.yunyao.model.MarkResultBean;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.RowsItem_;
import com.torlanor.yunyao.model.adapters.ConfigAdapter;
import com.torlanor.yunyao.model.adapters.MarkImgAdapter;
import com.torlanor.yunyao.model.events.SanweiVisibleEvent;
import com.torlanor.yunyao.model.events.UserMarkChangeEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.ImageMarkPresenter;
import com.torlanor.yunyao.ui.YYDialog;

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
import org.json.JSONObject;

public class ImageMarkActivity extends BaseActivity<ImageMarkPresenter> {

    /**
     * Save modes passed through to the presenter's post methods. showSweetDialog offers 1 and 0
     * when online and only 2 when offline.
     */
    public static final int TYPE_SAVE_TO_DB = 0;

    public static final int TYPE_UPLOAD_TO_SERVER = 1;
    public static final int TYPE_SAVE_TO_OFFLINE_DB = 2;

    @BindView(R.id.iv_Img_back)
    ImageView iv_Img_back;
    @BindView(R.id.iv_imgdata)
    ImageView iv_imgdata;
    @BindView(R.id.rv_img_data)
    RecyclerView rv_img_data;
    @BindView(R.id.btn_mark_img_delete)
    ImageView btn_mark_img_delete;
    @BindView(R.id.rl_mark_menu)
    RelativeLayout rl_mark_menu;
    @BindView(R.id.rl_mark_note)
    LinearLayout rl_mark_note;
    /**
     * Shows the attribute form of the selected item. ShowImg replaces its ConfigAdapter with a new
     * one each time it loads an item while a template exists, so read the current form back
     * through getAdapter() rather than keeping an adapter reference.
     */
    @BindView(R.id.rv_config)
    public MaxHeightRecyclerView rv_config;
    /**
     * Free-text note. The watcher set up in onCreate writes every edit straight into the name of
     * the item at selInde.
     */
    @BindView(R.id.te_img_note_input)
    public TextInputEditText te_img_note_input;
    /**
     * Hidden as soon as a non-empty form template is loaded, so the form list takes its place.
     */
    @BindView(R.id.ll_default_input)
    LinearLayout llDefaultInput;
    @BindView(R.id.player)
    VideoView videoView;
    /**
     * Shows the number of entries in imgList and is refreshed after adds and deletes.
     */
    @BindView(R.id.tv_right_txt)
    TextView tv_right_txt;
    /**
     * Sized to the status bar height in onCreate so the content starts below the bar.
     */
    @BindView(R.id.mDecorView)
    View mDecorView;


    /**
     * Orientation read from the 'ori' intent extra. It is handed to the application object after a
     * new photo comes back. The compass listener never updates it because it ignores every
     * reading.
     */
    public float currentAzimuth;

    /**
     * Raw media entries parsed from the 'selectList' extra with Gson's untyped List, so each entry
     * is a map. The presenter converts them to MarkImg.
     */
    private List<Map> dataList;
    private String dataListStr;

    /**
     * Any MIME type containing this text is played in the video view, and every other type is
     * loaded as an image.
     */
    public static final String PREFIX_VIDEO = "video/";
    public static final String PREFIX_IMAGE = "image/";

    private Bundle imageData;
    /**
     * Index of the item whose note and form are being edited. ShowImg saves the form into this
     * index before moving it, and the note watcher and the collapse button also write to the item
     * at this index.
     */
    private Integer selInde = 0;
    private MarkImgAdapter markImgAdapter;
    private Compass compass;
    /**
     * Backing list of the thumbnail strip, also handed to the application object and to
     * markImgAdapter. Each item's form data lives in its formDataString as JSON.
     */
    public ArrayList<MarkImg> imgList;
    // 控制器
    private StandardVideoController controller;

    List<String> formData = new ArrayList<>();

    private static final String TAG = ImageMarkActivity.class
            .getSimpleName();

    /**
     * Form template for the current layer or group. It is filled synchronously in the offline
     * branch of onCreate, or later inside the network callbacks of handleConfig. ShowImg copies it
     * for items that have no saved form yet.
     */
    private List<FormItem> formItems1;

    /**
     * May still be empty while a server request for the template is pending.
     */
    public List<FormItem> getFormItems1() {
        return formItems1;
    }

    /**
     * Builds the screen in a fixed order: bind views, read the intent, build the media list and
     * adapter, load the form template, then wire up the list and the note input. The template
     * branches call ShowImg, which reads imgList, markImgAdapter and rv_config, so all three must
     * exist before the template is loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_note);

        ButterKnife.bind(this);

        // Gives the placeholder view the status bar's height so the layout starts below the bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,getStatusBarHeight(getContext()));
        mDecorView.setLayoutParams(params);
        setBarPadding2(getWindow().getDecorView(),ImageMarkActivity.this);
        // Registered here and unregistered in onDestroy. The only subscriber method is
        // handleTucengInitEvent.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        try {
            imageData = getIntent().getExtras();

            // The caller passes the media list as a JSON string under 'selectList' and the
            // orientation as a float under 'ori'.
            dataListStr = (String) imageData.get("selectList");
            currentAzimuth = imageData.getFloat("ori");
            Log.e(TAG, "dataListStr: "+dataListStr );
            // With List.class as the target type, Gson yields a list of maps rather than typed
            // objects.
            dataList = new Gson().fromJson(dataListStr, List.class);
            // 创建控制器
            controller = new StandardVideoController(this);
            controller.addDefaultControlComponent("", false);

            videoView.setVideoController(controller);
            // The presenter turns the raw maps into MarkImg items, and the resulting list is then
            // shared application-wide.
            imgList = mPresent.handleMarkImg(dataList);

            //全局捕获当前图片list
            LWApplication.getInstance().setImgDataList(imgList);
            // Shows the first item right away, before any form template is known.
            if (imgList != null && imgList.size() > 0) {
                MarkImg markImg = imgList.get(0);
                Glide.with(this)
                        .load(markImg.getUri())
                        .into(iv_imgdata);
            }
            // ShowImg saves through imgList but reads through this adapter using the same index,
            // so both must keep the same order.
            markImgAdapter = new MarkImgAdapter(R.layout.item_mark_img, imgList);

            // Offline mode is a stored preference. It decides whether the form template comes from
            // the local database or from the server.
            Boolean isOffline = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
            rv_config.setLayoutManager(new LinearLayoutManager(this));
            // formItems1 has not been assigned yet in onCreate, so this first adapter is built
            // with the field's current value. ShowImg installs a fresh ConfigAdapter once a
            // template exists.
            ConfigAdapter configAdapter = new ConfigAdapter(this, formItems1);
            rv_config.setAdapter(configAdapter);

            // Starts the template empty, and the branches below replace or fill it.
            formItems1 = new ArrayList<>();
            if (isOffline) {
                // Prefers the current group info and falls back to the other group holder when it
                // is null.
                CurGoupInfo curGoupInfo = null;
                if (LWApplication.getInstance().getCurGoupInfo() != null) {
                    curGoupInfo = LWApplication.getInstance().getCurGoupInfo();
                } else {
                    curGoupInfo = LWApplication.getInstance().getMCurGroupInfo();
                }
                JSONObject spot_attributes = LWApplication.getInstance().getSpot_attributes();
                String drawTpye = LWApplication.getInstance().getDrawType();
                // A template is loaded only when isDiaohuizhong() is true; otherwise formItems1
                // stays empty on this path.
                if (LWApplication.getInstance().isDiaohuizhong()) {
                    // Spot attributes present, no-spot mode off and an empty draw type select the
                    // per-layer form. Every other case uses the first entry of the group's own
                    // config.
                    if (spot_attributes != null && !LWApplication.getInstance().isInNoSpotMode() && drawTpye.equals("")) {
                        // Round-tripping the JSONObject through Gson exposes its internal
                        // nameValuePairs map, and layer_id is read from that map.
                        String jsonObject = new Gson().toJson(spot_attributes);
                        Map map = new Gson().fromJson(jsonObject, HashMap.class);
                        String layer_id = (String) ((Map) map.get("nameValuePairs")).get("layer_id");
                        // Looks up stored RowsItem records whose layer id and group id both match,
                        // in the local ObjectBox store.
                        QueryBuilder<RowsItem> newsTypeQueryBuilder = DBUtil.getInstance().buildQueryBuilder(RowsItem.class);
                        newsTypeQueryBuilder.equal(RowsItem_.layerid, layer_id);
                        newsTypeQueryBuilder.equal(RowsItem_.groupid, curGoupInfo.getId());
                        Query<RowsItem> query = DBUtil.getInstance().buildQuery(RowsItem.class, newsTypeQueryBuilder);
                        if (query != null) {
                            List<RowsItem> rowsItems = query.find();
                            if (rowsItems != null && rowsItems.size() > 0) {
                                for (int i = 0; i < rowsItems.size(); i++) {
                                    // Re-checks the layer id on each row. Each matching row with a
                                    // form overwrites formItems1, so the last one wins.
                                    if (layer_id.equals(rowsItems.get(i).getLayerid())) {
                                        Form form = rowsItems.get(i).getForm();
                                        if (form != null) {
                                            formItems1 = form.getForm();
                                            if (formItems1.size() > 0) {
                                                // A non-empty template replaces the plain note input
                                                // with the form list.
                                                llDefaultInput.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                    // Runs once per returned row. Each run saves the selected
                                    // item's form and reloads item 0 with the template as it
                                    // stands at that moment.
                                    ShowImg(markImgAdapter.getItem(0), 0);
                                }
                            }
                        }
                    } else {
                        // An empty or null config list leaves formItems1 empty and skips ShowImg.
                        List<ConfigItem> configItems = curGoupInfo.getConfig();
                        if (configItems instanceof List) {
                            if (configItems == null || configItems.size() <= 0) {
                            } else {
                                formItems1 = configItems.get(0).getForm();
                                if (formItems1.size() > 0) {
                                    llDefaultInput.setVisibility(View.GONE);
                                }
                                ShowImg(markImgAdapter.getItem(0), 0);
                            }
                        }
                    }
                }
            } else {
                // Online, the template is fetched asynchronously, so the form appears only when
                // the callback runs.
                handleConfig();
            }
            if (imgList.size() > 0) {
                tv_right_txt.setText(imgList.size() + "");
            }
            rv_img_data.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            rv_img_data.setAdapter(markImgAdapter);
            // Tapping a thumbnail goes through ShowImg, so the current item's form is saved before
            // the switch.
            markImgAdapter.setMyOnItemClickListener((img, position, id) -> ShowImg(img, position));
            te_img_note_input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Keeps the item's name in step with the note text on every keystroke. ShowImg
                    // puts the saved name back into the field when it shows an item.
                    MarkImg itemData = markImgAdapter.getItem(selInde);
                    if (itemData != null) {
                        itemData.setName(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } finally {

        }
    }

    /**
     * Fetches the form template from the server for the current group and layer, appends the
     * entries to formItems1, then calls ShowImg on item 0 to rebuild the form panel. The 3D and
     * non-3D branches issue identical requests. There are three sources: layer rows matched by the
     * current layer info, layer rows matched by the layer_id in the spot attributes, and the
     * group-wide form. When isDiaohuizhong() is false, no request is made.
     */
    public void handleConfig() {
        String mapType = LWApplication.getInstance().getMapType();
        JSONObject spot_attributes = LWApplication.getInstance().getSpot_attributes();
        String drawTpye = LWApplication.getInstance().getDrawType();
        if (LWApplication.getInstance().isDiaohuizhong()) {
            // Both arms of this check run the same three request paths.
            if (mapType.equals("3D")) {
                //调查点模式
                if (spot_attributes != null && !LWApplication.getInstance().isInNoSpotMode() && drawTpye.equals("")) {
                    // When current layer info and a group are both available, the layer id comes
                    // from the layer info's 'layerid' entry.
                    if (LWApplication.getInstance().getCurLayerInfo() != null && (LWApplication.getInstance().getCurGoupInfo() != null || LWApplication.getInstance().getMCurGroupInfo() != null)) {
                        LinkedTreeMap linkedTreeMap = (LinkedTreeMap) LWApplication.getInstance().getCurLayerInfo();
                        CurGoupInfo curGoupInfo = LWApplication.getInstance().getCurGoupInfo() != null ? LWApplication.getInstance().getCurGoupInfo() : LWApplication.getInstance().getMCurGroupInfo();
                        Map<String, Object> formMap = new HashMap<>();
                        String group_id = curGoupInfo.getId();
                        // Captured by the callback below and compared with each returned row's
                        // 'layerid'.
                        String layer_id = (String)linkedTreeMap.get("layerid");
                        formMap.put("group_id", group_id);
                        formMap.put("layer_type", String.valueOf(1));
                        // Requests layers of layer_type '1' with a limit of 999, in a single call
                        // with no paging.
                        formMap.put("limit", 999);
                        mPresent.getGroupLayer(formMap, new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                hideLoading();
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(String response, int i) {
                                hideLoading();
                                // The response is parsed into untyped maps, and the layer list
                                // sits under data.rows.
                                Map<String, Map> responseMap = new Gson().fromJson(response, Map.class);
                                List result = responseMap != null && responseMap.get("data") != null ? (List) responseMap.get("data").get("rows") : null;
                                if (result != null && result.size() > 0) {
                                    for (int index = 0; index < result.size(); index++) {
                                        LinkedTreeMap data = (LinkedTreeMap) result.get(index);
                                        String layerid = (String) data.get("layerid");
                                        // Only a row whose layerid equals the requested layer
                                        // contributes its form entries.
                                        if (layer_id.equals(layerid)) {
                                            if (data != null) {
                                                LinkedTreeMap form = (LinkedTreeMap) data.get("form");
                                                if (form != null) {
                                                    List formList = (List) form.get("form");
                                                    for (int i1 = 0; i1 < formList.size(); i1++) {
                                                        LinkedTreeMap tm = (LinkedTreeMap) formList.get(i1);
                                                        // Each entry is serialised and parsed again to turn
                                                        // Gson's LinkedTreeMap into a FormItem.
                                                        FormItem formitem = new Gson().fromJson(new Gson().toJson(tm), FormItem.class);
                                                        // Appended to the template that ShowImg and
                                                        // setAdaperForData share.
                                                        formItems1.add(formitem);
                                                    }
                                                    //如果号志牌没属性值，就显示默认
                                                    if (formItems1 != null && formItems1.size() > 0) {
                                                        llDefaultInput.setVisibility(View.GONE);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Called once after all rows, and only when rows came back, so
                                    // the panel shows the new template for item 0.
                                    ShowImg(markImgAdapter.getItem(0), 0);
                                }
                            }
                        });
                    } else {
                        // Without layer info, the layer id is read from layer_id inside the spot
                        // attributes' nameValuePairs map.
                        CurGoupInfo curGoupInfo = LWApplication.getInstance().getCurGoupInfo() != null ? LWApplication.getInstance().getCurGoupInfo() : LWApplication.getInstance().getMCurGroupInfo();
                        Map<String, Object> formMap = new HashMap<>();
                        String group_id = curGoupInfo.getId();   //组id
                        String jsonObject = new Gson().toJson(spot_attributes);
                        Map map = new Gson().fromJson(jsonObject, HashMap.class);
                        String layer_id = (String) ((Map) map.get("nameValuePairs")).get("layer_id");
                        formMap.put("group_id", group_id);
                        formMap.put("layer_type", String.valueOf(1));
                        formMap.put("limit", 999);
                        mPresent.getGroupLayer(formMap, new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                hideLoading();
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(String response, int i) {
                                hideLoading();
                                Map<String, Map> responseMap = new Gson().fromJson(response, Map.class);
                                List result = responseMap != null && responseMap.get("data") != null ? (List) responseMap.get("data").get("rows") : null;
                                if (result != null && result.size() > 0) {
                                    for (int index = 0; index < result.size(); index++) {
                                        LinkedTreeMap data = (LinkedTreeMap) result.get(index);
                                        String layerid = (String) data.get("layerid");
                                        // layer_id may be absent from the spot attributes. In that
                                        // case no row matches and the template stays empty.
                                        if (layer_id != null) {
                                            if (layer_id.equals(layerid)) {
                                                if (data != null) {
                                                    LinkedTreeMap form = (LinkedTreeMap) data.get("form");
                                                    if (form != null) {
                                                        List formList = (List) form.get("form");
                                                        for (int i1 = 0; i1 < formList.size(); i1++) {
                                                            LinkedTreeMap tm = (LinkedTreeMap) formList.get(i1);
                                                            FormItem formitem = new Gson().fromJson(new Gson().toJson(tm), FormItem.class);
                                                            formItems1.add(formitem);
                                                        }
                                                        //如果号志牌没属性值，就显示默认
                                                        if (formItems1 != null && formItems1.size() > 0) {
                                                            llDefaultInput.setVisibility(View.GONE);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    ShowImg(markImgAdapter.getItem(0), 0);
                                }
                            }
                        });
                    }

                } else {
                    // The group-wide form request uses the key 'groupid', unlike the layer
                    // requests, which use 'group_id'.
                    Map<String, Object> formMap = new HashMap<>();
                    CurGoupInfo curGoupInfo = LWApplication.getInstance().getCurGoupInfo( ) !=null ? LWApplication.getInstance().getCurGoupInfo() : LWApplication.getInstance().getMCurGroupInfo();
                    formMap.put("groupid", curGoupInfo.getId());
                    mPresent.getGroupForm(formMap, new MyStringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();

                        }

                        @Override
                        public void onResponse(String response, int i) {
                            Map<String, Map> responseMap = new Gson().fromJson(response, Map.class);
                            // Here the form list sits directly under data.form, not inside rows.
                            LinkedTreeMap linkedTreeMap = (LinkedTreeMap) responseMap.get("data");
                            if (linkedTreeMap != null && linkedTreeMap.get("form") != null ) {
                                List list = (List) linkedTreeMap.get("form");
                                if (list != null) {
                                    for (int i1 = 0; i1 < list.size(); i1++) {
                                        LinkedTreeMap tm = (LinkedTreeMap) list.get(i1);
                                        FormItem formitem = new Gson().fromJson(new Gson().toJson(tm), FormItem.class);
                                        formItems1.add(formitem);
                                    }
                                    // On this path ShowImg runs before the default input is
                                    // hidden, and it runs even when the list is empty.
                                    ShowImg(markImgAdapter.getItem(0), 0);
                                    //如果号志牌没属性值，就显示默认
                                    if (formItems1 != null && formItems1.size() > 0) {
                                        llDefaultInput.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    });
                }
            } else {
                //调查点模式
                if (spot_attributes != null && !LWApplication.getInstance().isInNoSpotMode() && drawTpye.equals("")) {
                    // Same per-layer request as the 3D branch above, matched by the current layer
                    // info.
                    if (LWApplication.getInstance().getCurLayerInfo() != null && (LWApplication.getInstance().getCurGoupInfo() != null || LWApplication.getInstance().getMCurGroupInfo() != null)) {
                        LinkedTreeMap linkedTreeMap = (LinkedTreeMap) LWApplication.getInstance().getCurLayerInfo();
                        CurGoupInfo curGoupInfo = LWApplication.getInstance().getCurGoupInfo() != null ? LWApplication.getInstance().getCurGoupInfo() : LWApplication.getInstance().getMCurGroupInfo();
                        Map<String, Object> formMap = new HashMap<>();
                        String group_id = curGoupInfo.getId();
                        String layer_id = (String)linkedTreeMap.get("layerid");
                        formMap.put("group_id", group_id);
                        formMap.put("layer_type", String.valueOf(1));
                        formMap.put("limit", 999);
                        mPresent.getGroupLayer(formMap, new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                hideLoading();
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(String response, int i) {
                                hideLoading();
                                Map<String, Map> responseMap = new Gson().fromJson(response, Map.class);
                                List result = responseMap != null && responseMap.get("data") != null ? (List) responseMap.get("data").get("rows") : null;
                                if (result != null && result.size() > 0) {
                                    for (int index = 0; index < result.size(); index++) {
                                        LinkedTreeMap data = (LinkedTreeMap) result.get(index);
                                        String layerid = (String) data.get("layerid");
                                        if (layer_id.equals(layerid)) {
                                            if (data != null) {
                                                LinkedTreeMap form = (LinkedTreeMap) data.get("form");
                                                if (form != null) {
                                                    List formList = (List) form.get("form");
                                                    for (int i1 = 0; i1 < formList.size(); i1++) {
                                                        LinkedTreeMap tm = (LinkedTreeMap) formList.get(i1);
                                                        FormItem formitem = new Gson().fromJson(new Gson().toJson(tm), FormItem.class);
                                                        formItems1.add(formitem);
                                                    }
                                                    //如果号志牌没属性值，就显示默认
                                                    if (formItems1 != null && formItems1.size() > 0) {
                                                        llDefaultInput.setVisibility(View.GONE);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    ShowImg(markImgAdapter.getItem(0), 0);
                                }
                            }
                        });
                    } else {
                        // Same as the 3D branch: the layer id comes from the spot attributes.
                        CurGoupInfo curGoupInfo = LWApplication.getInstance().getCurGoupInfo() != null ? LWApplication.getInstance().getCurGoupInfo() : LWApplication.getInstance().getMCurGroupInfo();
                        Map<String, Object> formMap = new HashMap<>();
                        String group_id = curGoupInfo.getId();   //组id
                        String jsonObject = new Gson().toJson(spot_attributes);
                        Map map = new Gson().fromJson(jsonObject, HashMap.class);
                        String layer_id = (String) ((Map) map.get("nameValuePairs")).get("layer_id");
                        formMap.put("group_id", group_id);
                        formMap.put("layer_type", String.valueOf(1));
                        formMap.put("limit", 999);
                        mPresent.getGroupLayer(formMap, new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                hideLoading();
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(String response, int i) {
                                hideLoading();
                                Map<String, Map> responseMap = new Gson().fromJson(response, Map.class);
                                List result = responseMap != null && responseMap.get("data") != null ? (List) responseMap.get("data").get("rows") : null;
                                if (result != null && result.size() > 0) {
                                    for (int index = 0; index < result.size(); index++) {
                                        LinkedTreeMap data = (LinkedTreeMap) result.get(index);
                                        String layerid = (String) data.get("layerid");
                                        if (layer_id != null) {
                                            if (layer_id.equals(layerid)) {
                                                if (data != null) {
                                                    LinkedTreeMap form = (LinkedTreeMap) data.get("form");
                                                    if (form != null) {
                                                        List formList = (List) form.get("form");
                                                        for (int i1 = 0; i1 < formList.size(); i1++) {
                                                            LinkedTreeMap tm = (LinkedTreeMap) formList.get(i1);
                                                            FormItem formitem = new Gson().fromJson(new Gson().toJson(tm), FormItem.class);
                                                            formItems1.add(formitem);
                                                        }
                                                        //如果号志牌没属性值，就显示默认
                                                        if (formItems1 != null && formItems1.size() > 0) {
                                                            llDefaultInput.setVisibility(View.GONE);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    ShowImg(markImgAdapter.getItem(0), 0);
                                }
                            }
                        });
                    }

                } else {
                    // Same group-wide form request as the 3D branch.
                    Map<String, Object> formMap = new HashMap<>();
                    CurGoupInfo curGoupInfo = LWApplication.getInstance().getCurGoupInfo( ) !=null ? LWApplication.getInstance().getCurGoupInfo() : LWApplication.getInstance().getMCurGroupInfo();
                    formMap.put("groupid", curGoupInfo.getId());
                    mPresent.getGroupForm(formMap, new MyStringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();

                        }

                        @Override
                        public void onResponse(String response, int i) {
                            Map<String, Map> responseMap = new Gson().fromJson(response, Map.class);
                            LinkedTreeMap linkedTreeMap = (LinkedTreeMap) responseMap.get("data");
                            if (linkedTreeMap != null && linkedTreeMap.get("form") != null ) {
                                List list = (List) linkedTreeMap.get("form");
                                if (list != null) {
                                    for (int i1 = 0; i1 < list.size(); i1++) {
                                        LinkedTreeMap tm = (LinkedTreeMap) list.get(i1);
                                        FormItem formitem = new Gson().fromJson(new Gson().toJson(tm), FormItem.class);
                                        formItems1.add(formitem);
                                    }
                                    ShowImg(markImgAdapter.getItem(0), 0);
                                    //如果号志牌没属性值，就显示默认
                                    if (formItems1 != null && formItems1.size() > 0) {
                                        llDefaultInput.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        } else {
            // With no template to load, this still goes through ShowImg so that item 0 is selected
            // and displayed.
            ShowImg(markImgAdapter.getItem(0), 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback while the screen is hidden; onResume resumes it.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    public void onBackPressed() {
        // The video view gets the back press first, and the activity closes only when the player
        // does not consume it.
        if (!videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }


    /**
     * Creates a compass with a listener that ignores every reading. endCompass detaches it once
     * the camera result arrives.
     */
    private void setupCompass() {
        compass = new Compass(getContext());
        Compass.CompassListener cl = getCompassListener();
        compass.setListener(cl);
    }

    private void endCompass() {
        if (compass != null) {
            compass.setListener(null);
        }
    }

    private Compass.CompassListener getCompassListener() {
        return new Compass.CompassListener() {
            @Override
            public void onNewAzimuth(float azimuth) {

            }
        };
    }

    /**
     * Opens the picker library's camera for images or video up to 15 seconds, compressed, with one
     * capture returned directly. The result arrives in onActivityResult under request code 188.
     */
    public void takePhoto() {
        setupCompass();
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofAll())
                .recordVideoSecond(15)
                .compress(true)
                .isUseCustomCamera(true)
                .maxSelectNum(1)// 最大图片选择数量 int
                .isSingleDirectReturn(true)
                .loadImageEngine(GlideEngine.createGlideEngine())// 载入方式 第一种可以传Glide/Picasso/Imageloader 第二种GlideEngine.createGlideEngine()
                .forResult(188);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片、视频、音频选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                    for (LocalMedia media : selectList) {
                        LogUtil.i(TAG, "压缩::" + media.getCompressPath());
                        LogUtil.i(TAG, "原图::" + media.getPath());
                        LogUtil.i(TAG, "裁剪::" + media.getCutPath());
                        LogUtil.i(TAG, "是否开启原图::" + media.isOriginal());
                        LogUtil.i(TAG, "原图路径::" + media.getOriginalPath());
                        LogUtil.i(TAG, "Android Q 特有Path::" + media.getAndroidQToPath());
                    }
                    ArrayList<MarkImg> newImg = new ArrayList<>();
                    for (int i = 0; i < selectList.size(); i++) {
                        MarkImg markImg = new MarkImg();
                        LocalMedia media = selectList.get(i);
                        markImg.setFilename(media.getFileName());
                        markImg.setType(media.getMimeType());
                        // Path choice: the compressed path when present. Otherwise the real path,
                        // if it looks like a file path with an extension. Otherwise the original
                        // path, swapped for its resolved real path when resolution returns
                        // non-empty text. If no candidate passes the extension test, the item gets
                        // no uri.
                        String realPath = media.getCompressPath();
                        if (StringUtil.isEmpty(realPath)) {
                            realPath = media.getPath();
                            String cutUri = media.getRealPath();
                            if (cutUri != null) {
                                //是否是路径
                                if (ReaderUtils.isFilePathWithExtension(cutUri)) {
                                    Uri dd = Uri.parse(cutUri);
                                    String picturePath = ReaderUtils.getRealPathFromUri(getApplicationContext(), dd);
                                    Log.w(TAG, "onCreate: Got real file path " + picturePath + " from uri " + dd);
                                    // The resolved picturePath is only logged here; the uri keeps
                                    // the real path as the library returned it.
                                    markImg.setUri(cutUri);
                                }
                            } else {
                                //是否是路径
                                if (ReaderUtils.isFilePathWithExtension(realPath)) {
                                    Uri dd = Uri.parse(realPath);
                                    String picturePath = ReaderUtils.getRealPathFromUri(getApplicationContext(), dd);
                                    Log.w(TAG, "onCreate: Got real file path " + picturePath + " from uri " + dd);
                                    // If picturePath is null, use original uri .
                                    if (!TextUtils.isEmpty(picturePath)) {
                                        // Keeps the original path when resolution gives null or
                                        // empty text.
                                        realPath = picturePath;
                                    }
                                    markImg.setUri(realPath);
                                }
                            }
                        } else {
                            markImg.setUri(realPath);
                        }
                        // Every new item is stamped with the current time as a string.
                        markImg.setStoredTimeString(DateUtil.getCurrentTimeInString());
                        // Inserting at index 0 reverses the capture order. With the single capture
                        // that maxSelectNum(1) requests, the order does not change.
                        newImg.add(0, markImg);
                    }
                    if (newImg.size() > 0) {
                        for (int i = 0; i < newImg.size(); i++) {
                            //避免容错处理中的可能
                            if (!imgList.contains(newImg.get(i))) {
                                imgList.add(newImg.get(i));
                            }
                        }
                    }
                    // The adapter is given imgList itself and then redrawn.
                    markImgAdapter.setNewData(imgList);
                    markImgAdapter.notifyDataSetChanged();
                    tv_right_txt.setText(imgList.size() + "");
                    // Shows the last item. For example, with two existing items and one capture,
                    // imgList grows to 3 and ShowImg(item 2, 2) first saves the previous
                    // selection's form.
                    ShowImg(markImgAdapter.getItem(imgList.size() - 1), imgList.size() - 1);
                    // Stores the orientation from the intent in the application object, not a
                    // compass reading.
                    LWApplication.getInstance().setCurrentAzimuth(currentAzimuth);
                    if (compass != null) {
                        endCompass();
                    }
                    // Runs after ShowImg has moved selInde to the new item, so that item gets a
                    // blank form when its index is above 0.
                    setAdaperForData();
                    break;

            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus to match onCreate, and releases the player before the
        // references are nulled.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        videoView.release();
        videoView = null;
        controller = null;
        super.onDestroy();
    }

    @Override
    protected ImageMarkPresenter createPresent() {
        return new ImageMarkPresenter();
    }




    /**
     * Switches the editor to the item at inde. It first stores the current form as JSON in imgList
     * at selInde, or the note text when rv_config has no adapter. It then moves selInde, flags
     * only the new item as selected and shows it as video or image. Last, it rebuilds the form
     * from the item's saved JSON, or from a blank copy of formItems1 when the item has none.
     */
    public void ShowImg(MarkImg img, int inde) {
        RecyclerView.Adapter configAdapterNew = rv_config.getAdapter();
        if (configAdapterNew != null) {
            List<FormItem> formItems = ((ConfigAdapter) rv_config.getAdapter()).getData();
            List<FormItem> backList = null;
            // An empty form list leaves backList null, and Gson writes that as the text 'null'.
            // That text parses back to null later, so the item is treated as having no saved form.
            if (formItems.size() > 0) {
                backList = new ArrayList<>();
                for (int i = 0; i < formItems.size(); i++) {
                    backList.add(formItems.get(i));
                }
            }
            //配置适配器，先进行保存再进行切换图片，不然会出现数据错位现象
            imgList.get(selInde).setFormDataString(new Gson().toJson(backList));
        }else{
            // Without a form adapter, the plain note text is stored instead of JSON.
            imgList.get(selInde).setFormDataString(te_img_note_input.getText().toString().trim());
        }
        // From here on selInde refers to the new item. The save above has to come first, or the
        // form would be stored on the wrong item.
        selInde = inde;
        ArrayList<MarkImg> dataList = (ArrayList<MarkImg>) markImgAdapter.getData();
        String type = img.getType();
        // Exactly one item ends up with select set to 1; for example, inde 2 of 3 gives flags 0,
        // 0, 1.
        for (int i = 0; i < dataList.size(); i++) {
            if (inde == i) {
                markImgAdapter.getItem(i).setSelect(1);
            } else {
                markImgAdapter.getItem(i).setSelect(0);
            }
        }
        if (videoView != null) {
            //视频标注
            if (!TextUtils.isEmpty(type) && type.indexOf(PREFIX_VIDEO) > -1) {
                videoView.setVisibility(View.VISIBLE);
                videoView.release();
                videoView.setUrl(img.getUri());
                videoView.start();
            } else {
                // For images the player is released and hidden, then Glide loads the uri
                // center-cropped with disk caching of all data.
                videoView.release();
                videoView.setVisibility(View.GONE);
                String url = img.getUri();
                // Returns early when the context is gone, which also skips rebuilding the form
                // below.
                if(getContext() == null)
                    return ;
                RequestBuilder<Drawable> builder = Glide.with(getContext())
                        .load(url)
                        .centerCrop();
                builder = builder.diskCacheStrategy(DiskCacheStrategy.ALL);
                builder.into(iv_imgdata);
            }
        }

        // Reads the target item's saved form. An absent string or the text 'null' gives a null
        // list.
        String formDataJsonString = markImgAdapter.getItem(inde).getFormDataString();
        Type formItem = new TypeToken<List<FormItem>>() {
        }.getType();
        List<FormItem> formItems = new Gson().fromJson(formDataJsonString, formItem);
        // The form panel is rebuilt only when a template exists; otherwise the old adapter stays
        // in place.
        if (formItems1  != null && formItems1.size() > 0 ) {
            if (formItems == null) {
                formItems = new ArrayList<>();
                // addAll copies references, so clearing defaultValue below also clears it on the
                // FormItem objects held in formItems1.
                formItems.addAll(formItems1);
                //创建新的表单，把原来的defaultValue都给清空
                for (int i = 0; i < formItems.size(); i++) {
                    formItems.get(i).setDefaultValue("");
                }
            }
            // Installs a fresh adapter for the shown item and writes its list back to the item at
            // once, so the item has saved form data even before any edit.
            ConfigAdapter configAdapter = new ConfigAdapter(this, formItems);
            rv_config.setAdapter(configAdapter);
            imgList.get(selInde).setFormDataString(new Gson().toJson(formItems));
        }
        // Setting the text fires the note watcher, which writes the same name back into the item
        // at the new selInde.
        te_img_note_input.setText(markImgAdapter.getItem(inde).getName());
        markImgAdapter.notifyDataSetChanged();
    }


    /**
     * 订阅了三维是否显示事件
     *
     * @param event
     */
    @Subscribe(sticky = false)
    public void handleTucengInitEvent(SanweiVisibleEvent event) {
    }


    /**
     * Dispatches the toolbar and panel buttons bound by ButterKnife.
     */
    @OnClick({R.id.btn_mark_img_delete, R.id.iv_camera_add, R.id.iv_Img_back, R.id.iv_right_img, R.id.iv_mark_note_down, R.id.iv_mark_note_up,R.id.iv_mark_img_end})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_Img_back:
                // Closes this screen through the navigation helper.
                NavigationUtil.pop((Activity) getContext());
                break;
            case R.id.iv_camera_add:
                takePhoto();
                break;
            //上传
            case R.id.iv_mark_img_end:
                // The choice between uploading and saving is made in a dialog; see
                // showSweetDialog.
                showSweetDialog();


                break;
            case R.id.btn_mark_img_delete:
                // At least one item must remain. When only one is left, a toast is shown instead.
                if (markImgAdapter.getData().size() > 1) {
                    int removed = selInde;
                    // Shows a neighbour first so the selected item's form is saved before the item
                    // is removed: index 1 when the first item is removed, otherwise index 0.
                    ShowImg(markImgAdapter.getItem(removed == 0 ? 1 : 0), removed == 0 ? 1 : 0);
                    // Removing shifts later items down. For example, deleting index 0 of 3 moves
                    // the neighbour just shown from index 1 to 0.
                    markImgAdapter.remove(removed);
                    // Reset to 0 so the following ShowImg saves into the item that is now at the
                    // front.
                    selInde = 0;
                    markImgAdapter.notifyDataSetChanged();
                    tv_right_txt.setText(imgList.size() + "");
                    if (markImgAdapter.getData().size() > 0) {
                        // Shows the first remaining item again, saving the current form into it
                        // first.
                        ShowImg(markImgAdapter.getItem(0), 0);
                    } else {
                        btn_mark_img_delete.setVisibility(View.GONE);
                        iv_imgdata.setImageResource(0);
                    }
                } else {
                    Toast toast = Toast.makeText(getContext(), "至少保留一张图片", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 400);
                    toast.show();
                }
                break;
            case R.id.iv_right_img:
                // Toggles the thumbnail strip.
                if (rv_img_data.getVisibility() == View.VISIBLE) {
                    rv_img_data.setVisibility(View.GONE);
                } else {
                    rv_img_data.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_mark_note_down:
                // Collapses the note panel, shows the menu, and stores the current form as JSON on
                // the selected item. This needs rv_config to have an adapter.
                rl_mark_menu.setVisibility(View.VISIBLE);
                rl_mark_note.setVisibility(View.GONE);
                List<FormItem> formItemList = ((ConfigAdapter) rv_config.getAdapter()).getData();
                List<FormItem> backList = null;
                if (formItemList.size() > 0) {
                    backList = new ArrayList<>();
                    for (int i = 0; i < formItemList.size(); i++) {
                        backList.add(formItemList.get(i));
                    }
                }
                imgList.get(selInde).setFormDataString(new Gson().toJson(backList));
                SoftKeyboardUtil.hideSoftKeyboard(this);
                break;
            case R.id.iv_mark_note_up:
                rl_mark_menu.setVisibility(View.GONE);
                // Expands the note panel and hides the menu.
                rl_mark_note.setVisibility(View.VISIBLE);
                SoftKeyboardUtil.hideSoftKeyboard(this);
                break;

        }
    }

    /**
     * For any item other than the first, installs a fresh form adapter built from a blank copy of
     * formItems1 and attaches it to that item. As in ShowImg, this clears defaultValue on the
     * shared FormItem objects. formItems1 must be non-null here.
     */
    private void setAdaperForData() {
        if (selInde > 0) {
            List<FormItem> formItems = new ArrayList<>();
            formItems.addAll(formItems1);
            for (int i = 0; i < formItems.size(); i++) {
                formItems.get(i).setDefaultValue("");
            }
            ConfigAdapter configAdapter = new ConfigAdapter(this, formItems);
            rv_config.setAdapter(configAdapter);
            imgList.get(selInde).setAdapter(configAdapter);
        }
    }


    /**
     * Offline, the only choice is saving to the offline database (type 2). Online, the confirm
     * button uploads (type 1), the cancel button saves locally (type 0), and the close button
     * dismisses without saving.
     */
    private void showSweetDialog() {
        Boolean isOffline = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
        if(isOffline){
            YYDialog offlineDialog = new YYDialog(this, 6);
            offlineDialog.setTitleText("标绘上传")
                    .setContentText("当前是离线模式，标绘将保存到本地，如需上传云盘请关闭离线模式")
                    .setConfirmText("本地保存")
                    .setConfirmClickListener(dialog -> {
                        uploadToServer(TYPE_SAVE_TO_OFFLINE_DB);
                        dialog.dismiss();
                    })
                    .setCancelText("取消保存")
                    .setCancelClickListener(sweetAlertDialog -> {
                        sweetAlertDialog.dismiss(true);
                    })
                    .show();
        }else {
            YYDialog sweetAlertDialog = new YYDialog(this, 6);
            sweetAlertDialog.setTitleText("选择上传方式")
                    .setContentText("图片或视频较大，如果网络不稳定建议保存到本地，待网络良好时在【我的标绘】中同步到云盘后查看影像")
                    .setConfirmText("上传云盘")
                    .setConfirmClickListener(dialog -> {
                        uploadToServer(TYPE_UPLOAD_TO_SERVER);
                        dialog.dismiss();
                    })
                    .setCloseClickListener(dialog -> {
                        dialog.dismiss();
                    })
                    .setCancelText("本地保存")
                    .setCancelClickListener(sweetAlertDialog1 -> {
                        uploadToServer(TYPE_SAVE_TO_DB);
                        sweetAlertDialog1.dismiss(true);
                    })
                    .show();
        }

    }

    /**
     * Set by uploadToServer just before the presenter call, so isGroup() reflects the mode of the
     * upload in progress.
     */
    private boolean isGroup = false;

    public boolean isGroup() {
        return isGroup;
    }

    /**
     * Chooses the presenter call from application state and passes type through. When
     * isDiaohuizhong() is true, no-spot mode or a non-empty draw type sends a custom mark, and any
     * other case sends a spot mark. Otherwise a mark is posted first, and its files are posted
     * second using the returned id. A successful upload posts a UserMarkChangeEvent, clears the
     * application's name and location, and finishes the screen.
     */
    private void uploadToServer(int type) {
        // Without a presenter nothing can be sent, so the screen reports an error and closes.
        if (mPresent == null) {
            showErrorInfo("网络异常,请重新打开该页面");
            finish();
            return;
        }
        if (LWApplication.getInstance().isDiaohuizhong()) {
            isGroup = true;
            if (LWApplication.getInstance().isInNoSpotMode() || !LWApplication.getInstance().getDrawType().equals("")) {
                showLoading();
                mPresent.postCustomMark(type, new MyOkgoStringCallback(getmKProgressHUD()) {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        Log.e(TAG, "onMySuccess: "+ response.body());
                        showInfo("上传成功");
                        // The event mode is 'other' while the spot plot activity is active and
                        // 'main' otherwise.
                        String mode = LWApplication.getInstance().isInSpotPlotActivity() ? "other" : "main";
                        EventBus.getDefault().post(new UserMarkChangeEvent(true,mode,"add"));
                        LWApplication.getInstance().setName("");
                        LWApplication.getInstance().setLocation("");
                        finish();
                    }
                });
            } else {
                mPresent.postSpotMark(type, new MyOkgoStringCallback(getmKProgressHUD()) {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        // The response is parsed into MarkResultBean, and the screen finishes
                        // whether or not the server reports success.
                        MarkResultBean markResultBean = new Gson().fromJson(response.body(), MarkResultBean.class);
                        if (markResultBean.isSuccess()) {
                            showInfo("上传成功");
                            String mode = LWApplication.getInstance().isInSpotPlotActivity() ? "other" : "main";
                            UserMarkChangeEvent userMarkChangeEvent = new UserMarkChangeEvent(true,mode,"add");
                            // Flags the event as a group spot change, which the custom-mark path
                            // does not do.
                            userMarkChangeEvent.setGroupSpot(true);
                            EventBus.getDefault().post(userMarkChangeEvent);
                            LWApplication.getInstance().setName("");
                            LWApplication.getInstance().setLocation("");

                        } else {
                            showErrorInfo(markResultBean.getMessage());

                        }
                        finish();
                    }
                });
            }
        } else {
            isGroup = false;
            mPresent.postMark(type, new MyOkgoStringCallback(getmKProgressHUD()) {
                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    hideLoading();
                }

                @Override
                protected void onMySuccess(Response<String> response) {
                    Log.e(TAG, "onMySuccess: "+ response.body());
                    hideLoading();
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        // Files are sent only when the response carries a result object, whose id
                        // ties the files to the mark just created. Without it the screen stays
                        // open and no message is shown.
                        if (!jsonObject.isNull("result")) {
                            JSONObject result = jsonObject.getJSONObject("result");
                            String marker_id = result.getString("id");
                            mPresent.postMarkWithFile(new MyOkgoStringCallback( getmKProgressHUD()) {
                                @Override
                                protected void onMySuccess(Response<String> response) {
                                    Log.e(TAG, "onMySuccess: "+ response.body());
                                    showInfo("上传成功");
                                    // finish() is called before the event is posted, and the
                                    // remaining statements still run in this callback.
                                    finish();
                                    String mode = LWApplication.getInstance().isInSpotPlotActivity() ? "other" : "main";
                                    EventBus.getDefault().post(new UserMarkChangeEvent(true,mode,"add"));
                                    LWApplication.getInstance().setName("");
                                    LWApplication.getInstance().setLocation("");
                                }
                            }, marker_id, type);
                        }
                    } catch (Exception e) {
                        // Any JSON failure here, such as a missing result id, ends with a retry
                        // message.
                        showErrorInfo("上传数据失败,请重试");
                    }

                }
            });
        }

    }


}
