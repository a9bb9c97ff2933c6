/*
 * Edits the images, videos, notes and form values of one map mark. The mark arrives as JSON in the
 * intent and is turned into a list of MarkImg items. Items are shown one at a time, with a
 * horizontal thumbnail strip to switch between them. Each MarkImg keeps its own note in its name
 * and its own form values as JSON in formDataString; selInde marks the item on screen, and ShowImg
 * saves that item's values before moving the selection. Form definitions come from application
 * state and the local database when the offline-map setting is on, and from server requests in
 * handleConfig otherwise. Every route that loads them ends in setForm, which fills each item from
 * the mark's filesinfo and shows the first item. The camera adds items through onActivityResult.
 * The finish button uploads through one of three presenter calls and posts EventBus events so
 * other screens refresh.
 */
package com.torlanor.yunyao.pages;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.esri.arcgisruntime.geometry.Point;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.GlideEngine;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.ReaderUtils;
import com.torlanor.yunyao.common.utils.SoftKeyboardUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.ConfigItem;
import com.torlanor.yunyao.model.CurGoupInfo;
import com.torlanor.yunyao.model.FormItem;
import com.torlanor.yunyao.model.MarkImg;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.RowsItem_;
import com.torlanor.yunyao.model.adapters.ConfigAdapter;
import com.torlanor.yunyao.model.adapters.MarkImgAdapter;
import com.torlanor.yunyao.model.events.DisplayDhTucengListEvent;
import com.torlanor.yunyao.model.events.RefreshChengguoMarkchieveEvent;
import com.torlanor.yunyao.model.events.SanweiVisibleEvent;
import com.torlanor.yunyao.model.events.UserMarkChangeEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.EditImageMarkPresenter;
import com.torlanor.yunyao.ui.YYDialog;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;
import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 显示本地已存在或画点时的备注信息、图片、相机、视频
 */
public class EditImageMarkActivity extends BaseActivity<EditImageMarkPresenter> {
    private static final String TAG = EditImageMarkActivity.class.getSimpleName();
    public static final String PREFIX_IMAGE = "image/";
    /**
     * ShowImg plays an item in the web player when its MIME type contains this prefix, and loads
     * it into the image view otherwise.
     */
    public static final String PREFIX_VIDEO = "video/";
    @BindView(R.id.iv_Img_back)
    ImageView iv_Img_back;//返回
    @BindView(R.id.tv_right_txt)
    TextView tv_right_txt;
    @BindView(R.id.iv_imgdata)
    ImageView iv_imgdata;
    @BindView(R.id.btn_mark_img_delete)
    ImageView btn_mark_img_delete;//删除
    @BindView(R.id.rl_mark_note)
    LinearLayout rl_mark_note;//编辑备注
    @BindView(R.id.rl_mark_menu)
    RelativeLayout rl_mark_menu;//编辑组件
    @BindView(R.id.rv_img_data)
    RecyclerView rv_img_data;
    @BindView(R.id.player)
    VideoView videoView;
    /**
     * Created in onCreate and attached to videoView; ShowImg hides videoView for both images and
     * videos.
     */
    private StandardVideoController controller;

    @BindView(R.id.te_img_note_input)
    public TextInputEditText te_img_note_input;//备注输入框
    @BindView(R.id.rv_config)
    public RecyclerView rv_config;//配置表单
    /**
     * Built in onCreate over the formItems list that exists at that moment. setForm loads the
     * first image's values into it and installs it; displayFromItems and ShowImg install other
     * ConfigAdapter instances, so rv_config's current adapter is not always this one.
     */
    public ConfigAdapter configAdapter;
    @BindView(R.id.webVideoPlayer)
    BridgeWebView webVideoPlayer;
    @BindView(R.id.mDecorView)
    View mDecorView;//mDecorView
    @BindView(R.id.ll_default_input)
    LinearLayout llDefaultInput;//备注输入布局

    /**
     * The mark being edited, parsed from the "dataItem_str" extra. Its filesinfo holds per-file
     * values keyed by file name, and its description's group id picks the upload route.
     */
    public DataItem dataItem;
    /**
     * Built by the presenter in onCreate and extended by camera results. It is the list given to
     * markImgAdapter and later passed back to it with setNewData after additions and deletions.
     */
    public ArrayList<MarkImg> imgList;
    private MarkImgAdapter markImgAdapter;
    /**
     * Index into imgList of the item on screen; starts at 0. ShowImg writes the outgoing values to
     * this index before moving it, and the note TextWatcher writes to the adapter item at this
     * index.
     */
    private Integer selInde = 0;
    public float currentAzimuth;
    /**
     * Form fields for the mark's group or layer. While it is empty the plain note input stays
     * visible and notes are read from "info". displayFromItems may replace it with a config's form
     * list; handleConfig appends entries parsed from server responses.
     */
    private List<FormItem> formItems = new ArrayList<>();
    /**
     * Set by uploadToServer from whether the mark's description has a non-empty group id; false
     * until the first upload.
     */
    private boolean isGroup = false;

    public MarkImgAdapter getMarkImgAdapter() {
        return markImgAdapter;
    }

    /**
     * Reports the value set by the most recent uploadToServer call.
     */
    public boolean isGroup() {
        return isGroup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_edit_image_note);
        ButterKnife.bind(this);
        // Sizes the spacer view to the status bar height so the title bar sits below the status
        // bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(getContext()));//创建LayoutParams
        mDecorView.setLayoutParams(layoutParams);   //将LayoutParams赋值给对应的id
        setBarPadding2(getWindow().getDecorView(), this);//把title部分加入到状态栏部位
        // Registration here is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        controller = new StandardVideoController(this);
        controller.addDefaultControlComponent("", false);
        videoView.setVideoController(controller);
        // ShowImg later passes a video's uri to this page's "functionInJs" handler.
        webVideoPlayer.loadUrl("file:///android_asset/index.html");

        //解析数据
        Bundle extras = getIntent().getExtras();
        // The intent must carry an extras bundle with a "dataItem_str" JSON string; without the
        // bundle this line throws.
        String item = extras.getString("dataItem_str");
        dataItem = new Gson().fromJson(item, DataItem.class);
        // The presenter derives the MarkImg list from the parsed mark.
        imgList = mPresent.handleMarkImg(dataItem);
        markImgAdapter = new MarkImgAdapter(R.layout.item_mark_img, imgList);
        // The counter beside the title shows how many items the mark has.
        tv_right_txt.setText(imgList.size() + "");
        rv_config.setLayoutManager(new LinearLayoutManager(this));
        configAdapter = new ConfigAdapter(this, formItems);
        rv_img_data.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv_img_data.setAdapter(markImgAdapter);
        // Tapping a thumbnail calls ShowImg with "change", which saves the current form values
        // into the outgoing item before switching.
        markImgAdapter.setMyOnItemClickListener(new MarkImgAdapter.MyOnItemClickListener() {
            @Override
            public void click(MarkImg markImg, int pos, int f) {
                ShowImg(markImg, pos, "change");
            }
        });
        // Runs after both adapters exist, because setForm and ShowImg read markImgAdapter,
        // configAdapter and imgList.
        displayFromItems();

        //保存当前备注信息
        te_img_note_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Stores the note into the selected item on each edit. It also fires when code
                // calls setText; ShowImg updates selInde before its setText, so the new item's own
                // name is written back to it unchanged.
                MarkImg markImg = markImgAdapter.getItem(selInde);
                if (markImg != null) {
                    markImg.setName(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        // Requires dataItem's description to be present; the presenter builds the group event from
        // its group name and handles it itself.
        DisplayDhTucengListEvent displayDhTucengListEvent = mPresent.handleGroupInfoGetEvent(dataItem.getDescription().getGroupName(), true);
        mPresent.handleEventInPresenter(displayDhTucengListEvent);//开始同步组件
    }

    /**
     * Picks where the form definition comes from. With the offline-map setting on, it reads
     * application state and the local database; otherwise handleConfig asks the server. Every
     * branch that finds a definition calls setForm.
     */
    public void displayFromItems() {
        rv_config.setLayoutManager(new LinearLayoutManager(this));
        // A separate adapter over the current formItems is installed first, so by the time ShowImg
        // runs rv_config has an adapter and ShowImg reads form values from it.
        ConfigAdapter configAdapter = new ConfigAdapter(this, formItems);
        rv_config.setAdapter(configAdapter);
        // A stored value of true takes the local route below; false or missing uses handleConfig.
        boolean offlineMapSettingOff = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
        if (offlineMapSettingOff) {

            if (LWApplication.getInstance().isDiaohuizhong()) {
                CurGoupInfo curGoupInfo = LWApplication.getInstance().getCurGoupInfo();
                JSONObject spot_attributes = LWApplication.getInstance().getSpot_attributes();
                String drawType = LWApplication.getInstance().getDrawType();
                // Drawing a point inside a layer needs spot attributes, no-spot mode off and a
                // non-empty drawType; drawType must not be null here.
                if (spot_attributes != null && !LWApplication.getInstance().isInNoSpotMode() && !drawType.equals("")) {
                    //在图层内画点
                    GsonBuilder builder1 = new GsonBuilder();
                    // The layer id is read from the "nameValuePairs" entry that appears when Gson
                    // serializes the JSONObject.
                    String json = builder1.create().toJson(spot_attributes);
                    Map<String, Object> hashMap1 = new Gson().fromJson(json, HashMap.class);
                    Map<String, String> nameValuePairs = (Map<String, String>) hashMap1.get("nameValuePairs");
                    String layer_id = nameValuePairs.get("layer_id");


                    // Finds locally stored layer rows for this layer in the current group;
                    // curGoupInfo must be non-null on this path.
                    QueryBuilder<RowsItem> builder = DBUtil.getInstance().buildQueryBuilder(RowsItem.class);
                    builder.equal(RowsItem_.layerid, layer_id);
                    builder.equal(RowsItem_.groupid, curGoupInfo.getId());
                    Query<RowsItem> query = DBUtil.getInstance().buildQuery(RowsItem.class, builder);
                    if (query != null) {
                        List<RowsItem> rowsItemList = query.find();
                        // Any matching row with a non-empty form hides the plain input. setForm
                        // runs once per row, and formItems is not assigned on this path, so
                        // setForm uses whatever list formItems already holds.
                        if (rowsItemList != null && rowsItemList.size() > 0) {
                            for (int i = 0; i < rowsItemList.size(); i++) {
                                if (layer_id.equals(rowsItemList.get(i).getLayerid()) && rowsItemList.get(i).getForm().getForm().size() > 0) {
                                    llDefaultInput.setVisibility(View.GONE);
                                }
                                setForm();
                            }
                        }
                    }
                } else if (spot_attributes == null || !drawType.equals("")) {
                    //无图层模式 || 在图层画线或画面
                    List<ConfigItem> config = LWApplication.getInstance().getCurGoupInfo().getConfig();
                    if (config instanceof List) {
                        if (config != null) {
                            if (config.size() > 0) {//选择项
                                // Only the first config entry's form is used, and formItems now
                                // refers to that list.
                                List<FormItem> form = config.get(0).getForm();
                                formItems = form;
                                if (formItems.size() > 0) {
                                    llDefaultInput.setVisibility(View.GONE);
                                }
                                setForm();
                            }
                        }
                    }
                }
            }
            // Runs whenever the setting is on and a current group exists, including after the
            // block above. setForm, and the display of the first item, can therefore run twice in
            // one call.
            if (LWApplication.getInstance().getCurGoupInfo() != null) {
                List<ConfigItem> config = LWApplication.getInstance().getCurGoupInfo().getConfig();
                if (config instanceof List) {
                    if (config != null && config.size() > 0) {
                        List<FormItem> form = config.get(0).getForm();
                        formItems = form;
                        // A null form list is stepped over here, though setForm is still called
                        // with it.
                        if (formItems != null && formItems.size() > 0) {//选择项
                            llDefaultInput.setVisibility(View.GONE);
                        }
                        setForm();
                    }
                }
            }
        } else {
            // The setting is off, so the form definition is requested from the server.
            handleConfig();
        }
    }

    /**
     * Fills each image's form or note from dataItem's filesinfo, which is keyed by file name, and
     * then shows the first image. In form mode a null filesinfo leaves the forms unfilled. Only the image at index
     * 0 pushes its values into the config adapter.
     */
    public void setForm() {
        HashMap filesinfo = dataItem.getFilesinfo();
        // Form mode needs both form fields and stored file values; otherwise each item's note is
        // read from its "info" entry.
        if (formItems.size() > 0 && filesinfo != null) {
            llDefaultInput.setVisibility(View.GONE);
            Set<String> keySet = filesinfo.keySet();
            for (String key : keySet) {
                // Each value is the Gson map of one file's saved field values, and the presenter
                // maps it onto formItems.
                LinkedTreeMap<Object, Object> value = (LinkedTreeMap<Object, Object>) filesinfo.get(key);
                List<FormItem> formItems1 = mPresent.generateFormListForItem(value, formItems);
                for (int i = 0; i < imgList.size(); i++) {
                    MarkImg markImg = imgList.get(i);
                    if (markImg.getFilename().equals(key)) {
                        markImg.setFormDataString(new Gson().toJson(formItems1));//筛选配置值到图片item
                        // Only item 0 loads its values into configAdapter and installs it, because
                        // item 0 is the one shown first.
                        if (i == 0) {

                            configAdapter.setNewData(formItems1);
                            rv_config.setAdapter(configAdapter);
                        }
                    }
                }
            }
        } else {
            if (filesinfo != null) {
                Set<String> keySet = filesinfo.keySet();
                for (String key : keySet) {
                    // In note mode each file's entry is a map with an "info" key. A missing "info"
                    // produces the text "null" through the string concatenation.
                    Map<String, String> o = (Map<String, String>) filesinfo.get(key);
                    for (int i = 0; i < imgList.size(); i++) {
                        MarkImg markImg = imgList.get(i);
                        if (markImg.getFilename().equals(key)) {
                            markImg.setName(o.get("info") + "");
                        }
                    }
                }

            }
        }
        // Hides the plain input whenever form fields exist, including when filesinfo was null and
        // the form branch was skipped.
        if (formItems.size() > 0) {
            llDefaultInput.setVisibility(View.GONE);
        }
        // Shows item 0 through ShowImg with "init", which sets selInde to 0.
        initImage();
        if (imgList.size() > 0) {
            String note = imgList.get(0).getName();
            if (StringUtil.isNotEmpty(note)) {
                // An empty note leaves the input's previous text; setText also runs the
                // TextWatcher, which writes the note back to item 0.
                te_img_note_input.setText(note);
            }
        }
    }


    /**
     * Loads form fields from the server. Without a layer id it requests the group's form using
     * "groupid". With a layer id it lists the group's layers of type "1", up to 1000, and takes
     * the form of the row whose layerid matches. When no group id can be found, setForm runs
     * directly with the current formItems.
     */
    public void handleConfig() {
        String layer_id = null;
        String group_id = null;
        JSONObject spot_attributes = LWApplication.getInstance().getSpot_attributes();
        if (spot_attributes != null) {
            GsonBuilder builder1 = new GsonBuilder();
            String json = builder1.create().toJson(spot_attributes);
            HashMap map = new Gson().fromJson(json, HashMap.class);
            if (map != null) {
                LinkedTreeMap nameValuePairs = (LinkedTreeMap) map.get("nameValuePairs");
                layer_id = (String) nameValuePairs.get("layer_id");
                group_id = (String) nameValuePairs.get("group_id");
            }
        }
        String curGroupId = LWApplication.getInstance().getCurGroupId();
        // Without spot attributes or a layer id, the form is looked up per group.
        if (spot_attributes == null || layer_id == null)
        //非图层内画点
        {
            // The group id comes from the current group, then from curGroupId, then from the spot
            // attributes. For example, with no current group, curGroupId "g2" and group_id "g9",
            // "g2" is sent.
            if (LWApplication.getInstance().getCurGoupInfo() != null || curGroupId != null || group_id != null)
            //组内画点
            {
                HashMap<String, Object> hashMap = new HashMap<>();
                CurGoupInfo curGoupInfo = LWApplication.getInstance().getCurGoupInfo();
                String gid = group_id;
                if (curGoupInfo != null) {
                    gid = curGoupInfo.getId();
                } else if (curGroupId != null) {
                    gid = LWApplication.getInstance().getCurGroupId();
                }
                // This request uses the key "groupid", while the layer requests use "group_id".
                hashMap.put("groupid", gid);
                mPresent.getGroupForm(hashMap, new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        showInfo("表单加载失败");
                        setForm();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // Expects the response's "data.form" array. Each entry goes through Gson
                        // again to become a FormItem and is appended to formItems.
                        HashMap hashMap1 = new Gson().fromJson(response, HashMap.class);
                        LinkedTreeMap nameValuePairs = (LinkedTreeMap) hashMap1.get("data");
                        if (nameValuePairs != null && nameValuePairs.get("form") != null) {
                            List<LinkedTreeMap> rowsList = (List<LinkedTreeMap>) nameValuePairs.get("form");
                            // When "data" or its "form" entry is missing, setForm is not called on
                            // this path.
                            if (rowsList != null) {
                                for (int i1 = 0; i1 < rowsList.size(); i1++) {
                                    LinkedTreeMap item1 = rowsList.get(i1);
                                    FormItem formItem = new Gson().fromJson(new Gson().toJson(item1), FormItem.class);
                                    formItems.add(formItem);
                                }
                                setForm();
                            }
                        }
                    }
                });
            } else {
                setForm();
            }
        } else//按layerId查找表单显示
        {
            // No layer is active in the application, so the layer's form is found by matching
            // layer ids in the group's layer list.
            if (LWApplication.getInstance().getCurLayerInfo() == null) {
                if (LWApplication.getInstance().getCurGoupInfo() != null || curGroupId != null || group_id != null) {
                    CurGoupInfo curGoupInfo = LWApplication.getInstance().getCurGoupInfo();
                    HashMap<String, Object> hashMap = new HashMap<>();
                    // gid starts as the group_id from spot attributes, used only when no other
                    // group id is known on this path.
                    String gid = group_id;
                    if (curGoupInfo != null) {
                        gid = curGoupInfo.getId();
                    } else if (curGroupId != null) {
                        gid = LWApplication.getInstance().getCurGroupId();
                    }
                    hashMap.put("group_id", gid);
                    hashMap.put("layer_type", String.valueOf(1));
                    hashMap.put("limit", 1000);
                    // A final copy is needed so the anonymous callback can read the layer id.
                    String finalLayer_id = layer_id;
                    mPresent.getGroupLayer(hashMap, new MyStringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // Unlike the group-form request, an error here only hides the progress
                            // indicator and does not call setForm.
                            hideLoading();
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            hideLoading();
                            HashMap nameValuePairs = new Gson().fromJson(response, HashMap.class);
                            LinkedTreeMap data = (LinkedTreeMap) nameValuePairs.get("data");
                            // Requires "data.rows" in the response. An empty row list skips
                            // setForm.
                            List<LinkedTreeMap> rowsList = (List<LinkedTreeMap>) data.get("rows");
                            if (rowsList.size() > 0) {
                                for (int j = 0; j < rowsList.size(); j++) {
                                    LinkedTreeMap linkedTreeMap = rowsList.get(j);
                                    String layerid = (String) linkedTreeMap.get("layerid");
                                    // The form of every row whose layerid equals the layer id is
                                    // appended to formItems.
                                    if (layerid != null && layerid.equals(finalLayer_id)) {
                                        LinkedTreeMap form = (LinkedTreeMap) linkedTreeMap.get("form");
                                        if (form != null) {
                                            List<LinkedTreeMap> formList = (List<LinkedTreeMap>) form.get("form");
                                            for (int i1 = 0; i1 < formList.size(); i1++) {
                                                LinkedTreeMap item1 = formList.get(i1);
                                                FormItem formItem = new Gson().fromJson(new Gson().toJson(item1), FormItem.class);
                                                formItems.add(formItem);
                                            }
                                        }
                                    }

                                }
                                // Runs once after the loop, whether or not a row matched.
                                setForm();
                            }
                        }
                    });
                } else {
                    setForm();
                }
            } else {

                if (LWApplication.getInstance().getCurGoupInfo() != null || curGroupId != null || group_id != null) {
                    CurGoupInfo curGoupInfo = LWApplication.getInstance().getCurGoupInfo();
                    HashMap<String, Object> hashMap = new HashMap<>();
                    // gid starts as null here, so when only the spot attributes' group_id is
                    // known, the request is sent with a null "group_id".
                    String gid = null;
                    if (curGoupInfo != null) {
                        gid = curGoupInfo.getId();
                    } else if (curGroupId != null) {
                        gid = LWApplication.getInstance().getCurGroupId();
                    }
                    hashMap.put("group_id", gid);
                    hashMap.put("layer_type", String.valueOf(1));
                    hashMap.put("limit", 1000);
                    String finalLayer_id = layer_id;
                    mPresent.getGroupLayer(hashMap, new MyStringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            hideLoading();
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            hideLoading();

                            HashMap nameValuePairs = new Gson().fromJson(response, HashMap.class);
                            LinkedTreeMap data = (LinkedTreeMap) nameValuePairs.get("data");
                            List<LinkedTreeMap> rowsList = (List<LinkedTreeMap>) data.get("rows");
                            if (rowsList.size() > 0) {
                                for (int j = 0; j < rowsList.size(); j++) {
                                    LinkedTreeMap linkedTreeMap = rowsList.get(j);
                                    String layerid = (String) linkedTreeMap.get("layerid");
                                    // The comparison starts from the known layer id, so rows
                                    // without a layerid simply fail to match.
                                    if (finalLayer_id != null && finalLayer_id.equals(layerid)) {
                                        LinkedTreeMap form = (LinkedTreeMap) linkedTreeMap.get("form");
                                        if (form != null) {
                                            List<LinkedTreeMap> formList = (List<LinkedTreeMap>) form.get("form");
                                            for (int i1 = 0; i1 < formList.size(); i1++) {
                                                LinkedTreeMap item1 = formList.get(i1);
                                                FormItem formItem = new Gson().fromJson(new Gson().toJson(item1), FormItem.class);
                                                formItems.add(formItem);
                                            }
                                        }
                                    }
                                }
                                setForm();
                            }
                        }
                    });
                } else {
                    setForm();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Opens the camera for a photo or a video of at most 15 seconds, compressed and limited to one
     * item. Request code 188 is the one onActivityResult checks.
     */
    public void takePhoto() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofAll())
                .recordVideoSecond(15)
                .compress(true)
                .isUseCustomCamera(true)
                .maxSelectNum(1)
                .isSingleDirectReturn(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片、视频选择结果回调
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            // Each returned LocalMedia becomes a MarkImg with its file name, MIME type and a local
            // uri.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : selectList) {
                LogUtil.i(TAG, "压缩::" + media.getCompressPath());
                LogUtil.i(TAG, "原图::" + media.getPath());
                LogUtil.i(TAG, "裁剪::" + media.getCutPath());
                LogUtil.i(TAG, "是否开启原图::" + media.isOriginal());
                LogUtil.i(TAG, "原图路径::" + media.getOriginalPath());
                LogUtil.i(TAG, "Android Q 特有Path::" + media.getAndroidQToPath());
            }
            ArrayList<MarkImg> imgList = new ArrayList<>();
            for (int i = 0; i < selectList.size(); i++) {
                MarkImg markImg = new MarkImg();
                LocalMedia localMedia = selectList.get(i);
                markImg.setFilename(localMedia.getFileName());
                String type = localMedia.getMimeType();

                markImg.setType(type);
                // The compressed path is used when present. Otherwise the real path is stored when
                // it has an extension, with the resolved path only logged. If there is no real
                // path, the path is resolved through ReaderUtils, and the raw path is used when
                // resolving yields nothing. Paths without an extension leave the uri unset.
                String compressPath = localMedia.getCompressPath();
                if (StringUtil.isEmpty(compressPath)) {
                    String uri = localMedia.getPath();
                    String realPath = localMedia.getRealPath();
                    if (realPath != null) {
                        if (ReaderUtils.isFilePathWithExtension(realPath)) {
                            Uri uri1 = Uri.parse(realPath);
                            uri = ReaderUtils.getRealPathFromUri(getApplicationContext(), uri1);
                            Log.w(TAG, "onCreate: Got real file path " + uri + " from uri " + uri1);
                            markImg.setUri(realPath);
                        }
                    } else {
                        if (ReaderUtils.isFilePathWithExtension(uri)) {
                            Uri uri1 = Uri.parse(uri);
                            uri = ReaderUtils.getRealPathFromUri(getApplicationContext(), uri1);
                            Log.w(TAG, "onCreate: Got real file path " + uri + " from uri " + uri1);
                            if (TextUtils.isEmpty(uri)) {
                                markImg.setUri(localMedia.getPath());
                            } else {
                                markImg.setUri(uri);
                            }
                        }
                    }
                } else {
                    markImg.setUri(compressPath);
                }
                imgList.add(markImg);
            }
            if (imgList.size() > 0) {
                for (int i = 0; i < imgList.size(); i++) {
                    // New items already present in the list by contains are skipped; the others
                    // are appended.
                    if (!this.imgList.contains(imgList.get(i))) {
                        this.imgList.add(imgList.get(i));
                    }
                }
            }
            // The adapter receives the merged list, the counter is updated, and the last item is
            // shown with "add", which first saves the outgoing item's form values.
            markImgAdapter.setNewData(this.imgList);
            markImgAdapter.notifyDataSetChanged();
            tv_right_txt.setText(this.imgList.size() + "");
            MarkImg lastImg = markImgAdapter.getItem(this.imgList.size() - 1);
            ShowImg(lastImg, this.imgList.size() - 1, "add");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected EditImageMarkPresenter createPresent() {
        return new EditImageMarkPresenter();
    }


    /**
     * Shows the first item and refreshes the counter; with no items nothing changes.
     */
    public void initImage() {
        if (imgList.size() > 0) {
            MarkImg data = markImgAdapter.getItem(0);
            ShowImg(data, 0, "init");
            tv_right_txt.setText(imgList.size() + "");
        }
    }

    /**
     * Switches the display to position. It first saves the values of the outgoing item at selInde.
     * With "init", the stored JSON is re-saved without reading the adapter; with any other type,
     * the installed adapter's current rows are saved. It then moves the selection, shows the media
     * and loads the new item's form. Example: item 0 is on screen and thumbnail 2 is tapped; the
     * adapter rows become item 0's formDataString, selInde becomes 2, and item 2's saved form is
     * installed.
     */
    public void ShowImg(MarkImg markImg, int position, String type) {
        RecyclerView.Adapter adapter = rv_config.getAdapter();
        if (adapter != null) {
            List<FormItem> data = null;
            if (type.equals("init")) {
                String formDataString = markImg.getFormDataString();
                Type type1 = new TypeToken<List<FormItem>>() {
                }.getType();
                // In the delete case selInde is reset to 0 before this call, so the item read here
                // is also the item written below.
                data = new Gson().fromJson(formDataString, type1);
            } else {
                data = ((ConfigAdapter) rv_config.getAdapter()).getData();
            }

            List<FormItem> formItems1 = null;
            // With a null or empty list, formItems1 stays null and is stored as the JSON text
            // "null". That text later parses back to null, which triggers the fallback to the
            // default form further down.
            if (data != null && data.size() > 0) {
                formItems1 = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    formItems1.add(data.get(i));
                }
            }
            imgList.get(selInde).setFormDataString(new Gson().toJson(formItems1));
        } else {
            // In note mode the note text itself is stored in formDataString; "init" skips this
            // save.
            if (!type.equals("init")) {
                imgList.get(selInde).setFormDataString(te_img_note_input.getText().toString().trim());
            }
        }
        selInde = position;
        // The copy is used only for its size; selection flags are set on the adapter's own items.
        ArrayList<MarkImg> markImgList = new ArrayList<>(markImgAdapter.getData());
        String type1 = markImg.getType();
        for (int j = 0; j < markImgList.size(); j++) {
            if (position == j) {
                markImgAdapter.getItem(j).setSelect(1);
            } else {
                markImgAdapter.getItem(j).setSelect(0);
            }
        }
        if (!TextUtils.isEmpty(type1) && type1.contains(PREFIX_VIDEO)) {
            videoView.setVisibility(View.GONE);
            webVideoPlayer.setVisibility(View.VISIBLE);
            // The video's uri goes to the page's JavaScript handler, and the reply is only logged.
            webVideoPlayer.callHandler("functionInJs", markImg.getUri(), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    Log.d("TAG", "onCallBack: " + data);
                }
            });
        } else {
            //显示图片
            videoView.setVisibility(View.GONE);
            // INVISIBLE keeps the web player's layout space while an image is shown.
            webVideoPlayer.setVisibility(View.INVISIBLE);
            String uri = markImg.getUri();
            RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getContext()).load(uri).apply(options).into(iv_imgdata);
        }
        //显示备注与配置信息
        String formDataString = markImgAdapter.getItem(position).getFormDataString();
        Type type2 = new TypeToken<List<FormItem>>() {
        }.getType();
        // The incoming item's saved form. If it has none, the form definition is copied with every
        // default value cleared. The copy holds the same FormItem objects as formItems, so
        // formItems loses its defaults as well.
        List<FormItem> formItems1 = new Gson().fromJson(formDataString, type2);
        if (formItems != null && formItems.size() > 0) {
            if (formItems1 == null) {
                formItems1 = new ArrayList<>();
                formItems1.addAll(formItems);
                for (int i = 0; i < formItems.size(); i++) {
                    FormItem formItem = formItems1.get(i);
                    formItem.setDefaultValue("");//默认选项取消
                }
            }
            // A fresh adapter is installed for each item, and its list is saved to the item, which
            // selInde now points to.
            ConfigAdapter configAdapter = new ConfigAdapter(EditImageMarkActivity.this, formItems1);
            rv_config.setAdapter(configAdapter);
            imgList.get(selInde).setFormDataString(new Gson().toJson(formItems1));
        }
        // This setText also runs the TextWatcher, which writes the same name back to the item at
        // selInde.
        te_img_note_input.setText(markImgAdapter.getItem(position).getName());
        markImgAdapter.notifyDataSetChanged();//更新已选择的效果
    }

    @OnClick({R.id.iv_Img_back, R.id.iv_camera_add, R.id.btn_mark_img_delete, R.id.iv_mark_note_up, R.id.iv_mark_note_down, R.id.iv_right_img, R.id.iv_mark_img_end})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_mark_img_end:

                // The finish button uploads straight away as TYPE_UPLOAD_TO_SERVER.
                uploadToServer(TYPE_UPLOAD_TO_SERVER);
                break;
            case R.id.iv_right_img:
                if (rv_img_data.getVisibility() == View.VISIBLE) {
                    rv_img_data.setVisibility(View.GONE);
                } else {
                    rv_img_data.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_mark_img_delete:
                // At least one item is always kept. After removal the first item is shown with
                // "init", so the removed item's values are not saved anywhere. For example,
                // removing item 2 of 3 leaves 2 items and shows item 0; removing item 0 shows the
                // former item 1.
                if (imgList.size() > 1) {
                    imgList.remove(selInde.intValue());
                    if (selInde > 0) {
                        selInde = 0;
                    }
                    tv_right_txt.setText(imgList.size() + "");
                    markImgAdapter.setNewData(imgList);
                    MarkImg data = markImgAdapter.getItem(0);
                    ShowImg(data, 0, "init");
                } else {
                    showInfo("至少保留一张图片");
                }

                break;
            case R.id.iv_Img_back:
                NavigationUtil.pop((Activity) getContext());
                break;
            case R.id.iv_camera_add:
                takePhoto();
                break;
            case R.id.iv_mark_note_up:

                // Opens the note panel in place of the menu.
                rl_mark_menu.setVisibility(View.GONE);
                rl_mark_note.setVisibility(View.VISIBLE);
                SoftKeyboardUtil.hideSoftKeyboard(this);
                break;
            case R.id.iv_mark_note_down:
                rl_mark_menu.setVisibility(View.VISIBLE);
                rl_mark_note.setVisibility(View.GONE);
                // Closing the note panel saves the current adapter rows, or the trimmed note text
                // when no adapter is installed, into the selected item.
                RecyclerView.Adapter adapter = rv_config.getAdapter();
                if (adapter != null) {
                    List<FormItem> data = ((ConfigAdapter) rv_config.getAdapter()).getData();
                    List<FormItem> formItems1 = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        formItems1.add(data.get(i));
                    }
                    imgList.get(selInde).setFormDataString(new Gson().toJson(formItems1));
                } else {
                    imgList.get(selInde).setFormDataString(te_img_note_input.getText().toString().trim());
                }
                SoftKeyboardUtil.hideSoftKeyboard(this);
                break;
        }
    }

    /**
     * Offers two choices: "上传云盘" uploads as TYPE_UPLOAD_TO_SERVER, and "本地保存" uses
     * TYPE_SAVE_TO_DB.
     */
    private void showSweetDialog() {
        YYDialog dialog = new YYDialog(this, 0);
        dialog.setTitleText("选择上传方式")
                .setContentText("图片或视频较大，如果网络不稳定建议保存到本地，待网络良好时在【我的标绘】中同步到云盘后查看影像")
                .setConfirmText("上传云盘")
                .setConfirmClickListener(sweetAlertDialog -> {
                    uploadToServer(TYPE_UPLOAD_TO_SERVER);

                    sweetAlertDialog.dismiss();
                })
                .setCanOutsideDismiss(true)
                .setCancelText("本地保存")
                .setCancelClickListener(sweetAlertDialog -> {
                    uploadToServer(TYPE_SAVE_TO_DB);
                    sweetAlertDialog.dismiss(true);
                })
                .show();
    }

    /**
     * actionType values passed through uploadToServer to the presenter's post calls.
     */
    public static final int TYPE_SAVE_TO_DB = 0;//保存到本地数据库，未联网
    public static final int TYPE_UPLOAD_TO_SERVER = 1;//待上传，已联网

    /**
     * Picks the upload route. With a group id and no layer id, it reverse-geocodes the operator
     * location and then calls postCustomMark. With a group id and a layer id, it calls
     * postSpotMark directly. Without a group id, it calls postMarkWithFile with the mark's id and
     * ignores actionType. Every success posts a UserMarkChangeEvent.
     */
    private void uploadToServer(int actionType) {
        if (StringUtil.isNotEmpty(dataItem.getDescription().getGroupId())) {
            isGroup = true;
            if (dataItem.getLayerid() == null) {
                //开始上传服务器 需调用高德逆地理编码，获取地址
                showLoading();
                Point operator_location = LWApplication.getInstance().getOperator_location();
                mPresent.getGcj20PointMessage(operator_location, new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        hideLoading();
                    }

                    // SneakyThrows lets JSONException escape this callback without being declared.
                    // A response without "regeocode" (a service error) uploads nothing, as onError.
                    @SneakyThrows
                    @Override
                    public void onResponse(String response, int i) {
                        Log.e(TAG, "onResponse: " + response);
                        hideLoading();
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject regeocode = jsonObject.optJSONObject("regeocode");
                        if (regeocode == null) {
                            return;
                        }
                        String name = regeocode.getString("formatted_address");
                        // The address text is stored as both the name and the location in
                        // application state before the presenter posts the mark.
                        LWApplication.getInstance().setName(name);
                        LWApplication.getInstance().setLocation(name);

                        //开始进行组件上传
                        mPresent.postCustomMark(actionType, new MyOkgoStringCallback(getmKProgressHUD()) {
                            @Override
                            protected void onMySuccess(Response<String> response) {
                                Log.e(TAG, "onMySuccess: " + response.body());
                                showInfo("编辑成功");
                                // The tab tag is "other" while the spot-plot screen is open and
                                // "main" otherwise.
                                String currentTab = LWApplication.getInstance().isInSpotPlotActivity() ? "other" : "main";
                                EventBus.getDefault().post(new UserMarkChangeEvent(true, currentTab, "edit"));//更新首页列表内容
                                // This route closes without a result and without the refresh event
                                // that the other two routes post.
                                EditImageMarkActivity.this.finish();
                            }
                        });
                    }
                });
            } else {
                //延用id 进行组件上传
                mPresent.postSpotMark(actionType, new MyOkgoStringCallback(getmKProgressHUD()) {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        Log.e(TAG, "onMySuccess: " + response.body());
                        showInfo("编辑成功");
                        String currentTab = LWApplication.getInstance().isInSpotPlotActivity() ? "other" : "main";
                        EventBus.getDefault().post(new UserMarkChangeEvent(true, currentTab, "edit"));//更新首页列表内容
                        // Returns the ordinal of GROUP_DH_OUTER as the result code, then posts
                        // RefreshChengguoMarkchieveEvent with 1.
                        NavigationUtil.popWithResult(EditImageMarkActivity.this, AppConfig.codeType.GROUP_DH_OUTER.ordinal(), new Intent());
                        EventBus.getDefault().post(new RefreshChengguoMarkchieveEvent(1));
                    }
                });
            }

        } else {
            isGroup = false;
            //进入自定义组件进行上传
            showLoading();
            mPresent.postMarkWithFile(new MyOkgoStringCallback(getmKProgressHUD()) {
                @Override
                protected void onMySuccess(Response<String> response) {
                    Log.e(TAG, "onMySuccess: " + response.body());
                    showInfo("编辑成功");
                    String currentTab = LWApplication.getInstance().isInSpotPlotActivity() ? "other" : "main";
                    EventBus.getDefault().post(new UserMarkChangeEvent(true, currentTab, "edit"));//更新首页列表内容
                    NavigationUtil.popWithResult(EditImageMarkActivity.this, AppConfig.codeType.GROUP_DH_OUTER.ordinal(), new Intent());
                    EventBus.getDefault().post(new RefreshChengguoMarkchieveEvent(1));
                }
            }, dataItem.getId());
        }

    }

    @Subscribe(sticky = false)
    public void handleTucengInitEvent(SanweiVisibleEvent sanweiVisibleEvent) {
    }

    /**
     * super is not called, so the system back action does nothing. The screen closes through the
     * back icon or after a successful upload.
     */
    @Override
    public void onBackPressed() {
    }
}
