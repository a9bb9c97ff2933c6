/*
 * Hosts the bundled page index.html#/yunchaxun in a WebView and registers this activity as that
 * page's "android" script bridge. From the "CENTER" extra, initView builds a polygon with
 * GeometryUtils.getCenterPolygon and keeps the polygon's JSON, its extent's JSON and the extent's
 * center as JSON. The page reads these back through the bridge getters. Native buttons call page
 * functions such as onAndroidSearch and showTimeline. A time list from Map2dViewModel fills an
 * options picker inside flYunchaxunOptionView, and the chosen entry is kept in selectTimeBean.
 * Bridge calls that touch views are posted to the UI thread, because the page calls in on the
 * WebView's bridge thread.
 */
package com.torlanor.yunyao.pages.yunchaxun;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.google.android.material.button.MaterialButton;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.GeometryUtils;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.model.UvaResp;
import com.torlanor.yunyao.model.viewmodel.Map2dViewModel;
import com.torlanor.yunyao.model.viewmodel.ViewModelFactory;
import com.torlanor.yunyao.mvp.BaseViewBindingActivity;
import com.torlanor.yunyao.mvp.BaseViewModal;
import com.torlanor.yunyao.pages.yunchaxun.presenters.webActivityPresenter;
import com.torlanor.yunyao.ui.SelectView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YunChaXunNewWebActivity extends BaseViewBindingActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.fl_yunchaxun_optionView)
    public FrameLayout flYunchaxunOptionView;
    @BindView(R.id.tv_ycx_search)
    public SelectView tvYcxSearch;
    @BindView(R.id.tv_ycx_time)
    public SelectView tvYcxTime;
    @BindView(R.id.pb_ycx)
    public ProgressBar pbYcx;

    /**
     * Size passed to getCenterPolygon, and also handed to the page through getDistance.
     */
    private int DISTANCE = 500;
    /**
     * Value the page reads through getTimeCount.
     */
    private int timeCount = 60;
    private boolean searchNow = false;

    private String geomtryString;
    private String extentString;
    private String centerString;
    /**
     * polygonString, extentString and centerString stay null unless a non-empty "CENTER" extra was
     * parsed.
     */
    private String polygonString;
    private String img_templateurl;
    public Map2dViewModel map2dViewModel;
    private OptionsPickerBuilder optionsPickerBuilder;
    private OptionsPickerView<UvaResp.ResultBean> selectDatePickerGQView;


    @Override
    protected BaseViewModal getViewModal() {
        // Sets the field that initObserver and onTimerOptionsSelected read, so those need this to
        // have run first.
        map2dViewModel = ViewModelProviders.of(this, new ViewModelFactory()).get(Map2dViewModel.class);
        return map2dViewModel;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yun_cha_xun_new_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        webView.loadUrl("file:///android_asset/dist/index.html#/yunchaxun");
        Intent intent = getIntent();
        // CENTER is a JSON object with numeric x and y. For example, {"x":113.2,"y":23.1} gives
        // Point(113.2, 23.1) and a polygon built with DISTANCE 500. A missing key or bad JSON
        // throws a JSONException, which is rethrown unchecked.
        String center = intent.getStringExtra("CENTER");
        if (!TextUtils.isEmpty(center)) {
            try {
                JSONObject object = new JSONObject(center);
                double v = object.getDouble("x");
                double v1 = object.getDouble("y");
                Polygon polygon = GeometryUtils.getCenterPolygon(new Point(v, v1), DISTANCE);
                polygonString = polygon.toJson();
                Envelope extent = polygon.getExtent();
                extentString = extent.toJson();
                Point center1 = extent.getCenter();
                centerString = center1.toJson();

            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        // Template URL taken from the application object and returned to the page by
        // getImg_templateurl.
        img_templateurl = LWApplication.getInstance().getImg_templateurl();

        // Scripts reach this object as window.android; only methods marked @JavascriptInterface
        // are callable from the page.
        webView.addJavascriptInterface(this, "android");
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(AppConfig.ENABLE_JAVA_SCRIPT);//启用js
        settings.setAllowFileAccess(false);
        // Every load goes to the source and never uses the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        // Both the final selection and every wheel scroll pass the first-column index to
        // onTimerOptionsSelected, so selectTimeBean follows the wheel while it moves.
        optionsPickerBuilder = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
            onTimerOptionsSelected(options1);
        }).setOptionsSelectChangeListener((option1, option2, options3) -> {
            onTimerOptionsSelected(option1);
        }).setCyclic(true, true, true)
                .setDecorView(flYunchaxunOptionView)
                .setLayoutRes(R.layout.picker_option, v1 -> {
                    // Custom picker buttons: cancel only dismisses, while confirm first calls
                    // returnData, which fires the select listener, and then dismisses.
                    MaterialButton btn_picker_cancel = v1.findViewById(R.id.btn_picker_cancel);
                    MaterialButton btn_picker_confirm = v1.findViewById(R.id.btn_picker_confirm);
                    btn_picker_cancel.setOnClickListener(v11 -> {
                        if (selectDatePickerGQView != null) {
                            selectDatePickerGQView.dismiss();
                        }
                    });
                    btn_picker_confirm.setOnClickListener(v12 -> {
                        if (selectDatePickerGQView != null) {
                            selectDatePickerGQView.returnData();
                            selectDatePickerGQView.dismiss();
                        }
                    });
                });

        // The picker is built once here; later time lists are loaded into it with setPicker.
        if (selectDatePickerGQView == null) {
            selectDatePickerGQView = optionsPickerBuilder.build();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity, not taken by a child view, hides the picker's
        // container.
        showCQPickerView(false);
        return super.onTouchEvent(event);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListener() {
        tvYcxSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        tvYcxTime.setOnClickListener(v -> {
            webView.evaluateJavascript("showTimeline();", null);
        });
    }

    /**
     * Last time entry chosen in the picker; null until a selection lands on a valid index.
     */
    UvaResp.ResultBean selectTimeBean = null;

    @Override
    protected void initObserver() {
        map2dViewModel.getGaoqinTimeListData().observe(this, new Observer<List<UvaResp.ResultBean>>() {
            @Override
            public void onChanged(List<UvaResp.ResultBean> list) {
                // Null or empty lists skip the picker but still reach hideLoading below.
                if (list != null && !list.isEmpty()) {
                    if (selectDatePickerGQView != null) {
                        selectDatePickerGQView.setPicker(list);
                        showCQPickerView(true);
                        // 100 ms later it picks an index: the last one if the previous choice had
                        // id "0", otherwise the first. For example, with 5 entries and a previous
                        // id of "0" it picks index 4.
                        flYunchaxunOptionView.postDelayed(() -> {
                            if (selectTimeBean != null && TextUtils.equals(selectTimeBean.getId(), "0")) {
                                onTimerOptionsSelected(list.size() - 1);
                            } else {
                                onTimerOptionsSelected(0);
                            }
                        }, 100);
                    }
                }
                hideLoading();
            }
        });
    }

    /**
     * Showing makes the container visible and calls the picker's show. Hiding only sets the
     * container to GONE without dismissing the picker. Nothing happens before the picker is built.
     */
    public void showCQPickerView(boolean isShow) {
        if (selectDatePickerGQView != null) {
            if (isShow) {
                flYunchaxunOptionView.setVisibility(View.VISIBLE);

                selectDatePickerGQView.show();
            } else {
                flYunchaxunOptionView.setVisibility(View.GONE);
            }
        }
    }

    private int selectOption;

    /**
     * An index outside 0..size-1, or a null list, leaves selectOption and selectTimeBean
     * unchanged. For example, with 3 entries, index 3 is ignored.
     */
    private void onTimerOptionsSelected(int option1) {
        List<UvaResp.ResultBean> value = map2dViewModel.getGaoqinTimeListData().getValue();

        if (value != null) {
            if (option1 >= 0 && option1 < value.size()) {
                selectOption = option1;
                selectTimeBean = value.get(selectOption);
            }
        }
    }

    private void search() {
        webView.evaluateJavascript("onAndroidSearch();", null);
    }

    private void getTargetDataUva(String appid) {
        // JSONObject.quote turns appid into a quoted, escaped script string, so ab"c is passed as
        // "ab\"c".
        webView.loadUrl("javascript:onSearchNow(" + JSONObject.quote(appid) + ")");

    }

    private void getHistoryUva() {
        webView.evaluateJavascript("onSearchHis();", null);

    }

    /**
     * Returns the converted pair as [x, y], straight from CoordinateTransformUtil.
     */
    public double[] changeSpGcj02toWgs84(double x, double y) {

        return CoordinateTransformUtil.gcj02towgs84(x, y);
    }

    public Point changeSpGcj02toWgs84(Point p) {
        double[] doubles = CoordinateTransformUtil.gcj02towgs84(p.getX(), p.getY());
        // Wraps the result in spatial reference 4326, the WGS 84 code.
        return new Point(doubles[0], doubles[1], SpatialReference.create(4326));

    }

    public Point changeSpWgs84toGcj02(Point p) {
        double[] doubles = CoordinateTransformUtil.wgs84togcj02(p.getX(), p.getY());
        return new Point(doubles[0], doubles[1], SpatialReference.create(4326));

    }

    @Override
    protected webActivityPresenter createPresent() {
        return new webActivityPresenter();
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
           // Any finished page load clears the loading overlay, including one started by
           // showAndroidLoading.
           hideLoading();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            KLog.i("ansen","拦截url:"+url);
            // The default WebViewClient returns false here, so the WebView loads the URL itself;
            // this override only logs it.
            return super.shouldOverrideUrlLoading(view, url);
        }


    };


    private WebChromeClient webChromeClient = new WebChromeClient() {
        //处理alert弹出框
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The alert is shown as a native dialog. result.confirm() is called at once, so the
            // page's script does not wait for the user. Returning true tells the WebView that the
            // alert was handled.
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setMessage(message).setPositiveButton("确定", null);
            b.setCancelable(false);
            b.create().show();
            result.confirm();
            return true;
        }

        //获取网页标题
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            KLog.i("ansen", "网页标题:" + title);
        }

        //加载进度回调
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            pbYcx.setProgress(newProgress);
            // At 100 the bar is hidden, and it is shown again while a later load reports progress.
            if (newProgress == 100) {
                pbYcx.setVisibility(View.GONE);
            } else {
                pbYcx.setVisibility(View.VISIBLE);
            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        KLog.i("ansen", "是否有上一个页面:" + webView.canGoBack());
        // Back first steps through the WebView's history; only when there is none left does the
        // key fall through to the default handling.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @JavascriptInterface
    public void getClient(String str) {
        KLog.i("ansen", "html调用客户端:" + str);
    }

    @JavascriptInterface
    public void logRequest(String request) {
        KLog.d("vivi", "logRequest: " + request);
    }

    @JavascriptInterface
    public boolean searchNow() {
        return searchNow;
    }

    @JavascriptInterface
    public int getDistance() {
        return DISTANCE;
    }

    @JavascriptInterface
    public int getTimeCount() {
        return timeCount;
    }

    @JavascriptInterface
    public String getCenter() {
        // The raw value is logged before StringUtil.filterIllegal is applied to what the page
        // receives.
        KLog.i("getCenter", centerString);
        return StringUtil.filterIllegal(centerString);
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

    @JavascriptInterface
    public String getExtentString() {
        KLog.i("getExtentString", extentString);

        return StringUtil.filterIllegal(extentString);
    }

    @JavascriptInterface
    public void showAndroidLoading() {
        // Made non-cancellable, so it stays until the page calls hideAndroidLoading. These three
        // run on the UI thread, in the order the page calls them.
        runOnUiThread(() -> {
            getmKProgressHUD().setCancellable(false);
            showLoading("超清图查询中...");
        });
    }

    @JavascriptInterface
    public void hideAndroidLoading() {
        runOnUiThread(() -> hideLoading());
    }

    @JavascriptInterface
    public void showNote(String str) {
        runOnUiThread(() -> showToast(str));
    }

    //显示日期选择
    @JavascriptInterface
    public void showDatePicker(boolean isShow) {
        // Runs on the UI thread because showCQPickerView changes view visibility.
        runOnUiThread(() -> showCQPickerView(isShow));
    }

    //显示日期选择
    @JavascriptInterface
    public void showDatePicker2() {
        // Toggles the picker based on whether its container is visible, on the UI thread (the page
        // calls in on the WebView's bridge thread).
        runOnUiThread(() -> {
            if (flYunchaxunOptionView.getVisibility() == View.VISIBLE) {
                showCQPickerView(false);
            } else {
                showCQPickerView(true);
            }
        });
    }

    @JavascriptInterface
    public void searchTimeLine(String center) {
        if (center != null) {
            try {

                // Expects a JSON array like [113.2, 23.1]. The first two entries are read as
                // numbers, whole or decimal. Bad JSON is rethrown as a RuntimeException.
                JSONArray jsonPoint = new JSONArray(center);
                // An entry that is not a number, such as "a" in ["a",1], throws a
                // ClassCastException, which is not caught here.
                double x = ((Number) jsonPoint.get(0)).doubleValue();
                double y = ((Number) jsonPoint.get(1)).doubleValue();
                Point point = new Point(x, y);
                KLog.i("searchTimeLine", point.toJson());

                getYunChaXunTimeLine(point);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }


        }
    }
    private void getYunChaXunTimeLine(Point point){

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the WebView's resources, and the field is cleared so it is not used after destroy.
        webView.destroy();
        webView = null;
    }
}
