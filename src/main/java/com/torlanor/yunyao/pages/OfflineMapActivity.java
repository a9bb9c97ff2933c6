/*
 * Shows one of three offline-map fragments in a single container and marks the matching tab in a
 * row of three TextViews. onCreate binds the views and registers this activity on the default
 * EventBus. It then calls initFragment, which adds the download fragment and marks tab 0 as
 * selected. Tab clicks and OfflineFragChangeEvent both set index and then call switchContent,
 * which hides the current fragment, adds or shows the target, and restyles the tabs. mContent and
 * currentTabIndex carry the visible fragment and the highlighted tab from one switch to the next.
 */
package com.torlanor.yunyao.pages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.model.events.OfflineFragChangeEvent;
import com.torlanor.yunyao.model.events.OfflineMapListChangeEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.fragments.OfflineMapDownloadFragment;
import com.torlanor.yunyao.pages.fragments.OfflineMapListFragment;
import com.torlanor.yunyao.pages.fragments.OfflineMapSelectFragment;
import com.torlanor.yunyao.pages.presenters.OfflineMapPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OfflineMapActivity extends BaseActivity<OfflineMapPresenter>{
    private static final String TAG = OfflineMapActivity.class.getSimpleName();
    /**
     * Tab position to highlight on the next switchContent call: 0 is download, 1 is list, 2 is
     * select. Callers set it before calling switchContent.
     */
    private int index;
    /**
     * Tab that is currently styled as selected. switchContent resets it to the unselected style
     * and then replaces it with index.
     */
    private int currentTabIndex;
    /**
     * Order matches the index values, so mTabs[index] is the tab for the fragment being shown.
     */
    private TextView[] mTabs;
    /**
     * Fragment that is visible now. switchContent hides it before showing another, so initFragment
     * must set it before the first switch.
     */
    private Fragment mContent;
    private OfflineMapListFragment innerFragmentLeft;
    private OfflineMapSelectFragment innerFragmentRight;
    private OfflineMapDownloadFragment downloadFragment;
    @BindView(R.id.tv_offline_map_download)
    TextView tvOfflineMapDownload;
    @BindView(R.id.tv_offline_map_list)
    TextView tv_offline_map_list;
    @BindView(R.id.tv_offline_map_select)
    TextView tv_offline_map_select;
    @BindView(R.id.viewPager2)
    ViewPager2 viewPager2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_map_main);
        // Must run before initFragment, because initfindViewById copies these bound TextViews into
        // mTabs.
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this,true);
        // handleFragEvent only receives events while this registration lasts; onDestroy removes
        // it.
        EventBus.getDefault().register(this);
        initFragment();
    }

    private void initViewPager(){
        viewPager2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.iv_offline_map_back, R.id.tv_offline_map_download, R.id.tv_offline_map_list, R.id.tv_offline_map_select})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.iv_offline_map_back:
                // The back icon pops this activity through NavigationUtil.
                NavigationUtil.pop((Activity) getContext());
                break;
            case R.id.tv_offline_map_download:
                // index must be set before switchContent, which reads it to restyle the tabs.
                index=0;
                // initFragment already creates all three fragments, so these null checks only
                // create an instance if the field was cleared.
                if (downloadFragment == null){
                    downloadFragment = new OfflineMapDownloadFragment();
                }
                switchContent(downloadFragment);
                // reload runs on every tap of the download tab, even when that fragment is already
                // showing.
                downloadFragment.reload();
                break;
            case R.id.tv_offline_map_list:
                index=1;
                if (innerFragmentLeft == null){
                    innerFragmentLeft = new OfflineMapListFragment();
                }
                switchContent(innerFragmentLeft);
                break;
            case R.id.tv_offline_map_select:
                index=2;
                if (innerFragmentRight == null){
                    innerFragmentRight = new OfflineMapSelectFragment();
                }
                switchContent(innerFragmentRight);
                break;
            default:
                break;
        }
    }

    @Subscribe(
            sticky = false
    )
    public void handleFragEvent(OfflineFragChangeEvent event) {
        // "1" switches to the list fragment, "2" to the select fragment and "0" to the download
        // fragment; any other value changes nothing.
        String type = event.getType();
        if (type.equals("1")) {
            index = 1;
            switchContent(innerFragmentLeft);
            // Stores the event id as the application's download id before posting
            // OfflineMapListChangeEvent("add"), so subscribers to that event can read it.
            LWApplication.getInstance().setDownId(event.getId());
            EventBus.getDefault().post(new OfflineMapListChangeEvent("add"));
        } else if (type.equals("2")) {
            index = 2;
            switchContent(innerFragmentRight);
        } else if (type.equals("0")) {
            index = 0;
            switchContent(downloadFragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode , int resultCode , Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 11002 when it returns RESULT_OK, and reads the qr_scan_result
        // extra.
        if (requestCode == 11002 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            bundle.getString("qr_scan_result");
        }
    }

    @Override
    protected OfflineMapPresenter createPresent() {
        return new OfflineMapPresenter();
    }


    private void initfindViewById() {
        // The array length of 3 fixes the valid range of index and currentTabIndex at 0 to 2.
        mTabs = new TextView[3];
        mTabs[0] = tvOfflineMapDownload;
        mTabs[1] = tv_offline_map_list;
        mTabs[2] = tv_offline_map_select;
    }

    private void initFragment() {
        initfindViewById();
        // All three fragments are created here, but only the download fragment is added now;
        // switchContent adds the others the first time they are shown.
        innerFragmentLeft = new OfflineMapListFragment();
        innerFragmentRight = new OfflineMapSelectFragment();
        downloadFragment = new OfflineMapDownloadFragment();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.add(R.id.fl_offline_map_content, downloadFragment);
        beginTransaction.commitAllowingStateLoss();
        mContent = downloadFragment;
        // Matches the download fragment that was just added, so the first switch unstyles tab 0.
        currentTabIndex = 0;
        mTabs[0].setBackgroundResource(R.drawable.offline_select);
        mTabs[currentTabIndex].setTextColor(getContext().getResources().getColor(R.color.wb_select_color));
    }

    public void switchContent(Fragment to) {
        try {
            // If the target is already showing, no transaction runs, but the tabs below are still
            // restyled to index.
            if (mContent != to) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // isAdded picks between add and show, so each fragment is added once and later
                // only hidden and shown again.
                if (!to.isAdded()) {
                    // 先隐藏当前Fragment，add下一个到Activity中
                    transaction.hide(mContent)
                            .add(R.id.fl_offline_map_content, to)
                            .commitAllowingStateLoss();
                } else {
                    // 隐藏当前的Fragment，显示下一个
                    transaction.hide(mContent)
                            .show(to)
                            .commitAllowingStateLoss();
                }
                mContent = to;
            }
            // For example, with the download fragment showing (currentTabIndex 0), tapping the
            // list tab sets index 1. Tab 0 gets offline_not_select, tab 1 gets offline_select, and
            // currentTabIndex becomes 1.
            mTabs[currentTabIndex].setBackgroundResource(R.drawable.offline_not_select);
            mTabs[currentTabIndex].setTextColor(getContext().getResources().getColor(R.color.formtext_select_color));
            mTabs[index].setBackgroundResource(R.drawable.offline_select);
            mTabs[index].setTextColor(getContext().getResources().getColor(R.color.wb_select_color));
            currentTabIndex = index;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
