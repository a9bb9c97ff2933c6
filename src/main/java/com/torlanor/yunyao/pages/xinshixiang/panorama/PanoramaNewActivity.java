/*
 * Shows either a swipeable photo pager or a web-based panorama viewer, chosen by the int "type"
 * extra of the launching intent. For type 2, initView fills a ViewPager2 with PictureModal items,
 * opens at the item whose bsm matches the "bsm" extra, and refreshes the photographer, time and
 * coordinate labels on every page change. For type 3, it loads the first item's redirect URL into
 * a WebView and lists all items in a horizontal strip; tapping an item loads its URL. initListener
 * adds two toggles: one shows or hides that strip, and the other starts or stops a
 * SensorEventHelper that drives the WebView and its frame. onDestroy stops that helper.
 */
package com.torlanor.yunyao.pages.xinshixiang.panorama;

import android.content.Intent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.socks.library.KLog;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.SensorEventHelper;
import com.torlanor.yunyao.common.views.WhiteBackBtnCommonHeaderView;
import com.torlanor.yunyao.model.adapters.PanoramaNewAdapter;
import com.torlanor.yunyao.model.adapters.PanoramaNewSimpleAdapter;
import com.torlanor.yunyao.model.net.response.PanoramaModal;
import com.torlanor.yunyao.model.net.response.PictureModal;
import com.torlanor.yunyao.model.viewmodel.ViewModelFactory;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.mvp.BaseViewBindingActivity;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

public class PanoramaNewActivity extends BaseViewBindingActivity implements CancelAdapt {
    /**
     * Filled as a side effect of getViewModal.
     */
    PanoramaNewViewModal viewModel;

    /**
     * These fields are filled by PanoramaNewActivity_ViewBinding and are null again after unbind.
     */
    @BindView(R.id.wv_panorama)
    WebView wvPanorama;

    @BindView(R.id.rv_panorama)
    RecyclerView rvPanorama;

    @BindView(R.id.fl_panorama)
    FrameLayout flPanorama;

    @BindView(R.id.fl_panorama_vr)
    FrameLayout flPanoramaVr;

    @BindView(R.id.vp_panorama)
    ViewPager2 vpPanorama;
    @BindView(R.id.fl_panorama_img)
    FrameLayout flPanoramaImg;

    @BindView(R.id.tv_title_panorama)
    WhiteBackBtnCommonHeaderView tvTitlePanorama;
    @BindView(R.id.tv_panorama_1)
    TextView tvPanorama1;

    @BindView(R.id.tv_panorama_peopo)
    TextView tvPanoramaPeopo;

    @BindView(R.id.tv_panorama_2)
    TextView tvPanorama2;

    @BindView(R.id.tv_panorama_time)
    TextView tvPanoramaTime;

    @BindView(R.id.tv_panorama_3)
    TextView tvPanorama3;

    @BindView(R.id.tv_panorama_longitude)
    TextView tvPanoramaLongitude;

    @BindView(R.id.tv_panorama_4)
    TextView tvPanorama4;

    @BindView(R.id.tv_panorama_latitude)
    TextView tvPanoramaLatitude;

    @BindView(R.id.ln_panorama_info)
    LinearLayout lnPanoramaInfo;

    @BindView(R.id.iv_panorama_more)
    ImageButton ivPanoramaMore;

    @BindView(R.id.iv_panorama_tl)
    ImageButton ivPanoramaTl;

    @BindView(R.id.fl_panorama_pic)
    FrameLayout flPanoramaPic;

    SensorManager sensorManager = null;
    /**
     * A new helper is created by regist() each time the gyroscope toggle turns on, and it is
     * stopped through unregister().
     */
    SensorEventHelper helper;
    SensorEventListener gyroscopeListener = null;

    /**
     * Also serves as the intent extra key for the parcelable item list in both modes, so callers
     * must put the list under this exact string.
     */
    public static final String TAG = "PanoramaNewActivity";

    /**
     * 获取ViewModal，用于MVVM
     *
     * @return
     */
    @Override
    protected PanoramaNewViewModal getViewModal() {
        // ViewModelProviders returns the same instance for this activity scope across
        // configuration changes. The assignment caches it in viewModel.
        return viewModel = ViewModelProviders.of(this, new ViewModelFactory()).get(PanoramaNewViewModal.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 创建Presenter，用于MVP
     *
     * @return
     */
    @Override
    protected BasePresenter createPresent() {
        // No presenter backs this screen, so the base class receives null here.
        return null;
    }

    /**
     * 得到布局的ID
     *
     * @return
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_panorama_new;
    }

    /**
     * 视图初始化回调
     *
     * @param savedInstanceState
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Requests dark status bar icons and a translucent bar color, so the header sits under a
        // see-through status bar.
        setAndroidNativeLightStatusBar(this, true);
        ImmersionBar.with(this)
            .statusBarColorInt(getColor(R.color.translucence));
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // getExtras must not return null here. A missing "type" reads as 0, and any value other
        // than 2 or 3 leaves both content areas as the layout defines them.
        int type = extras.getInt("type");
        if (type == 2) {
            ArrayList<PictureModal> list = extras.getParcelableArrayList(TAG);
            // Stays 0 when no item matches, so the pager then opens on the first photo.
            int index = 0;
            tvTitlePanorama.setMiddleTitle("照片图");

            PanoramaNewAdapter adapter = new PanoramaNewAdapter();
            adapter.setList(list);
            flPanoramaImg.setVisibility(View.VISIBLE);
            vpPanorama.setAdapter(adapter);
            String bsm = extras.getString("bsm");

            // Linear search for the first item whose bsm equals the extra. For example, items with
            // bsm a, b, c and an extra of "b" give index 1. TextUtils.equals treats two nulls as
            // equal, so a null extra matches the first item with a null bsm.
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(bsm, list.get(i).getBsm())) {
                    index = i;
                    break;
                }
            }

            // Registered before setCurrentItem, so the jump to a non-zero index reaches this
            // callback and fills the labels for that photo.
            vpPanorama.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    PictureModal item = list.get(position);
                    String psry = item.getPsry();
                    String createtime = item.getCreatetime();
                    // Assumes getGeomBean is never null. The array is read as longitude then
                    // latitude: for [116.4, 39.9] the labels show "116.4" and "39.9". With fewer
                    // than two values the previous page's coordinates stay on screen.
                    double[] coordinates = item.getGeomBean().getCoordinates();
                    if (null != coordinates && coordinates.length > 1) {
                        //地理位置
                        String tvPanoramaLongitudeStr = String.valueOf(coordinates[0]);
                        //地理位置
                        String tvPanoramaLatitudeStr = String.valueOf(coordinates[1]);

                        tvPanoramaLongitude.setText(tvPanoramaLongitudeStr);
                        tvPanoramaLatitude.setText(tvPanoramaLatitudeStr);
                    }

                    // Unlike the coordinates, these labels are always overwritten, with an empty
                    // string when the value is null or empty.
                    tvPanoramaPeopo.setText(TextUtils.isEmpty(psry) ? "" : psry);
                    tvPanoramaTime.setText(TextUtils.isEmpty(createtime) ? "" : createtime);
                }
            });
            vpPanorama.setCurrentItem(index);
        } else if (type == 3) {
            flPanoramaVr.setVisibility(View.VISIBLE);
            tvTitlePanorama.setMiddleTitle("全景图");
            List<PanoramaModal.ItemsDTO> list = extras.getParcelableArrayList(TAG);
            String filename = (String) getIntent().getExtras().get("filename");

            WebSettings webSettings = wvPanorama.getSettings();
            // JavaScript follows the app-wide config flag, while password saving and file access
            // are turned off for the panorama page.
            webSettings.setJavaScriptEnabled(AppConfig.ENABLE_JAVA_SCRIPT);
            wvPanorama.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webSettings.setSavePassword(false);
            webSettings.setAllowFileAccess(false);

            // Requires at least one item; an empty list throws here. The first item is loaded and
            // marked selected before the adapter receives the list.
            PanoramaModal.ItemsDTO itemsDTO = list.get(0);
            String redirectUrl = itemsDTO.getRedirectUrl();
            itemsDTO.setSelected(true);

            wvPanorama.loadUrl(redirectUrl);
            KLog.d("vivi", "redirectUrl:= " + redirectUrl);

            wvPanorama.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Keeps every navigation inside this WebView instead of handing it to an
                    // external app. Returning true reports that the app has handled the URL
                    // itself.
                    view.loadUrl(url);
                    return true;
                }
            });
            wvPanorama.setWebChromeClient(new WebChromeClient(){
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // Once a page reports its title, it replaces the panorama title set above, and
                    // this happens again on each load started from the strip.
                    tvTitlePanorama.setMiddleTitle(title);
                }
            });

            PanoramaNewSimpleAdapter panoramaNewSimpleAdapter = new PanoramaNewSimpleAdapter();
            panoramaNewSimpleAdapter.setList(list);
            // A tap only changes the WebView's URL; the items' selected flags are left as they
            // were.
            panoramaNewSimpleAdapter.setOnItemClickListener((position, item) -> {
                PanoramaModal.ItemsDTO dto = list.get(position);
                String url = dto.getRedirectUrl();
                wvPanorama.loadUrl(url);
            });
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(PanoramaNewActivity.this, LinearLayoutManager.HORIZONTAL, false);
            rvPanorama.setLayoutManager(mLayoutManager);
            rvPanorama.setAdapter(panoramaNewSimpleAdapter);
            // With more than one panorama the strip starts visible, even though the more button
            // starts unselected. For three items the first tap selects the button and the strip
            // stays visible; the second tap hides it.
            if (list.size() > 1) {
                flPanoramaPic.setVisibility(View.VISIBLE);
            } else {
                flPanoramaPic.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {

    }

    /**
     * 订阅观察者
     */
    @Override
    protected void initObserver() {

    }

    /**
     * 设置监听事件
     */
    @Override
    protected void initListener() {
        ivPanoramaMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected state is the single source for both the strip's visibility
                // and the icon, so both are read back from it after the flip.
                ivPanoramaMore.setSelected(!ivPanoramaMore.isSelected());

                boolean selected = ivPanoramaMore.isSelected();


                flPanoramaPic.setVisibility(selected ? View.VISIBLE : View.GONE);

                int drawableId = selected ? R.drawable.icon_pronoma_more_select : R.drawable.icon_pronoma_more_default;
                ivPanoramaMore.setImageDrawable(ContextCompat.getDrawable(PanoramaNewActivity.this, drawableId));
            }
        });

        ivPanoramaTl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means gyroscope control is on. Turning it on builds and registers a new
                // helper, and turning it off only unregisters the current one.
                ivPanoramaTl.setSelected(!ivPanoramaTl.isSelected());
                int drawableId;

                if (ivPanoramaTl.isSelected()) {
                    regist();
                    drawableId = R.drawable.icon_pronoma_tuoluo_select;
                } else {
                    drawableId = R.drawable.icon_pronoma_tuoluo_default;
                    unregister();
                }

                ivPanoramaTl.setImageDrawable(ContextCompat.getDrawable(PanoramaNewActivity.this, drawableId));
            }
        });
    }

    /**
     * Creates a fresh helper, registers its sensor listener, then gives it the WebView and the
     * frame it moves in response to sensor events.
     */
    private void regist() {
        helper = new SensorEventHelper(this);
        helper.registerSensorListener();
        helper.setWebView(wvPanorama);
        helper.setScrollView(flPanorama);
    }

    /**
     * 模拟屏幕点击
     */
    private void simulateClick(View view, float x, float y) {
        // Builds a down event now and an up event stamped 1000 ms later at the same local
        // coordinates, with meta state 0. Both are fed straight to view.onTouchEvent, skipping the
        // parent's touch dispatch, and are then recycled because MotionEvent.obtain takes them
        // from a pool.
        long downTime = SystemClock.uptimeMillis();
        final MotionEvent downEvent = MotionEvent.obtain(downTime, downTime,
            MotionEvent.ACTION_DOWN, x, y, 0);
        downTime += 1000;
        final MotionEvent upEvent = MotionEvent.obtain(downTime, downTime,
            MotionEvent.ACTION_UP, x, y, 0);
        view.onTouchEvent(downEvent);
        view.onTouchEvent(upEvent);
        downEvent.recycle();
        upEvent.recycle();
    }

    private void unregister() {
        // The null check lets onDestroy call this even if the gyroscope toggle was never turned
        // on.
        if (null != helper) {
            helper.unRegisterSensorListener();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops sensor updates when the activity is destroyed, so the helper no longer drives
        // views that are being torn down.
        unregister();   // 清理注册
    }
}
