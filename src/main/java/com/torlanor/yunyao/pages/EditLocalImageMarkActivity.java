/*
 * Lets the user review and annotate the photos and videos attached to one TbDiaoHui record, then
 * save it locally or upload it. The record arrives as JSON in the launching intent. onCreate
 * rebuilds the media list from its file map, fills each item's form with stored values, and shows
 * the first item. ShowImg is the single switch point: it writes the form of the outgoing item
 * (selInde) back into imgList before loading the incoming one. Camera captures are appended with a
 * blank copy of the form template. The finish button opens a dialog that hands imgList to the
 * presenter, either to save it or to run one of several upload chains chosen by application-wide
 * flags.
 */
package com.torlanor.yunyao.pages;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.model.HttpParams;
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
import com.torlanor.yunyao.model.FormItem;
import com.torlanor.yunyao.model.MarkImg;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.model.adapters.ConfigAdapter;
import com.torlanor.yunyao.model.adapters.MarkImgAdapter;
import com.torlanor.yunyao.model.events.SanweiVisibleEvent;
import com.torlanor.yunyao.model.events.UserMarkChangeEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.EditLocalImageMarkPresenter;
import com.torlanor.yunyao.ui.YYDialog;

import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter-backed screen: createPresent supplies the EditLocalImageMarkPresenter that the code
 * reaches as mPresent for saving, config and network calls.
 */
public class EditLocalImageMarkActivity extends BaseActivity<EditLocalImageMarkPresenter> {

    public static final String PREFIX_IMAGE = "image/";
    /**
     * Matched with contains against an item's MIME type in ShowImg, so any "video/..." type plays
     * in the video view and everything else goes to the image view.
     */
    public static final String PREFIX_VIDEO = "video/";
    /**
     * Type codes passed by uploadToServer to the presenter's post calls; the upload dialog passes
     * TYPE_UPLOAD_TO_SERVER.
     */
    public static final int TYPE_SAVE_TO_DB = 0;
    public static final int TYPE_UPLOAD_TO_SERVER = 1;
    public static final int TYPE_SAVE_TO_OFFLINE_DB = 2;
    private static final String TAG = EditLocalImageMarkActivity.class.getSimpleName();
    /**
     * Starts as the "ori" intent extra (0 if absent) and is overwritten by the compass listener
     * once takePhoto has created a compass.
     */
    public float currentAzimuth;
    /**
     * Ordered media items; an index here is the same as the thumbnail adapter position and
     * selInde. The list is handed to LWApplication and to markImgAdapter, and every save or upload
     * path passes it to the presenter.
     */
    public ArrayList<MarkImg> imgList = new ArrayList<>();
    @BindView(R.id.mDecorView)
    View mDecorView;
    @BindView(R.id.player)
    VideoView videoView;
    @BindView(R.id.btn_mark_img_delete)
    ImageView btn_mark_img_delete;
    @BindView(R.id.rv_config)
    public RecyclerView rv_config;
    @BindView(R.id.rv_img_data)
    RecyclerView rv_img_data;
    @BindView(R.id.te_img_note_input)
    public TextInputEditText te_img_note_input;
    @BindView(R.id.ll_default_input)
    LinearLayout llDefaultInput;
    @BindView(R.id.tv_right_txt)
    TextView tv_right_txt;
    @BindView(R.id.rl_mark_menu)
    RelativeLayout rl_mark_menu;
    @BindView(R.id.rl_mark_note)
    LinearLayout rl_mark_note;
    @BindView(R.id.iv_Img_back)
    ImageView iv_Img_back;
    @BindView(R.id.iv_imgdata)
    ImageView iv_imgdata;
    /**
     * Index in imgList of the item on screen; ShowImg and the note-down button save form data into
     * this slot, and the text watcher renames the item at this slot.
     */
    private Integer selInde = 0;
    private MarkImgAdapter markImgAdapter;
    private StandardVideoController controller;
    /**
     * Read from the "selectList" extra and only logged.
     */
    private String dataListStr;
    /**
     * Attached only while the note panel is open: note-up adds it and note-down removes it, so
     * typing renames the selected item only during that time.
     */
    private TextWatcher textWatcher;
    private Bundle imageData;
    private TbDiaoHui item;
    private Compass compass;
    /**
     * Form template taken from the first item's form JSON; camera captures reuse it with default
     * values cleared.
     */
    private List<FormItem> formItems1;

    public List<FormItem> getFormItems1() {
        return formItems1;
    }

    List<String> formData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_note);


        ButterKnife.bind(this);
        // Sizes the spacer view to the status bar height so the layout starts below the status
        // bar.
        int statusBarHeight1 = getStatusBarHeight(EditLocalImageMarkActivity.this.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight1);
        mDecorView.setLayoutParams(layoutParams);
        setBarPadding2(getWindow().getDecorView(), EditLocalImageMarkActivity.this);


        // Paired with unregister in onDestroy; EventBus requires the class to have at least one
        // @Subscribe method, which handleTucengInitEvent provides.
        EventBus.getDefault().register(this);


        // The reads that follow assume extras with "selectList", "tbDiaoHui_str" and "ori"; with
        // no extras the first get throws a null pointer exception.
        imageData = getIntent().getExtras();

        // Allows disk and network work on the main thread; the SDK check holds on every level
        // newer than Gingerbread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll()
                    .build();
            StrictMode.setThreadPolicy(policy);

        }

        dataListStr = (String) imageData.get("selectList");
        String tbStr = (String) imageData.get("tbDiaoHui_str");

        item = new Gson().fromJson(tbStr, TbDiaoHui.class);

        String filesinfo = item.getFilesinfo();

        // Gson maps nested JSON objects inside an untyped HashMap to LinkedTreeMap, which is why
        // each value is cast to LinkedTreeMap below. Each key maps to field-name/value pairs plus
        // an "info" entry used as the display name.
        Map<String, Object> hashMap = new Gson().fromJson(filesinfo, HashMap.class);

        // A group id without a layer id puts the application in no-spot mode, which uploadToServer
        // later reads to choose postCustomMark over postSpotMark.
        if (StringUtil.isNotEmpty(item.getGroupid()) && StringUtil.isEmpty(item.getLayer_id())) {
            LWApplication.getInstance().setInNoSpotMode(true);
        }

        String fileParamsMap = item.getFileParamsMap();
        // A LinkedHashMap keeps the JSON key order, so imgList follows the order of the files in
        // fileParamsMap; only the first FileWrapper of each key becomes an item.
        Type type = new TypeToken<LinkedHashMap<String, List<HttpParams.FileWrapper>>>() {
        }.getType();
        LinkedHashMap<String, List<HttpParams.FileWrapper>> listLinkedHashMap = new Gson().fromJson(fileParamsMap, type);
        Set<String> set = listLinkedHashMap.keySet();
        for (String key1 : set) {
            List<HttpParams.FileWrapper> fileWrappers = listLinkedHashMap.get(key1);
            HttpParams.FileWrapper fileWrapper = fileWrappers.get(0);
            MarkImg markImg = new MarkImg();
            markImg.setName(fileWrapper.fileName);
            markImg.setFilename(fileWrapper.fileName);
            // Guesses the MIME type from the file extension, e.g. "123.jpg" gives "image/jpeg"; an
            // unknown extension gives null, and ShowImg then treats the item as an image.
            markImg.setType(URLConnection.getFileNameMap().getContentTypeFor(fileWrapper.file.getAbsolutePath()));
            markImg.setUri(fileWrapper.file.getAbsolutePath());
            imgList.add(markImg);
        }

        // getFloat returns 0 when the "ori" key is absent.
        currentAzimuth = imageData.getFloat("ori");


        Log.e(TAG, "dataListStr: " + dataListStr);


        controller = new StandardVideoController(this);
        controller.addDefaultControlComponent("", false);

        videoView.setVideoController(controller);
        LWApplication.getInstance().setImgDataList(imgList);
        markImgAdapter = new MarkImgAdapter(R.layout.item_mark_img, imgList);

        Type mType = new TypeToken<List<FormItem>>() {
        }.getType();


        // For each filesinfo key, a fresh form list is decoded from the template and filled with
        // that key's stored values. Every item whose name contains the key then gets that form as
        // JSON and takes the key's "info" value as its name. Example: key "123" matches an item
        // named "123.jpg".
        Set<String> strings = hashMap.keySet();
        for (String key : strings) {
            LinkedTreeMap linkedTreeMap = (LinkedTreeMap) hashMap.get(key);
            // Decoded again for every key so each item gets its own FormItem objects rather than
            // sharing one list.
            List<FormItem> formItems = new Gson().fromJson(item.getFormItems1(), mType);


            for (int i = 0; i < formItems.size(); i++) {
                FormItem formItem = formItems.get(i);
                Set keySet = linkedTreeMap.keySet();
                for (Object o : keySet) {
                    Object o1 = linkedTreeMap.get(o);
                    // The first entry whose key equals the field name wins; values are cast to
                    // String, so filesinfo values are expected as JSON strings.
                    if (formItem.getFieldName().equals(o)) {
                        formItem.setDefaultValue((String) o1);
                        break;
                    }
                }
            }
            for (int i = 0; i < imgList.size(); i++) {
                MarkImg markImg = imgList.get(i);
                // Uses contains, not equals, so the key only has to appear somewhere in the file
                // name.
                if (StringUtil.isNotEmpty(key) && StringUtil.isNotEmpty(markImg.getName()) && markImg.getName().contains(key)) {
                    markImg.setFormDataString(new Gson().toJson(formItems));
                    markImg.setName((String) ((LinkedTreeMap) hashMap.get(key)).get("info"));
                }
            }

        }


        // Assumes at least one file was decoded; empty or "[]" form data shows the plain note
        // input instead of the form list.
        if (StringUtil.isEmpty(imgList.get(0).getFormDataString()) || imgList.get(0).getFormDataString().equals("[]")) {
            llDefaultInput.setVisibility(View.VISIBLE);
            rv_config.setVisibility(View.GONE);
        } else {
            llDefaultInput.setVisibility(View.GONE);
            rv_config.setVisibility(View.VISIBLE);
        }
        rv_config.setLayoutManager(new LinearLayoutManager(EditLocalImageMarkActivity.this));

        // Kept as formItems1 so later camera captures can copy the same fields.
        formItems1 = new Gson().fromJson(imgList.get(0).getFormDataString(), mType);
        ConfigAdapter configAdapter1 = new ConfigAdapter(this, formItems1);
        rv_config.setAdapter(configAdapter1);

        if (imgList.size() > 0) {


            MarkImg item = markImgAdapter.getItem(0);

            // Because rv_config already has an adapter, this "change" call first writes
            // configAdapter1's data back into item 0 and then rebuilds the form view for item 0.
            ShowImg(item, 0, "change", selInde);
            tv_right_txt.setText("" + imgList.size());

        }


        rv_img_data.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv_img_data.setAdapter(markImgAdapter);
        // Thumbnail taps go through ShowImg so the current item's form is saved before the tapped
        // one loads.
        markImgAdapter.setMyOnItemClickListener(new MarkImgAdapter.MyOnItemClickListener() {
            @Override
            public void click(MarkImg markImg, int positon, int sel) {
                ShowImg(markImg, positon, "change", sel);
            }
        });


        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // getItem may return null for an index outside the adapter data, hence the check
                // before renaming.
                MarkImg markImg = markImgAdapter.getItem(selInde);
                if (markImg != null) {
                    markImg.setName(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback with the activity and resumes it in onResume, so a video does not keep
        // playing in the background.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first; the activity only handles it when the player
        // reports it did not, for example outside full screen.
        if (!videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    private void setupCompass() {
        // Each call builds a new Compass; its listener copies every new azimuth into
        // currentAzimuth.
        compass = new Compass(this.getContext());
        Compass.CompassListener cl = getCompassListener();
        compass.setListener(cl);
    }

    private void endCompass() {
        // Guards against endCompass running before setupCompass ever created a compass.
        if (compass != null) {
            compass.setListener(null);
        }
    }

    private Compass.CompassListener getCompassListener() {
        return new Compass.CompassListener() {
            @Override
            public void onNewAzimuth(float azimuth) {
                EditLocalImageMarkActivity.this.currentAzimuth = azimuth;
            }
        };
    }

    /**
     * Opens the custom camera for photo or video (video capped at 15 seconds) with compression and
     * a single direct return; request code 188 is the one onActivityResult handles.
     */
    public void takePhoto() {
        setupCompass();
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
        // Only successful results for request 188 are processed; anything else leaves imgList
        // unchanged.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectList = new ArrayList<>();
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        LogUtil.i(TAG, "压缩::" + media.getCompressPath());
                        LogUtil.i(TAG, "原图::" + media.getPath());
                        LogUtil.i(TAG, "裁剪::" + media.getCutPath());
                        LogUtil.i(TAG, "是否开启原图::" + media.isOriginal());
                        LogUtil.i(TAG, "原图路径::" + media.getOriginalPath());
                        LogUtil.i(TAG, "Android Q 特有Path::" + media.getAndroidQToPath());
                    }

                    // Path choice per capture: the compressed path first; else the real path if it
                    // has an extension; else getPath, resolved through ReaderUtils and falling
                    // back to the raw path when that gives an empty string.
                    List<MarkImg> imgs = new ArrayList<>();
                    for (int i = 0; i < selectList.size(); i++) {

                        final MarkImg markImg = new MarkImg();
                        LocalMedia localMedia = selectList.get(i);
                        markImg.setFilename(localMedia.getFileName());
                        markImg.setStoredTimeString(DateUtil.getCurrentTimeInString());
                        markImg.setType(localMedia.getMimeType());

                        if (StringUtil.isEmpty(localMedia.getCompressPath())) {
                            if (localMedia.getRealPath() != null) {
                                String realPath = localMedia.getRealPath();
                                if (ReaderUtils.isFilePathWithExtension(realPath)) {

                                    Uri realUri = Uri.parse(realPath);
                                    // Convert to a path we can use to open a file
                                    String realFilePath = ReaderUtils.getRealPathFromUri(getApplicationContext(), realUri);
                                    // In this branch the resolved path is only logged; the item
                                    // keeps the real path as its uri.
                                    Log.w(TAG, "onCreate: Got real file path " + realFilePath + " from uri " + realUri);


                                    markImg.setUri(realPath);


                                }
                            } else {

                                // Check if this file path is OK
                                String path = localMedia.getPath();
                                if (ReaderUtils.isFilePathWithExtension(path)) {

                                    Uri realUri = Uri.parse(path);
                                    // Convert to a path we can use to open a file
                                    String realFilePath = ReaderUtils.getRealPathFromUri(getApplicationContext(), realUri);
                                    Log.w(TAG, "onCreate: Got real file path " + realFilePath + " from uri " + realUri);

                                    if (!TextUtils.isEmpty(realFilePath))
                                        markImg.setUri(realFilePath);
                                    else
                                        markImg.setUri(path);


                                }
                            }

                        } else {
                            markImg.setUri(localMedia.getCompressPath());
                        }


                        long id = localMedia.getId();

                        // Captures whose uri could not be set are skipped.
                        if (markImg.getUri() == null) {
                            continue;
                        }
                        // The file name is rebuilt as the media id plus the uri's last
                        // dot-separated part, e.g. id 42 with "/x/IMG_1.jpg" gives "42.jpg".
                        String[] split = markImg.getUri().split("\\.");

                        markImg.setFilename(id + "." + split[split.length - 1]);
                        imgs.add(markImg);
                    }


                    if (imgs.size() > 0) {
                        for (int f = 0; f < imgs.size(); f++) {


                            MarkImg markImg = imgs.get(f);

                            // Relies on MarkImg's equality to avoid adding the same capture twice.
                            if (!imgList.contains(markImg)) {


                                List<FormItem> forms = new ArrayList<>();
                                if (formItems1 == null) {
                                    formItems1 = new ArrayList<>();
                                }

                                // The template's default values are cleared in place before
                                // serializing, so each new capture starts with empty fields.
                                for (int i1 = 0; i1 < formItems1.size(); i1++) {


                                    FormItem formItem = formItems1.get(i1);
                                    formItem.setDefaultValue(null);

                                }

                                forms.addAll(formItems1);

                                markImg.setFormDataString(new Gson().toJson(forms));
                                imgList.add(markImg);

                            }


                        }
                    }


                    // Refreshes the strip and the count, then selects the newest item; ShowImg
                    // saves the form of the previous item first.
                    markImgAdapter.setNewData(imgList);
                    markImgAdapter.notifyDataSetChanged();
                    tv_right_txt.setText("" + imgList.size());

                    ShowImg(markImgAdapter.getItem(imgList.size() - 1), imgList.size() - 1, "add", selInde);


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
        // Unregisters from EventBus and frees the player before the activity is torn down.
        EventBus.getDefault().unregister(this);
        videoView.release();
        super.onDestroy();

    }

    @Override
    protected EditLocalImageMarkPresenter createPresent() {
        return new EditLocalImageMarkPresenter();
    }

    /**
     * Switches the screen to the item at position in two phases. First it stores the form of the
     * outgoing item at selInde. For "init" that is mediaObject's own stored JSON; for any other
     * action it is the live data of the current form adapter; with no adapter it is the trimmed
     * note text, except for "init". Then it builds a new form adapter from the incoming item's
     * JSON, moves selInde, marks the selection and shows the media.
     */
    public void ShowImg(MarkImg mediaObject, int position, String action, int sel) {


        if (this.rv_config.getAdapter() != null) {
            List<FormItem> formItems = null;

            if (action.equals("init")) {


                String formDataString = mediaObject.getFormDataString();
                Type mType = new TypeToken<List<FormItem>>() {
                }.getType();
                formItems = new Gson().fromJson(formDataString, mType);
            } else {
                ConfigAdapter adapter = (ConfigAdapter) rv_config.getAdapter();
                formItems = adapter.getData();
            }


            // selInde still holds the outgoing index here; it is only moved after the save, so
            // this order keeps edits on the right item.
            imgList.get(selInde).setFormDataString(new Gson().toJson(formItems));


        } else {
            if (!action.equals("init"))
                imgList.get(selInde).setFormDataString(te_img_note_input.getText().toString().trim());
        }


        String formDataString = imgList.get(position).getFormDataString();
        Type mType = new TypeToken<List<FormItem>>() {
        }.getType();
        List<FormItem> formItems = new Gson().fromJson(formDataString, mType);
        // A fresh adapter per switch, so edits in the form stay in that adapter until the next
        // save.
        rv_config.setAdapter(new ConfigAdapter(EditLocalImageMarkActivity.this, formItems));


        selInde = position;
        ArrayList<MarkImg> data = (ArrayList<MarkImg>) markImgAdapter.getData();


        String imgType = mediaObject.getType();

        // Exactly one item gets select = 1, which is the new position.
        for (int i = 0; i < data.size(); i++) {
            if (position == i) {
                markImgAdapter.getItem(i).setSelect(1);
            } else {
                markImgAdapter.getItem(i).setSelect(0);
            }
        }


        // Videos play in the video view; anything else hides the player and loads the uri with
        // Glide, center-cropped with a placeholder and full disk caching.
        if (!TextUtils.isEmpty(imgType) && imgType.contains(PREFIX_VIDEO)) {
            videoView.setVisibility(View.VISIBLE);
            videoView.setUrl(mediaObject.getUri());
            videoView.start();
        } else {
            videoView.setVisibility(View.GONE);

            Glide.with(this.getContext()).load(mediaObject.getUri()).centerCrop().
                    placeholder(R.drawable.placeholder_blue).diskCacheStrategy(DiskCacheStrategy.ALL)

                    .into(iv_imgdata);

        }

        // If the note panel is open, this setText fires the text watcher, which writes the same
        // name back to the item now at selInde.
        te_img_note_input.setText(markImgAdapter.getItem(position).getName());

        markImgAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_Img_back, R.id.iv_camera_add, R.id.iv_mark_img_end, R.id.iv_mark_note_down, R.id.iv_mark_note_up, R.id.iv_right_img, R.id.btn_mark_img_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_Img_back:
                NavigationUtil.pop((Activity) this.getContext());
                break;

            case R.id.iv_camera_add:
                EditLocalImageMarkActivity.this.takePhoto();
                break;

            case R.id.btn_mark_img_delete:
                // At least one item must remain, otherwise a message is shown instead. The (int)
                // cast makes remove drop by index rather than by object. Either way selInde ends
                // at 0, so after deleting item 2 of 3 the screen shows item 0.
                if (imgList.size() > 1) {
                    imgList.remove((int) selInde);
                    if (selInde > 0) {
                        selInde = 0;
                    }

                    tv_right_txt.setText("" + imgList.size());
                    markImgAdapter.setNewData(imgList);

                    // "init" makes ShowImg store item 0's own JSON back into slot 0 instead of
                    // reading the old form adapter, whose data belonged to the deleted item.
                    ShowImg(markImgAdapter.getItem(0), 0, "init", selInde);

                } else {
                    showInfo("至少保留一张图片");
                }

                break;

            case R.id.iv_mark_img_end:
                this.showSweetDialog();
                break;

            case R.id.iv_mark_note_down: {

                // Closing the note panel detaches the watcher and saves the current form, or the
                // note text when there is no form adapter, into the selected item.
                rl_mark_menu.setVisibility(View.VISIBLE);
                rl_mark_note.setVisibility(View.GONE);
                te_img_note_input.removeTextChangedListener(textWatcher);

                if (this.rv_config.getAdapter() != null) {
                    ConfigAdapter adapter = (ConfigAdapter) rv_config.getAdapter();
                    List<FormItem> formItems = adapter.getData();
                    // Copies the adapter's items into a new list before serializing them into the
                    // item's form data.
                    List<FormItem> forms = new ArrayList<>();
                    for (int i = 0; i < formItems.size(); i++) {
                        forms.add(formItems.get(i));
                    }
                    imgList.get(selInde).setFormDataString(new Gson().toJson(forms));


                } else {
                    imgList.get(selInde).setFormDataString(te_img_note_input.getText().toString().trim());
                }

                SoftKeyboardUtil.hideSoftKeyboard(this);
            }
            break;
            case R.id.iv_mark_note_up: {
                rl_mark_menu.setVisibility(View.GONE);
                // The watcher is attached after the panel opens, so only later typing renames the
                // selected item.
                rl_mark_note.setVisibility(View.VISIBLE);
                SoftKeyboardUtil.hideSoftKeyboard(this);

                te_img_note_input.addTextChangedListener(textWatcher);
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
        }
    }

    private void setAdaperForData() {
        // Does nothing for the first item. Otherwise it takes the presenter's config, blanks every
        // default value, shows it and stores the adapter on the selected item.
        if (selInde > 0) {
            List<FormItem> formItems = new ArrayList<>();
            List<FormItem> formItemList = mPresent.handleConfig();
            formItems.addAll(formItemList);
            for (int i = 0; i < formItems.size(); i++) {
                FormItem formItem = formItems.get(i);
                formItem.setDefaultValue("");
            }
            ConfigAdapter configAdapter = new ConfigAdapter(EditLocalImageMarkActivity.this, formItems);
            rv_config.setAdapter(configAdapter);
            imgList.get(selInde).setAdapter(configAdapter);
        }
    }

    private void showSweetDialog() {
        // When the offline-map setting is on, the dialog offers only local saving through the
        // presenter; otherwise it offers upload or local save.
        boolean isOfflineMap = (boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
        if (isOfflineMap) {
            new YYDialog(this, 0)
                    .setTitleText("标绘上传")
                    .setContentText("当前是离线模式，标绘将保存到本地，如需上传云盘请关闭离线模式")
                    .setConfirmText("本地保存")
                    .setConfirmClickListener(dialog -> {

                        mPresent.saveToDB(item, imgList);
                        dialog.dismiss();
                    })
                    .setCancelText("取消保存")
                    .setCancelClickListener(dialog -> {
                        dialog.dismiss(true);
                    })
                    .show();
        } else {

            new YYDialog(this, 0)
                    .setTitleText("选择上传方式")
                    .setContentText("图片或视频较大，如果网络不稳定建议保存到本地，待网络良好时在【我的标绘】中同步到云盘后查看影像")
                    .setConfirmText("上传云盘")
                    .setConfirmClickListener(dialog -> {
                        // Without a spot id the upload goes through the callback chain in
                        // uploadToServer. With one, the presenter uploads directly and the screen
                        // reports success, posts a change event and finishes; a JSONException is
                        // only printed and the screen stays open.
                        if (item.getSpot_id() == null) {
                            uploadToServer(TYPE_UPLOAD_TO_SERVER);
                        } else {
                            try {
                                mPresent.uploadToServer(item, imgList, StringUtil.isNotEmpty(item.getGroupid()));
                                showInfo("上传成功");
                                EventBus.getDefault().post(new UserMarkChangeEvent(true, "main", "add"));
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        dialog.dismiss();
                    })
                    .setCancelText("本地保存")
                    .setCancelClickListener(dialog -> {
                        mPresent.saveToDB(item, imgList);
                        dialog.dismiss(true);
                    })
                    .show();

        }

    }

    /**
     * Set by uploadToServer to whether the application is in its group mode, and exposed through
     * isGroup().
     */
    private boolean isGroup = false;

    public boolean isGroup() {
        return isGroup;
    }

    @Subscribe(sticky = false)
    public void handleTucengInitEvent(SanweiVisibleEvent event) {


    }

    /**
     * Picks an upload chain from application state. In group mode it calls postSpotMark when
     * no-spot mode is off and the draw type is empty, else postCustomMark, which also deletes the
     * local TbDiaoHui row on success. Outside group mode, postMark creates the mark and
     * postMarkWithFile sends the files under the returned id. Each success shows a message, posts
     * UserMarkChangeEvent and finishes.
     */
    private void uploadToServer(int type) {
        if (LWApplication.getInstance().isDiaohuizhong()) {
            isGroup = true;

            if (LWApplication.getInstance().isInNoSpotMode() == false && LWApplication.getInstance().getDrawType().equals("")) {
                mPresent.postSpotMark(type, new MyOkgoStringCallback(getmKProgressHUD()) {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        Log.e(TAG, "onMySuccess: " + response.body());

                        showInfo("上传成功");

                        EventBus.getDefault().post(new UserMarkChangeEvent(true, "main", "add"));
                        finish();
                    }
                });
            } else {
                // The loading indicator is shown explicitly only for the custom-mark path.
                showLoading();

                mPresent.postCustomMark(type, new MyOkgoStringCallback(getmKProgressHUD()) {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        Log.e(TAG, "onMySuccess: " + response.body());

                        DBUtil.getInstance().buildBox(TbDiaoHui.class).remove(item.getId());
                        showInfo("上传成功");

                        EventBus.getDefault().post(new UserMarkChangeEvent(true, "main", "add"));
                        finish();
                    }
                });
            }

        } else {
            isGroup = false;

            mPresent.postMark(type, new MyOkgoStringCallback(getmKProgressHUD()) {

                // Lombok's SneakyThrows lets JSONException from parsing leave this callback
                // without a throws clause.
                @SneakyThrows
                @Override
                protected void onMySuccess(Response<String> response) {
                    Log.e(TAG, "onMySuccess: " + response.body());
                    JSONObject jsonObject = new JSONObject(response.body());
                    // When the response has no "result" object, nothing more happens: no file
                    // upload, no message and the screen stays open.
                    if (!jsonObject.isNull("result")) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        // The created mark's id is what postMarkWithFile attaches the files to;
                        // getString throws if "id" is missing.
                        String spotId = result.getString("id");
                        mPresent.postMarkWithFile(new MyOkgoStringCallback(getmKProgressHUD()) {
                            @Override
                            protected void onMySuccess(Response<String> response) {
                                Log.e(TAG, "onMySuccess: " + response.body());
                                showInfo("上传成功");
                                // The local row is deleted only after the file upload succeeds, so
                                // a failed upload leaves the stored record in place.
                                if (item != null) {
                                    DBUtil.getInstance().buildBox(TbDiaoHui.class).remove(item.getId());
                                }
                                finish();
                                EventBus.getDefault().post(new UserMarkChangeEvent(true, "main", "add"));
                            }
                        }, spotId, type);
                    }
                }
            });
        }
    }

}
