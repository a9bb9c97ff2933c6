// Generated code from Butter Knife. Do not modify!
package com.torlanor.yunyao.pages;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlanor.yunyao.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class GushiListActivity_ViewBinding implements Unbinder {
  private GushiListActivity target;

  @UiThread
  public GushiListActivity_ViewBinding(GushiListActivity target) {
    // Views are looked up under the window's decor view, so the activity's content view must
    // already be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GushiListActivity_ViewBinding(GushiListActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is missing from the layout
    // or its view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GushiListActivity target = this.target;
    // Unbinding works once: after the first call the target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
