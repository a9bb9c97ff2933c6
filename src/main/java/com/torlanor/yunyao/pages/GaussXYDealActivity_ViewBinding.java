/*
 * Connects GaussXYDealActivity to its layout. The constructor looks up each view by id and stores
 * it into the activity's package-private fields. It also attaches a listener that forwards clicks
 * to onViewClicked on each of the eight clickable views. Each clickable view is kept in a field of
 * this class so unbind can later detach its listener. unbind reverses this work by clearing the
 * activity's view fields and the listeners, and it can succeed only once per binding.
 */
package com.torlanor.yunyao.pages;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class GaussXYDealActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private GaussXYDealActivity target;

  /**
   * Clickable views, kept only so unbind can remove their listeners.
   */
  private View viewXy3;
  private View viewXy6;
  private View viewLonToDegree;
  private View viewLonToDegree1;
  private View viewLatToDegree;
  private View viewLatToDegree1;
  private View viewGaussXY;
  private View viewImgBack;

  /**
   * Uses the window's decor view as the lookup root, so the window must already hold the
   * activity's content for the required lookups to succeed.
   */
  public GaussXYDealActivity_ViewBinding(GaussXYDealActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners below can capture it. Each findRequiredViewAsType
   * call throws an exception naming the field when the id is missing or the view has another type,
   * so a layout mismatch shows up at bind time rather than as a null field later.
   */
  public GaussXYDealActivity_ViewBinding(final GaussXYDealActivity target, View source) {
    this.target = target;

    View view;
    target.et_lonTodeg = Utils.findRequiredViewAsType(source, R.id.et_lonTodeg, "field 'et_lonTodeg'", EditText.class);
    target.et_lon_deg = Utils.findRequiredViewAsType(source, R.id.et_lon_deg, "field 'et_lon_deg'", EditText.class);
    target.et_lon_min = Utils.findRequiredViewAsType(source, R.id.et_lon_min, "field 'et_lon_min'", EditText.class);
    target.et_lon_sec = Utils.findRequiredViewAsType(source, R.id.et_lon_sec, "field 'et_lon_sec'", EditText.class);
    target.et_lauTodeg = Utils.findRequiredViewAsType(source, R.id.et_lauTodeg, "field 'et_lauTodeg'", EditText.class);
    target.et_lau_deg = Utils.findRequiredViewAsType(source, R.id.et_lau_deg, "field 'et_lau_deg'", EditText.class);
    target.et_lau_min = Utils.findRequiredViewAsType(source, R.id.et_lau_min, "field 'et_lau_min'", EditText.class);
    target.et_lau_sec = Utils.findRequiredViewAsType(source, R.id.et_lau_sec, "field 'et_lau_sec'", EditText.class);
    target.et_lonTodeg1 = Utils.findRequiredViewAsType(source, R.id.et_lonTodeg1, "field 'et_lonTodeg1'", EditText.class);
    target.et_lon_deg1 = Utils.findRequiredViewAsType(source, R.id.et_lon_deg1, "field 'et_lon_deg1'", EditText.class);
    target.et_lon_min1 = Utils.findRequiredViewAsType(source, R.id.et_lon_min1, "field 'et_lon_min1'", EditText.class);
    target.et_lon_sec1 = Utils.findRequiredViewAsType(source, R.id.et_lon_sec1, "field 'et_lon_sec1'", EditText.class);
    target.et_lauTodeg1 = Utils.findRequiredViewAsType(source, R.id.et_lauTodeg1, "field 'et_lauTodeg1'", EditText.class);
    target.et_lau_deg1 = Utils.findRequiredViewAsType(source, R.id.et_lau_deg1, "field 'et_lau_deg1'", EditText.class);
    target.et_lau_min1 = Utils.findRequiredViewAsType(source, R.id.et_lau_min1, "field 'et_lau_min1'", EditText.class);
    target.et_lau_sec1 = Utils.findRequiredViewAsType(source, R.id.et_lau_sec1, "field 'et_lau_sec1'", EditText.class);
    target.et_lonToXY = Utils.findRequiredViewAsType(source, R.id.et_lonToXY, "field 'et_lonToXY'", EditText.class);
    target.et_lauToXY = Utils.findRequiredViewAsType(source, R.id.et_lauToXY, "field 'et_lauToXY'", EditText.class);
    target.et_guassX = Utils.findRequiredViewAsType(source, R.id.et_guassX, "field 'et_guassX'", EditText.class);
    target.et_guassY = Utils.findRequiredViewAsType(source, R.id.et_guassY, "field 'et_guassY'", EditText.class);
    // tv_xy3 and tv_xy6 serve both as a field and as a click source. The view is found once, cast
    // into the field, stored, and then given a listener.
    view = Utils.findRequiredView(source, R.id.tv_xy3, "field 'tv_xy3' and method 'onViewClicked'");
    target.tv_xy3 = Utils.castView(view, R.id.tv_xy3, "field 'tv_xy3'", TextView.class);
    viewXy3 = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the current one
    // has been handled, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xy6, "field 'tv_xy6' and method 'onViewClicked'");
    target.tv_xy6 = Utils.castView(view, R.id.tv_xy6, "field 'tv_xy6'", TextView.class);
    viewXy6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The image buttons are only click sources, so they are found without a cast and are never
    // stored in the activity.
    view = Utils.findRequiredView(source, R.id.iv_lonTodegree, "method 'onViewClicked'");
    viewLonToDegree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lonTodegree1, "method 'onViewClicked'");
    viewLonToDegree1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_latTodegree, "method 'onViewClicked'");
    viewLatToDegree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_latTodegree1, "method 'onViewClicked'");
    viewLatToDegree1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_guassXY, "method 'onViewClicked'");
    viewGaussXY = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_Img_back, "method 'onViewClicked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target into a local before clearing the field, so the rest of the method can
    // still reach the activity.
    GaussXYDealActivity target = this.target;
    // A second call finds target already null and throws before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every bound view.
    target.et_lonTodeg = null;
    target.et_lon_deg = null;
    target.et_lon_min = null;
    target.et_lon_sec = null;
    target.et_lauTodeg = null;
    target.et_lau_deg = null;
    target.et_lau_min = null;
    target.et_lau_sec = null;
    target.et_lonTodeg1 = null;
    target.et_lon_deg1 = null;
    target.et_lon_min1 = null;
    target.et_lon_sec1 = null;
    target.et_lauTodeg1 = null;
    target.et_lau_deg1 = null;
    target.et_lau_min1 = null;
    target.et_lau_sec1 = null;
    target.et_lonToXY = null;
    target.et_lauToXY = null;
    target.et_guassX = null;
    target.et_guassY = null;
    target.tv_xy3 = null;
    target.tv_xy6 = null;

    // Each listener captures the activity through target, so removing the listeners releases the
    // views' hold on it before the stored views are cleared.
    viewXy3.setOnClickListener(null);
    viewXy3 = null;
    viewXy6.setOnClickListener(null);
    viewXy6 = null;
    viewLonToDegree.setOnClickListener(null);
    viewLonToDegree = null;
    viewLonToDegree1.setOnClickListener(null);
    viewLonToDegree1 = null;
    viewLatToDegree.setOnClickListener(null);
    viewLatToDegree = null;
    viewLatToDegree1.setOnClickListener(null);
    viewLatToDegree1 = null;
    viewGaussXY.setOnClickListener(null);
    viewGaussXY = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
  }
}
