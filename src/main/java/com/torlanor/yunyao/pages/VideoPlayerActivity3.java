/*
 * Plays a video in a VideoView with a standard controller, prepare view and completion view. It
 * first tries to cache the "url" extra locally and streams the remote URL if that download fails.
 * Player pause, resume and release follow the activity lifecycle. The share link and the media
 * value posted on save are both built from "videoId", unlike the downloaded URL. Save stores the
 * id the server returns, and upload later posts that id, so upload relies on a prior successful
 * save.
 */
package com.torlanor.yunyao.pages;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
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

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videoplayer.player.VideoView;

public class VideoPlayerActivity3 extends BaseActivity<VideoPlayerPresenter> {
    @BindView(R.id.jc_player)
    VideoView videoView;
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
     * The export link with type=1, sent as media on save; it is not the download tag.
     */
    private String media;
    private String videoId;
    /**
     * Null until save succeeds; upload posts it as is.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player3);
        ButterKnife.bind(this);

        String videoUrl = getIntent().getExtras().getString("url");
        videoId = getIntent().getExtras().getString("videoId");
        media = "https://media.example/v1/videoExport/download?id=" + videoId + "&type=1";
        // The download starts before the controller is attached. This is still fine: OkGo delivers
        // its callbacks on the main thread, so no callback can call setUrl before onCreate has
        // finished wiring the controller.
        downloadVideo(videoUrl);

        StandardVideoController controller = new StandardVideoController(this);
        // Adds the stock control components with an empty title and false for live mode.
        controller.addDefaultControlComponent("", false);
        // 使用 PrepareView
        PrepareView prepareView = new PrepareView(this);
        // Lets a tap on the prepare view start playback.
        prepareView.setClickStart();
        // 添加准备界面和完成界面
        controller.addControlComponent(prepareView);
        controller.addControlComponent(new CompleteView(this));
        // The controller must be attached before start() is called in the download callbacks.
        videoView.setVideoController(controller);
        // 分享
        String shareUrl = "https://media.example/v1/videoExport/download?id=" + videoId;
        wxSharePop = new WxSharePop(this, 2, null, shareUrl);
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

    private void downloadVideo(String videoUrl) {
        String storePath = FileUtil.getFileCachePath(this);
        // Writes to a fixed cache file name, so each run replaces the last cached video.
        showLoading("下载中...");
        OkGo.<File>get(videoUrl)
                .tag(videoUrl)
                .execute(new FileCallback(storePath, "tempVideo.mp4") {
                    @Override
                    public void onSuccess(Response<File> response) {
                        hideLoading();
                        String videoPath = "file://" + storePath + File.separator + "tempVideo.mp4";
                        videoView.setUrl(videoPath);
                        videoView.start();
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        hideLoading();
                        // 设置缓存失败，仍然设置播放地址
                        videoView.setUrl(videoUrl);
                        videoView.start();
                    }

                });
    }

    @Override
    protected VideoPlayerPresenter createPresent() {
        return new VideoPlayerPresenter();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses with the activity and resumes in onResume, keeping playback tied to visibility.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A download still running is cancelled, so its callback can't restart the released player.
        OkGo.getInstance().cancelTag(getIntent().getExtras().getString("url"));
        // The player is released last, after the pending download has been cancelled.
        videoView.release();
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press itself, the activity is not closed.
        if (!videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }


    @OnClick({R.id.rerecord, R.id.save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rerecord:
                finish();
                break;
            case R.id.save:
                // The popup's callback runs the save request; the popup is shown centered only
                // after the callback is set.
                VideoEditInfoPop videoEditInfoPop = new VideoEditInfoPop(this);
                videoEditInfoPop.setClickSucess(new VideoEditInfoPop.ClickSucess() {
                    @Override
                    public void OnClickSucess(String title, String description) {
                        showLoading();
                        videoEditInfoPop.dismiss();
                        // A form post with an empty cover and the stored token, defaulting to "".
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
                                        // Reveals the upload area and hides the rerecord and save
                                        // buttons after the save is accepted.
                                        llContainer.setVisibility(View.VISIBLE);
                                        llBtns.setVisibility(View.GONE);
                                        WorkVideoResp workVideoResp = MyJsonUtils.parseObject(response.body(), WorkVideoResp.class);
                                        // The server-assigned id that upload_to_work_hunan sends.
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
        // A separate HUD is shown for the upload and passed to the callback.
        KProgressHUD kProgressHUD = KProgressHUD.create(getContext());
        kProgressHUD.show();
        upload_to_work_hunan(new MyOkgoStringCallback(kProgressHUD) {
            @Override
            protected void onMySuccess(Response<String> response) {
                showInfo("上传成功");
                // Hides the upload area once the upload succeeds.
                llContainer.setVisibility(View.GONE);
            }
        });
    }

    //上传作品
    public void upload_to_work_hunan(MyOkgoStringCallback basePresentCallBack) {

        HuNanReq huNanReq = new HuNanReq(id);

        HttpHeaders httpHeaders = new HttpHeaders();
        // The same token key as save, with "" when nothing is stored.
        String token = (String) PreferencesUtil.get("x-gistack-token", "");

        httpHeaders.put("x-gistack-token", token);

        // The work id is posted as a Gson-serialized JSON body; the token goes with this request only.
        PostRequest<String> httpParams = OkGo.<String>post(AppConfig.Api.work_hunan).tag(this).headers(httpHeaders)
                .upJson(new Gson().toJson(huNanReq));
        httpParams.execute(basePresentCallBack);
    }
}
