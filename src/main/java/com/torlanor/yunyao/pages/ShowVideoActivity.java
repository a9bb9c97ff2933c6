/*
 * Shows a swipeable list of media items handed over by the launching intent. onCreate inflates the
 * layout and binds the views. It sizes a spacer view to the status-bar height, reads the
 * parcelable list stored under "data" and gives it to a ShowVideoAdapter on the ViewPager2.
 */
package com.torlanor.yunyao.pages;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luck.picture.lib.entity.LocalMedia;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.adapters.ShowVideoAdapter;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.ShowVideoPresenter;

import java.util.List;

public class ShowVideoActivity extends BaseActivity<ShowVideoPresenter> {
    @BindView(R.id.viewPager2)
    ViewPager2 viewPager2;
    private List<LocalMedia> data;
    @BindView(R.id.mDecorView)
    View mDecorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_video);
        // Binding has to follow setContentView, because viewPager2 and mDecorView are looked up in
        // the inflated layout.
        ButterKnife.bind(this);
        setBarPadding2(getWindow().getDecorView(), this);
        // The spacer takes the full width and exactly the status-bar height, so page content
        // starts below the bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(getContext()));
        mDecorView.setLayoutParams(layoutParams);
        // getExtras() is null when the intent carries no extras, so launchers must always put a
        // LocalMedia list under "data".
        data = getIntent().getExtras().getParcelableArrayList("data");
        viewPager2.setAdapter(new ShowVideoAdapter(this, data));
        setAndroidNativeLightStatusBar(this, false);
    }

    @Override
    protected ShowVideoPresenter createPresent() {
        return new ShowVideoPresenter();
    }
}
