/*
 * Hosts a map fragment that shows one plot entry passed in through the launch intent's extras.
 * initFragment picks the fragment's type and group arguments from those extras and places the
 * fragment in the container. Later InitSpotsFragmentEvent posts hand new data to that same
 * fragment through setNetData.
 */
package com.torlanor.yunyao.pages;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.WhiteBackBtnCommonHeaderView;
import com.torlanor.yunyao.model.events.InitSpotsFragmentEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.fragments.Map2dMySpotsMapModeFragment;
import com.torlanor.yunyao.pages.presenters.MySpotsMapModePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的标绘 具体的某个标绘 的详情展示
 * 这里 创建地图 传递标绘ID
 */
public class MySpotsMapModeActivity extends BaseActivity<MySpotsMapModePresenter> {

    @BindView(R.id.my_spots_map_title)
    WhiteBackBtnCommonHeaderView my_spots_map_title;

    @BindView(R.id.mDecorView)
    View mDecorView;


    private Map2dMySpotsMapModeFragment map2dMySpotsMapModeFragment;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_spots_map_mode);
        ButterKnife.bind(this);
        //初始化状态栏设置
        setAndroidNativeLightStatusBar(this, false);
        // The launch intent must carry extras, because initFragment reads them without a null
        // check.
        Bundle extras = getIntent().getExtras();
        initFragment(extras);

        // The activity registers only after the fragment exists, so the subscriber never sees a
        // null fragment field.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = false)
    public void InitSpotsFragmentEvent(InitSpotsFragmentEvent event) {
        Bundle extras = event.extras;
        String item = extras.getString("item");
        map2dMySpotsMapModeFragment.setNetData(item);
    }

    private void initFragment(Bundle extras) {

        // Any non-null spotsType selects the favourites form: type "FavItem", no group and an
        // empty group name. Otherwise the type and group come from the extras.
        if (extras.getString("spotsType") != null) {

                String item = extras.getString("item");
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                map2dMySpotsMapModeFragment = new Map2dMySpotsMapModeFragment("FavItem", item, false, "",extras.getString("httpParams"));
                transaction.replace(R.id.container, map2dMySpotsMapModeFragment);
                transaction.commit();

        } else {
            String groupName = extras.getString("groupName");
            boolean isGroup = extras.getBoolean("isGroup");
            String type = extras.getString("type");
            String groupId = extras.getString("groupId");
            // When the extras give neither type nor groupId, the type falls back to "perList".
            // With a groupId but no type, the type stays null.
            if (type == null && groupId == null) {
                type = "perList";
            }
            String item = extras.getString("item");

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                map2dMySpotsMapModeFragment = new Map2dMySpotsMapModeFragment(type, item, isGroup, groupName,extras.getString("httpParams"));
                transaction.replace(R.id.container, map2dMySpotsMapModeFragment);
                transaction.commit();

        }


    }


    @Override
    protected MySpotsMapModePresenter createPresent() {
        return new MySpotsMapModePresenter();
    }
}
