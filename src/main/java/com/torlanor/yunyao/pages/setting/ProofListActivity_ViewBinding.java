// Generated code from Butter Knife. Do not modify!
package com.torlanor.yunyao.pages.setting;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Finds the refresh layout, the proof RecyclerView and the common header for ProofListActivity in
 * a source view, and clears them again in unbind.
 */
public class ProofListActivity_ViewBinding implements Unbinder {
  private ProofListActivity target;

  @UiThread
  public ProofListActivity_ViewBinding(ProofListActivity target) {
    // With no source given, the search runs over the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProofListActivity_ViewBinding(ProofListActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing or the view has
    // another type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recy_proof = Utils.findRequiredViewAsType(source, R.id.recy_proof, "field 'recy_proof'", RecyclerView.class);
    target.commonHeader = Utils.findRequiredViewAsType(source, R.id.common_header, "field 'commonHeader'", CommonHeaderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProofListActivity target = this.target;
    // Throws on a second unbind; the target is nulled before the fields, so every later call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recy_proof = null;
    target.commonHeader = null;
  }
}
