package com.torlanor.yunyao.pages;

import android.os.Bundle;

import com.google.gson.Gson;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.LoginResp;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.fragments.WelcomeFragment1;
import com.torlanor.yunyao.pages.presenters.SplashPresenter;
import com.torlanor.yunyao.ui.YYDialog;

import okhttp3.Call;

/**
 * The launcher: asks for the privacy consent once, sets up the local folders, renews the stored
 * session, then shows the welcome pages on the first start or goes straight to the main screen.
 */
public class SplashActivity extends BaseActivity<SplashPresenter> {

    @Override
    protected SplashPresenter createPresent() {
        return new SplashPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if ((Boolean) PreferencesUtil.get(AppConfig.Settings.PRIVACY_POP, false)) {
            start();
        } else {
            // the popup needs the window, which is attached after onCreate
            getWindow().getDecorView().post(this::showPrivacyDialog);
        }
    }

    /**
     * Agreeing is stored (crash reporting starts from the next launch on) and the start goes on;
     * disagreeing closes the app.
     */
    private void showPrivacyDialog() {
        new YYDialog(this, YYDialog.NORMAL_TYPE)
                .setTitleText(getString(R.string.splash_privacy_title))
                .setContentText(getString(R.string.splash_privacy_content))
                .setConfirmText(getString(R.string.splash_privacy_agree))
                .setCancelText(getString(R.string.splash_privacy_disagree))
                .setCanOutsideDismiss(false)
                .setConfirmClickListener(dialog -> {
                    PreferencesUtil.put(AppConfig.Settings.PRIVACY_POP, true);
                    dialog.dismiss();
                    start();
                })
                .setCancelClickListener(dialog -> {
                    dialog.dismiss();
                    finish();
                })
                .show();
    }

    private void start() {
        mPresent.startActions();
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        if (StringUtil.isEmpty(token)) {
            finishActions();
            return;
        }
        mPresent.loginWithToken(token, new MyStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    LoginResp resp = new Gson().fromJson(response, LoginResp.class);
                    if (resp.isSucceed() && resp.getContent() != null) {
                        PreferencesUtil.put(LWApplication.getInstance(), "x-gistack-token", resp.getContent().getToken());
                        PreferencesUtil.put(LWApplication.getInstance(), "tokenId", resp.getContent().getTokenId());
                        LWApplication.getInstance().setUser(resp.getContent().getUser());
                    }
                } finally {
                    finishActions();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                finishActions();
            }
        });
    }

    /**
     * The welcome pages on the first start (their "enter" opens the main screen); later the main
     * screen at once.
     */
    public void finishActions() {
        if (isFinishing()) return;
        if (StringUtil.isEmpty((String) PreferencesUtil.get(this, "IS_FIRST_ENTER", ""))) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new WelcomeFragment1())
                    .commitAllowingStateLoss();
        } else {
            NavigationUtil.popToRoot(this, MainActivity.class);
            finish();
        }
    }
}
