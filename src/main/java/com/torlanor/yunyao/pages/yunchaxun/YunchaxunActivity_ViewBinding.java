// Generated code from Butter Knife. Do not modify!
package com.torlanor.yunyao.pages.yunchaxun;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.torlanor.yunyao.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds only the activity's container layout by id and nulls it on unbind.
 */
public class YunchaxunActivity_ViewBinding implements Unbinder {
  private YunchaxunActivity target;

  @UiThread
  public YunchaxunActivity_ViewBinding(YunchaxunActivity target) {
    // Uses the decor view as the root, which requires the content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YunchaxunActivity_ViewBinding(YunchaxunActivity target, View source) {
    this.target = target;

    // Throws if R.id.container is absent or is not a ConstraintLayout.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YunchaxunActivity target = this.target;
    // unbind is one-shot; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
