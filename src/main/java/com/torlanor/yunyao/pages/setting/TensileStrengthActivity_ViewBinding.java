/*
 * Binds TensileStrengthActivity's sceneView and seekBarStrength by id from a source view, which is
 * the window's decor view unless one is given. unbind sets both fields to null again.
 */
package com.torlanor.yunyao.pages.setting;

import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.esri.arcgisruntime.mapping.view.SceneView;
import com.torlanor.yunyao.R;

public class TensileStrengthActivity_ViewBinding implements Unbinder {
  private TensileStrengthActivity target;

  public TensileStrengthActivity_ViewBinding(TensileStrengthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TensileStrengthActivity_ViewBinding(TensileStrengthActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // message names the field.
    target.sceneView = Utils.findRequiredViewAsType(source,
        R.id.sceneView, "field 'sceneView'", SceneView.class);
    target.seekBarStrength = Utils.findRequiredViewAsType(source,
        R.id.seekBar_strength, "field 'seekBarStrength'", SeekBar.class);
  }

  @Override
  public void unbind() {
    TensileStrengthActivity target = this.target;
    // Each binding can be cleared only once; a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sceneView = null;
    target.seekBarStrength = null;
  }
}
