/*
 * Shared base for the app's MVP fragments. onCreate builds the subclass's presenter through
 * createPresent, attaches this fragment as its view and calls onInitial; onDestroy detaches it
 * before releasing ButterKnife bindings. For the IBaseView contract it supplies a lazily created
 * progress HUD and Toasty messages, and leaves most other overloads empty. getBaseMap chains two
 * asynchronous POSTs, a token request and then a service query using that token, picks one
 * service, adds it to the given Basemap as a web tiled layer and announces the change on EventBus.
 * It also sets status bar padding and feeds AndroidAutoSize through CustomAdapt.
 */
package com.torlanor.yunyao.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.mapping.Basemap;
import com.google.gson.Gson;
import com.gyf.immersionbar.components.ImmersionFragment;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DensityUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.GenerateTokenResp;
import com.torlanor.yunyao.model.ServiceQueryResp;
import com.torlanor.yunyao.model.events.BasemapXqLayerChangeEvent;
import com.torlanor.yunyao.model.events.MapXQBorderEvent;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment基类
 */
public abstract class BaseFragment<T extends BasePresenter> extends ImmersionFragment implements IBaseView, CustomAdapt {

    protected final static String TAG = BaseFragment.class.getSimpleName();

    /**
     * Presenter for this fragment, built in onCreate and detached in onDestroy. It is null when
     * createPresent returns null, and every use in this class checks for that.
     */
    protected T mPresent;

    protected abstract T createPresent();

    public T getMPresent() {
        return mPresent;
    }

    //解除绑定
    public Unbinder mUnbinder;

    /**
     * Created on first use by getmKProgressHUD and kept afterwards, so all loading calls show and
     * dismiss the same HUD.
     */
    private KProgressHUD mKProgressHUD;

    public boolean isActivityDestroy(Activity activity) {
        // isDestroyed exists only from API 17, so older devices are judged by null and isFinishing
        // alone.
        return activity == null
                || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    //获取服务列表
    public void servicesQuery(String token, MyStringCallback callback) {

        HashMap<String, String> params = new HashMap<>();

        //获取列表长度
        params.put("p", "{\"n\":1000}");
        //查询参数
        String s = "{\"showprops\":true,\"props\":[{\"code\":\"servicetype\",\"value\":\"xq\",\"exists\":true}]}";
        // The query asks only for services whose servicetype prop is xq, with props included so
        // getBaseMap can read them.
        params.put("data", s);

        // The token goes in the query string and the form params carry the filter. The response
        // reaches callback asynchronously, and an IOException is only printed.
        try {
            HttpManager.asyncRequest(AppConfig.Api.services_query + "?token=" + token, params, callback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether the user is surveying (diaohui) a group now.
     */
    protected boolean isDiaoHui() {
        return LWApplication.getInstance().isDiaohuizhong();
    }

    /**
     * Adds at most one town layer to basemap after two chained requests: the token from
     * getGenerateToken authorises servicesQuery, and the returned service list is then searched. A
     * failure in either request is ignored and leaves basemap unchanged.
     */
    public void getBaseMap(final Basemap basemap) {
        getGenerateToken(new MyStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                GenerateTokenResp generateTokenResp = new Gson().fromJson(response, GenerateTokenResp.class);
                final String token = generateTokenResp.getContent().getToken();
                BaseFragment.this.servicesQuery(token, new MyStringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        ServiceQueryResp serviceQueryResp = new Gson().fromJson(response, ServiceQueryResp.class);
                        List<ServiceQueryResp.ContentBean> contentBeans = serviceQueryResp.getContent();

                        // A saved layer choice takes precedence over the server list. The value
                        // "header" means no layer is added, and any other non-empty value is a
                        // ContentBean stored as JSON and shown directly.
                        String cachVale = (String) PreferencesUtil.get(AppConfig.Settings.SELECT_XQ_LAYER, "");
                        if (StringUtil.isNotEmpty(cachVale)) {
                            if (cachVale.equals("header")) {
                                return;
                            } else {
                                ServiceQueryResp.ContentBean contentBean = new Gson().fromJson(cachVale, ServiceQueryResp.ContentBean.class);
                                BaseFragment.this.displayCurXiangqianLayer(contentBean, basemap);
                            }
                        } else {
                            // With nothing saved, the first service that has a prop with code
                            // isbasemap and value yes wins. It is stored on the application and
                            // shown, and return ends both loops. Null props are skipped.
                            if (contentBeans != null && contentBeans.size() > 0) {
                                for (int k = 0; k < contentBeans.size(); k++) {
                                    ServiceQueryResp.ContentBean contentBean = contentBeans.get(k);
                                    List<ServiceQueryResp.ContentBean.PropsBean> mPropsBeans = contentBean.getProps();
                                    for (int i = 0; i < mPropsBeans.size(); i++) {
                                        ServiceQueryResp.ContentBean.PropsBean propsBean = mPropsBeans.get(i);
                                        if (propsBean != null) {
                                            if (StringUtil.isNotEmpty(propsBean.getCode())) {
                                                if ("isbasemap".equals(propsBean.getCode())) {
                                                    if (StringUtil.isNotEmpty(propsBean.getValue()) && propsBean.getValue().equals("yes")) {
                                                        LWApplication.getInstance().setContentBean(contentBean);
                                                        BaseFragment.this.displayCurXiangqianLayer(contentBean, basemap);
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


    private ArrayList<String> tdtSubDomains;


    /**
     * 展示当前选择的乡镇图层
     *
     * @param contentBean
     */
    public void displayCurXiangqianLayer(ServiceQueryResp.ContentBean contentBean, Basemap basemap) {
        // The list is rebuilt on each call. WebTiledLayer substitutes the eight subdomains t0 to
        // t7 into the URL template to spread tile requests over hosts.
        tdtSubDomains = new ArrayList<>(8);
        tdtSubDomains.add("t0");
        tdtSubDomains.add("t1");
        tdtSubDomains.add("t2");
        tdtSubDomains.add("t3");
        tdtSubDomains.add("t4");
        tdtSubDomains.add("t5");
        tdtSubDomains.add("t6");
        tdtSubDomains.add("t7");
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        // Every tile request sent by this layer carries this referer header, through the request
        // configuration set below.
        requestConfiguration.getHeaders().put("referer", "https://maptiles.example/");
        String yingxiangUrl;
        yingxiangUrl = contentBean.getResturl() + AppConfig.Layers.HIGIS_IMG_PARAMS;
        Log.e(TAG, "displayCurLayer: " + yingxiangUrl);
        final WebTiledLayer webTiledLayer = new WebTiledLayer(yingxiangUrl, tdtSubDomains);
        webTiledLayer.setRequestConfiguration(requestConfiguration);
        // The layer is appended to the base layers, so each call adds another one on top of those
        // already there.
        basemap.getBaseLayers().add(webTiledLayer);

        String name = contentBean.getName();
        String fullname = contentBean.getFullname();
        // The display name is the part of name before the first underscore, plus 年, plus fullname:
        // name A_B with fullname C gives A年C. If name starts with an underscore the first part is
        // empty, so the whole name is used instead.
        String[] names = name.split("_");
        String year = names[0];
        String layername = (StringUtil.isNotEmpty(year)) ? year : name;
        layername += "年" + fullname;
        webTiledLayer.setName(layername);

        // Listeners first get the new layer name, then the application's current border-hidden
        // flag, so the border display follows the layer change.
        EventBus.getDefault().post(new BasemapXqLayerChangeEvent(layername));
        EventBus.getDefault().post(new MapXQBorderEvent(LWApplication.getInstance().getHiddenXQBorder()));
    }


    /**
     * Requests an access token with a fixed username and password. getBaseMap parses the JSON
     * reply as GenerateTokenResp.
     */
    public void getGenerateToken(MyStringCallback callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put("username", "super");
        params.put("password", "<PASSWORD>");
        try {
            HttpManager.asyncRequest(AppConfig.Api.generateToken, params, callback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置状态栏高度
     *
     * @param view
     */
    public void setBarPadding(View view, Activity context) {
        // Before KitKat the top padding is a fixed 8dp. From KitKat on it becomes the status bar
        // height, and the other three paddings are kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            view.setPadding(view.getPaddingLeft(), DensityUtil.dip2px(context, 8), view.getPaddingRight(), view.getPaddingBottom());
        } else {
            view.setPadding(view.getPaddingLeft(), getStatusBarHeight(context), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * 重置状态栏高度
     *
     * @param view
     */
    public void setBarPadding2(View view, Activity context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            view.setPadding(view.getPaddingLeft(), DensityUtil.dip2px(context, 8), view.getPaddingRight(), view.getPaddingBottom());
        } else {
            // Unlike setBarPadding, the top padding here is minus the status bar height, which
            // shifts the content up by that amount.
            view.setPadding(view.getPaddingLeft(), -getStatusBarHeight(context), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    //获取状态栏高度
    public int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. When it is not found the id
        // is 0 and the height stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void initImmersionBar() {
    }

    /**
     * For AndroidAutoSize, the design size in dp comes from the application and is matched against
     * the screen width, because isBaseOnWidth returns true.
     */
    @Override
    public float getSizeInDp() {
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
    public void onDestroy() {
        // Detaching the presenter also runs its onDestroy while views are still bound; ButterKnife
        // bindings are released after that.
        if (mPresent != null) {
            mPresent.detachView();
        }
        if (mUnbinder != null) {
            //销毁ButterKnife
            mUnbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created after super.onCreate and attached before onInitial, so
        // onInitial can already reach this view through getView.
        mPresent = createPresent();
        if (mPresent != null) {
            mPresent.attachView(this);
            mPresent.onInitial();
        }
    }


    public KProgressHUD getmKProgressHUD() {
        // Returns null while the fragment has no context, and the loading and info methods below
        // check this to skip the HUD. The spinner style is set again on each call, so a style set
        // elsewhere is reset on the next use.
        if (getContext() == null) {
            return null;
        }
        if (mKProgressHUD == null) {
            mKProgressHUD = KProgressHUD.create(getContext());
            mKProgressHUD.setCancellable(true);
        }
        mKProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        return mKProgressHUD;
    }

    public void showLoading() {
        if (getmKProgressHUD() == null) {
            return;
        }
        // getmKProgressHUD is called again here and returns the same cached HUD.
        getmKProgressHUD()
                .setLabel(getResources().getString(R.string.loading))
                .show();
    }

    public void showLoading(String labelStr) {
        if (getmKProgressHUD() == null) {
            return;
        }
        getmKProgressHUD()
                .setLabel(labelStr)
                .show();
    }

    public void hideLoading() {
        if (getmKProgressHUD() == null) {
            return;
        }
        getmKProgressHUD().dismiss();
    }

    /**
     * 显示Toast
     *
     * @param message 消息
     */
    public void showToast(String message) {
        // Hides any open HUD before the toast. showInfo does the same, and it also skips the toast
        // when there is no context.
        hideLoading();
        showInfo(message);
    }

    /**
     * @param message 消息
     */
    public void showInfo(String message) {
        // Having no HUD means there is no context, so the toast is skipped.
        if (getmKProgressHUD() == null) {
            return;
        }
        hideLoading();
        Toasty.info(getActivity(), message, Toast.LENGTH_SHORT, true).show();
    }


    /**
     * @param errorInfo 消息
     */
    public void showErrorInfo(String errorInfo) {
        // Hides the HUD, then shows an error-styled Toasty toast.
        hideLoading();
        Toasty.error(getActivity(), errorInfo, Toast.LENGTH_SHORT, true).show();
    }


    /**
     * These IBaseView overloads have empty bodies; a subclass must override them to get any
     * behaviour.
     */
    @Override
    public void hideLoadingImmediately() {

    }

    @Override
    public void showLoading(int messageRes) {

    }

    @Override
    public void showLoading(String message, LoadingType type) {

    }

    @Override
    public void showLoadingProgress(String message) {

    }

    @Override
    public void showAlertDialog(int titleRes, int contentRes) {

    }

    @Override
    public void showAlertDialog(int titleRes, String strContent) {

    }

    @Override
    public void showAlertDialog(int titleRes, int contentRes,
                                final MaterialDialog.SingleButtonCallback l1, final MaterialDialog.SingleButtonCallback l2) {

    }

    @Override
    public void showAlertDialog(int titleRes, String strContent,
                                final MaterialDialog.SingleButtonCallback l1, final MaterialDialog.SingleButtonCallback l2) {

    }

    @Override
    public void showAlertDialog(int titleRes, int contentRes,
                                int positiveTitleRes, int negativeTitleRes, final MaterialDialog.SingleButtonCallback l1,
                                final MaterialDialog.SingleButtonCallback l2) {
        // Of the showAlertDialog overloads in this class, only this one builds a dialog: l1 runs
        // on the positive button and l2 on the negative one.
        new MaterialDialog.Builder(getContext())
                .title(titleRes)
                .content(contentRes)
                .positiveText(positiveTitleRes)
                .negativeText(negativeTitleRes)
                .onPositive(l1).onNegative(l2)
                .show();
    }

    @Override
    public void showAlertDialog(int titleRes, String strContent,
                                int positiveTitleRes, int negativeTitleRes, final MaterialDialog.SingleButtonCallback l1,
                                final MaterialDialog.SingleButtonCallback l2) {
    }

    @Override
    public void showToast(String message, IBaseView.ToastType type) {
    }


    public boolean isLogin() {
        // Logged in means a non-empty token is stored under x-gistack-token. With none saved, the
        // empty default gives false.
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        return !token.isEmpty();
    }


}
