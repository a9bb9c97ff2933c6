/*
 * Shows a web page in a WebView, using the "url" string extra of the launching intent, with a back
 * button that leaves the screen.
 */
package com.torlanor.yunyao.pages.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.CourseShowPresenter;

public class CourseShowActivity extends BaseActivity<CourseShowPresenter> {
    @BindView(R.id.course_webview)
    WebView course_webview;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_show);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this,true);
        // The launching intent must carry extras: getExtras() returns null when it has none, and
        // this line then throws.
        String url = getIntent().getExtras().getString("url");
        course_webview.loadUrl(url);
    }
    @Override
    protected CourseShowPresenter createPresent() {
        return new CourseShowPresenter();
    }
    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // Bound only to iv_back, so the view argument is not checked.
        NavigationUtil.pop((Activity) getContext());

    }
}
