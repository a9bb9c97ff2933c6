/*
 * Shows two tabs titled from mTitles by pairing a SegmentTabLayout with a ViewPager2 whose pages
 * are fragments. Swiping is disabled, so pages change only through tab selection. The header's
 * back button finishes the activity on the first tab. On the second tab it posts a SpotsBackEvent
 * instead, leaving the handling to subscribers.
 */
package com.torlanor.yunyao.pages;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.model.adapters.MyViewPagerAdapter;
import com.torlanor.yunyao.model.events.SpotsBackEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.fragments.GroupSpotsFragment;
import com.torlanor.yunyao.pages.fragments.MySpotsFragment;
import com.torlanor.yunyao.pages.presenters.MySpotsPersenter;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的标绘页面
 */
public class MySpotsActivity extends BaseActivity<MySpotsPersenter> {

    @BindView(R.id.tl_1)
    SegmentTabLayout tl1;

    @BindView(R.id.vp_2)
    ViewPager2 vp2;
    @BindView(R.id.contain)
    RelativeLayout contain;

    @BindView(R.id.common_header)
    CommonHeaderView commonHeader;


    /**
     * The two titles line up by index with the pages from createFragmentByposition and with
     * getItemCount.
     */
    final private String[] mTitles = {"我的标绘", "组队标绘"};

    private MyViewPagerAdapter myViewPagerAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_spots);
        ButterKnife.bind(this);
        //初始化状态栏设置
        setAndroidNativeLightStatusBar(this, true);
        initView();
        commonHeader.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tl1.getCurrentTab() == 1) {
                    EventBus.getDefault().post(new SpotsBackEvent(true));
                } else {
                    finish();
                }
            }
        });
    }

    private void initView() {
        tl1.setTabData(mTitles);
        ViewPagerFragmentStateAdapter fragmentStateAdapter = new
                ViewPagerFragmentStateAdapter(this);

        // With user input off, the only way to change page is onTabSelect below, so the tab index
        // and the page index stay equal.
        vp2.setUserInputEnabled(false);
        vp2.setAdapter(fragmentStateAdapter);
        tl1.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vp2.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    protected MySpotsPersenter createPresent() {
        return new MySpotsPersenter();
    }


    /**
     * FragmentStateAdapter creates each page fragment on demand and may destroy and recreate it,
     * so createFragment must return a new instance on each call.
     */
    public class ViewPagerFragmentStateAdapter extends FragmentStateAdapter {
        public ViewPagerFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public int getItemCount() {
            // Must not exceed the positions createFragmentByposition handles, since any other
            // position yields null.
            return 2;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return Objects.requireNonNull(createFragmentByposition(position));

        }
    }

    /**
     * Returns null outside 0 and 1; the adapter's requireNonNull turns that into a
     * NullPointerException instead of a null page.
     */
    private Fragment createFragmentByposition(int position) {

        if (position == 0) {
            return new MySpotsFragment();
        } else if (position == 1) {
            return new GroupSpotsFragment();
        } else
            return null;
    }
}
