/*
 * Looks up recycler_nature in the given root view and stores it in the fragment's field; unbind
 * reverses this by clearing the field and its own reference to the fragment.
 */
package com.torlanor.yunyao.pages.me;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class FavoriteNatureFragment_ViewBinding implements Unbinder {
  private FavoriteNatureFragment target;

  @UiThread
  public FavoriteNatureFragment_ViewBinding(FavoriteNatureFragment target, View source) {
    this.target = target;

    target.recyclerNature = Utils.findRequiredViewAsType(source, R.id.recycler_nature, "field 'recyclerNature'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteNatureFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerNature = null;
  }
}
