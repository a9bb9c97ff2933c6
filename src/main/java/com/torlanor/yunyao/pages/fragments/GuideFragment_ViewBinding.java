/*
 * Butter Knife view binding for GuideFragment. The constructor finds eight required views by id,
 * casts each to its declared type and stores it on the fragment. Only fl_guide gets a click
 * listener, which calls onViewClicked. unbind() clears those fields and that listener, and may run
 * once.
 */
package com.torlanor.yunyao.pages.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class GuideFragment_ViewBinding implements Unbinder {
  private GuideFragment target;

  /**
   * Holds fl_guide apart from the fragment's field so unbind() can still detach its listener after
   * target.flGuide is nulled.
   */
  private View flGuideView;

  public GuideFragment_ViewBinding(final GuideFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler, so a missing fl_guide id yields a
    // readable binding error instead of a later null dereference.
    view = Utils.findRequiredView(source, R.id.fl_guide, "field 'flGuide' and method 'onViewClicked'");
    target.flGuide = Utils.castView(view, R.id.fl_guide, "field 'flGuide'", FrameLayout.class);
    flGuideView = view;
    // The debouncing listener drops taps that arrive before it re-enables, so a fast double tap
    // gives one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.guideTitle = Utils.findRequiredViewAsType(source, R.id.guide_title, "field 'guideTitle'", ImageView.class);
    target.guideContent = Utils.findRequiredViewAsType(source, R.id.guide_content, "field 'guideContent'", ImageView.class);
    target.btnLuzhi = Utils.findRequiredViewAsType(source, R.id.btn_luzhi, "field 'btnLuzhi'", RelativeLayout.class);
    target.btnJuanlian = Utils.findRequiredViewAsType(source, R.id.btn_juanlian, "field 'btnJuanlian'", RelativeLayout.class);
    target.btnDuiwu = Utils.findRequiredViewAsType(source, R.id.btn_duiwu, "field 'btnDuiwu'", RelativeLayout.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", RelativeLayout.class);
    target.popMore = Utils.findRequiredViewAsType(source, R.id.pop_more, "field 'popMore'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GuideFragment target = this.target;
    // A second unbind() finds target already null and throws rather than touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flGuide = null;
    target.guideTitle = null;
    target.guideContent = null;
    target.btnLuzhi = null;
    target.btnJuanlian = null;
    target.btnDuiwu = null;
    target.btnShare = null;
    target.popMore = null;

    flGuideView.setOnClickListener(null);
    flGuideView = null;
  }
}
