/*
 * Plays a video given by the intent's "url" and lets the user share it, save it as a work with a
 * title and description, and then upload the saved work. Saving goes through an edit popup whose
 * callback posts the work and stores the returned id in the id field. The upload button later
 * posts that id, so it carries null unless a save has succeeded first. After saving, the
 * rerecord/save row is hidden and the upload container is shown; a successful upload hides the
 * container again. Player pause, resume and release follow the activity lifecycle.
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

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.views.VideoEditInfoPop;
import com.torlanor.yunyao.common.views.WhiteBackBtnCommonHeaderView;
import com.torlanor.yunyao.common.views.WxSharePop;
import com.torlanor.yunyao.model.HuNanReq;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.WorkVideoResp;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.VideoPlayerPresenter;

public class VideoPlayerActivity extends BaseActivity<VideoPlayerPresenter> {
    @BindView(R.id.player)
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
     * Taken from the intent extras and used to build the download links for saving and sharing.
     */
    private String videoId;
    private String media;
    /**
     * Id of the saved work from the save response. It is null until a save succeeds and is sent by
     * upload_to_work_hunan.
     */
    private String id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        ButterKnife.bind(this);
        String url = getIntent().getExtras().getString("url");
        videoId = getIntent().getExtras().getString("videoId");
        // For example, videoId "42" gives "…download?id=42&type=1". This value is sent as "media"
        // when saving.
        media = "https://img.example/v1/videoExport/download?id=" + videoId+"&type=1";
        videoView.setUrl(url);
        videoView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        videoView.setMeasureAllChildren(true);
        //放大1.1倍
        videoView.setScaleX(1.1f);
        StandardVideoController controller = new StandardVideoController(this);
        controller.setScrollContainer(false);
        controller.addDefaultControlComponent("", false);
        videoView.setVideoController(controller);
        videoView.start();

        // Unlike media, the share link carries no type parameter.
        String shareUrl="https://img.example/v1/videoExport/download?id="+videoId;
        // Built once and shown again on each tap of the header's right button.
        wxSharePop=new WxSharePop(this,2,null,shareUrl);
        commonHeader.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wxSharePop.setAdjustInputMethod(true)
                        .setAdjustInputMode(1048576)
                        .setBackground(0)
                        .setPopupGravity(Gravity.BOTTOM)//底部显示
                        .showPopupWindow();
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
        // Pausing and resuming with the activity stops playback while the screen is hidden.
        // onDestroy then releases the player.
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
        videoView.release();
    }

    @Override
    public void onBackPressed() {
        //增加player返回处理逻辑
        if (!videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.rerecord, R.id.save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rerecord:
                // Rerecord simply closes this screen.
                finish();
                break;
            case R.id.save:
                VideoEditInfoPop videoEditInfoPop = new VideoEditInfoPop(this);
                videoEditInfoPop.setClickSucess(new VideoEditInfoPop.ClickSucess() {
                    @Override
                    public void OnClickSucess(String title, String description) {
                        showLoading();
                        // The popup is dismissed before the request starts. The cover is always
                        // sent empty.
                        videoEditInfoPop.dismiss();
                        // The token header is set only on this request.
                        OkGo.<String>post(AppConfig.Api.worke_video).params("cover", "").
                                params("description", description ).
                                params("media", media ).
                                params("title", title ).headers("x-gistack-token",(String) PreferencesUtil.get(LWApplication.getInstance(),"x-gistack-token","")).tag(this).execute(new MyOkgoStringCallback(getmKProgressHUD()) {
                            @Override
                            protected void onMySuccess(Response<String> response) {
                              // The save/rerecord row is hidden and the upload container shown
                              // once the save succeeds.
                              llContainer.setVisibility(View.VISIBLE);
                              llBtns.setVisibility(View.GONE);
                              WorkVideoResp resp=new Gson().fromJson(response.body(),WorkVideoResp.class);
                              // Stores the new work's id for the later upload.
                              id=resp.getResult().getId();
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
        // A fresh progress indicator is created for each upload and handed to the callback.
        KProgressHUD hud = KProgressHUD.create(getContext());
        hud.show();
        upload_to_work_hunan(new MyOkgoStringCallback(hud){
            @Override
            protected void onMySuccess(Response<String> response) {
                showInfo("上传成功");
                // Hides the upload container after a successful upload, so the button is no longer
                // shown.
                llContainer.setVisibility(View.GONE);
            }
        });

    }

    public void upload_to_work_hunan(MyOkgoStringCallback callback) {
        // id is null here if no save has succeeded.
        HuNanReq huNanReq = new HuNanReq(id);
        HttpHeaders headers = new HttpHeaders();
        headers.put("x-gistack-token", (String) PreferencesUtil.get("x-gistack-token", ""));
        // Headers added to the shared OkGo instance apply to every later OkGo request, not just
        // this one.
        OkGo.getInstance().addCommonHeaders(headers);
        // The request body is the JSON form of the request object.
        OkGo.<String>post(AppConfig.Api.work_hunan).tag(this).upJson(new Gson().toJson(huNanReq)).execute(callback);
    }


}
