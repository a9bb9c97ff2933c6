/*
 * Binds the WebView, the status-bar placeholder and the header of VRPanoramaActivity, and sends
 * clicks on the last and next views to its onClick. unbind clears these bindings once.
 */
package com.torlanor.yunyao.pages;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.WhiteBackBtnCommonHeaderView;

public class VRPanoramaActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private VRPanoramaActivity target;

  /**
   * Kept only so unbind can detach the listener from the "last" view. The next field does the same
   * for "next".
   */
  private View view2131361976;

  private View view2131362313;

  public VRPanoramaActivity_ViewBinding(VRPanoramaActivity target) {
    // Uses the decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public VRPanoramaActivity_ViewBinding(final VRPanoramaActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.mDecorView = Utils.findRequiredView(source, R.id.mDecorView, "field 'mDecorView'");
    target.mySpotsMapTitle = Utils.findRequiredViewAsType(source, R.id.my_spots_map_title, "field 'mySpotsMapTitle'", WhiteBackBtnCommonHeaderView.class);
    View view;
    // Looked up only for its click listener; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.last, "method 'onClick'");
    view2131361976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'onClick'");
    view2131362313 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VRPanoramaActivity target = this.target;
    // A second unbind throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.mDecorView = null;
    target.mySpotsMapTitle = null;

    // Removing the listeners drops their references to the activity.
    view2131361976.setOnClickListener(null);
    view2131361976 = null;
    view2131362313.setOnClickListener(null);
    view2131362313 = null;
  }
}
