/*
 * Shows a panorama page in a WebView whose address is fetched from a server by file name. onCreate
 * sizes a placeholder view to the status bar height and reads "filename" from the intent extras.
 * It then configures the WebView, shows a loading indicator and calls getPanoURL. The callback
 * loads the returned address only when the JSON reply reports success and carries a non-empty
 * "data" string. Every callback path hides the loading indicator again.
 */
package com.torlanor.yunyao.pages;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.views.WhiteBackBtnCommonHeaderView;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.mvp.BasePresenter;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class VRPanoramaActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    private String webURL;
    @BindView(R.id.my_spots_map_title)
    WhiteBackBtnCommonHeaderView mySpotsMapTitle;
    @BindView(R.id.mDecorView)
    View mDecorView;

    @Override
    protected BasePresenter createPresent() {
        // This screen runs without a presenter and returns null.
        return null;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v_r_panorama);
        ButterKnife.bind(this);
        // LinearLayout params fit only while mDecorView's parent is a LinearLayout.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(getContext())); //布局高度为状态栏高度
        mDecorView.setLayoutParams(linearParams);

        setBarPadding2(getWindow().getDecorView(),this);

        // Launching without extras throws a NullPointerException here. A missing "filename" key
        // passes null on to the request.
        String filename = (String) getIntent().getExtras().get("filename");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持javascript
        // Password saving and file access are turned off for this WebView.
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);

        // From here every callback path must call hideLoading, or the indicator stays up.
        showLoading();
        getPanoURL(filename, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean success = object.optBoolean("success", false);
                    if (success) {
                        String url = object.optString("data", "");
                        if(StringUtil.isNotEmpty(url)) {
                            webView.loadUrl(url);
                            // Returning true after loading the link in the same view keeps later
                            // navigation inside this WebView.
                            webView.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    view.loadUrl(url); // 在当前webview中加载url
                                    return true;
                                }
                            });
                        }
                    }
                    // Reached on success and on a failed or empty reply alike.
                    hideLoading();
                } catch (JSONException e) {
                    // A body that is not JSON leaves the page blank. Loading is still hidden.
                    e.printStackTrace();
                    hideLoading();
                }
            }
        });


    }


    @OnClick({R.id.last, R.id.next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.last:
                break;
            case R.id.next:
                break;
        }
    }


    /**
     * Sends the stored token and the file name as GET parameters. An IOException from starting the
     * request is only printed.
     */
    private void getPanoURL(String filename, MyStringCallback myStringCallback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", PreferencesUtil.get("x-gistack-token",""));
        map.put("filename", filename);
        try {
            HttpManager.asyncRequest(AppConfig.Api.get_pano_url, map, myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
