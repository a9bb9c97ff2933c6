/*
 * Binds VideoPlayerActivity2's fields to views looked up by id under a root view. Rerecord and
 * save are routed to onViewClicked, and upload to onUpLoadViewClicked, through debouncing
 * listeners. unbind nulls every field and removes the three listeners. It may be called only once.
 */
package com.torlanor.yunyao.pages;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.google.android.material.button.MaterialButton;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.WhiteBackBtnCommonHeaderView;

public class VideoPlayerActivity2_ViewBinding implements Unbinder {
  private VideoPlayerActivity2 target;

  private View rerecordView;

  private View saveView;

  private View btnUploadView;

  public VideoPlayerActivity2_ViewBinding(VideoPlayerActivity2 target) {
    // Uses the window's decor view as the root, so the content view must already be set; the
    // activity binds right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayerActivity2_ViewBinding(final VideoPlayerActivity2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type, so a layout change surfaces at bind time.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.jc_player, "field 'videoView'", JzvdStd.class);
    target.commonHeader = Utils.findRequiredViewAsType(source, R.id.common_header, "field 'commonHeader'", WhiteBackBtnCommonHeaderView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rerecord, "field 'rerecord' and method 'onViewClicked'");
    target.rerecord = Utils.castView(view, R.id.rerecord, "field 'rerecord'", MaterialButton.class);
    // The view is kept so unbind can detach its listener later.
    rerecordView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // double tap on rerecord runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Save shares the same handler as rerecord; onViewClicked tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onViewClicked'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", MaterialButton.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'onUpLoadViewClicked'");
    target.btnUpload = Utils.castView(view, R.id.btn_upload, "field 'btnUpload'", Button.class);
    btnUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The upload handler takes no View, so the clicked view is dropped.
        target.onUpLoadViewClicked();
      }
    });
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.llBtns = Utils.findRequiredViewAsType(source, R.id.ll_btns, "field 'llBtns'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VideoPlayerActivity2 target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.commonHeader = null;
    target.rerecord = null;
    target.save = null;
    target.btnUpload = null;
    target.llContainer = null;
    target.llBtns = null;

    // Removing the listeners stops the views from calling into an activity whose fields are now
    // null.
    rerecordView.setOnClickListener(null);
    rerecordView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    btnUploadView.setOnClickListener(null);
    btnUploadView = null;
  }
}
