/*
 * Looks up bridgeWebView in the given root, or in the window's decor view when only the activity
 * is passed, and assigns it to the activity; unbind clears it again.
 */
package com.torlanor.yunyao.pages.me;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.torlanor.yunyao.R;

public class OfflineReaderActivity_ViewBinding implements Unbinder {
  private OfflineReaderActivity target;

  @UiThread
  public OfflineReaderActivity_ViewBinding(OfflineReaderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineReaderActivity_ViewBinding(OfflineReaderActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks this ID or the view is not a BridgeWebView.
    target.bridgeWebView = Utils.findRequiredViewAsType(source, R.id.bridgeWebView, "field 'bridgeWebView'", BridgeWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineReaderActivity target = this.target;
    // The first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bridgeWebView = null;
  }
}
