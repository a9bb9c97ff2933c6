/*
 * Hosts a WebView page for one 3D result and answers its JavaScript calls through this activity,
 * exposed to the page as "android". On creation it takes the selected item's JSON from the
 * ThreeDViewModel owned by a still-running ThreeDResultListActivity. From that JSON it reads the
 * publish address, a [longitude, latitude] centre and the title, then loads the start page. The
 * page reads these values back through the @JavascriptInterface getters, which run on the
 * WebView's bridge thread rather than the UI thread. getToken answers only while the page URL,
 * tracked by the chrome client, has the start page's scheme, host and port.
 */
package com.torlanor.yunyao.pages.yunchaxun;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.luck.picture.lib.tools.SPUtils;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.model.viewmodel.ThreeDViewModel;
import com.torlanor.yunyao.model.viewmodel.ViewModelFactory;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.ThreeDResultListActivity;
import com.torlanor.yunyao.pages.yunchaxun.presenters.webActivityPresenter;
import com.torlanor.yunyao.rtk.AppManager;
import com.torlanor.yunyao.ui.func.Guid3dDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 说明:网页加载activity
 */
public class Web3dActivity extends BaseActivity<webActivityPresenter> {
    /**
     * Start page for the WebView. Its scheme, host and port also decide which pages getToken will
     * answer. The system property yunyao.web3d.page points at another page (the stand-in server's /3d/).
     */
    private static final String WEB3D_URL = System.getProperty("yunyao.web3d.page", "https://web3d.example/3d/");
    /**
     * Taken from ThreeDResultListActivity's scope rather than created here, so it stays null when
     * that activity is not alive.
     */
    ThreeDViewModel viewModal;
    Guid3dDialog guid3dDialog;

    @BindView(R.id.header)
    CommonHeaderView header;
    @BindView(R.id.webView)
    WebView webView;
    private String geomtryString; //生成点线面时用到的字符串
    private String extentString; //生成点线面时用到的字符串
    private String polygonString; //生成点线面时用到的字符串
    private String json; //生成点线面时用到的字符串
    private String hd;
    private String img_templateurl;
    private String publish_url_address;
    private double lng;
    private double lat;
    /**
     * Volatile because the chrome client writes it on the UI thread while getToken reads it on the
     * JavaScript bridge thread.
     */
    private volatile String pageUrl;
    /**
     * Created only once item data has been found, so it can still be null in onDestroy.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);
        String threeDItemData = null;

        //直接使用ThreeDResultListActivity界面的viewmodel取数据
        ThreeDResultListActivity threeDResultActivity = (ThreeDResultListActivity) AppManager.getAppManager().getActivity(ThreeDResultListActivity.class);

        // AppManager is asked for the list activity; if it is gone, no data is read and onCreate
        // returns below.
        if (threeDResultActivity != null) {
            viewModal = ViewModelProviders.of(threeDResultActivity, new ViewModelFactory()).get(ThreeDViewModel.class);
            if (viewModal != null) {
                threeDItemData = viewModal.getThreeDItemData().getValue();
            }
        }
        // With no item data the page is never loaded and the timer never created. onDestroy's null
        // check covers this case.
        if (threeDItemData == null) return;
        JSONObject jsonObject = MyJsonUtils.parseObject(threeDItemData);

        publish_url_address = jsonObject.getString("publish_url_address");

        JSONObject location_center = jsonObject.getJSONObject("location_center");
        if (location_center != null) {
            JSONArray coordinates = location_center.getJSONArray("coordinates");
            if (coordinates != null) {
                // Coordinates are read in [longitude, latitude] order. A non-numeric entry throws
                // ClassCastException, and an array shorter than two throws an index error. Without
                // location_center, lat and lng stay 0.0.
                lng = ((Number) coordinates.get(0)).doubleValue();
                lat = ((Number) coordinates.get(1)).doubleValue();
            }
        }

        webView.loadUrl(WEB3D_URL);
        //用户可以看见的文件名称
        String user_see_file_name = jsonObject.getString("user_see_file_name");
        header.setMiddleTitle(user_see_file_name);

        img_templateurl = LWApplication.getInstance().getImg_templateurl();

        //加上下面这句，html页面里面就能调到安卓函数，android就是安卓里面的别名
        webView.addJavascriptInterface(this, "android");

        // Both clients are field initialisers, so they already exist when this runs.
        this.webView.setWebChromeClient(this.webChromeClient);
        this.webView.setWebViewClient(this.webViewClient);

        WebSettings webSettings = webView.getSettings();

        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(AppConfig.ENABLE_JAVA_SCRIPT);
        // 禁止访问文件数据
        webSettings.setAllowFileAccess(false);
        // LOAD_NO_CACHE makes every load go to the network, so the page never shows a stale cached
        // copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持缩放
        webSettings.setSupportZoom(true);
        //缩放控制
        webSettings.setBuiltInZoomControls(false);
        //关闭WebView调试
        WebView.setWebContentsDebuggingEnabled(false);
        showLoading();
        // Hides the loading indicator after 3000 ms even if onPageFinished never fires. The
        // TimerTask runs on the Timer's own thread, so it has to hop back to the UI thread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    hideLoading();
                });
            }
        }, 3000);
        show3dGuideDialog();
    }

    private void show3dGuideDialog() {
        // The flag defaults to true, so the guide shows on the first visit and on every visit
        // while the stored value stays true.
        boolean isFirstEnter = SPUtils.getInstance().getBoolean("IS_FIRST_ENTER_SHI_JIN", true);
        if (isFirstEnter) {
            if (guid3dDialog == null) {
                guid3dDialog = Guid3dDialog.newInstance();
                guid3dDialog.setKey("IS_FIRST_ENTER_SHI_JIN");
            }
            guid3dDialog.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * 将火星坐标系转成84
     *
     * @param point
     * @return
     */
    public Point changeSpGcj02toWgs84(Point point) {
        // The transform takes and returns x then y, so the new point keeps longitude as x.
        double[] doubles = CoordinateTransformUtil.gcj02towgs84(point.getX(), point.getY());
        return new Point(doubles[0], doubles[1], SpatialReference.create(4326));
    }

    /**
     * 将84转成火星坐标系
     *
     * @param point
     * @return
     */
    public Point changeSpWgs84toGcj02(Point point) {
        double[] doubles = CoordinateTransformUtil.wgs84togcj02(point.getX(), point.getY());
        return new Point(doubles[0], doubles[1], SpatialReference.create(4326));
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            KLog.i("ansen", "拦截url:" + url);
            // Only logs the URL. Returning the default result lets the WebView load every URL
            // itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideLoading();
        }
    };


    //定义webview加载组件
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Refreshed on every progress tick, so pageUrl follows redirects and in-page
            // navigation before a title arrives.
            pageUrl = view.getUrl();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            pageUrl = view.getUrl();
            KLog.i("ansen", "网页标题:" + title);
        }

        @Override
        public boolean onJsAlert(WebView webView, String s, String s2, JsResult jsResult) {
            AlertDialog.Builder b = new AlertDialog.Builder(webView.getContext());
            b.setMessage(s2);
            b.setPositiveButton("确定", null);
            b.setCancelable(false);
            b.create().show();
            // Confirming at once lets the page's alert call return immediately while the native
            // dialog stays open. Returning true stops the WebView from showing its own dialog.
            jsResult.confirm();
            return true;
        }
    };


    @Override
    protected webActivityPresenter createPresent() {
        return new webActivityPresenter();
    }

    /*
     * 说明:按返回键时网页后退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        KLog.i("ansen", "是否有上一个页面:" + webView.canGoBack());
        // Back first walks the page history; only when there is no earlier page does the activity
        // handle the key.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * 说明:为html提供调用安卓端方法
     */
    @JavascriptInterface
    public void getClient(String name) {
        KLog.i("ansen", "html调用客户端:" + name);
    }

    /*
     * 说明:获取token
     */
    @JavascriptInterface
    public String getToken() {
        KLog.i("getHd", hd);
        // pageUrl is null until the first progress or title callback, so the token is withheld
        // until the page is known.
        if (!isWeb3dOrigin(pageUrl)) {
            return null;
        }
        return StringUtil.filterIllegal(LWApplication.getInstance().getServer_token());
    }

    private static boolean isWeb3dOrigin(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(WEB3D_URL);
        return base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }


    /*
     * 说明:获取URL
     */
    @JavascriptInterface
    public String getUrl() {
        KLog.i("getUrl", publish_url_address);
        return StringUtil.filterIllegal(publish_url_address);
    }

    /*
     * 说明:获取Lat
     */
    @JavascriptInterface
    public String getLat() {
        KLog.i("getLat", lat);
        // Appending "" turns the double into text, so a missing centre reaches the page as "0.0".
        return StringUtil.filterIllegal(lat + "");
    }

    /*
     * 说明:获取Lng
     */
    @JavascriptInterface
    public String getLng() {
        KLog.i("getLng", lng);
        return StringUtil.filterIllegal(lng + "");
    }


    /*
     * 说明:获取模板url
     */
    @JavascriptInterface
    public String getImg_templateurl() {
        KLog.i("getImg_templateurl", img_templateurl);
        return StringUtil.filterIllegal(img_templateurl);
    }

    /*
     * 说明:获取生成点线面时用到的字符串
     */
    @JavascriptInterface
    public String getPolygonString() {
        KLog.i("getPolygonString", polygonString);
        return StringUtil.filterIllegal(polygonString);
    }

    /*
     * 说明:获取生成点线面时用到的字符串
     */
    @JavascriptInterface
    public String getExtentString() {
        KLog.i("getExtentString", extentString);
        return StringUtil.filterIllegal(extentString);
    }

    /*
     * 说明:获取生成点线面时用到的字符串
     */
    @JavascriptInterface
    public String getJson() {
        KLog.i("getJson", json);
        return StringUtil.filterIllegal(json);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the pending task from posting hideLoading after the activity is gone.
        // timer is null when onCreate returned early.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
        // webView is destroyed after super.onDestroy and then dropped, so no method may touch it
        // after this point.
        webView.destroy();
        webView = null;
    }

}
