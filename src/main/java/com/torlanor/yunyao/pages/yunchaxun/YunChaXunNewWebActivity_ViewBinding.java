/*
 * Fills the five @BindView fields of YunChaXunNewWebActivity by looking up their ids under a root
 * view, and clears them again on unbind. The one-argument constructor uses the window's decor view
 * as that root.
 */
package com.torlanor.yunyao.pages.yunchaxun;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.ui.SelectView;

public class YunChaXunNewWebActivity_ViewBinding implements Unbinder {
  private YunChaXunNewWebActivity target;

  public YunChaXunNewWebActivity_ViewBinding(YunChaXunNewWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public YunChaXunNewWebActivity_ViewBinding(YunChaXunNewWebActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name is used in that error.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.flYunchaxunOptionView = Utils.findRequiredViewAsType(source, R.id.fl_yunchaxun_optionView, "field 'flYunchaxunOptionView'", FrameLayout.class);
    target.tvYcxSearch = Utils.findRequiredViewAsType(source, R.id.tv_ycx_search, "field 'tvYcxSearch'", SelectView.class);
    target.tvYcxTime = Utils.findRequiredViewAsType(source, R.id.tv_ycx_time, "field 'tvYcxTime'", SelectView.class);
    target.pbYcx = Utils.findRequiredViewAsType(source, R.id.pb_ycx, "field 'pbYcx'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    YunChaXunNewWebActivity target = this.target;
    // Clearing target makes a second unbind throw instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.flYunchaxunOptionView = null;
    target.tvYcxSearch = null;
    target.tvYcxTime = null;
    target.pbYcx = null;
  }
}
