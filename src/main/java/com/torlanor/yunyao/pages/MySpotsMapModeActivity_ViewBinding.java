/*
 * Binds the title header and the mDecorView view of MySpotsMapModeActivity by id, and releases
 * both on unbind. mDecorView is fetched with findRequiredView rather than the typed form because
 * its field is a plain View.
 */
package com.torlanor.yunyao.pages;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.WhiteBackBtnCommonHeaderView;

public class MySpotsMapModeActivity_ViewBinding implements Unbinder {
  private MySpotsMapModeActivity target;

  @UiThread
  public MySpotsMapModeActivity_ViewBinding(MySpotsMapModeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySpotsMapModeActivity_ViewBinding(MySpotsMapModeActivity target, View source) {
    this.target = target;

    target.my_spots_map_title = Utils.findRequiredViewAsType(source, R.id.my_spots_map_title, "field 'my_spots_map_title'", WhiteBackBtnCommonHeaderView.class);
    target.mDecorView = Utils.findRequiredView(source, R.id.mDecorView, "field 'mDecorView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MySpotsMapModeActivity target = this.target;
    // A second unbind fails here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.my_spots_map_title = null;
    target.mDecorView = null;
  }
}
