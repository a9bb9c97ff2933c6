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
import com.torlanor.yunyao.common.views.MaxHeightRecyclerView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds YYRecyclerViewDialog's fields to the views of its layout, including a
 * MaxHeightRecyclerView list, and clears them on unbind.
 */
public class YYRecyclerViewDialog_ViewBinding implements Unbinder {
  private YYRecyclerViewDialog target;

  @UiThread
  public YYRecyclerViewDialog_ViewBinding(YYRecyclerViewDialog target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
    // The layout view must be a MaxHeightRecyclerView or a subclass of it for this typed lookup to
    // pass.
    target.rv_org_user_list = Utils.findRequiredViewAsType(source, R.id.rv_org_user_list, "field 'rv_org_user_list'", MaxHeightRecyclerView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", LinearLayout.class);
    target.splitView = Utils.findRequiredView(source, R.id.split_view, "field 'splitView'");
    // The id is ll_mark although the field is called mark.
    target.mark = Utils.findRequiredViewAsType(source, R.id.ll_mark, "field 'mark'", LinearLayout.class);
    target.img_select = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'img_select'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YYRecyclerViewDialog target = this.target;
    // Guards against a second unbind, since target is set to null right after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.cancel = null;
    target.confirm = null;
    target.rv_org_user_list = null;
    target.close = null;
    target.splitView = null;
    target.mark = null;
    target.img_select = null;
  }
}
