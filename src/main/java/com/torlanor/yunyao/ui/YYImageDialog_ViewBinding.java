// Generated code from Butter Knife. Do not modify!
package com.torlanor.yunyao.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.torlanor.yunyao.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Sets YYImageDialog's view fields from its inflated layout and releases them in unbind.
 */
public class YYImageDialog_ViewBinding implements Unbinder {
  private YYImageDialog target;

  @UiThread
  public YYImageDialog_ViewBinding(YYImageDialog target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", LinearLayout.class);
    target.splitView = Utils.findRequiredView(source, R.id.split_view, "field 'splitView'");
    // mark comes from R.id.ll_mark, while splitView above is fetched untyped.
    target.mark = Utils.findRequiredViewAsType(source, R.id.ll_mark, "field 'mark'", LinearLayout.class);
    target.img_select = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'img_select'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YYImageDialog target = this.target;
    // Calling unbind twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the dialog's references to the views of its layout.
    target.title = null;
    target.description = null;
    target.cancel = null;
    target.confirm = null;
    target.image = null;
    target.close = null;
    target.splitView = null;
    target.mark = null;
    target.img_select = null;
  }
}
