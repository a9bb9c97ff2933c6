/*
 * Shows a Map2dJuanlianFragment inside the container layout and applies status-bar padding to the
 * decor view. The activity then stores the status bar height in the public barHeight field. The
 * presenter is an XieyiPresenter created through createPresent.
 */
package com.torlanor.yunyao.pages;

import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.fragments.Map2dJuanlianFragment;
import com.torlanor.yunyao.pages.presenters.XieyiPresenter;

public class JuanlianActivity extends BaseActivity<XieyiPresenter> {

    @BindView(R.id.container)
    ConstraintLayout container;

    /**
     * Stays 0 until onCreate reaches its last line, so any reader must run after that point.
     */
    public int barHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_juanlian);
        ButterKnife.bind(this);
        // Padding is applied to the decor view before the fragment is added.
        setBarPadding2(getWindow().getDecorView(), this);

        Map2dJuanlianFragment scanCamera = new Map2dJuanlianFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A new fragment replaces the container's contents on every onCreate, including a
        // recreated activity.
        fragmentTransaction.replace(R.id.container, scanCamera);
        fragmentTransaction.commit();

        barHeight = getStatusBarHeight(getContext());
    }

    @Override
    protected XieyiPresenter createPresent() {
        return new XieyiPresenter();
    }

}
