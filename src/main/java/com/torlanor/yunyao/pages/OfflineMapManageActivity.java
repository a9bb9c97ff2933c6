/*
 * Offers the same three offline-map pages through a ViewPager2 and a TabLayout kept in sync by
 * TabLayoutMediator. onCreate binds the views, starts ImageServer, registers on EventBus and reads
 * the two tab colours. It then installs a FragmentStateAdapter and a mediator that gives each tab
 * a TextView coloured by selection state. The tabs array supplies both the page count and the tab
 * titles, and OfflineFragChangeEvent moves the pager to the page its type names.
 */
package com.torlanor.yunyao.pages;

import android.content.res.ColorStateList;
import com.torlanor.yunyao.http.localserver.server.ImageServer;
import java.io.IOException;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.events.OfflineFragChangeEvent;
import com.torlanor.yunyao.model.events.OfflineMapListChangeEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.fragments.OfflineMapDownloadFragment;
import com.torlanor.yunyao.pages.fragments.OfflineMapListFragment;
import com.torlanor.yunyao.pages.fragments.OfflineMapSelectFragment;
import com.torlanor.yunyao.pages.presenters.OfflineMapPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OfflineMapManageActivity extends BaseActivity<OfflineMapPresenter> {
    @BindView(R.id.viewPager)
    ViewPager2 viewPager;
    @BindView(R.id.tableLayout)
    TabLayout tableLayout;
    private TabLayoutMediator mediator;

    private int activeColor;
    private int normalColor;
    /**
     * Tab titles meaning downloaded, download management and region selection. The length is the
     * page count, and the order must match the positions in createFragment.
     */
    final String[] tabs = {"已下载", "下载管理", "区域选择"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_map_manage);
        ButterKnife.bind(this);
        try {
            // An IOException from start is only printed, and the activity continues to set up.
            ImageServer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        EventBus.getDefault().register(this);
        setAndroidNativeLightStatusBar(this, true);
        // Both colours are read before the mediator is attached, because onConfigureTab reads them
        // when it builds each tab.
        activeColor = getColor(R.color.wb_select_color);
        normalColor = getColor(R.color.black);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                // Position 0 is the download page and 1 is the list page; every other position
                // gets the select page. Each call returns a new instance.
                if (position == 0) {
                    return new OfflineMapDownloadFragment();
                } else if (position == 1) {
                    return new OfflineMapListFragment();
                } else {
                    return new OfflineMapSelectFragment();
                }
            }

            @Override
            public int getItemCount() {
                return tabs.length;
            }
        });
        mediator = new TabLayoutMediator(tableLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {

                TextView textView = new TextView(OfflineMapManageActivity.this);
                // The selected state comes first because a ColorStateList uses the first state set
                // that matches; the empty set is the fallback for unselected tabs.
                int[][] colorStates = new int[][]{
                        new int[]{android.R.attr.state_selected},
                        new int[]{}
                };
                int[] colors = new int[]{
                        activeColor,
                        normalColor
                };
                ColorStateList colorStateList = new ColorStateList(colorStates, colors);
                textView.setText(tabs[position]);
                textView.setTextSize(13);
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine(true);
                textView.setTextColor(colorStateList);
                tab.setCustomView(textView);
            }
        });
        // attach creates one tab per page, calling onConfigureTab for each, and keeps tab
        // selection and the pager's page in step.
        mediator.attach();
        // With three pages and a limit of 3, every page stays created once it has been visited.
        viewPager.setOffscreenPageLimit(3);
    }


    @Override
    protected OfflineMapPresenter createPresent() {
        return new OfflineMapPresenter();
    }


    @OnClick(R.id.back)
    public void onClick() {
        // The back button only finishes this activity.
        finish();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(
            sticky = false
    )
    public void handleFragEvent(OfflineFragChangeEvent event) {
        String type = event.getType();
        // For example, type "1" moves to page 1, stores the event id as the download id, and posts
        // OfflineMapListChangeEvent("add"). The mediator highlights the new tab, so no tab styling
        // is done here.
        if (type.equals("1")) {
            viewPager.setCurrentItem(1);
            LWApplication.getInstance().setDownId(event.getId());
            EventBus.getDefault().post(new OfflineMapListChangeEvent("add"));
        } else if (type.equals("2")) {
            viewPager.setCurrentItem(2);
        } else if (type.equals("0")) {
            viewPager.setCurrentItem(0);
        }
    }
}
