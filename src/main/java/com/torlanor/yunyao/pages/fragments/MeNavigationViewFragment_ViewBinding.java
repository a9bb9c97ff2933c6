// Generated code from Butter Knife. Do not modify!
package com.torlanor.yunyao.pages.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.torlanor.yunyao.R;
import de.hdodenhof.circleimageview.CircleImageView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the fragment's header fields and menu rows to views found in source, and routes every
 * click into the fragment's onViewClicked; unbind undoes both.
 */
public class MeNavigationViewFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private MeNavigationViewFragment target;

  /**
   * Each of these fields keeps one clicked view so that unbind can detach its listener later.
   */
  private View view7f0a0223;

  private View view7f0a029f;

  private View view7f0a02a2;

  private View view7f0a02a1;

  private View view7f0a02a0;

  private View view7f0a018d;

  private View view7f0a00b2;

  private View view7f0a01ad;

  private View view7f0a01ac;

  private View view7f0a01ae;

  private View view7f0a01af;

  private View view7f0a01ab;

  private View view7f0a01aa;

  private View view7f0a0180;

  private View view7f0a0181;

  private View view7f0a0182;

  private View view7f0a017f;

  private View view7f0a02a3;

  private View view7f0a029e;

  private View view7f0a03df;

  private View view7f0a03e0;

  @UiThread
  public MeNavigationViewFragment_ViewBinding(final MeNavigationViewFragment target, View source) {
    this.target = target;

    // One local is reused for each lookup; its value is copied into the matching view field before
    // the next lookup replaces it.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onViewClicked'");
    // castView checks the found view against the field type and throws, naming the field, on a
    // mismatch.
    target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    view7f0a0223 = view;
    // Butter Knife's DebouncingOnClickListener drops any click that arrives before the main thread
    // has run the re-enable posted by the previous click, and this is shared across all such
    // listeners, so a fast double tap reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so the fragment tells the rows apart by their id.
        target.onViewClicked(p0);
      }
    });
    // meHeaderImage is a CircleImageView; a view of any other class under this id makes castView
    // throw.
    view = Utils.findRequiredView(source, R.id.me_header_image, "field 'meHeaderImage' and method 'onViewClicked'");
    target.meHeaderImage = Utils.castView(view, R.id.me_header_image, "field 'meHeaderImage'", CircleImageView.class);
    view7f0a029f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_header_username, "field 'meHeaderUsername' and method 'onViewClicked'");
    target.meHeaderUsername = Utils.castView(view, R.id.me_header_username, "field 'meHeaderUsername'", TextView.class);
    view7f0a02a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_header_userType, "field 'meHeaderUserType' and method 'onViewClicked'");
    target.meHeaderUserType = Utils.castView(view, R.id.me_header_userType, "field 'meHeaderUserType'", TextView.class);
    view7f0a02a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_header_times, "field 'meHeaderTimes' and method 'onViewClicked'");
    target.meHeaderTimes = Utils.castView(view, R.id.me_header_times, "field 'meHeaderTimes'", TextView.class);
    view7f0a02a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // header_times is a separate view from me_header_times; both get a field and forward their
    // clicks.
    view = Utils.findRequiredView(source, R.id.header_times, "field 'headerTimes' and method 'onViewClicked'");
    target.headerTimes = Utils.castView(view, R.id.header_times, "field 'headerTimes'", TextView.class);
    view7f0a018d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvPanCapacity only gets a field; no click listener is set, so it has no stored view and
    // unbind only nulls it.
    target.tvPanCapacity = Utils.findRequiredViewAsType(source, R.id.tv_pan_capacity, "field 'tvPanCapacity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_me_close, "method 'onViewClicked'");
    view7f0a00b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The close button calls the no-argument onViewClicked overload, unlike every other view
        // bound here.
        target.onViewClicked();
      }
    });
    // From here on the rows are click-only: no fragment field is set, and only the view is kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.item_left_share, "method 'onViewClicked'");
    view7f0a01ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_left_plotting, "method 'onViewClicked'");
    view7f0a01ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_left_tracks, "method 'onViewClicked'");
    view7f0a01ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_left_works, "method 'onViewClicked'");
    view7f0a01af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_left_collection, "method 'onViewClicked'");
    view7f0a01ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_left_beautifulHunan, "method 'onViewClicked'");
    view7f0a01aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The frag_me_* rows and the links after them follow the same pattern and all reach
    // onViewClicked with the clicked view.
    view = Utils.findRequiredView(source, R.id.frag_me_course, "method 'onViewClicked'");
    view7f0a0180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_me_feedback, "method 'onViewClicked'");
    view7f0a0181 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_me_setting, "method 'onViewClicked'");
    view7f0a0182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_me_contact_admin, "method 'onViewClicked'");
    view7f0a017f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_termsOfService, "method 'onViewClicked'");
    view7f0a02a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_aboutUs, "method 'onViewClicked'");
    view7f0a029e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both VIP links forward to the same handler, which must separate them by id.
    view = Utils.findRequiredView(source, R.id.tv_header_vip_left, "method 'onViewClicked'");
    view7f0a03df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_header_vip_right, "method 'onViewClicked'");
    view7f0a03e0 = view;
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
    MeNavigationViewFragment target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled first, so the fragment holds no views after unbind.
    target.ivScan = null;
    target.meHeaderImage = null;
    target.meHeaderUsername = null;
    target.meHeaderUserType = null;
    target.meHeaderTimes = null;
    target.headerTimes = null;
    target.tvPanCapacity = null;

    // Each listener is removed before the reference is dropped, so the views stop calling into the
    // fragment even if they outlive it.
    view7f0a0223.setOnClickListener(null);
    view7f0a0223 = null;
    view7f0a029f.setOnClickListener(null);
    view7f0a029f = null;
    view7f0a02a2.setOnClickListener(null);
    view7f0a02a2 = null;
    view7f0a02a1.setOnClickListener(null);
    view7f0a02a1 = null;
    view7f0a02a0.setOnClickListener(null);
    view7f0a02a0 = null;
    view7f0a018d.setOnClickListener(null);
    view7f0a018d = null;
    view7f0a00b2.setOnClickListener(null);
    view7f0a00b2 = null;
    view7f0a01ad.setOnClickListener(null);
    view7f0a01ad = null;
    view7f0a01ac.setOnClickListener(null);
    view7f0a01ac = null;
    view7f0a01ae.setOnClickListener(null);
    view7f0a01ae = null;
    view7f0a01af.setOnClickListener(null);
    view7f0a01af = null;
    view7f0a01ab.setOnClickListener(null);
    view7f0a01ab = null;
    view7f0a01aa.setOnClickListener(null);
    view7f0a01aa = null;
    view7f0a0180.setOnClickListener(null);
    view7f0a0180 = null;
    view7f0a0181.setOnClickListener(null);
    view7f0a0181 = null;
    view7f0a0182.setOnClickListener(null);
    view7f0a0182 = null;
    view7f0a017f.setOnClickListener(null);
    view7f0a017f = null;
    view7f0a02a3.setOnClickListener(null);
    view7f0a02a3 = null;
    view7f0a029e.setOnClickListener(null);
    view7f0a029e = null;
    view7f0a03df.setOnClickListener(null);
    view7f0a03df = null;
    view7f0a03e0.setOnClickListener(null);
    view7f0a03e0 = null;
  }
}
