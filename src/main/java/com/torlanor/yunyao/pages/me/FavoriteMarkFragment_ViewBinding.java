/*
 * Finds recyclerMark in the fragment's inflated view and clears it in unbind. There are no click
 * handlers, so there is no listener to remove. There is only a two-argument constructor: the
 * caller supplies the root view, as onCreateView does with ButterKnife.bind(this, chat_view).
 */
package com.torlanor.yunyao.pages.me;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class FavoriteMarkFragment_ViewBinding implements Unbinder {
  private FavoriteMarkFragment target;

  @UiThread
  public FavoriteMarkFragment_ViewBinding(FavoriteMarkFragment target, View source) {
    this.target = target;

    target.recyclerMark = Utils.findRequiredViewAsType(source, R.id.recycler_mark, "field 'recyclerMark'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteMarkFragment target = this.target;
    // Only the first unbind succeeds; target is nulled on that call, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerMark = null;
  }
}
