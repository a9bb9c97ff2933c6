/*
 * Hosts two favourite lists under a two-segment tab bar: page 0 is a FavoriteNatureFragment and
 * page 1 a FavoriteMarkFragment. mTitles sets both the tab labels and the pager's page count, and
 * createFragmentByposition maps each index to its fragment, so the two must stay in step. Swiping
 * is disabled, so the pager moves only when onTabSelect calls setCurrentItem.
 */
package com.torlanor.yunyao.pages.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.FavoriteNaturePresenter;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class FavoriteNatureActivity extends BaseActivity<FavoriteNaturePresenter> {
    private static final String TAG = FavoriteNatureActivity.class.getSimpleName();
    /**
     * The length of this array is the page count; adding a title without a matching branch in
     * createFragmentByposition makes createFragment throw for that page.
     */
    private String[] mTitles = {"作品收藏", "标绘收藏"};
    @BindView(R.id.tl_1)
    SegmentTabLayout tl1;
    @BindView(R.id.vp_2)
    ViewPager2 vp2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorite);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this,true);
        initView();
    }

    private void initView() {
        tl1.setTabData(mTitles);
        ViewPagerFragmentStateAdapter viewPagerFragmentStateAdapter = new ViewPagerFragmentStateAdapter(this);
        // With swiping off, the tab selection is the only thing that changes the page, so the tab
        // bar and pager cannot drift apart; nothing here updates the tab from the pager.
        vp2.setUserInputEnabled(false);
        vp2.setAdapter(viewPagerFragmentStateAdapter);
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
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected FavoriteNaturePresenter createPresent() {
        return new FavoriteNaturePresenter();

    }

    /**
     * Returns null for any position other than 0 or 1.
     */
    private Fragment createFragmentByposition(int position) {
        Fragment fragment = null;
        if (position == 0) {
            fragment = new FavoriteNatureFragment();
        } else if (position == 1) {
            fragment = new FavoriteMarkFragment();
        }
        return fragment;
    }


    @OnClick(R.id.iv_fav_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_fav_back:
                NavigationUtil.pop(((Activity) getContext()));
                break;
        }
    }


    /**
     * Non-static so it can read the enclosing activity's mTitles and call
     * createFragmentByposition. FragmentStateAdapter calls createFragment when a page first needs
     * a fragment.
     */
    public class ViewPagerFragmentStateAdapter extends FragmentStateAdapter {

        public ViewPagerFragmentStateAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position) {
            // requireNonNull turns an unmapped position into a NullPointerException at this point,
            // instead of passing null to the pager.
            return Objects.requireNonNull(createFragmentByposition(position));
        }

        @Override
        public int getItemCount() {
            return mTitles.length;
        }
    }

}
