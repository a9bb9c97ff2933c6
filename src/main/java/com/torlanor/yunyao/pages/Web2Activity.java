/*
 * Shows a document preview in a WebView. onCreate reads the "wordUrl" extra from the launching
 * intent and loads it. It also exposes the activity itself to page scripts under the name
 * "android", so pages can pull values back through the @JavascriptInterface getters. Those getters
 * return the stored fields passed through StringUtil.filterIllegal, plus the screen size as JSON.
 * A loading indicator is shown at start and hidden by onPageFinished or by a Timer task after 3
 * seconds, whichever comes first. onDestroy cancels that timer and destroys the WebView, and the
 * back key walks WebView history before leaving the activity.
 */
package com.torlanor.yunyao.pages;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.socks.library.KLog;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.yunchaxun.presenters.webActivityPresenter;

import java.util.Timer;
import java.util.TimerTask;

public class Web2Activity extends BaseActivity<webActivityPresenter> {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.header)
    CommonHeaderView header;
    /**
     * Set to "word" in onCreate and handed to page scripts by getType.
     */
    private String type;
    private String word, pdf, img_templateurl, json,geomtryString,polygonString,extentString;
    /**
     * Created in onCreate for the 3-second loading timeout and cancelled in onDestroy.
     */
    private Timer timer;

    //WebViewClient
    private WebViewClient webViewClient = new WebViewClient() {
        /**
         * 页面加载完毕
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs for every finished page load, including pages reached through goBack, so it can
            // also fire after the timer has already hidden the indicator.
            hideLoading();
        }

        /**
         * 页面开始加载
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        /**
         * 拦截url
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            KLog.i("ansen", "拦截url:" + url);
            // The default implementation returns false, so the WebView still loads every URL
            // itself and this override only adds the log line.
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    //设置WebChromeClient
    private WebChromeClient webChromeClient = new WebChromeClient() {

        /**
         * 用原生对话框显示js的alert
         */
        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
            builder.setMessage(message)
                    .setPositiveButton("确定", null);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            // Confirming right away lets the script carry on as soon as the dialog appears,
            // without waiting for the button press; returning true keeps the WebView from showing
            // its own alert as well.
            result.confirm();
            return true;
        }

        /**
         * 获取Web标题
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            KLog.i("ansen", "网页标题:" + title);
        }

        /**
         * 加载进度回调
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        // The launching intent must carry extras with a "wordUrl" string; with no extras at all,
        // bundle is null and the next line throws a NullPointerException.
        Bundle bundle = getIntent().getExtras();
        String wordUrl = bundle.getString("wordUrl");
        webView.loadUrl(wordUrl);
        header.setMiddleTitle("文档预览");
        // type and word are what getType and getDocx later return to the page.
        type = "word";
        word = wordUrl;
        pdf = "http://files.example/test.pdf";
        //允许js交互
        webView.addJavascriptInterface(this, "android");
        //支持弹窗
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        WebSettings webSettings = webView.getSettings();
        //是否和h5交互
        webSettings.setJavaScriptEnabled(AppConfig.ENABLE_JAVA_SCRIPT);
        webSettings.setAllowFileAccess(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        // Later calls set built-in zoom back to true and the last call wins, so pinch zoom ends up
        // enabled, with its on-screen buttons hidden by setDisplayZoomControls(false).
        webSettings.setBuiltInZoomControls(false);
        // This setting is static and applies to every WebView in the app process, not just this
        // one.
        WebView.setWebContentsDebuggingEnabled(false);
        webView.getSettings().setBuiltInZoomControls(true);//设置缩放控件可用
        webView.getSettings().setDisplayZoomControls(false);//设置内置缩放控件是否显示
        webView.getSettings().setSupportZoom(true);//支持缩放
        //下面两个来让页面自适应
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setBuiltInZoomControls(true);
        showLoading();
        //3秒后无论页面是否加载完都关闭加载框
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the UI call is posted back with
                // runOnUiThread; it fires once, 3000 ms after onCreate.
                runOnUiThread(() -> hideLoading());
            }
        }, 3000);

    }

    @Override
    protected webActivityPresenter createPresent() {
        return new webActivityPresenter();
    }

    /**
     * 监听返回键，网页可后退时先后退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        KLog.i("ansen", "是否有上一个页面:" + webView.canGoBack());
        // Back is consumed only while the WebView has history; otherwise the default handling runs
        // and the activity closes.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) { //表示按返回键
            webView.goBack(); //后退
            return true;  //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * h5调用客户端
     */
    @JavascriptInterface
    public void getClient(String str) {
        KLog.i("ansen", "html调用客户端:" + str);
    }

    /**
     * 打开类型
     */
    @JavascriptInterface
    public String getType() {
        KLog.i("getType", type);
        // Page scripts call these getters on a WebView background thread, not the UI thread; each
        // one logs its field and returns it through StringUtil.filterIllegal.
        return StringUtil.filterIllegal(type);
    }

    /**
     * 文档地址
     */
    @JavascriptInterface
    public String getDocx() {
        KLog.i("getDocx", word);
        return StringUtil.filterIllegal(word);
    }

    @JavascriptInterface
    public String getPdf() {
        KLog.i("getHd", pdf);
        return StringUtil.filterIllegal(pdf);
    }


    @JavascriptInterface
    public String getImg_templateurl() {
        KLog.i("getImg_templateurl", img_templateurl);
        return StringUtil.filterIllegal(img_templateurl);
    }

    @JavascriptInterface
    public String getPolygonString() {
        KLog.i("getPolygonString", polygonString);
        return StringUtil.filterIllegal(polygonString);
    }
    /**
     * 缩放区域
     */
    @JavascriptInterface
    public String getExtentString() {
        KLog.i("getExtentString", extentString);
        return StringUtil.filterIllegal(extentString);
    }
    /**
     * json数据
     */
    @JavascriptInterface
    public String getJson() {
        KLog.i("getJson", json);
        return StringUtil.filterIllegal(json);
    }
    @JavascriptInterface
    public String getDisplayMetrics() {
        // System resources report the whole display size in pixels, not the WebView's size; for a
        // 1080x2340 screen the result is {"width":1080,"height":2340}.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        float density = dm.density;
        KLog.d("px", "" + w_screen + "x" + h_screen);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("width", w_screen);
        jsonObject.put("height", h_screen);
        return jsonObject.toString();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling first keeps a pending timeout from posting hideLoading after the activity is
        // gone.
        timer.cancel();
        webView.destroy();
        webView = null;
    }
}
