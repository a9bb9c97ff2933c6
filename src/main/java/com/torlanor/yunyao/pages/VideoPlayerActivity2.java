/*
 * Downloads the video named by the intent's "url" extra into the app cache as tempVideo.mp4, then
 * plays the saved copy in a JzvdStd player. The header's right button opens a WeChat share popup
 * for a link built from "videoId". Save collects a title and description in a popup and posts them
 * with the source URL as media. The returned id is kept in a field, and the upload button posts
 * it, so upload depends on an earlier successful save. The download is tagged with the same URL
 * string kept in media, so onDestroy can cancel it by that tag.
 */
package com.torlanor.yunyao.pages;

import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.FileUtil;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.views.VideoEditInfoPop;
import com.torlanor.yunyao.common.views.WhiteBackBtnCommonHeaderView;
import com.torlanor.yunyao.common.views.WxSharePop;
import com.torlanor.yunyao.model.HuNanReq;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.WorkVideoResp;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.VideoPlayerPresenter;

import java.io.File;

public class VideoPlayerActivity2 extends BaseActivity<VideoPlayerPresenter> {
    @BindView(R.id.jc_player)
    JzvdStd videoView;
    @BindView(R.id.common_header)
    WhiteBackBtnCommonHeaderView commonHeader;
    @BindView(R.id.rerecord)
    MaterialButton rerecord;
    @BindView(R.id.save)
    MaterialButton save;
    @BindView(R.id.btn_upload)
    Button btnUpload;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.ll_btns)
    LinearLayout llBtns;

    private WxSharePop wxSharePop;
    /**
     * The remote source URL from the intent. It is the download tag that onDestroy cancels, and it
     * is the media value sent on save.
     */
    private String media;
    private String videoId;
    /**
     * Null until a save request succeeds. Upload sends whatever it holds, so an upload before any
     * save posts a null id.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player2);
        ButterKnife.bind(this);

        // The launching intent must carry extras, since getExtras() is dereferenced directly.
        String url = getIntent().getExtras().getString("url");
        videoId = getIntent().getExtras().getString("videoId");
        media = url;
        KLog.e(url);
        // 缓存到本地
        downloadVideo(url);
        // 分享
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dearxy";
        // The share link is derived from videoId, not from the URL being played.
        String videoShareUrl = "https://media.example/v1/videoExport/download?id=" + videoId;
        // Created once and reused on every header click.
        wxSharePop = new WxSharePop(this, 2, null, videoShareUrl);
        commonHeader.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxSharePop.setAdjustInputMethod(true)
                        .setAdjustInputMode(1048576)
                        .setBackground(0)
                        .setPopupGravity(Gravity.BOTTOM)
                        .showPopupWindow();
            }
        });
    }

    /**
     * Writes to a fixed file name in the cache directory, so each download overwrites the previous
     * one. The player is only set up after the file has fully arrived.
     */
    private void downloadVideo(String url) {
        String storePath = FileUtil.getFileCachePath(this);
        showLoading("");
        OkGo.<File>get(url)
                .tag(url)
                .execute(new FileCallback(storePath, "tempVideo.mp4") {
                    @Override
                    public void onSuccess(Response<File> response) {
                        hideLoading();
                        // Rebuilt from the same directory and name given to FileCallback, so it
                        // points at the file just written.
                        String videoPath = storePath + File.separator + "tempVideo.mp4";
                        videoView.setUp(videoPath, "");
                        // 立即播放
                        videoView.startVideo();
                    }

                    @Override
                    public void onError(Response<File> response) {
                        // Only the loader is hidden on failure; the player is never given a
                        // source, so nothing plays.
                        super.onError(response);
                        hideLoading();
                    }
                });
    }

    @Override
    protected VideoPlayerPresenter createPresent() {
        return new VideoPlayerPresenter();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Jzvd players, then cancels the download by the tag it was started with
        // (media equals url).
        Jzvd.releaseAllVideos();
        OkGo.getInstance().cancelTag(media);
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press itself, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    @OnClick({R.id.rerecord, R.id.save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rerecord:
               finish();
                break;
            case R.id.save:
                VideoEditInfoPop videoEditInfoPop = new VideoEditInfoPop(this);
                videoEditInfoPop.setClickSucess(new VideoEditInfoPop.ClickSucess() {
                    @Override
                    public void OnClickSucess(String title, String description) {
                        showLoading();
                        videoEditInfoPop.dismiss();
                        // A form post; cover is always an empty string, and the token is read from
                        // preferences with "" as the default.
                        OkGo.<String>post(AppConfig.Api.worke_video)
                                .params("cover", "")
                                .params("description", description)
                                .params("media", media)
                                .params("title", title)
                                .headers("x-gistack-token", (String) PreferencesUtil.get(LWApplication.getInstance(), "x-gistack-token", ""))
                                .tag(this)
                                .execute(new MyOkgoStringCallback(getmKProgressHUD()) {
                                    @Override
                                    protected void onMySuccess(Response<String> response) {
                                        // Shows the upload area and hides the rerecord and save
                                        // buttons, so save cannot be pressed again on this screen.
                                        llContainer.setVisibility(View.VISIBLE);
                                        llBtns.setVisibility(View.GONE);
                                        WorkVideoResp workVideoResp = MyJsonUtils.parseObject(response.body(), WorkVideoResp.class);
                                        // The id from the response body is what
                                        // upload_to_work_hunan later sends.
                                        id = workVideoResp.getResult().getId();
                                    }
                                });
                    }
                });
                videoEditInfoPop.setAdjustInputMethod(true)
                        .setAdjustInputMode(1048576)
                        .setBackground(0)
                        .setPopupGravity(Gravity.CENTER)
                        .showPopupWindow();
                break;
        }
    }

    @OnClick(R.id.btn_upload)
    public void onUpLoadViewClicked() {
        // A separate HUD is created here and handed to the callback, rather than the activity's
        // own.
        KProgressHUD kProgressHUD = KProgressHUD.create(getContext());
        kProgressHUD.show();
        upload_to_work_hunan(new MyOkgoStringCallback(kProgressHUD) {
            @Override
            protected void onMySuccess(Response<String> response) {
                showInfo("上传成功");
                // Hides the upload area after the server accepts the work.
                llContainer.setVisibility(View.GONE);
            }
        });
    }

    //上传作品
    public void upload_to_work_hunan(MyOkgoStringCallback basePresentCallBack) {

        HuNanReq huNanReq = new HuNanReq(id);

        HttpHeaders httpHeaders = new HttpHeaders();
        // Reads the same token key as the save request, with "" if none is stored.
        String token = (String) PreferencesUtil.get("x-gistack-token", "");

        httpHeaders.put("x-gistack-token", token);
        // addCommonHeaders sets the token on the global OkGo instance, so it also goes out with
        // later requests made through OkGo.
        OkGo.getInstance().addCommonHeaders(httpHeaders);

        // The id is sent as a Gson-serialized JSON body; here tag(this) is the activity.
        PostRequest<String> httpParams = OkGo.<String>post(AppConfig.Api.work_hunan).tag(this)
                .upJson(new Gson().toJson(huNanReq));
        httpParams.execute(basePresentCallBack);
    }

}
