/*
 * Runs the splash screen's start-up work and offers a token login. startActions reads the session
 * token from preferences, then runs AppSetUpActions.initialActions with the view's context.
 * loginWithToken POSTs a token to the login2 API and leaves the answer to the caller's callback.
 */
package com.torlanor.yunyao.pages.presenters;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.SplashActivity;

import java.io.IOException;
import java.util.HashMap;

public class SplashPresenter extends BasePresenter {

    /**
     * The log tag is the activity's simple name.
     */
    private static final String TAG = SplashActivity.class.getSimpleName();

    private String _updateType;
    private String _versionContent;
    private DownloadBuilder _builder;

    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }

    public void startActions() {
        initialGlobalValues();
        // Needs an attached view, since its context is read here and in initialGlobalValues.
        AppSetUpActions.initialActions(getView().getContext(), true);

    }

    private void initialGlobalValues() {
        String sessionToken = (String) PreferencesUtil.get(getView().getContext(), AppConfig.Keys.SESSION_KEY, "");
        boolean isLogin = StringUtil.isNotEmpty(sessionToken);
    }

    private void next() {
        // The null check lets next run after the view has been detached.
        if (getView() != null) {
            ((SplashActivity) getView()).finishActions();
        }
    }
    /**
     * 登录成功返回的对象
     *
     * @param token
     * @param myStringCallback
     */
    public void loginWithToken(String token, MyStringCallback
            myStringCallback
    ) {
        HashMap<String, String> param = new HashMap<>();
        param.put("token", token);
        try {
            HttpManager.asyncRequest(AppConfig.Api.login2, param, myStringCallback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
