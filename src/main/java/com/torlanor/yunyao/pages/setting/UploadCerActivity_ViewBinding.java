/*
 * Binds UploadCerActivity's three image views, three upload labels and header by id from a source
 * view. Each upload label's click is routed to onViewClicked through a debouncing listener. The
 * bound labels are kept so that unbind can remove their listeners as well as setting the
 * activity's fields to null.
 */
package com.torlanor.yunyao.pages.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.CommonHeaderView;

public class UploadCerActivity_ViewBinding implements Unbinder {
  private UploadCerActivity target;

  /**
   * These are held only so that unbind can detach their click listeners.
   */
  private View tvUploadFrontView;
  private View tvUploadBackView;
  private View tvUploadFullView;

  public UploadCerActivity_ViewBinding(UploadCerActivity target) {
    // The default source is the window's decor view, so this must run after the layout has been
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public UploadCerActivity_ViewBinding(final UploadCerActivity target, View source) {
    this.target = target;

    View view;
    target.ivCardFront = Utils.findRequiredViewAsType(source,
        R.id.iv_card_front, "field 'ivCardFront'", ImageView.class);
    // findRequiredView throws if the id is missing, and the message names both the field and the
    // click method.
    view = Utils.findRequiredView(source, R.id.tv_upload_front, "field 'tvUploadFront' and method 'onViewClicked'");
    target.tvUploadFront = Utils.castView(view, R.id.tv_upload_front, "field 'tvUploadFront'", TextView.class);
    tvUploadFrontView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivCardBack = Utils.findRequiredViewAsType(source,
        R.id.iv_card_back, "field 'ivCardBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_upload_back, "field 'tvUploadBack' and method 'onViewClicked'");
    target.tvUploadBack = Utils.castView(view, R.id.tv_upload_back, "field 'tvUploadBack'", TextView.class);
    tvUploadBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivCardFull = Utils.findRequiredViewAsType(source,
        R.id.iv_card_full, "field 'ivCardFull'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_upload_full, "field 'tvUploadFull' and method 'onViewClicked'");
    target.tvUploadFull = Utils.castView(view, R.id.tv_upload_full, "field 'tvUploadFull'", TextView.class);
    tvUploadFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.commonHeader = Utils.findRequiredViewAsType(source,
        R.id.common_header, "field 'commonHeader'", CommonHeaderView.class);
  }

  @Override
  public void unbind() {
    UploadCerActivity target = this.target;
    // Each binding can be cleared only once; a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCardFront = null;
    target.tvUploadFront = null;
    target.ivCardBack = null;
    target.tvUploadBack = null;
    target.ivCardFull = null;
    target.tvUploadFull = null;
    target.commonHeader = null;

    // Removing the listeners stops these views from calling back into the activity after unbind.
    tvUploadFrontView.setOnClickListener(null);
    tvUploadFrontView = null;
    tvUploadBackView.setOnClickListener(null);
    tvUploadBackView = null;
    tvUploadFullView.setOnClickListener(null);
    tvUploadFullView = null;
  }
}
