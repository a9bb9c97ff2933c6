/*
 * Shows satellite orbits in a WebView page and keeps native panels in step with it. onCreate loads
 * the URL passed in the intent, registers this activity as the page's "Android" object, and sets
 * up a track-list bottom sheet, a detail bottom sheet and a drawer that hosts the search fragment.
 * Data flows both ways: the StatelliteOrbitCallback methods and button clicks push JSON into page
 * functions through evaluateJavascript, while the page calls the @JavascriptInterface methods, one
 * of which fetches details over HTTP and fills the detail sheet. currentCityCode is set by
 * onTrackLoad and later sent with the play button's forecast request.
 */
package com.torlanor.yunyao.pages.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.socks.library.KLog;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.fragments.func.StatelliteOrbitCallback;
import com.torlanor.yunyao.pages.fragments.func.StatelliteOrbitSearchFragment;
import com.torlanor.yunyao.pages.fragments.func.TleTrackAdapter;
import com.torlanor.yunyao.pages.fragments.func.TleTrackResponse;
import com.torlanor.yunyao.ui.SelectView;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;

public class StatelliteOrbitWebActivity  extends BaseActivity implements
    StatelliteOrbitCallback {
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.navigation_view)
    NavigationView navigationView;
    @BindView(R.id.tv_title_web_show)
    CommonHeaderView tvTitleWebShow;
    @BindView(R.id.wv_web_show)
    WebView wvWebShow;
    @BindView(R.id.btn_daolulayer)
    SelectView btnDaolulayer;
    @BindView(R.id.btnTrackToggle)
    ImageButton btnTrackToggle;
    @BindView(R.id.btnDetailToggle)
    ImageButton btnDetailToggle;
    @BindView(R.id.tv_rate)
    TextView tv_rate;
    @BindView(R.id.ll_tracks)
    LinearLayout ll_tracks;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.rv_tracks)
    RecyclerView rv_tracks;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.tvCounty)
    TextView tvCounty;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvResolution)
    TextView tvResolution;
    @BindView(R.id.tvHigh)
    TextView tvHigh;
    @BindView(R.id.tvOrbitPeriod)
    TextView tvOrbitPeriod;
    @BindView(R.id.tvRevisitPeriod)
    TextView tvRevisitPeriod;
    @BindView(R.id.tvBreadth)
    TextView tvBreadth;
    @BindView(R.id.pb_web_show)
    ProgressBar pbWebShow;
    boolean drwaerOpening = false;
   
    /**
     * One fragment instance is created in onCreate and reused on every search click.
     */
    private StatelliteOrbitSearchFragment statelliteOrbitSearchFragment;
    /**
     * Holds the citycode of the last onTrackLoad result; it stays null until then and is sent as
     * the citycode parameter of the forecast request.
     */
    private String currentCityCode;
    TleTrackAdapter tleTrackAdapter;
    /**
     * Both sheet behaviors are created in onCreate, after the intent check.
     */
    private BottomSheetBehavior<LinearLayout> trackBehavior;
    private BottomSheetBehavior<LinearLayout> detailBehavior;
    /**
     * Gap between the screen width and the drawer's layout width, measured on the first openDrawer
     * call; 0 means it has not been measured yet.
     */
    private int metricsWidth = 0;

    /**
     * Supplies no presenter; this screen makes its requests directly through OkGo.
     */
    @Override
    protected BasePresenter createPresent() {
        return null;
    }

    public DrawerLayout getDrawer() {
        return drawer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statellite_orbit_web);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);
        Intent intent = getIntent();
        // With no intent, setup stops here, so no page is loaded and the sheets, toggles and track
        // list are left unconfigured.
        if (intent == null) {
            return;
        }

        String url = intent.getStringExtra("EXRTA");// 远程地址
        WebSettings webSettings = wvWebShow.getSettings();
        webSettings.setJavaScriptEnabled(AppConfig.ENABLE_JAVA_SCRIPT);
        webSettings.setDomStorageEnabled(true);// 支持js存储
        webSettings.setUseWideViewPort(true);// 关键点
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setAllowFileAccess(false);// 禁止访问文件
        webSettings.setBuiltInZoomControls(false);// 不使用内置缩放控件
        KLog.e("zm WebShowActivity url=" + url);
        wvWebShow.loadUrl(url);
        tvTitleWebShow.setMiddleTitle("卫星轨道");

        // Each @JavascriptInterface method of this activity becomes callable from the page as
        // Android.<name>; methods without the annotation are not exposed.
        wvWebShow.addJavascriptInterface(this, "Android");// 注册名为Android的JS对象，在js代码中使用android实现的方法

        wvWebShow.setWebChromeClient(new WebChromeClient() { // 设置title和进度条
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden, and it is shown again while a later load reports
                // progress.
                if (newProgress == 100) { // 全载完成
                    pbWebShow.setVisibility(View.GONE);
                } else {
                    pbWebShow.setVisibility(View.VISIBLE);
                    pbWebShow.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                KLog.e("zm onReceivedTitle title=" + title);
            }

        });

      
        statelliteOrbitSearchFragment = new StatelliteOrbitSearchFragment();

        // Both sheets start hidden and are revealed by the toggles, the callback methods or a
        // detail lookup.
        trackBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheet));
        trackBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        detailBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomDetailSheet));
        detailBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // When expanded, the track sheet collapses; in any other state it expands after hiding an
        // expanded detail sheet, so this toggle never leaves both expanded. The arrow points down
        // while expanded and up otherwise.
        btnTrackToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trackBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    trackBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    btnTrackToggle.setImageDrawable(getDrawable(R.drawable.arr_up));
                } else {
                    if (detailBehavior != null) {
                        if (detailBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                            detailBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                            btnDetailToggle.setImageDrawable(getDrawable(R.drawable.arr_up));
                        }
                    }
                    trackBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    btnTrackToggle.setImageDrawable(getDrawable(R.drawable.arr_down));
                }
            }
        });
        // Switches between hidden and expanded, never collapsed, and unlike the track toggle it
        // does not hide the other sheet.
        btnDetailToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    detailBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    btnDetailToggle.setImageDrawable(getDrawable(R.drawable.arr_up));
                } else {
                    detailBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    btnDetailToggle.setImageDrawable(getDrawable(R.drawable.arr_down));
                }

            }
        });

        rv_tracks.setLayoutManager(new LinearLayoutManager(this));
        final int MAX_HEIGHT_DP = 200;

        // At density 2.0, 200 dp gives 400 px: a list whose content is 600 px tall is fixed at 400
        // px and scrolls, while 300 px of content simply wraps.
        final int maxHeight = dp2px(this, MAX_HEIGHT_DP);
        // The listener stays registered, so the height is checked again on every layout pass, for
        // example after the adapter receives new features.
        rv_tracks.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // 内容超过最大高度时固定高度，否则自适应
            if (rv_tracks.computeVerticalScrollRange() > maxHeight) {
                rv_tracks.getLayoutParams().height = maxHeight;
            } else {
                rv_tracks.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            rv_tracks.requestLayout();
        });
        tleTrackAdapter = new TleTrackAdapter();
        rv_tracks.setAdapter(tleTrackAdapter);
    }

    /**
     * Gson writes the string as a quoted JSON literal with quotes and backslashes escaped, so it
     * can be spliced into a JavaScript call as one argument: a"b becomes "a\"b". A null value
     * arrives as the quoted text "null".
     */
    private static String jsString(String value) {
        return new Gson().toJson(String.valueOf(value));
    }

    /**
     * Scales dp by the device density and truncates: 3 dp at density 2.75 is 8.25, returned as 8.
     */
    private int dp2px(Context c, float dp) {
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, c.getResources().getDisplayMetrics());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again on every return to the foreground, so this false
        // call comes after the true passed in onCreate.
        setAndroidNativeLightStatusBar(this, false);
    }

    /**
     * The first call records how much narrower than the screen the drawer's layout width is, and
     * later calls reuse that gap. Example: on a 1080 px screen with the drawer laid out at 800 px,
     * metricsWidth is 280, so fillParent false sets 800 and true sets 1080. Because the gap is
     * cached, a full-width call does not stop a later call from restoring 800.
     */
    public void openDrawer(boolean fillParent) {
        ViewGroup.LayoutParams layoutParams = navigationView.getLayoutParams();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        if (metricsWidth == 0) { // 只计算一次
            metricsWidth = widthPixels - layoutParams.width;
        }
        layoutParams.width = fillParent ? widthPixels : widthPixels - metricsWidth;
        drawer.openDrawer(Gravity.START);
        drwaerOpening = true;
    }

    @OnClick({R.id.btn_daolulayer,
        R.id.tvPlay,
        R.id.btn_search})
    public void onSheetViewClicked(View view) {
        // Dispatches on the clicked view's id; ids not listed in the switch do nothing.
        int viewId = view.getId();
        switch (viewId) {
            case R.id.btn_daolulayer:
                KLog.e("btn_daolulayer clicked");
                // Each click flips the selected state and calls showOrHideNote with no argument,
                // so the native button and the page stay in step only by toggling together.
                btnDaolulayer.setSelected(!btnDaolulayer.isSelected());
                wvWebShow.evaluateJavascript("showOrHideNote()", null);
                break;
            case R.id.btn_search:
                KLog.e("btn_search clicked");
                // Hides the track sheet, places the search fragment in the navigation view, then
                // opens the drawer at its normal width.
                trackBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                getSupportFragmentManager().beginTransaction()
                    .replace(R.id.navigation_view, statelliteOrbitSearchFragment).commit();
                openDrawer(false);
                break;
            case R.id.tvPlay:
                KLog.e("tvPlay clicked");
                // A row must be selected; without one, a toast asks for a selection and no request
                // is sent.
                if (tleTrackAdapter != null) {
                    JSONObject selectedObject = tleTrackAdapter.getSelectedObject();
                    if (selectedObject == null) {
                        Toasty.info(this, "请选中一条预测记录", 0, true).show();
                        return;
                    }
                    // sideSwingAngle is not sent to the server; it is added to the response data
                    // as angle before the data goes to the page.
                    JSONObject props = selectedObject.getJSONObject("properties");
                    String angle = props.getString("sideSwingAngle");
                    String noradNumber = props.getString("noradNumber");
                    String sdate = props.getString("sdate");
                    String edate = props.getString("edate");
                    // citycode comes from the last onTrackLoad, and customGeojson is sent empty.
                    OkGo.<String>post(AppConfig.TLE.TLE_LOAD_TRACK_FORECAST)
                        .params("citycode", currentCityCode)
                        .params("noradNumbers", noradNumber)
                        .params("sdate", sdate)
                        .params("edate", edate)
                        .params("customGeojson", "")
                        .execute(new MyOkgoStringCallback() {
                            @Override
                            protected void onMySuccess(Response<String> response) {
                                TleTrackResponse tleTrackResponse = MyJsonUtils
                                    .parseObject(response.body(), TleTrackResponse.class);
                                // Only code 0 reaches the page; any other code is just logged. The
                                // data object is written as JSON text by String.valueOf, wrapped
                                // as a JavaScript string literal and passed to playForecast, which
                                // therefore receives a string rather than an object.
                                if (tleTrackResponse.getCode() == 0) {
                                    JSONObject one = tleTrackResponse.getData();
                                    one.put("angle", angle);
                                    Gson gson = new Gson();
                                    gson.toJson(one);
                                    wvWebShow.evaluateJavascript("javascript:playForecast("
                                        + jsString(String.valueOf(one)) + ")", null);
                                } else {
                                    KLog.e("TLE_LOAD_TRACK_FORECAST 请求失败");
                                }
                            }
                        });
                }
                
                break;
        }
    }

   

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page's history and closes the activity only from the first
        // page. Returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (wvWebShow.canGoBack()) {//表示按返回键，当前界面不是浏览器的第一个界面
                wvWebShow.goBack();//后退
            } else {
                finish();
            }
            return true;//已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 以下是留给Js回调Java的接口
     */

    @JavascriptInterface
    public String getDisplayMetrics() {
        // Reads the system-wide metrics rather than this activity's, and returns them as JSON text
        // such as {"width":1080,"height":2340,"density":2.75} for the page to parse.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        float density = dm.density;
        KLog.e("zm android window width:" + widthPixels + ",height" + heightPixels);
        JSONObject json = new JSONObject();
        json.put("width", widthPixels);
        json.put("height", heightPixels);
        json.put("density", density);
        return json.toString();
    }

    @JavascriptInterface
    public void printAndroidLog(String mes) {
        // js调用的android方法不在主线程中，需要在View上使用post
        KLog.e("zm log from web:" + mes);
    }

    @JavascriptInterface
    public void getAndShowTleDetail(String id) {
        // The page passes a satellite id, which is sent as noradNumber; the detail sheet is filled
        // and opened only when the reply has code 0 and a data object.
        KLog.e("zm getAndShowTleDetail from web id=" + id);
        OkGo.<String>post(AppConfig.TLE.TLE_CLICK_GET_DETAIL)
            .params("noradNumber", id)
            .execute(new MyOkgoStringCallback() {
                @Override
                protected void onMySuccess(Response<String> response) {
                    TleTrackResponse tleResponse = MyJsonUtils.parseObject(response.body(), TleTrackResponse.class);
                    if (tleResponse.getCode() == 0) {
                        JSONObject one = tleResponse.getData();
                        if (one != null) {
                            tvName.setText(one.getString("dataSource"));
                            tvType.setText(one.getString("type"));
                            tvCounty.setText(one.getString("country"));
                            tvTime.setText(one.getString("dateLaunch"));
							tvResolution.setText(one.getString("resolution"));
                            // Missing fields show "-". Altitude is checked as a string but shown
                            // through getDouble, so 500 displays as 500.0米, while clothWidth is
                            // shown as received with 米 appended.
                            if (one.getString("orbitalAltitude") == null) {
                                tvHigh.setText("-");
                            } else {
                                tvHigh.setText(one.getDouble("orbitalAltitude") + "米");
                            }
                            
                            tvOrbitPeriod.setText(one.getString("period"));
                            if (one.getString("revisitPeriod") == null) {
                                tvRevisitPeriod.setText("-");
                            } else {
                                tvRevisitPeriod.setText(one.getString("revisitPeriod"));
                            }
                          
                            if (one.getString("clothWidth") == null) {
                                tvBreadth.setText("-");
                            } else {
                                tvBreadth.setText(one.getString("clothWidth") + "米");
                            }
							// Opening the details hides an expanded track sheet so the two panels
							// do not overlap, as the track toggle does in the other direction.
							if (trackBehavior != null) {
                    if (trackBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        trackBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                        btnTrackToggle.setImageDrawable(getDrawable(R.drawable.arr_up));
                    }
                }
                detailBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                btnDetailToggle.setImageDrawable(getDrawable(R.drawable.arr_down));
            } 
                    } else {
                        KLog.e("TLE_CLICK_GET_DETAIL 请求失败");
                    }
                }
            });
    }

    /**
     * 以下是留给Java编程语言调用JavaScript语言的接口
     */
    @Override
    public void clearTrack() {
        KLog.e("clearTrack:");
        // Asks the page to remove the drawn orbits; the native track list and sheets are left as
        // they are.
        wvWebShow.evaluateJavascript("clearOrbit()", null);
    }

    @Override
    public void showOriHideTrack(boolean show) {
        // Showing closes the drawer, expands the track sheet and hides an expanded detail sheet;
        // hiding only hides the track sheet and leaves the detail sheet as it is.
        KLog.e("showOriHideTrack:" + show);
        if (show) {
            drawer.closeDrawer(Gravity.START);
            trackBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            btnTrackToggle.setImageDrawable(getDrawable(R.drawable.arr_down));
            if (detailBehavior != null) {
                if (detailBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    detailBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    btnDetailToggle.setImageDrawable(getDrawable(R.drawable.arr_up));
                }
            }
        } else {
            trackBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            btnTrackToggle.setImageDrawable(getDrawable(R.drawable.arr_up));
        }
    }

    @Override
    public void onTrackLoad(JSONObject result) {
        KLog.e("onTrackLoad:");
        // The citycode is stored and the sheet is expanded before the result is checked, so an
        // empty result still opens the sheet with tvEmpty shown.
        currentCityCode = result.getString("citycode");
        drawer.closeDrawer(Gravity.START);
        trackBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // coverageRate is a fraction shown as a percentage rounded to two decimals: 0.8567 becomes
        // 85.67%.
        tv_rate.setText("过境卫星有效覆盖率总计：" + new DecimalFormat("0" + ".00%").format(result.get("coverageRate")));
        JSONArray tSatelliteArr = result.getJSONArray("forecastList");
        if (tSatelliteArr != null && !tSatelliteArr.isEmpty()) {
            // Only the first forecastList entry's features fill the list. A missing or empty list
            // or feature array shows tvEmpty instead, and in that case showOrbit is not called.
            JSONArray features = tSatelliteArr.getJSONObject(0).getJSONArray("features");
            if (features != null && !features.isEmpty()) {
                tvEmpty.setVisibility(View.INVISIBLE);
                ll_tracks.setVisibility(View.VISIBLE);
                tleTrackAdapter.setJsonArray(features);

                // Replaces any earlier listener; the string of a tapped row is passed to the
                // page's selectedTrack.
                tleTrackAdapter.setOnItemClickListener(new TleTrackAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, String item) {
                       
                        wvWebShow.evaluateJavascript("javascript:selectedTrack(" + jsString(item) + ")", null);
                    }
                });
                Gson gson = new Gson();
               
                // The whole result, not just the listed features, is serialised by Gson and passed
                // to showOrbit as a string literal.
                wvWebShow.evaluateJavascript("javascript:showOrbit(" + jsString(gson.toJson(result)) + ")", null);
            } else {
                ll_tracks.setVisibility(View.INVISIBLE);
                tvEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            ll_tracks.setVisibility(View.INVISIBLE);
            tvEmpty.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onTleSelectChange(String selectedIds) {
        // Here and in onTleSelectCity the argument is passed on as a single quoted string, so the
        // page must parse any list it contains.
        wvWebShow.evaluateJavascript("javascript:showSelectedTleTracks(" + jsString(selectedIds) + ")", null);
    }

    @Override
    public void onTleSelectCity(String selectedOptions) {
        wvWebShow.evaluateJavascript("javascript:showSelectedCityAreas(" + jsString(selectedOptions) + ")", null);
    }
}
