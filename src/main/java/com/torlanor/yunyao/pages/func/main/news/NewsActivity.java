/*
 * Shows one news article in a WebView. initData pulls a NewsBean out of the launching intent's
 * extras, and initView depends on that field: it configures the WebView, loads the bean's content
 * URL and wires callbacks that drive the progress bar and the header title. If the intent, its
 * extras or the parcelable is absent, newsBean stays null and the page opens empty.
 */
package com.torlanor.yunyao.pages.func.main.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.model.NewsBean;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.mvp.BaseViewBindingActivity;
import com.torlanor.yunyao.mvp.BaseViewModal;

public class NewsActivity extends BaseViewBindingActivity {
	@BindView(R.id.pb_news)
	ProgressBar pbNews;
	@BindView(R.id.tv_title_news)
	CommonHeaderView tvTitleNews;
	@BindView(R.id.wv_news)
	WebView wvNews;
	NewsBean newsBean;
	
	
	@Override
	protected BasePresenter createPresent() {
		return null;
	}
	
	@Override
	protected BaseViewModal getViewModal() {
		return null;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_news;
	}
	
	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		// Yields null when no parcelable is stored under this key, which leaves the WebView with
		// nothing to load.
		newsBean = bundle.getParcelable("EXRTA");
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		setAndroidNativeLightStatusBar(this,true);
		WebSettings settings = wvNews.getSettings();//获取浏览器设置
		settings.setJavaScriptEnabled(AppConfig.ENABLE_JAVA_SCRIPT);//支持js
		settings.setSavePassword(false);//不记住密码
		settings.setAllowFileAccess(false);//不支持加载file格式图片
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不允许使用缓存
		// Clearing history and cache here, together with LOAD_NO_CACHE above, makes each article
		// come from the network instead of a stored copy.
		wvNews.clearHistory();
		wvNews.clearCache(true);
		
		if (newsBean != null) {
			String url = newsBean.getContent_url();
			wvNews.loadUrl(url);
		}
		//给WebView设置WebViewClient
		wvNews.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every followed link in this same WebView; returning true tells the WebView
				// the navigation was handled here rather than by another app.
				view.loadUrl(url);
				return true;
			}
		});
		//监控进度
		wvNews.setWebChromeClient(new WebChromeClient() {
			// When progress reaches 100 the bar is hidden, and it is shown again while a later
			// page load reports progress.
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				//更新进度条
				if (newProgress == 100) {
					//加载完毕
					pbNews.setVisibility(View.GONE);
				} else {
					//加载中
					pbNews.setVisibility(View.VISIBLE);
					pbNews.setProgress(newProgress);
				}
			}
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The header's middle title follows whatever title the loaded page reports, so it
				// changes with each navigation.
				tvTitleNews.setMiddleTitle(title);
			}
		});
	}
	
	@Override
	protected void loadData() {
	
	}
	
	@Override
	protected void initListener() {
	
	}
	
	@Override
	protected void initObserver() {
	
	}
}
