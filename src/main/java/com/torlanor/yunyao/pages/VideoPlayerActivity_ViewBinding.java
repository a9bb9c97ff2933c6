/*
 * Binds the player, header, buttons and layout containers of VideoPlayerActivity to its fields. It
 * sends clicks on rerecord and save to onViewClicked, and upload clicks to onUpLoadViewClicked.
 * The three clickable views are also kept in private fields so unbind can detach their listeners.
 * unbind clears every field and listener, and may run only once.
 */
package com.torlanor.yunyao.pages;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dueeeke.videoplayer.player.VideoView;
import com.google.android.material.button.MaterialButton;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.WhiteBackBtnCommonHeaderView;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, where null signals that bindings are already released.
   */
  private VideoPlayerActivity target;

  /**
   * Holds the rerecord button for listener removal. The next two fields hold save and upload.
   */
  private View view2131361939;

  private View view2131362364;

  private View view2131362146;

  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target) {
    // Binds against the decor view, so the content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayerActivity_ViewBinding(final VideoPlayerActivity target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.player, "field 'videoView'", VideoView.class);
    target.commonHeader = Utils.findRequiredViewAsType(source, R.id.common_header, "field 'commonHeader'", WhiteBackBtnCommonHeaderView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rerecord, "field 'rerecord' and method 'onViewClicked'");
    target.rerecord = Utils.castView(view, R.id.rerecord, "field 'rerecord'", MaterialButton.class);
    view2131361939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Rerecord and save share this handler, which switches on the view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onViewClicked'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", MaterialButton.class);
    view2131362364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'onUpLoadViewClicked'");
    target.btnUpload = Utils.castView(view, R.id.btn_upload, "field 'btnUpload'", Button.class);
    view2131362146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The upload handler takes no argument, so the clicked view is not passed.
        target.onUpLoadViewClicked();
      }
    });
    // The two containers are bound without listeners. Their visibility is toggled by the activity
    // after save and upload.
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.llBtns = Utils.findRequiredViewAsType(source, R.id.ll_btns, "field 'llBtns'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.commonHeader = null;
    target.rerecord = null;
    target.save = null;
    target.btnUpload = null;
    target.llContainer = null;
    target.llBtns = null;

    // Detaching the listeners drops their references to the activity held by the views.
    view2131361939.setOnClickListener(null);
    view2131361939 = null;
    view2131362364.setOnClickListener(null);
    view2131362364 = null;
    view2131362146.setOnClickListener(null);
    view2131362146 = null;
  }
}
