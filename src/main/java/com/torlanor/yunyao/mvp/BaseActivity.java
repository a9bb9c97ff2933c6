/*
 * Base activity for MVP screens: it creates and attaches a presenter, sets up immersive bars, and
 * watches connectivity through a broadcast receiver and a 3-second polling loop that offers to
 * switch offline mode through networkDialog. Subclasses share its helpers for loading HUDs,
 * toasts, MaterialDialog alerts and fragment transactions. It also has a two-step HTTP chain, a
 * token request and then a services query, that adds a web tiled layer to an ArcGIS basemap and
 * posts an EventBus event. onCreate must build networkDialog before polling starts, and onDestroy
 * must stop the loop and unregister the receiver.
 */
package com.torlanor.yunyao.mvp;

import android.net.ConnectivityManager;
import android.content.IntentFilter;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.mapping.Basemap;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OnKeyboardListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.ActivityCollectorUtil;
import com.torlanor.yunyao.common.utils.DensityUtil;
import com.torlanor.yunyao.common.utils.NetWorkUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.GenerateTokenResp;
import com.torlanor.yunyao.model.ServiceQueryResp;
import com.torlanor.yunyao.model.events.BasemapXqLayerChangeEvent;
import com.torlanor.yunyao.model.events.GroupExitBiaohuiEvent;
import com.torlanor.yunyao.model.events.HideNetWorkDialogEvent;
import com.torlanor.yunyao.model.events.OfflineModeChangeEvent;
import com.torlanor.yunyao.notifications.NetBroadcastReceiver;
import com.torlanor.yunyao.pages.ImageMarkActivity;
import com.torlanor.yunyao.ui.YYDialog;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 *     desc   : 基类 包括Activity和MVP的Present
 * </pre>
 */

public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements IBaseView, NetBroadcastReceiver.NetEvent, CustomAdapt {
    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Static, so it is reachable without an activity reference; it is set to the newest activity
     * in onCreate and cleared in onDestroy only if it still points at that activity, so destroying
     * an older screen never clears a newer one.
     */
    public static NetBroadcastReceiver.NetEvent mNetListener;
    private NetBroadcastReceiver netReceiver;
    /**
     * May stay null when createPresent returns null; onStart retries creation, and every use
     * checks for null.
     */
    protected T mPresent;
    /**
     * Assigned by subclasses after view binding; onDestroy unbinds it only if it was set.
     */
    public Unbinder mUnbinder;
    /**
     * Created in onCreate before polling starts, because the polling runnable dereferences it and
     * checks isShowing to avoid opening a second prompt.
     */
    public YYDialog networkDialog;

    @Override
    public float getSizeInDp() {
        // Design width in dp comes from the application object; with isBaseOnWidth true, AutoSize
        // scales layouts to screen width against this value.
        return LWApplication.getInstance().getSizeInDp();
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    public boolean isTablet() {
        return LWApplication.getInstance().isTablet();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //切换为横屏时执行想要的操作
        }
        //检测键盘
        if (newConfig.hardKeyboardHidden == 1) {

        }
    }

    /**
     * setSystemUiVisibility replaces the whole flag set, so both branches also drop any flags set
     * earlier; dark adds LIGHT_STATUS_BAR, which draws dark status bar icons, while the other
     * branch uses LAYOUT_STABLE instead.
     */
    public static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            //We want to change tint color to white again.
            //You can also record the flags in advance so that you can turn UI back completely if
            //you have set other flags before, such as translucent or full screen.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Below KitKat nothing changes. Lollipop and up lay content behind a fully transparent status
     * bar, while KitKat only gets the translucent-status window flag.
     */
    public void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //5.0全透明实现
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                //4.4全透明状态栏
                Window window = activity.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(params);
            }
        }
    }

    /**
     * Only the top padding changes; the left, right and bottom padding are kept. For example, a
     * 24dp status bar at density 3 gives a top padding of 72px, so content starts below the bar.
     */
    public void setBarPadding(View view, Activity act) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {//4.4以下时,不改变标题布局,5.0以上跟随修改margin
            view.setPadding(view.getPaddingLeft(), DensityUtil.dip2px(act, 8), view.getPaddingRight(), view.getPaddingBottom());
        } else {
            view.setPadding(view.getPaddingLeft(), getStatusBarHeight(act), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public void setBarPadding2(View view, Activity act) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {//4.4以下时,不改变标题布局,5.0以上跟随修改margin
            view.setPadding(view.getPaddingLeft(), DensityUtil.dip2px(act, 8), view.getPaddingRight(), view.getPaddingBottom());
        } else {
            // Same as setBarPadding but negative, pulling content up by the status bar height
            // (e.g. -72px) into the bar area.
            view.setPadding(view.getPaddingLeft(), -getStatusBarHeight(act), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * Looks up the platform dimen by name; getIdentifier returns 0 when it is absent, and the
     * method then returns 0 rather than failing.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The decor view is both the ImmersionBar margin target and the view padded below by
        // setBarPadding.
        View titleBarMarginTop = this.getWindow().getDecorView();
        // The bar setup runs before super.onCreate; init applies whatever configuration the chain
        // holds at that point.
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .transparentNavigationBar()  //透明导航栏，不写默认黑色(设置此方法，fullScreen()方法自动为true)
                .transparentBar()             //透明状态栏和导航栏，不写默认状态栏为透明色，导航栏为黑色（设置此方法，fullScreen()方法自动为true）
                .statusBarAlpha(0.3f)  //状态栏透明度，不写默认0.0f
                .navigationBarAlpha(0.4f)  //导航栏透明度，不写默认0.0F
                .barAlpha(0.3f)  //状态栏和导航栏透明度，不写默认0.0f
                .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
                .navigationBarDarkIcon(true) //导航栏图标是深色，不写默认为亮色
                .autoDarkModeEnable(true) //自动状态栏字体和导航栏图标变色，必须指定状态栏颜色和导航栏颜色才可以自动变色哦
                .autoStatusBarDarkModeEnable(true, 0.2f) //自动状态栏字体变色，必须指定状态栏颜色才可以自动变色哦
                .autoNavigationBarDarkModeEnable(true, 0.2f) //自动导航栏图标变色，必须指定导航栏颜色才可以自动变色哦
                .flymeOSStatusBarFontColor(R.color.black)  //修改flyme OS状态栏字体颜色
                .fullScreen(true)      //有导航栏的情况下，activity全屏显示，也就是activity最下面被导航栏覆盖，不写默认非全屏
                .hideBar(BarHide.FLAG_SHOW_BAR)  //隐藏状态栏或者导航栏或者全部，不写默认都不隐藏
                .titleBarMarginTop(titleBarMarginTop)     //解决状态栏和布局重叠问题
                .supportActionBar(true) //支持ActionBar使用
                .statusBarColorTransform(R.color.black)  //状态栏颜色，不写默认透明色
                .navigationBarColorTransform(R.color.black) //导航栏颜色，不写默认黑色
                .barColorTransform(R.color.black)  //状态栏和导航栏颜色，不写默认状态栏为透明色，导航栏为黑色
                .navigationBarEnable(false)   //是否可以修改导航栏颜色，默认为true
                .navigationBarWithKitkatEnable(true)  //是否可以修改安卓4.4和emui3.1手机导航栏颜色，默认为true
                .navigationBarWithEMUI3Enable(true) //是否可以修改emui3.x手机导航栏颜色，默认为true
                .keyboardEnable(true)  //解决软键盘与底部输入框冲突问题，默认为false，还有一个重载方法，可以指定软键盘mode
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)  //单独指定软键盘模式
                .setOnKeyboardListener(new OnKeyboardListener() {    //软键盘监听回调
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                        // The keyboard listener only logs whether the keyboard popped up; the
                        // height is ignored.
                        Log.e(TAG, "isPopup: " + isPopup);
                    }
                })
                .addTag("tag")  //给以上设置的参数打标记
                .getTag("tag")  //根据tag可以获得指定的ImmersionBar，可以给该指定ImmersionBar设置参数
                .reset()  //重置当前所有通过ImmersionBar设置的所有参数，包括tag，一般在Fragment中使用
                .init();   //必须调用方可沉浸式
        // Pads the whole decor view by the status bar height so window content is not covered by
        // the transparent bar.
        setBarPadding(titleBarMarginTop, this);
        super.onCreate(savedInstanceState);
        mNetListener = this;
        // The receiver is kept in a field because onDestroy must unregister this same instance;
        // every onCreate is paired with that unregister.
        registerReceiver(netReceiver = new NetBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // attachView must come before onInitial so the presenter can reach the view during its
        // initialisation.
        mPresent = this.createPresent();
        if (mPresent != null) {
            mPresent.attachView(this);
            mPresent.onInitial();
        }

        // One fade transition serves as exit, enter and reenter transition for this window.
        Transition fade = TransitionInflater.from(this).inflateTransition(R.transition.main_exit_fade);
        this.getWindow().setExitTransition(fade);
        this.getWindow().setEnterTransition(fade);
        this.getWindow().setReenterTransition(fade);
        // The collector list is read by the polling runnable as a stack whose last element is the
        // top activity; onDestroy removes this entry.
        ActivityCollectorUtil.addActivity(this);

        // Must exist before getNetWorkState schedules the runnable, which calls
        // networkDialog.isShowing.
        networkDialog = new YYDialog(getContext(), 0);
        // Schedules the first connectivity check TIME ms from now.
        getNetWorkState();
    }

    private final Timer timer = new Timer();
    private TimerTask task;
    Handler handlerTrack = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Retries presenter creation only when onCreate produced none, so an existing presenter is
        // never replaced or re-initialised.
        if (mPresent == null) {
            mPresent = this.createPresent();
            if (mPresent != null) {
                mPresent.attachView(this);
                mPresent.onInitial();
            }
        }
    }

    /**
     * Subclasses return their presenter here; null is allowed and leaves the view without one.
     */
    protected abstract T createPresent();

    @Override
    public Context getContext() {
        return this;
    }

    private KProgressHUD mKProgressHUD;
    private MaterialDialog mMBBuilder;

    /**
     * The HUD is created once per activity and is cancellable. The style is reset to
     * SPIN_INDETERMINATE on every call, so after showLoadingProgress switched it to
     * ANNULAR_DETERMINATE, the next showLoading shows a spinner again.
     */
    public KProgressHUD getmKProgressHUD() {
        if (mKProgressHUD == null) {
            mKProgressHUD = KProgressHUD.create(this);
            mKProgressHUD.setCancellable(true);
        }
        mKProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        return mKProgressHUD;
    }

    @Override
    protected void onDestroy() {
        // Teardown order: unregister the receiver, stop polling, leave the activity list, clear
        // the static listener, detach the presenter, unbind views, then call super.
        unregisterReceiver(netReceiver);
        // The runnable reposts itself after each run, so removing its single pending post is what
        // ends the loop.
        handler.removeCallbacks(runnable);
        ActivityCollectorUtil.mActivityList.remove(this);
        if (mNetListener == this) {
            mNetListener = null;
        }
        if (mPresent != null) {
            mPresent.detachView();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void hideLoadingImmediately() {
        // Both hide methods dismiss the same lazily created HUD; neither has a delay.
        getmKProgressHUD().dismiss();
    }

    @Override
    public void hideLoading() {
        getmKProgressHUD().dismiss();
    }

    @Override
    public void showLoading() {
        getmKProgressHUD().setLabel(getResources().getString(R.string.loading)).show();
    }

    @Override
    public void showLoading(String text) {
        getmKProgressHUD().setLabel(text).show();
    }

    @Override
    public void showLoading(@StringRes int id) {
        String text = getResources().getString(id);
        getmKProgressHUD().setLabel(text).show();
    }

    @Override
    public void showLoadingProgress(String text) {
        // The progress style holds only until the next getmKProgressHUD call resets it.
        getmKProgressHUD().setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE).setLabel(text).show();
    }

    @Override
    public void showLoading(String loadingText, LoadingType type) {
        // Any type other than PROGRESS falls back to the plain spinner with the given text.
        switch (type) {
            case NORMAL:
                showLoading(loadingText);
                break;
            case PROGRESS:
                showLoadingProgress(loadingText);
                break;
            default:
                showLoading(loadingText);
                break;
        }
    }

    @Override
    public void showToast(String str) {
        // Loading is hidden first so the HUD does not cover the toast; showInfo hides it again,
        // which is harmless.
        hideLoading();
        showInfo(str);
    }

    @Override
    public void showToast(String str, ToastType type) {
        hideLoading();
        // A type other than NORMAL, FAIL or SUCCESS shows no toast, but the loading HUD is still
        // dismissed.
        if (type == ToastType.NORMAL) {
            showInfo(str);
        } else if (type == ToastType.FAIL) {
            showErrorInfo(str);
        } else if (type == ToastType.SUCCESS) {
            showSuccessInfo(str);
        }
    }

    @Override
    public void onNetChange(int netType) {
        // Only -1 is treated as having no network; every other net type passes silently.
        if (netType == -1) {
            String str = getResources().getString(R.string.net_error);
            showErrorInfo(str);
        }
    }

    public void showPermissionDialog(String[] permissions, int code) {
        // The outcome arrives in onRequestPermissionsResult with the same request code.
        ActivityCompat.requestPermissions(BaseActivity.this, permissions, code);
    }

    /**
     * Each Toasty helper hides the loading HUD, then shows a short toast with its icon.
     */
    public void showInfo(String info) {
        hideLoading();
        Toasty.info(this, info, Toast.LENGTH_SHORT, true).show();
    }

    public void showErrorInfo(String info) {
        hideLoading();
        Toasty.error(this, info, Toast.LENGTH_SHORT, true).show();
    }

    public void showSuccessInfo(String info) {
        hideLoading();
        Toasty.success(this, info, Toast.LENGTH_SHORT, true).show();
    }

    public void showFormError(TextInputLayout til, @StringRes int id) {
        // A null layout is ignored, so callers can pass an optional field.
        if (til != null) {
            til.setError(getResources().getString(id));
        }
    }

    @Override
    public void showAlertDialog(@StringRes int title, @StringRes int msg) {

        // Single-button alert using the shared confirm label; it has no callbacks, and any button
        // press only closes it.
        new MaterialDialog.Builder(this)
                .title(title)
                .content(msg)
                .positiveText(R.string.queding)
                .show();
    }

    @Override
    public void showAlertDialog(@StringRes int title, String msg) {

        new MaterialDialog.Builder(this)
                .title(title)
                .content(msg)
                .positiveText(R.string.queding)
                .show();
    }

    @Override
    public void showAlertDialog(@StringRes int title, @StringRes int msg, MaterialDialog.SingleButtonCallback positiveCallback,
                                MaterialDialog.SingleButtonCallback negtiveCallback) {
        // Uses the default confirm and cancel labels and forwards to the full overload.
        showAlertDialog(title, msg, R.string.queding, R.string.cancel, positiveCallback, negtiveCallback);
    }

    @Override
    public void showAlertDialog(@StringRes int title, String msg, MaterialDialog.SingleButtonCallback positiveCallback,
                                MaterialDialog.SingleButtonCallback negtiveCallback) {
        showAlertDialog(title, msg, R.string.queding, R.string.cancel, positiveCallback, negtiveCallback);
    }

    @Override
    public void showAlertDialog(@StringRes int title, String msg, @StringRes int positiveRes, @StringRes int negtiveRes, MaterialDialog.SingleButtonCallback positiveCallback,
                                MaterialDialog.SingleButtonCallback negtiveCallback) {

        new MaterialDialog.Builder(this)
                .title(title)
                .content(msg)
                .positiveText(positiveRes)
                .negativeText(negtiveRes)
                .onPositive(positiveCallback)
                .onNegative(negtiveCallback)
                .show();
    }

    @Override
    public void showAlertDialog(@StringRes int title, @StringRes int msg, @StringRes int positiveRes, @StringRes int negtiveRes, MaterialDialog.SingleButtonCallback positiveCallback,
                                MaterialDialog.SingleButtonCallback negtiveCallback) {

        new MaterialDialog.Builder(this)
                .title(title)
                .content(msg)
                .positiveText(positiveRes)
                .negativeText(negtiveRes)
                .onPositive(positiveCallback)
                .onNegative(negtiveCallback)
                .show();
    }

    /**
     * Activity.onTouchEvent runs only for touches no child view consumed, so tapping empty space
     * hides the keyboard when a view has focus.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //隐藏键盘
        if (this.getCurrentFocus() != null) {
            InputMethodManager manager = ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE));
            manager.hideSoftInputFromWindow(this.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }

    /* ------   fragment methods---------*/
    public void hideFragment(Fragment fragment) {
        // Each fragment helper builds and commits its own transaction, so several calls produce
        // several separate transactions.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(fragment);
        ft.commit();
    }

    public void removeFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.commit();
    }

    public void removeFragment(Fragment fragment, int enter, int exit) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A value of 0 selects the default animations, right_in for enter and left_out for exit.
        if (enter == 0) {
            enter = R.anim.right_in;
        }
        if (exit == 0) {
            exit = R.anim.left_out;
        }
        ft.setCustomAnimations(enter, exit);
        ft.remove(fragment);
        ft.commit();
    }

    public void removeAllFragments() {
        // Since commit is asynchronous, the list fetched here does not change during the loop;
        // each fragment is removed in its own transaction.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        int size = fragments.size();
        for (int i = 0; i < size; i++) {
            this.removeFragment(fragments.get(i));
        }
    }

    public void hideAllFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        int size = fragments.size();
        for (int i = 0; i < size; i++) {
            this.hideFragment(fragments.get(i));
        }
    }

    public void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.show(fragment);
        ft.commit();
    }

    /**
     * The back stack entry gets no name, so it can only be popped by position.
     */
    public void addFragment(int id, Fragment fragment, Boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            ft.addToBackStack(null);//add fragments to back stack
        }
        ft.add(id, fragment);
        ft.commit();
    }

    public void addFragment(int id, Fragment fragment, Boolean addToBackStack, boolean withAnim) {
        // Delegates to the three-argument form, so the transaction carries no custom animations
        // whatever withAnim is.
        this.addFragment(id, fragment, addToBackStack);
    }

    public void addFragment(int id, Fragment fragment, Boolean addToBackStack, int enter, int exit) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            ft.addToBackStack(null);//add fragments to back stack
        }
        if (enter == 0) {
            enter = R.anim.right_in;
        }
        if (exit == 0) {
            exit = R.anim.left_out;
        }
        ft.setCustomAnimations(enter, exit);//out:enter动画  in:exit动画
        ft.add(id, fragment);
        ft.commit();
    }

    public void replaceFragment(int id, Fragment fragment, Boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            ft.addToBackStack(null);//add fragments to back stack
        }
        // Showing before replacing makes a fragment that was hidden earlier visible once it is
        // placed in the container.
        ft.show(fragment);
        ft.replace(id, fragment);
        ft.commit();
    }

    public void replaceFragment(int id, Fragment fragment, Boolean addToBackStack, boolean withAnim) {
        this.replaceFragment(id, fragment, addToBackStack);
    }

    public void replaceFragment(int id, Fragment fragment, Boolean addToBackStack, int enter, int exit) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            ft.addToBackStack(null);//add fragments to back stack
        }
        if (enter == 0) {
            enter = R.anim.right_in;
        }
        if (exit == 0) {
            exit = R.anim.left_out;
        }
        ft.setCustomAnimations(enter, exit);//out:enter动画  in:exit动画
        ft.replace(id, fragment);
        ft.commit();
    }

    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window's decor exists; then there is no token and
        // the keyboard is left alone.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public boolean isLogin() {
        // The default "" means a missing token counts as logged out; only a non-empty stored token
        // counts as logged in.
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        if (!token.isEmpty()) return true;
        else return false;
    }

    /**
     * The token travels in the query string. The "p" parameter asks for up to 1000 entries, and
     * "data" filters to services whose servicetype prop is xq, with props returned. An IOException
     * is only logged, and the callback never runs.
     */
    public void servicesQuery(String token, MyStringCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // query all layers
        params.put("p", "{\"n\":1000}");
        // query xiangqian layers
        params.put("data", "{\"showprops\":true,\"props\":[{\"code\":\"servicetype\",\"value\":\"xq\",\"exists\":true}]}");

        try {
            HttpManager.asyncRequest(AppConfig.Api.services_query + "?token=" + token, params, callback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chains two async requests: get a token, then query services with it. Both onError handlers
     * are empty, so any failure leaves the basemap unchanged with no message.
     */
    public void getBaseMap(Basemap basemap) {
        getGenerateToken(new MyStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                GenerateTokenResp generateTokenResp = new Gson().fromJson(response, GenerateTokenResp.class);
                String token = generateTokenResp.getContent().getToken();
                servicesQuery(token, new MyStringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        ServiceQueryResp serviceQueryResp = new Gson().fromJson(response, ServiceQueryResp.class);
                        List<ServiceQueryResp.ContentBean> serviceRows = serviceQueryResp.getContent();
                        if (null != serviceRows && serviceRows.size() > 0) {
                            for (int i = 0; i < serviceRows.size(); i++) {
                                ServiceQueryResp.ContentBean contentBean = serviceRows.get(i);
                                List<ServiceQueryResp.ContentBean.PropsBean> props = contentBean.getProps();
                                // Only the first service flagged isbasemap = yes is added to the
                                // basemap.
                                for (int j = 0; j < props.size(); j++) {
                                    ServiceQueryResp.ContentBean.PropsBean propsBean = props.get(j);
                                    if (propsBean != null) {
                                        if (StringUtil.isNotEmpty(propsBean.getCode())) {
                                            // The code, value and null checks are nested so that
                                            // only a prop whose code is isbasemap and whose value
                                            // is exactly yes selects the service.
                                            if ("isbasemap".equals(propsBean.getCode())) {
                                                if (StringUtil.isNotEmpty(propsBean.getValue())) {
                                                    if (propsBean.getValue().equals("yes")) {
                                                        displayCurXiangqianLayer(contentBean, basemap);
                                                        // The return leaves both loops, so later matching
                                                        // services are never added.
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });

    }

    /**
     * Rebuilt on every displayCurXiangqianLayer call, so it always holds the eight entries t0 to
     * t7.
     */
    private ArrayList<String> tdtSubDomains;

    /**
     * 变更本地现势影像到底图
     *
     * @param contentBean
     * @param basemap
     */
    public void displayCurXiangqianLayer(ServiceQueryResp.ContentBean contentBean, Basemap basemap) {
        // WebTiledLayer substitutes these eight entries into the subdomain placeholder of the URL
        // template, spreading tile requests over the hosts.
        tdtSubDomains = new ArrayList<>(8);
        tdtSubDomains.add("t0");
        tdtSubDomains.add("t1");
        tdtSubDomains.add("t2");
        tdtSubDomains.add("t3");
        tdtSubDomains.add("t4");
        tdtSubDomains.add("t5");
        tdtSubDomains.add("t6");
        tdtSubDomains.add("t7");
        RequestConfiguration requestConfiguration = new RequestConfiguration();// 没无用

        requestConfiguration.getHeaders().put("referer", "https://tiles.example/");
        // The service's REST URL plus the shared tile parameters forms the template URL for the
        // layer.
        String templateUrlString = contentBean.getResturl() + AppConfig.Layers.HIGIS_IMG_PARAMS;
        Log.e(TAG, "displayCurLayer: " + templateUrlString);
        WebTiledLayer webTiledLayer = new WebTiledLayer(templateUrlString, tdtSubDomains);
        webTiledLayer.setName(contentBean.getFullname());
        // Each call appends a new base layer and removes none, so repeated calls stack layers.
        basemap.getBaseLayers().add(webTiledLayer);
        String name = contentBean.getName();
        // The title is prefixed with the part of the name before the first underscore. For
        // example, "2020_x" gives "2020". A name with no underscore yields the whole name from
        // split, and a name starting with "_" gives "" there, which falls back to the whole name.
        String[] split = name.split("_");
        String year = split[0];
        if (!StringUtil.isNotEmpty(year)) {
            year = name;
        }
        String title = year + "年" + contentBean.getFullname();
        // Subscribers receive the display title, for example "2020年" followed by the full name.
        EventBus.getDefault().post(new BasemapXqLayerChangeEvent(title));
    }

    /**
     * The token request goes out as a POST, the account in its form body. As in servicesQuery, an
     * IOException is only logged and the callback is never called.
     */
    public void getGenerateToken(MyStringCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", "super");
        params.put("password", "PASSWORD_PLACEHOLDER");
        try {
            HttpManager.asyncRequest(AppConfig.Api.generateToken, params, callback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Polling interval in milliseconds, used for both the first delay and each repeat.
     */
    private int TIME = 3000;
    /**
     * Created on the main thread with the activity, so the runnable below runs on the main looper.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            int apntype = NetWorkUtils.getAPNType(BaseActivity.this);
            boolean isNetWorkConnected = NetWorkUtils.isNetworkConnected(BaseActivity.this);
            Boolean isOfflineMode = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
            //未联网
            if (apntype == 0 || isNetWorkConnected == false) {
                // 当前为在线模式时,提示开启离线模式
                if (isOfflineMode == false) {  // false在线模式  true离线模式
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The poll repeats every 3 s, so this check stops a second prompt
                            // while one is still open.
                            if (networkDialog.isShowing()) {
                                return;
                            }
                            showOfflineDialog(true);
                        }
                    });
                }
            } else if (apntype != 0 && isNetWorkConnected == true) {// 已经联网
                // 当前为离线模式时,提示退出离线模式
                if (isOfflineMode) {  // false在线模式  true离线模式
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (networkDialog.isShowing()) {
                                return;
                            }
                            //如果存在底图拾取界面,不进行提示
                            List<Activity> mActivityList = ActivityCollectorUtil.mActivityList;
                            // The last collected activity is treated as the top one; when it is
                            // the image-mark screen, the offer to leave offline mode is skipped.
                            Activity activity = mActivityList.get(mActivityList.size() - 1);
                            boolean b = activity instanceof ImageMarkActivity;
                            if (b) {
                                return;
                            }
                            showOfflineDialog(false);
                        }
                    });
                }
            }
            // 设置循环 TIME
            handler.postDelayed(this, TIME);
        }
    };

    /**
     * 弹窗
     *
     * @param isPoorNetwork
     */
    private void showOfflineDialog(Boolean isPoorNetwork) {
        // Once the user picks "不再提醒", the application-wide flag suppresses every later prompt from
        // any activity.
        if (LWApplication.getInstance().isDismissRemind()) {
            return;
        }
        networkDialog.setTitleText("提示");
        if (isPoorNetwork) {
            networkDialog.setContentText("检测当前网络条件较差，是否打开离线模式？");
        } else {
            networkDialog.setContentText("检测当前网络条件较好，是否关闭离线模式？");
        }
        networkDialog.setOutSideDismiss(false);
        networkDialog.setConfirmText("确认")
                .setConfirmClickListener(sweetAlertDialog -> {
                    // Stores isPoorNetwork as the new offline setting: a poor network turns
                    // offline mode on (true), a good one turns it off (false).
                    PreferencesUtil.put(AppConfig.Settings.SETTING_OFFLINE_MAP, isPoorNetwork);
                    EventBus.getDefault().post(new GroupExitBiaohuiEvent(false));
                    EventBus.getDefault().post(new HideNetWorkDialogEvent(true));
                    // OfflineModeChangeEvent is posted only when switching back to online mode,
                    // not when entering offline mode.
                    if (isPoorNetwork == false) {
                        EventBus.getDefault().post(new OfflineModeChangeEvent(false));
                    }
                    sweetAlertDialog.dismiss();
                })
                .setCancelText("不再提醒")
                .setCancelClickListener(sDialog -> {
                    // Sets the application flag checked at the top of this method, then posts the
                    // same hide event as the confirm path.
                    LWApplication.getInstance().setDismissRemind(true);
                    EventBus.getDefault().post(new HideNetWorkDialogEvent(true));
                    sDialog.dismiss();
                })
                .showCancelButton(true)
                .show();
    }

    private void getNetWorkState() {
        // Starts the self-repeating check; the runnable reschedules itself after that.
        handler.postDelayed(runnable, TIME);
    }

    /**
     * 显示自定义toast
     *
     * @param conent
     */
    public void showYYToast(String conent) {
        Toast toast = Toast.makeText(getContext(), conent, Toast.LENGTH_SHORT);
        //setGravity用来设置Toast显示的位置：顶部水平居中，Y轴偏移400
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 400);
        toast.show();
    }

}
