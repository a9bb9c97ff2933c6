// Generated code from Butter Knife. Do not modify!
package com.torlanor.yunyao.pages.func.main.news;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class NewsActivity_ViewBinding implements Unbinder {
  private NewsActivity target;

  /**
   * Binding through the window's decor view searches the whole content the activity has set, so
   * setContentView must already have run when this constructor is used.
   */
  @UiThread
  public NewsActivity_ViewBinding(NewsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsActivity_ViewBinding(NewsActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view has
    // another type, so a layout that drops one of these ids fails here at binding rather than
    // later at use.
    target.pbNews = Utils.findRequiredViewAsType(source, R.id.pb_news, "field 'pbNews'", ProgressBar.class);
    target.tvTitleNews = Utils.findRequiredViewAsType(source, R.id.tv_title_news, "field 'tvTitleNews'", CommonHeaderView.class);
    target.wvNews = Utils.findRequiredViewAsType(source, R.id.wv_news, "field 'wvNews'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsActivity target = this.target;
    // The first unbind clears target, so a second call throws; the fields are set to null so the
    // activity no longer holds these views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbNews = null;
    target.tvTitleNews = null;
    target.wvNews = null;
  }
}
