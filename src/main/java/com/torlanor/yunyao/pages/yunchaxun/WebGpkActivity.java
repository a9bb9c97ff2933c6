/*
 * Shows a web page from an address set at run time and answers its JavaScript calls with data
 * about one feature, which arrives in the intent as a JSON string. onCreate parses that string,
 * titles the header from its dot_mark and feature_type, and registers this activity as the page's
 * "android" object. The page can read the raw feature JSON, the server token and the image URL
 * template. It can also fetch chart data for the feature's id, and that request runs synchronously
 * on the bridge thread. Loading is hidden when the page finishes or after 3 seconds.
 */
package com.torlanor.yunyao.pages.yunchaxun;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson2.JSONObject;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.lzy.okgo.OkGo;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.yunchaxun.presenters.webActivityPresenter;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

public class WebGpkActivity extends BaseActivity<webActivityPresenter> {
    @BindView(R.id.header)
    CommonHeaderView header;

    @BindView(R.id.webView)
    WebView webView;
    private String geomtryString;
    private String polygonString;
    private String hd;
    private String json;
    private String img_templateurl;
    private String extentString;


    private double lng;
    private double lat;
    /**
     * Parsed form of data; its "id" is the key for the chart request.
     */
    private JSONObject jsonObject;
    /**
     * Raw feature JSON from the intent, passed back to the page by getRows.
     */
    private String data;
    private String publish_url_address;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setAndroidNativeLightStatusBar(this, true);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        // The intent must carry "data" as a string, because it is parsed and read below with no
        // null check.
        data = extras.getString("data");
        jsonObject = MyJsonUtils.parseObject(data);
        // The system property yunyao.gpk.page points at another page (the stand-in server's /anroidpage/).
        webView.loadUrl(System.getProperty("yunyao.gpk.page", "https://pages.example/anroidpage/"));
        // For example, dot_mark "A12" and feature_type "耕地" give the title "A12耕地"; a missing key
        // adds the text "null".
        String title = jsonObject.getString("dot_mark") + jsonObject.getString("feature_type");
        header.setMiddleTitle(title);
        img_templateurl = LWApplication.getInstance().getImg_templateurl();
        // Only the @JavascriptInterface methods of this activity become callable from the page,
        // and they run on a WebView thread, not the UI thread.
        webView.addJavascriptInterface(this, "android");
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(AppConfig.ENABLE_JAVA_SCRIPT);
        webSettings.setAllowFileAccess(false);//禁止访问文件系统
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        WebView.setWebContentsDebuggingEnabled(false);
        showLoading();
        timer = new Timer();
        // The task runs on the timer thread, so it posts hideLoading to the UI thread after 3000
        // ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                            hideLoading();
                        }

                );

            }
        }, 3000);
    }


    public Point changeSpGcj02toWgs84(Point point) {
        double[] doubles = CoordinateTransformUtil.gcj02towgs84(point.getX(), point.getY());
        return new Point(doubles[0], doubles[1], SpatialReference.create(4326));
    }

    public Point changeSpWgs84toGcj02(Point point) {
        double[] doubles = CoordinateTransformUtil.wgs84togcj02(point.getX(), point.getY());
        return new Point(doubles[0], doubles[1], SpatialReference.create(4326));
    }


    @Override
    protected webActivityPresenter createPresent() {
        return new webActivityPresenter();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        KLog.i("webpage", "是否有上一个页面:" + webView.canGoBack());
        // The back key steps back through the page history first and reaches the activity's
        // default handling only when the WebView has no earlier page.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            //返回上一页面
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * html调用客户端
     */

    @JavascriptInterface
    public void getClient(String msg) {
        KLog.i("webpage", "html调用客户端:" + msg);
    }

    @JavascriptInterface

    public String getToken() {
        KLog.i("getHd", hd);

        // Returns the server token held by the application object, not a field of this activity.
        return (StringUtil.filterIllegal(LWApplication.getInstance().getServer_token()));
    }

    @JavascriptInterface

    public String getRows() {
        KLog.i("getUrl", data);
        return StringUtil.filterIllegal(data);
    }


    @JavascriptInterface

    public String echartsDate() throws IOException {
        // execute() blocks until the server replies, so the page's call waits for it. The URL is
        // ms_data, a slash and the feature's id, for example id 42 gives ms_data/42.
        Response response = OkGo.<String>get(AppConfig.Api.ms_data + "/" + jsonObject.getString("id")).execute();
        try {
            // If reading the body fails, the page receives null; an IOException from the request
            // itself propagates out of this method.
            String string = response.body().string();
            return StringUtil.filterIllegal(string);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }


    }

    @JavascriptInterface
    public String getLng() {
        KLog.i("getLng", lng);
        return StringUtil.filterIllegal(lng + "");
    }


    @JavascriptInterface

    public String getImg_templateurl() {
        KLog.i("getImg_templateurl", img_templateurl);
        return (StringUtil.filterIllegal(img_templateurl));
    }


    @JavascriptInterface

    public String getPolygonString() {
        KLog.i("getPolygonString", polygonString);
        return (StringUtil.filterIllegal(polygonString));
    }


    @JavascriptInterface
    public String getExtentString() {
        KLog.i("getExtentString", extentString);
        return (StringUtil.filterIllegal(extentString));
    }


    @JavascriptInterface
    public String getJson() {
        KLog.i("getJson", json);
        return (StringUtil.filterIllegal(json));
    }


    /**
     * WebChromeClient主要是辅助WebView处理Javascript的对话框、网站图标、网站标题以及网页加载进度等·
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {

            // The dialog is shown natively, but result.confirm() lets the script continue without
            // waiting for the button, and returning true suppresses the WebView's own alert.
            final AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
            builder.setMessage(message).setPositiveButton("确定", null);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            KLog.i("webpage", "网页标题:" + title);
        }
    };
    /**
     * WebViewClient就是帮助WebView处理各种通知、请求事件用的
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Either this callback or the 3-second timer hides the loading indicator, whichever
            // comes first.
            hideLoading();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            KLog.i("webpage", "拦截url:" + url);

            // The default decision lets the WebView load the link itself; this override only logs
            // the URL.
            return super.shouldOverrideUrlLoading(view, url);
        }

    };


    @Override
    protected void onDestroy() {
        // Cancels the pending hide task before the activity is torn down; the WebView is destroyed
        // after super.onDestroy and the field is then cleared.
        timer.cancel();
        super.onDestroy();
        webView.destroy();
        webView = null;
    }
}
