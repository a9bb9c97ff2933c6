/*
 * Binds VideoPlayerActivity3's views by id under a root view, including a VideoView in place of a
 * JzvdStd. Rerecord and save call onViewClicked, and upload calls onUpLoadViewClicked, each
 * through a debouncing listener. unbind clears all seven fields and the three listeners, and may
 * run only once.
 */
package com.torlanor.yunyao.pages;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.WhiteBackBtnCommonHeaderView;

import xyz.doikki.videoplayer.player.VideoView;

public class VideoPlayerActivity3_ViewBinding implements Unbinder {
  private VideoPlayerActivity3 target;

  private View rerecordView;

  private View saveView;

  private View btnUploadView;

  public VideoPlayerActivity3_ViewBinding(VideoPlayerActivity3 target) {
    // The decor view is the lookup root, so the layout must be set before binding, as onCreate
    // does.
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayerActivity3_ViewBinding(final VideoPlayerActivity3 target, View source) {
    this.target = target;

    // Throws if jc_player is missing or is not a VideoView, matching the field type in
    // VideoPlayerActivity3.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.jc_player, "field 'videoView'", VideoView.class);
    target.commonHeader = Utils.findRequiredViewAsType(source, R.id.common_header, "field 'commonHeader'", WhiteBackBtnCommonHeaderView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rerecord, "field 'rerecord' and method 'onViewClicked'");
    target.rerecord = Utils.castView(view, R.id.rerecord, "field 'rerecord'", MaterialButton.class);
    // Kept so unbind can remove the listener from this exact view.
    rerecordView = view;
    // Debouncing drops extra clicks until the main thread re-enables clicking, so rapid taps call
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Save goes through the same handler as rerecord; the handler switches on the view id.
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
        // onUpLoadViewClicked takes no argument, so the clicked view is not passed on.
        target.onUpLoadViewClicked();
      }
    });
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.llBtns = Utils.findRequiredViewAsType(source, R.id.ll_btns, "field 'llBtns'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VideoPlayerActivity3 target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.commonHeader = null;
    target.rerecord = null;
    target.save = null;
    target.btnUpload = null;
    target.llContainer = null;
    target.llBtns = null;

    // Detaching the listeners keeps the buttons from calling into an activity whose view fields
    // were just nulled.
    rerecordView.setOnClickListener(null);
    rerecordView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    btnUploadView.setOnClickListener(null);
    btnUploadView = null;
  }
}
