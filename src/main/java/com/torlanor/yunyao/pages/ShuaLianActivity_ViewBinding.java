// Generated code from Butter Knife. Do not modify!
package com.torlanor.yunyao.pages;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.torlanor.yunyao.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds ShuaLianActivity's camera preview, capture and toggle buttons, image view and camera
 * container as fields. Five other views, none of them with a field, get debounced click listeners
 * that forward to the activity's single onViewClicked(View). The seven field views get no listener
 * here, so any handling for them must be set up by the activity itself. References to the five
 * clicked views live only in this binding, so unbind() can detach their listeners; unbind() nulls
 * the seven fields and may run once.
 */
public class ShuaLianActivity_ViewBinding implements Unbinder {
  private ShuaLianActivity target;

  private View view7f0a0450;

  private View view7f0a043c;

  private View view7f0a0493;

  private View view7f0a0169;

  private View view7f0a0090;

  @UiThread
  public ShuaLianActivity_ViewBinding(ShuaLianActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShuaLianActivity_ViewBinding(final ShuaLianActivity target, View source) {
    this.target = target;

    // A shared slot reused for each click-only lookup; the view7f0a fields keep the lasting
    // references.
    View view;
    // Each lookup throws IllegalStateException on a missing id or wrong type, so a layout lacking
    // any of these views fails when the binding is built.
    target.viewFinder = Utils.findRequiredViewAsType(source, R.id.view_finder, "field 'viewFinder'", PreviewView.class);
    target.captureButton = Utils.findRequiredViewAsType(source, R.id.capture_button, "field 'captureButton'", Button.class);
    // The field is typed AppCompatButton, so the layout must use that class or a subclass for the
    // cast to pass.
    target.btnCameraSelector = Utils.findRequiredViewAsType(source, R.id.btn_camera_selector, "field 'btnCameraSelector'", AppCompatButton.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.btnAspect = Utils.findRequiredViewAsType(source, R.id.btn_aspect, "field 'btnAspect'", AppCompatButton.class);
    target.btnLight = Utils.findRequiredViewAsType(source, R.id.btn_light, "field 'btnLight'", AppCompatButton.class);
    target.llCamera = Utils.findRequiredViewAsType(source, R.id.ll_camera, "field 'llCamera'", ConstraintLayout.class);
    // Click-only: the activity sees this view only as the onViewClicked argument, so it must
    // branch on the view's id.
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
    view7f0a0450 = view;
    // Debounced: a second click that comes before the listener re-enables itself on the main
    // thread is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_password_login, "method 'onViewClicked'");
    view7f0a043c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yzm, "method 'onViewClicked'");
    view7f0a0493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.face_clear, "method 'onViewClicked'");
    view7f0a0169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_face_shot, "method 'onViewClicked'");
    view7f0a0090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShuaLianActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind() throws above instead of clearing everything twice.
    this.target = null;

    target.viewFinder = null;
    target.captureButton = null;
    target.btnCameraSelector = null;
    target.ivImage = null;
    target.btnAspect = null;
    target.btnLight = null;
    target.llCamera = null;

    // Detaching releases the listeners, which hold the activity through the captured target.
    view7f0a0450.setOnClickListener(null);
    view7f0a0450 = null;
    view7f0a043c.setOnClickListener(null);
    view7f0a043c = null;
    view7f0a0493.setOnClickListener(null);
    view7f0a0493 = null;
    view7f0a0169.setOnClickListener(null);
    view7f0a0169 = null;
    view7f0a0090.setOnClickListener(null);
    view7f0a0090 = null;
  }
}
