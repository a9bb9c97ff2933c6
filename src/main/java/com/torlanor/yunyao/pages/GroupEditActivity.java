/*
 * Screen for editing an existing group. It reads the group's map from the launching intent,
 * prefills the name, description and avatar, lets the user pick one replacement image from the
 * gallery, and submits the changes. Clicks arrive through onViewClicked, which starts the picker,
 * clears the chosen image, goes back, or calls createGroup. The picker result lands in
 * onActivityResult and is kept in imgFile, which createGroup reads: when it is set, the image is
 * uploaded first and the name/description PATCH is sent only after that upload succeeds; otherwise
 * the PATCH is sent alone. On success the page pops itself and posts a BackTwoPageEvent on
 * EventBus, with which it is registered from onCreate until onDestroy.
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
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PatchRequest;
import com.lzy.okgo.request.PostRequest;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.GlideEngine;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.ReaderUtils;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.model.events.BackTwoPageEvent;
import com.torlanor.yunyao.model.events.SanweiVisibleEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.GroupCreatePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Supplies a GroupCreatePresenter through createPresent, but the edit requests below are sent
 * directly with OkGo rather than through the presenter.
 */
public class GroupEditActivity extends BaseActivity<GroupCreatePresenter> {

    private static final String TAG = GroupEditActivity.class.getSimpleName();

    @BindView(R.id.et_group_create_desc)
    EditText et_group_create_desc;
    @BindView(R.id.et_group_name)
    EditText et_group_name;
    @BindView(R.id.ib_group_create_img)
    ImageView ib_group_create_img;
    @BindView(R.id.tv_desc_num)
    TextView tv_desc_num;
    @BindView(R.id.iv_group_img_clear)
    ImageView iv_group_img_clear;

    /**
     * Extras of the launching intent; they must be non-null and carry the group map under the key
     * "data", or onCreate fails when reading it.
     */
    private Bundle inputParam;

    /**
     * Raw map of the group being edited: initData reads its name, desc and avatar entries and
     * createGroup reads its id entry, each cast to String.
     */
    HashMap groupdata;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_group_edit);

        //初始butter
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);
        // Registered here and unregistered in onDestroy, so the bus holds no reference to this
        // activity after it is destroyed.
        EventBus.getDefault().register(this);

        //获取上页面传递的值
        inputParam = getIntent().getExtras();
        // Filled before initData runs, since initData reads it straight away.
        groupdata = (HashMap) inputParam.get("data");

        //初始化数据
        initData();

        //监听描述字符的输入长度
        addDescNumListen();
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
    protected GroupCreatePresenter createPresent() {
        return new GroupCreatePresenter();
    }

    @Subscribe(sticky = false)
    public void handleTucengInitEvent(SanweiVisibleEvent event) {

    }


    /**
     * The generated binding routes clicks from all four ids to this method, and the switch picks
     * the action by view id.
     */
    @OnClick({R.id.iv_group_create_back, R.id.tv_group_create_add,R.id.iv_group_img_clear, R.id.ib_group_create_img })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_group_create_img:
                takePhoto();
                break;
            case R.id.iv_group_create_back:
                NavigationUtil.pop((Activity) getContext());
                break;
            case R.id.tv_group_create_add:
                createGroup();
                break;
            case R.id.iv_group_img_clear:
                // A null imgFile makes createGroup skip the image upload; the following lines put
                // the image view back to the centered add placeholder on its background shape and
                // hide the clear button.
                imgFile = null;
                Glide.with(getContext()).clear(ib_group_create_img);
                iv_group_img_clear.setVisibility(View.GONE);
                ib_group_create_img.setBackgroundResource(R.drawable.shape_group_img_bg);
                ib_group_create_img.setScaleType(ImageView.ScaleType.CENTER);
                ib_group_create_img.setImageDrawable(getResources().getDrawable(R.drawable.addimg));
                break;
            default:
                break;
        }

    }
    /**
     * Replacement avatar chosen in onActivityResult; null means there is no new image, and
     * createGroup then sends only the text fields.
     */
    File imgFile;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 is the request code passed to forResult in takePhoto, so only OK picker results are
        // handled; a cancelled pick leaves imgFile unchanged.
        if (resultCode == RESULT_OK && requestCode == 188) {

            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : selectList) {
                LogUtil.i(TAG, "压缩::" + media.getCompressPath());
                LogUtil.i(TAG, "原图::" + media.getPath());
                LogUtil.i(TAG, "裁剪::" + media.getCutPath());
                LogUtil.i(TAG, "是否开启原图::" + media.isOriginal());
                LogUtil.i(TAG, "原图路径::" + media.getOriginalPath());
                LogUtil.i(TAG, "Android Q 特有Path::" + media.getAndroidQToPath());
            }

            // Only the first item is used, since takePhoto limits the selection to one image.
            LocalMedia mediaimg = selectList.get(0);
            // The compressed path is preferred because compress(true) was requested; when it is
            // empty the code tries getRealPath, and only if that is null does it use getPath.
            if (!StringUtil.isEmpty(mediaimg.getCompressPath())){
                imgFile = new File(mediaimg.getCompressPath());
                Glide.with(getContext())
                        .load(mediaimg.getCompressPath())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ib_group_create_img);
            }else {
                String realPath = mediaimg.getPath();
                String realPath2 = mediaimg.getRealPath();
                if (realPath2 !=null ){


                    // The path is used only if it passes the extension check; otherwise imgFile
                    // and the preview keep their previous state.
                    if (ReaderUtils.isFilePathWithExtension(realPath2)) {
                        Uri uri = Uri.parse(realPath2);
                        // The path is parsed as a URI and resolved to a file system path; if
                        // resolution returns an empty result, the unresolved path is kept.
                        String real = ReaderUtils.getRealPathFromUri(getApplicationContext(), uri);
                        Log.w(TAG, "onCreate: Got real file path " + real + " from uri " + uri);
                        if (!TextUtils.isEmpty(real)) {
                            realPath2 = real;
                        }
                        imgFile = new File(realPath2);
                        Glide.with(getContext())
                                .load(realPath2)
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ib_group_create_img);
                    }
                }else if (ReaderUtils.isFilePathWithExtension(realPath)) {
                    // Same resolution as the branch above, applied to getPath when getRealPath
                    // returned null.
                    Uri uri = Uri.parse(realPath);
                    String real = ReaderUtils.getRealPathFromUri(getApplicationContext(), uri);
                    Log.w(TAG, "onCreate: Got real file path " + real + " from uri " + uri);
                    if (!TextUtils.isEmpty(real)) {
                        realPath = real;
                    }

                    imgFile = new File(realPath);
                    Glide.with(getContext())
                            .load(realPath)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ib_group_create_img);
                }
            }
            // Shown after every OK picker result, so the user can undo the choice through the
            // clear case in onViewClicked.
            iv_group_img_clear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prefills the form from groupdata. A non-empty avatar id is appended to a fixed preview
     * address and loaded with Glide; an empty one shows the add placeholder and hides the clear
     * button.
     */
    public void initData() {


        String name = (String) groupdata.get("name");
        et_group_name.setText(name);
        String desc = (String) groupdata.get("desc");
        et_group_create_desc.setText(desc);
        String avatar = (String) groupdata.get("avatar");

        if (!avatar.equals("")) {
            String avatarPre = "https://media.example/v1/group/avatar/preview/"+avatar;
            Glide.with(getContext()).load(avatarPre).into(ib_group_create_img);
        }else {
            ib_group_create_img.setImageDrawable(getResources().getDrawable(R.drawable.addimg));
            iv_group_img_clear.setVisibility(View.GONE);
        }


    }

    /**
     * Opens the gallery for a single compressed image using the Glide-backed loader; the result
     * comes back to onActivityResult under request code 188.
     */
    public void takePhoto() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .compress(true)// 是否压缩 true or false
                .maxSelectNum(1)// 最大图片选择数量
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(188);
    }


    /**
     * Keeps the character counter in step with the description: after each edit the counter shows
     * the full text length and the cursor moves to the end. For example, typing a fifth character
     * shows 5 and places the selection at index 5.
     */
    public void addDescNumListen() {
        et_group_create_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final int count = et_group_create_desc.getText().toString().length();
                // Text callbacks already run on the UI thread, so runOnUiThread runs this Runnable
                // at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        et_group_create_desc.setSelection(count);
                        tv_desc_num.setText("" + count);
                    }
                });
            }
        });
    }


    /**
     * Submits the edits for the group whose id is taken from groupdata. An empty name shows a
     * toast and sends nothing, while a name of only spaces passes the check.
     */
    public void createGroup(){
        final String name = et_group_name.getText().toString();
        if (name.equals("")){
            Toast.makeText(getContext(), "队伍名称不可为空", Toast.LENGTH_SHORT).show();

            return;
        }
        final String desc = et_group_create_desc.getText().toString();
        String id = (String) groupdata.get("id");
        final HashMap params = new HashMap(){{
            put("name",name); put("desc",desc);
        }};

        // PATCH target is the group API path with the id appended; for example, id "42" gives
        // group_add_api + "/42".
        final String url = AppConfig.Api.group_add_api+"/"+id;

        // With a new image, the upload must succeed before the PATCH is sent; if the upload fails,
        // the failure toast is shown and the name and description are not sent.
        if (imgFile!=null){
            List<File> files = new ArrayList<>();
            files.add(imgFile);
            HttpHeaders headers = new HttpHeaders();
            // The stored token, or an empty string if none is stored, goes into OkGo's common
            // headers, so it applies to this request and to later requests from the shared client.
            headers.put("x-gistack-token", (String) PreferencesUtil.get("x-gistack-token", ""));
            OkGo.getInstance().addCommonHeaders(headers);
            ((PostRequest) ((PostRequest) ((PostRequest) OkGo.<String>post(AppConfig.Api.group_imgadd_api+"/"+id).isMultipart(true))
                    .addFileParams("file", files)).tag(this))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {

                            // The headers are set again before the PATCH, reading the stored token
                            // a second time.
                            HttpHeaders headers = new HttpHeaders();
                            headers.put("x-gistack-token", (String) PreferencesUtil.get("x-gistack-token", ""));
                            OkGo.getInstance().addCommonHeaders(headers);
                            ((PatchRequest) ((PatchRequest) ((PatchRequest) OkGo.<String>patch(url)
                                    .params("name",name,new boolean[]{})).params("desc", desc, new boolean[]{})).tag(this))
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            Toast.makeText(getContext(), "编辑成功", Toast.LENGTH_SHORT).show();
                                            // Pops this page first, then posts BackTwoPageEvent
                                            // with "two" for any registered subscriber to act on.
                                            NavigationUtil.pop((Activity) getContext());
                                            //跳转页面
                                            EventBus.getDefault().post(new BackTwoPageEvent("two"));
                                        }

                                        @Override
                                        public void onError(Response<String> response) {
                                            super.onError(response);
                                            Toast.makeText(getContext(), "编辑失败", Toast.LENGTH_SHORT).show();

                                        }
                                    });
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // A failed upload ends the flow here; the page stays open so the user
                            // can retry.
                            super.onError(response);
                            Toast.makeText(getContext(), "编辑失败", Toast.LENGTH_SHORT).show();

                        }
                    });

        }else{
            // With no new image, only the PATCH with name and desc is sent, with the same success
            // and failure handling as the nested request above.
            HttpHeaders headers = new HttpHeaders();
            headers.put("x-gistack-token", (String) PreferencesUtil.get("x-gistack-token", ""));
            OkGo.getInstance().addCommonHeaders(headers);
            ((PatchRequest) ((PatchRequest) ((PatchRequest) OkGo.<String>patch(url)
                    .params("name",name,new boolean[]{})).params("desc", desc, new boolean[]{})).tag(this))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Toast.makeText(getContext(), "编辑成功", Toast.LENGTH_SHORT).show();
                            NavigationUtil.pop((Activity) getContext());
                            //跳转页面
                            EventBus.getDefault().post(new BackTwoPageEvent("two"));
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Toast.makeText(getContext(), "编辑失败", Toast.LENGTH_SHORT).show();

                        }
                    });
        }



    }
}
