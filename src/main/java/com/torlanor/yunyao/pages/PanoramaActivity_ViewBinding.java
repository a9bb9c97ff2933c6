/*
 * Assigns PanoramaActivity's panoramaView from a view tree and nulls it on unbind. The
 * one-argument constructor uses the window's decor view as the root.
 */
package com.torlanor.yunyao.pages;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.vr.sdk.widgets.pano.VrPanoramaView;
import com.torlanor.yunyao.R;

public class PanoramaActivity_ViewBinding implements Unbinder {
  private PanoramaActivity target;

  public PanoramaActivity_ViewBinding(PanoramaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PanoramaActivity_ViewBinding(PanoramaActivity target, View source) {
    this.target = target;

    // The id must exist in the source view and be a VrPanoramaView.
    target.panoramaView = Utils.findRequiredViewAsType(source, R.id.panoramaView, "field 'panoramaView'", VrPanoramaView.class);
  }

  @Override
  public void unbind() {
    PanoramaActivity target = this.target;
    // A second unbind on the same binding throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.panoramaView = null;
  }
}
