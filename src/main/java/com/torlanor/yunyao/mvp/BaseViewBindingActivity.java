/*
 * Extends BaseActivity with a fixed onCreate sequence. It sets the subclass's layout and binds
 * views, then calls the subclass hooks in a set order, ending with loadData. It also converts dp
 * to pixels using the display density.
 */
package com.torlanor.yunyao.mvp;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseViewBindingActivity<T extends BasePresenter> extends BaseActivity<T>{


    public static final String EXRTA="EXRTA";


    protected  abstract  int getLayoutId();

    protected  abstract  void initView(Bundle  savedInstanceState);
    protected void initData() { }
    protected  abstract  void initListener();
    protected  abstract  void loadData();
    protected  abstract BaseViewModal getViewModal();
    protected   abstract   void initObserver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set and bound before any hook runs, so every hook can use the bound
        // fields.
        setContentView( getLayoutId());
        ButterKnife.bind(this);
        getViewModal();
        initData();
        initView(savedInstanceState);
        initListener();
       // Observers are attached before loadData, so results that loadData produces are already
       // observed.
       initObserver();
       loadData();
    }

    /**
     * dp转px
     *
     */
    public int getPixelsFromDp(int dp) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Integer math truncates the result. For example, 10 dp at densityDpi 480 gives 4800/160 =
        // 30 px, and 3 dp at 240 gives 720/160 = 4 rather than 4.5.
        return (dp * displayMetrics.densityDpi)/160;
    }
    protected View getContentView() {
        return null;
    }

    protected View generateContentView(View contentView){
        return  contentView;
    }
}
