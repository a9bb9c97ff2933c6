// Generated code from Butter Knife. Do not modify!
package com.torlanor.yunyao.pages.yunchaxun;

import android.view.View;
import android.webkit.WebView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills the header and web view fields of a WebActivity by id and nulls them in unbind; bind once,
 * unbind once.
 */
public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    // Falls back to the decor view as the search root, so setContentView has to run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    // Both lookups fail fast with an exception naming the field if the layout lacks the id or
    // holds another view type.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", CommonHeaderView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    // Calling unbind twice is an error; the null target marks bindings already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.webView = null;
  }
}
