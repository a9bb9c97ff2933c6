/*
 * Shows a paged image banner on the welcome screen, with an enter button and a label that appear
 * once the user may move on. In onCreate, if the network is available, it fetches the signed-in
 * user's profile and stores it on the application object. onCreateView binds the views and calls
 * init. init reads the stored IS_FIRST_ENTER value: when it is empty, init builds a five-page
 * guide and a page listener shows the button and label only on the last page; otherwise it shows
 * one start page with both visible at once. It also handles permission callbacks, and closes the
 * activity when the write-storage request is denied.
 */
package com.torlanor.yunyao.pages.fragments;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.NetWorkUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.MainActivity;
import com.torlanor.yunyao.pages.presenters.WelcomeFragment1Presenter;
import com.torlanor.yunyao.ui.LocalImageHolderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * A simple {@link Fragment} subclass.
 */
public class WelcomeFragment1 extends BaseFragment<WelcomeFragment1Presenter>
        implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    private static final String TAG = WelcomeFragment1.class.getSimpleName();
    /**
     * Bound in onCreateView and set to null in onDestroy, so it is valid only between those two
     * calls.
     */
    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.btn_enter)
    TextView btnEnter;

    private ArrayList<Integer> localImages = new ArrayList<>();

    /**
     * Request code that links the storage permission request to the check in onPermissionsDenied.
     */
    public final int WRITE_STORAGE_CODE = 299;
    public final String[] write_storage_permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    int count = 0;
    @BindView(R.id.tv_show_label)
    TextView tvShowLabel;

    @Override
    protected WelcomeFragment1Presenter createPresent() {
        return new WelcomeFragment1Presenter();
    }

    public WelcomeFragment1() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The profile request runs before any view exists and does not touch the views. Without a
        // network connection, no user is loaded here.
        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
            requestPersonInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the bound views once the fragment is destroyed.
        convenientBanner = null;
        btnEnter = null;
        tvShowLabel = null;
    }

    private void requestWritePermision() {
        // Prompts only when the permission is missing, using a rationale dialog with the given
        // labels and theme.
        if (!EasyPermissions.hasPermissions(getActivity(), write_storage_permission)) {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, WRITE_STORAGE_CODE, write_storage_permission)
                            .setRationale(R.string.WRITE_EXTERNAL_STORAGE_rationale)
                            .setPositiveButtonText("确认")
                            .setNegativeButtonText("取消")
                            .setTheme(R.style.BDAlertDialog)
                            .build()
            );
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_welcome_1, null);
        // Binding must come before init, which reads btnEnter, tvShowLabel and convenientBanner
        // and would hit null fields otherwise.
        ButterKnife.bind(this, view);

        init();

        return view;
    }


    private void requestPersonInfo() {
        // Requests nothing unless a user is logged in.
        if (!isLogin()) {
            return;
        }

        // The stored token goes in the request header; an empty string is used when none is
        // stored.
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        OkGo.<String>get(AppConfig.Api.self_api)
                .headers("x-gistack-token", token)
                .tag(this)
                .execute(new MyOkgoStringCallback() {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // A missing or null result ends the callback and leaves the
                            // application's current user unchanged.
                            if (jsonObject.isNull("result")) {
                                return;
                            }

                            JSONObject result = jsonObject.getJSONObject("result");
                            String json = result.toString();
                            // The result object is turned back into a JSON string so Gson can map
                            // it onto User.
                            User user = new Gson().fromJson(json, User.class);
                            LWApplication.getInstance().setUser(user);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                    }
                });

    }

    private void init() {
        // An empty value selects the five-page guide; any other stored value selects the single
        // start page.
        String IS_FIRST_ENTER = (String) PreferencesUtil.get(LWApplication.getInstance(), "IS_FIRST_ENTER", "");
        // Clearing first means that a recreated view refills the list instead of appending a
        // second set of pages.
        localImages.clear();
        if (StringUtil.isEmpty(IS_FIRST_ENTER)) {
            localImages.add(R.drawable.guide1);
            localImages.add(R.drawable.guide2);
            localImages.add(R.drawable.guide3);
            localImages.add(R.drawable.guide4);
            localImages.add(R.drawable.appstart);
            // Hidden until the last guide page; with five pages, the page listener reveals them at
            // index 4.
            btnEnter.setVisibility(View.INVISIBLE);
            tvShowLabel.setVisibility(View.INVISIBLE);
        } else {
            // In this branch there is only one page, and the page listener never changes
            // visibility, so both views stay visible.
            btnEnter.setVisibility(View.VISIBLE);
            tvShowLabel.setVisibility(View.VISIBLE);
            localImages.add(R.drawable.appstart);
        }


        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public LocalImageHolderView createHolder(View itemView) {
                return new LocalImageHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_localimage;
            }
        }, localImages)
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    }

                    //滚动到最后一页
                    @Override
                    public void onPageSelected(int index) {
                        Log.e(TAG, "onPageSelected:index: " + index);
                        // Applies only in guide mode, so the single-page case keeps its visibility
                        // from init.
                        if (StringUtil.isEmpty(IS_FIRST_ENTER)) {
                            // The last index is size minus one: with five guide images that is 4.
                            // Any other page hides the button and label again, including a swipe
                            // back from the last page.
                            if (index == localImages.size() - 1) {
                                btnEnter.setVisibility(View.VISIBLE);
                                tvShowLabel.setVisibility(View.VISIBLE);
                            } else {
                                btnEnter.setVisibility(View.INVISIBLE);
                                tvShowLabel.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int state) {

                    }
                })
                //设置指示器样式
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
    }


    @OnClick(R.id.btn_enter)
    public void onViewClicked() {
        NavigationUtil.popToRoot(getActivity(), MainActivity.class);
        NavigationUtil.pop(getActivity());
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a denial of the write-storage request code acts here: it shows a toast asking the
        // user to allow file writing, then closes the hosting activity.
        if (requestCode == WRITE_STORAGE_CODE) {
            showToast("请开放文件写入权限");
            getActivity().finish();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int i) {

    }

}
