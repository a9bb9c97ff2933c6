// Generated code from Butter Knife. Do not modify!
package com.torlanor.yunyao.pages.yunchaxun;

import android.view.View;
import android.widget.EditText;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds InputPointActivity's header and points field to views found by id, in the activity's
 * window or in a given root, and clears them again on unbind.
 */
public class InputPointActivity_ViewBinding implements Unbinder {
  private InputPointActivity target;

  @UiThread
  public InputPointActivity_ViewBinding(InputPointActivity target) {
    // The decor view is the window's root, so any id in the activity's layout is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputPointActivity_ViewBinding(InputPointActivity target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", CommonHeaderView.class);
    // Fails if the id is missing or its view is not an EditText.
    target.et_points = Utils.findRequiredViewAsType(source, R.id.et_points, "field 'et_points'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputPointActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.et_points = null;
  }
}
