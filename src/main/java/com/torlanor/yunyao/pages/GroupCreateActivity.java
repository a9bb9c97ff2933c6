/*
 * Lets the user create a team of one of two types, picked by two toggle labels: a name, an
 * optional description and an optional cover image go to the server. onViewClicked stores the add
 * and image-upload endpoints for the chosen type in addurl and imgurl, then calls createGroup or
 * createMGroup. Each sends name and desc through the presenter's addGroup, reads the new id from
 * the JSON reply and, if onActivityResult has set imgFile, uploads the image to imgurl plus "/"
 * plus that id. Success posts a GroupChangeEvent and leaves the screen.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.GlideEngine;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.ReaderUtils;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.events.GroupChangeEvent;
import com.torlanor.yunyao.model.events.SanweiVisibleEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.GroupCreatePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Group type is held in groupType as one of the two type strings, or "" when neither label is
 * selected, which blocks both create paths.
 */
public class GroupCreateActivity extends BaseActivity<GroupCreatePresenter> {
    private static final String TAG = GroupCreateActivity.class.getSimpleName();
    @BindView(R.id.ib_group_create_img)
    ImageView ib_group_create_img;
    @BindView(R.id.iv_group_img_clear)
    ImageView iv_group_img_clear;
    @BindView(R.id.et_group_name)
    EditText et_group_name;
    @BindView(R.id.et_group_create_desc)
    EditText et_group_create_desc;
    @BindView(R.id.tv_desc_num)
    TextView tv_desc_num;
    @BindView(R.id.tv_group_type_guanli)
    TextView tv_group_type_guanli;
    @BindView(R.id.tv_group_type_diaohui)
    TextView tv_group_type_diaohui;
    @BindView(R.id.tv_group_type_desc)
    TextView tv_group_type_desc;
    /**
     * Empty means no type is chosen. onCreate sets it to the diaohui value, and the label handlers
     * set or clear it.
     */
    private String groupType = "";
    /**
     * Endpoint for the create request. It is set in onViewClicked just before createGroup or
     * createMGroup runs, so those methods must not be called without going through that branch.
     */
    private String addurl = "";
    /**
     * Base endpoint for the image upload. The new team's id is appended as a path segment.
     */
    private String imgurl = "";


    /**
     * Image picked in onActivityResult. When it is non-null, a successful create is followed by a
     * multipart upload; when it is null, the create result is final.
     */
    File imgFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this,true);

        // The EventBus registration must be matched by the unregister in onDestroy. It needs the
        // @Subscribe method at the end of the class, because EventBus refuses to register a class
        // that has no subscriber methods.
        EventBus.getDefault().register(this);
        // The starting state matches the diaohui case of onViewClicked: diaohui is selected and
        // white, and guanli is unselected and uses formtext_select_color.
        tv_group_type_guanli.setSelected(false);
        tv_group_type_diaohui.setSelected(true);
        groupType="调绘队伍";

        addDescNumListen();

        tv_group_type_guanli.setTextColor(getContext().getResources().getColor(R.color.formtext_select_color));
        tv_group_type_diaohui.setTextColor(getContext().getResources().getColor(R.color.white));

        // The clear button only shows once an image has been picked.
        iv_group_img_clear.setVisibility(View.GONE);

        tv_group_type_desc.setText("说明:「调绘队伍」适用于(乙方)技术单位/技术人员，支持组队开展各类外业调绘/调查/核查/举证工作，支持邀请码字符串/二维码快速组队、协同作业，支持自由数据图层叠加（www.portal.example电脑端操作），支持拍摄照/视频，支持自主配置调绘/调查/举证内容的字段");
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        // Unregister before the superclass teardown so that no event is delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected GroupCreatePresenter createPresent() {
        return new GroupCreatePresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if(requestCode==188){
                // takePhoto sets maxSelectNum(1), so only the first entry is used. The loop above
                // it just logs every path the picker reports.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : selectList) {
                    LogUtil.i(TAG,"压缩::"+media.getCompressPath());
                    LogUtil.i(TAG,"原图::"+media.getPath());
                    LogUtil.i(TAG,"裁剪::"+media.getCutPath());
                    LogUtil.i(TAG,"是否开启原图::"+media.isOriginal());
                    LogUtil.i(TAG,"原图路径::"+media.getOriginalPath());
                    LogUtil.i(TAG,"Android Q 特有Path::"+media.getAndroidQToPath());
                }
                String path=selectList.get(0).getCompressPath();

                // Without a compressed copy, fall back to the original path and resolve content URIs
                if(StringUtil.isEmpty(path)){
                    path=selectList.get(0).getPath();
                    String rpath=selectList.get(0).getRealPath();
                    if(rpath!=null){
                        if (ReaderUtils.isFilePathWithExtension(rpath)) {
                            Uri uri = Uri.parse(rpath);
                            final String realFilePath = ReaderUtils.getRealPathFromUri(getApplicationContext(), uri);
                            Log.w(TAG, "onCreate: Got real file path " + realFilePath + " from uri " + uri);
                            if (!TextUtils.isEmpty(realFilePath)) {
                                path = realFilePath;
                            }
                        }
                    }else{
                        if (ReaderUtils.isFilePathWithExtension(path)) {
                            Uri uri = Uri.parse(path);
                            final String realFilePath = ReaderUtils.getRealPathFromUri(getApplicationContext(), uri);
                            Log.w(TAG, "onCreate: Got real file path " + realFilePath + " from uri " + uri);
                            if (!TextUtils.isEmpty(realFilePath)) {
                                path = realFilePath;
                            }
                        }
                    }
                }
                // The file stored here is what gets uploaded later. Glide shows the same path as a
                // center-cropped preview.
                imgFile=new File(path);
                Glide.with(getContext())
                        .load(path)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ib_group_create_img);
                iv_group_img_clear.setVisibility(View.VISIBLE);
                // The image button stops reacting while a picture is set, so the clear button has
                // to be used before a new image can be picked. That handler makes it clickable
                // again.
                ib_group_create_img.setClickable(false);
            }
        }
    }

    /**
     * Opens the gallery for a single image with compression on and Glide as the image loader. The
     * result comes back to onActivityResult under 188.
     */
    public void takePhoto(){
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .compress(true)
                .maxSelectNum(1)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(188);
    }

    /**
     * Keeps tv_desc_num equal to the description's character count after every edit and moves the
     * cursor to the end. For example, typing "abc" shows "3" with the cursor after the "c".
     */
    public void addDescNumListen(){
        et_group_create_desc.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                // The count comes from the EditText's current text rather than the Editable passed
                // in. Both refer to the same content here.
                int count=et_group_create_desc.getText().toString().length();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        et_group_create_desc.setSelection(count);
                        tv_desc_num.setText(count+""); }
                });

            }
        });
    }

    /**
     * Creates a diaohui team. Name and type are checked first, then a one-second double-tap guard,
     * and only then is the loading dialog shown and the request sent.
     */
    public void createGroup(){
        String name=et_group_name.getText().toString();
        if(StringUtil.isEmpty(name)){
            Toast.makeText(getContext(),"队伍名称不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if(groupType.equals("")){
            Toast.makeText(getContext(),"队伍类型不能为空",Toast.LENGTH_SHORT).show();
            return;
        }

        // lastClickTime is static, so this guard is shared with createMGroup and with any other
        // instance of this activity. A second tap 800 ms after the first is dropped, because 800
        // is at most MIN_CLICK_DELAY_TIME (1000). A tap exactly 1000 ms later is also dropped.
        long lstime =Calendar.getInstance().getTimeInMillis();
        if ((lstime - lastClickTime) <= MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = lstime;

        showLoading("正在创建队伍");
        String desc=et_group_create_desc.getText().toString();
        // Request body fields. desc may be an empty string when the description field is blank.
        HashMap<String,String> localMap=new HashMap<String,String>(){
            {
                put("name",name);
                put("desc",desc);
            }
        };

        mPresent.addGroup(addurl, localMap, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                hideLoading();
                Toast.makeText(getContext(),"创建失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, "onResponse: :"+response );
                Gson gson=new Gson();
                // Gson turns the untyped reply into nested maps. This path expects the new team's
                // id under result.id, while createMGroup reads data.id.
                Map<String, Map<String,String>> jsonObject = gson.fromJson(response,Map.class);
                String code = jsonObject.get("result").get("id");


                List<File> files=new ArrayList<File>();
                if(imgFile!=null){
                    files.add(imgFile);
                    HttpHeaders headers = new HttpHeaders();
                    // The stored token (empty if none is saved) is added as an OkGo common header.
                    // OkGo then sends it on every later request made through its global instance,
                    // not just on this upload.
                    headers.put("x-gistack-token",(String)PreferencesUtil.get("x-gistack-token",""));
                    OkGo.getInstance().addCommonHeaders(headers);
                    // Upload URL is imgurl, then "/", then the id. For example, an id of "42"
                    // posts the file to imgurl + "/42" as multipart field "file".
                    OkGo.<String>post(imgurl+"/"+code).isMultipart(true).addFileParams("file",files).tag(this).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                response.getRawResponse();
                                hideLoading();
                                Toast.makeText(getContext(),"创建成功",Toast.LENGTH_SHORT).show();
                                // The "create" tag lets subscribers tell this path apart from the
                                // "createM" events that createMGroup posts.
                                EventBus.getDefault().post(new GroupChangeEvent("create"));
                                finish();
                            } finally {

                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            hideLoading();
                            Toast.makeText(getContext(),"图片上传失败",Toast.LENGTH_SHORT).show();
                            super.onError(response);
                        }
                    });
                }else{
                    hideLoading();
                    Toast.makeText(getContext(),"创建成功",Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new GroupChangeEvent("create"));
                    NavigationUtil.pop((Activity)getContext());
                }
            }
        });
    }

    /**
     * Time of the last accepted create tap in epoch milliseconds. It is shared by both create
     * methods and by all instances because it is static.
     */
    private static long lastClickTime;
    /**
     * Minimum gap in milliseconds between accepted create taps.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Creates a guanli team. It follows the same flow as createGroup, except that the id is read
     * from data.id and the events carry "createM".
     */
    public void createMGroup(){
        String name=et_group_name.getText().toString();
        if(StringUtil.isEmpty(name)){
            Toast.makeText(getContext(),"队伍名称不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if(groupType.equals("")){
            Toast.makeText(getContext(),"队伍类型不可为空",Toast.LENGTH_SHORT).show();
            return;
        }
        String desc=et_group_create_desc.getText().toString();
        HashMap<String,String> localMap=new HashMap<String,String>(){
            {
                put("name",name);
                put("desc",desc);
            }
        };
        // Unlike createGroup, the body is built before the debounce check. The result is the same,
        // because the map is only used after the check passes.
        long lstime =Calendar.getInstance().getTimeInMillis();
        if ((lstime - lastClickTime) <= MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = lstime;
        showLoading("正在创建队伍");
        mPresent.addGroup(addurl, localMap, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                hideLoading();
                Toast.makeText(getContext(),"创建失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, "onResponse: :"+response );
                Gson gson=new Gson();
                Map<String, Map<String,String>> jsonObject = gson.fromJson(response,Map.class);
                // The id comes from the "data" object of the reply. If that key is missing, get
                // returns null and the chained get fails.
                String code = jsonObject.get("data").get("id");

                List<File> files=new ArrayList<File>();
                if(imgFile!=null){
                    files.add(imgFile);
                    HttpHeaders headers = new HttpHeaders();
                    headers.put("x-gistack-token",(String)PreferencesUtil.get("x-gistack-token",""));
                    OkGo.getInstance().addCommonHeaders(headers);
                    OkGo.<String>post(imgurl+"/"+code).isMultipart(true).addFileParams("file",files).tag(this).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                Toast.makeText(getContext(),"创建成功",Toast.LENGTH_SHORT).show();
                                // Subscribers receive "createM" after the image upload has
                                // succeeded.
                                EventBus.getDefault().post(new GroupChangeEvent("createM"));
                                NavigationUtil.pop((Activity)getContext());
                            } finally {

                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            hideLoading();
                            Toast.makeText(getContext(),"图片上传失败",Toast.LENGTH_SHORT).show();
                            super.onError(response);
                        }
                    });
                }else{
                    Toast.makeText(getContext(),"创建成功",Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new GroupChangeEvent("createM"));
                    NavigationUtil.pop((Activity)getContext());
                }

            }
        });
    }


    /**
     * Single click handler for back, image pick, image clear, create, and the two type labels.
     */
    @OnClick({R.id.iv_group_create_back, R.id.ib_group_create_img,R.id.iv_group_img_clear,R.id.tv_group_create_add,R.id.tv_group_type_guanli,R.id.tv_group_type_diaohui})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_group_create_back:
                NavigationUtil.pop((Activity) GroupCreateActivity.this.getContext());
                break;
            case R.id.ib_group_create_img:
                takePhoto();
                break;
            case R.id.iv_group_img_clear:
                // Clearing cancels Glide's load into the button and puts back the placeholder
                // drawable. imgFile is not touched here.
                Glide.with(getContext()).clear(ib_group_create_img);
                ib_group_create_img.setImageResource(R.drawable.addimg);
                iv_group_img_clear.setVisibility(View.GONE);
                ib_group_create_img.setClickable(true);
                break;
            // Picks the endpoints that match the selected type, then starts the matching create
            // method. When groupType is "", neither branch runs and the tap does nothing.
            case R.id.tv_group_create_add:
                if(groupType.equals("管理队伍")){
                    addurl= AppConfig.Api.mgroup_add_api;
                    imgurl=AppConfig.Api.mgroup_imgadd_api;
                    createMGroup();
                }else if(groupType.equals("调绘队伍")){
                    addurl= AppConfig.Api.group_add_api;
                    imgurl=AppConfig.Api.group_imgadd_api;
                    createGroup();
                }
                break;
            // Three-way toggle. If guanli is selected, the selection moves to diaohui; if diaohui
            // is already selected, it is deselected and the type is cleared; if neither is
            // selected, diaohui is selected.
            case R.id.tv_group_type_diaohui:
                if(tv_group_type_guanli.isSelected()){
                    tv_group_type_guanli.setSelected(false);
                    tv_group_type_diaohui.setSelected(true);
                    groupType="调绘队伍";
                    tv_group_type_guanli.setTextColor(getContext().getResources().getColor(R.color.formtext_select_color));
                    tv_group_type_diaohui.setTextColor(getContext().getResources().getColor(R.color.white));

                }else if(tv_group_type_diaohui.isSelected()){
                    tv_group_type_diaohui.setSelected(false);
                    groupType="";
                    tv_group_type_diaohui.setTextColor(getContext().getResources().getColor(R.color.formtext_select_color));
                }else{
                    tv_group_type_diaohui.setSelected(true);
                    groupType="调绘队伍";
                    tv_group_type_diaohui.setTextColor(getContext().getResources().getColor(R.color.white));
                }
                // The diaohui description text is shown whatever state the toggle ends in,
                // including the deselected case.
                tv_group_type_desc.setText("说明:「调绘队伍」适用于(乙方)技术单位/技术人员，支持组队开展各类外业调绘/调查/核查/举证工作，支持邀请码字符串/二维码快速组队、协同作业，支持自由数据图层叠加（www.portal.example电脑端操作），支持拍摄照/视频，支持自主配置调绘/调查/举证内容的字段");
                break;
            // Mirror of the diaohui toggle, with the labels swapped and the guanli type value.
            case R.id.tv_group_type_guanli:
                if(tv_group_type_diaohui.isSelected()){
                    tv_group_type_diaohui.setSelected(false);
                    tv_group_type_guanli.setSelected(true);
                    groupType="管理队伍";
                    tv_group_type_diaohui.setTextColor(getContext().getResources().getColor(R.color.formtext_select_color));
                    tv_group_type_guanli.setTextColor(getContext().getResources().getColor(R.color.white));
                }else if(tv_group_type_guanli.isSelected()){
                    tv_group_type_guanli.setSelected(false);
                    groupType="";
                    tv_group_type_guanli.setTextColor(getContext().getResources().getColor(R.color.formtext_select_color));
                }else{
                    tv_group_type_guanli.setSelected(true);
                    groupType="管理队伍";
                    tv_group_type_guanli.setTextColor(getContext().getResources().getColor(R.color.white));
                }
                // The guanli description text is shown whatever state the toggle ends in.
                tv_group_type_desc.setText("说明:「管理队伍」适用于（甲方/乙方）行政管理单位/人员，支持通过\"管理码\"对各标段技术队伍的人员、进度进行掌上实时管理，支持通过\"邀请码\"对不同层级的行政管理人员共享个各标段技术单位的人员、进度情况");
                break;
            default:
                break;
        }

    }
    /**
     * Empty subscriber. It gives the EventBus registration in onCreate a subscriber method;
     * SanweiVisibleEvent posts reach it and have no effect.
     */
    @Subscribe(sticky = false)
    public void handleTucengInitEvent(SanweiVisibleEvent event) {


    }
}
