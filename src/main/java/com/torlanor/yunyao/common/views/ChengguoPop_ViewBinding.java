/*
 * Connects ChengguoPop to its inflated layout. The constructor looks up nineteen views by id,
 * casting each to the type of the matching ChengguoPop field. Five of them, the edit, share, star
 * and delete buttons and the picture, get a click listener that passes the tapped view to
 * onViewClicked, so that one method tells them apart by id. The other fourteen are only assigned.
 * unbind nulls every field, detaches the five listeners and can run only once.
 */
package com.torlanor.yunyao.common.views;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.torlanor.yunyao.R;

public class ChengguoPop_ViewBinding implements Unbinder {
  private ChengguoPop target;

  /**
   * These five fields hold the clickable views only so unbind can remove their listeners; the
   * display-only views need no such reference.
   */
  private View btnEditView;

  private View btnShareView;

  private View btnStarView;

  private View btnDeleteView;

  private View ivPicView;

  public ChengguoPop_ViewBinding(ChengguoPop target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks btn_edit, and the text names the field and
    // method for that error. castView fails likewise if the view is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'onViewClicked'");
    target.btnEdit = Utils.castView(view, R.id.btn_edit, "field 'btnEdit'", ImageButton.class);
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v rather than a fixed id lets the shared onViewClicked tell the five views apart
        // by v.getId().
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onViewClicked'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", ImageButton.class);
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_star, "field 'btnStar' and method 'onViewClicked'");
    target.btnStar = Utils.castView(view, R.id.btn_star, "field 'btnStar'", ImageButton.class);
    btnStarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageButton.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The action container is assigned between the buttons and the picture but takes no click
    // listener.
    target.llCalloutMainAction = Utils.findRequiredViewAsType(source, R.id.ll_callout_main_action, "field 'llCalloutMainAction'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_pic, "field 'ivPic' and method 'onViewClicked'");
    target.ivPic = Utils.castView(view, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    ivPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvOperName = Utils.findRequiredViewAsType(source, R.id.tv_oper_name, "field 'tvOperName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDizhi = Utils.findRequiredViewAsType(source, R.id.tv_dizhi, "field 'tvDizhi'", TextView.class);
    target.tvJuli = Utils.findRequiredViewAsType(source, R.id.tv_juli, "field 'tvJuli'", TextView.class);
    target.tvMianji = Utils.findRequiredViewAsType(source, R.id.tv_mianji, "field 'tvMianji'", TextView.class);
    target.ll_mianji = Utils.findRequiredViewAsType(source, R.id.ll_mianji, "field 'll_mianji'", LinearLayout.class);
    // recyRemarks must be a MaxHeightRecyclerView from this same package; any other class at this
    // id fails the cast.
    target.recyRemarks = Utils.findRequiredViewAsType(source, R.id.recy_remarks, "field 'recyRemarks'", MaxHeightRecyclerView.class);
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    target.ivFlagVideo = Utils.findRequiredViewAsType(source, R.id.iv_flag_video, "field 'ivFlagVideo'", ImageView.class);
    target.tvSpotId = Utils.findRequiredViewAsType(source, R.id.tv_spotId, "field 'tvSpotId'", TextView.class);
    target.llSpotId = Utils.findRequiredViewAsType(source, R.id.ll_spotId, "field 'llSpotId'", LinearLayout.class);
    target.tvShotTime = Utils.findRequiredViewAsType(source, R.id.tv_shot_time, "field 'tvShotTime'", TextView.class);
    target.llShotTime = Utils.findRequiredViewAsType(source, R.id.ll_shotTime, "field 'llShotTime'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChengguoPop target = this.target;
    // A second call throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the popup's hold on views from the layout it was bound to.
    target.btnEdit = null;
    target.btnShare = null;
    target.btnStar = null;
    target.btnDelete = null;
    target.llCalloutMainAction = null;
    target.ivPic = null;
    target.tvOperName = null;
    target.tvTime = null;
    target.tvDizhi = null;
    target.tvJuli = null;
    target.tvMianji = null;
    target.ll_mianji = null;
    target.recyRemarks = null;
    target.convenientBanner = null;
    target.ivFlagVideo = null;
    target.tvSpotId = null;
    target.llSpotId = null;
    target.tvShotTime = null;
    target.llShotTime = null;

    // Each listener closure captures target, so clearing them drops that reference from the views.
    btnEditView.setOnClickListener(null);
    btnEditView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnStarView.setOnClickListener(null);
    btnStarView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    ivPicView.setOnClickListener(null);
    ivPicView = null;
  }
}
