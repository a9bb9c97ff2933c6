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
 * Binds the activity's header and web view fields to views found by id, and clears them again in
 * unbind; an instance serves one bind and one unbind.
 */
public class Web3dActivity_ViewBinding implements Unbinder {
  private Web3dActivity target;

  @UiThread
  public Web3dActivity_ViewBinding(Web3dActivity target) {
    // Without an explicit root, the views are looked up under the window's decor view, so the
    // activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Web3dActivity_ViewBinding(Web3dActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // string names the field in that error.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", CommonHeaderView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Web3dActivity target = this.target;
    // A second unbind throws here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.webView = null;
  }
}
