/*
 * Lists the tutorials and routes each tap. The picture-and-text and video rows both go through
 * showCourse, which passes a server URL in a Bundle to CourseShowActivity. The manual row pushes
 * OfflineReaderActivity with no extras, and the back row pops this page.
 */
package com.torlanor.yunyao.pages.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.CoursePresenter;

/**
 * 使用教程, opened from the Me drawer: the picture-and-text and the video tutorials are web pages
 * of the server shown in CourseShowActivity; the manual opens in OfflineReaderActivity.
 */
public class CourseNewActivity extends BaseActivity<CoursePresenter> {

    /**
     * Both URLs are built once, when the class loads, from AppConfig.Api.base_url, so they follow
     * whatever base address that constant holds.
     */
    private static final String WORD_COURSE_URL = AppConfig.Api.base_url + "/course/word.html";
    private static final String ONLINE_COURSE_URL = AppConfig.Api.base_url + "/course/video.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_new);
        setAndroidNativeLightStatusBar(this, true);
        ButterKnife.bind(this);
    }

    @Override
    protected CoursePresenter createPresent() {
        return new CoursePresenter();
    }

    /**
     * R.id.course is the page's back row.
     */
    @OnClick({R.id.ll_word_course, R.id.ll_offline_course, R.id.ll_online_course, R.id.course})
    public void onViewClicked(View view) {
        // Each id in the @OnClick list has a case here. A view id outside the list never reaches
        // this method.
        switch (view.getId()) {
            case R.id.ll_word_course:
                showCourse(WORD_COURSE_URL);
                break;
            case R.id.ll_online_course:
                showCourse(ONLINE_COURSE_URL);
                break;
            case R.id.ll_offline_course:
                NavigationUtil.push(this, OfflineReaderActivity.class);
                break;
            case R.id.course:
                // getContext() is cast to Activity before popping, so it has to return this
                // activity or another Activity instance.
                NavigationUtil.pop((Activity) getContext());
                break;
        }
    }

    /**
     * Wraps the URL in a Bundle under the key "url" and pushes CourseShowActivity with it. Both
     * web tutorials share this path and differ only in the URL.
     */
    private void showCourse(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        NavigationUtil.push(this, CourseShowActivity.class, bundle);
    }
}
