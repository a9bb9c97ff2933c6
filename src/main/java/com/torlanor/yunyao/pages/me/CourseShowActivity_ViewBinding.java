/*
 * Fills CourseShowActivity's course_webview and iv_back fields and sends back-button clicks to
 * onViewClicked; unbind clears both fields and the listener.
 */
package com.torlanor.yunyao.pages.me;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class CourseShowActivity_ViewBinding implements Unbinder {
  private CourseShowActivity target;

  private View ivBackView;

  @UiThread
  public CourseShowActivity_ViewBinding(CourseShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseShowActivity_ViewBinding(final CourseShowActivity target, View source) {
    this.target = target;

    View view;
    target.course_webview = Utils.findRequiredViewAsType(source, R.id.course_webview, "field 'course_webview'", WebView.class);
    // The back view is looked up once and used twice: it is cast into the iv_back field and also
    // given the click listener. castView throws if it is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseShowActivity target = this.target;
    // A repeated unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.course_webview = null;
    target.iv_back = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
