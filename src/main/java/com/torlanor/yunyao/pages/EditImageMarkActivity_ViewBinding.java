/*
 * Connects EditImageMarkActivity's view fields and click handling to its layout through
 * ButterKnife's Utils helpers. The constructor looks up each view by id under a root view, casts
 * it into the matching activity field, and gives seven views debounced click listeners that all
 * call the activity's onViewClicked with the clicked view. Those seven views are also held in this
 * object's own fields so that unbind can later detach their listeners. unbind may run only once,
 * and it leaves the activity's bound fields null.
 */
package com.torlanor.yunyao.pages;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dueeeke.videoplayer.player.VideoView;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.android.material.textfield.TextInputEditText;
import com.torlanor.yunyao.R;

public class EditImageMarkActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here means the bindings are already gone.
   */
  private EditImageMarkActivity target;

  /**
   * Holds one of the seven clicked views; five of them have no field on the activity, so this is
   * the only reference unbind can use to clear their listeners.
   */
  private View view2131361839;

  private View view2131361867;

  private View view2131361940;

  private View view2131362179;

  private View view2131362200;

  private View view2131362202;

  private View view2131362203;

  /**
   * Binds against the activity's window decor view, so the content view must already be set or the
   * required lookups fail.
   */
  public EditImageMarkActivity_ViewBinding(EditImageMarkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: Utils throws an IllegalStateException quoting the description string
   * when an id is missing under source or the view has the wrong class, so a layout change shows
   * up as a crash here.
   */
  public EditImageMarkActivity_ViewBinding(final EditImageMarkActivity target, View source) {
    this.target = target;

    View view;
    // Found as a plain View first because the same view is both stored in a field and wired for
    // clicks.
    view = Utils.findRequiredView(source, R.id.iv_Img_back, "field 'iv_Img_back' and method 'onViewClicked'");
    target.iv_Img_back = Utils.castView(view, R.id.iv_Img_back, "field 'iv_Img_back'", ImageView.class);
    view2131361940 = view;
    // The debouncing listener drops further clicks until it re-enables itself on the main thread,
    // and each listener forwards to the single onViewClicked, which has to tell views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_right_txt = Utils.findRequiredViewAsType(source, R.id.tv_right_txt, "field 'tv_right_txt'", TextView.class);
    target.iv_imgdata = Utils.findRequiredViewAsType(source, R.id.iv_imgdata, "field 'iv_imgdata'", ImageView.class);
    target.rv_img_data = Utils.findRequiredViewAsType(source, R.id.rv_img_data, "field 'rv_img_data'", RecyclerView.class);
    target.rl_mark_menu = Utils.findRequiredViewAsType(source, R.id.rl_mark_menu, "field 'rl_mark_menu'", RelativeLayout.class);
    target.rl_mark_note = Utils.findRequiredViewAsType(source, R.id.rl_mark_note, "field 'rl_mark_note'", LinearLayout.class);
    target.te_img_note_input = Utils.findRequiredViewAsType(source, R.id.te_img_note_input, "field 'te_img_note_input'", TextInputEditText.class);
    // The field name videoView differs from the layout id player; the lookup goes by the id.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.player, "field 'videoView'", VideoView.class);
    target.rv_config = Utils.findRequiredViewAsType(source, R.id.rv_config, "field 'rv_config'", RecyclerView.class);
    target.llDefaultInput = Utils.findRequiredViewAsType(source, R.id.ll_default_input, "field 'llDefaultInput'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_mark_img_delete, "field 'btn_mark_img_delete' and method 'onViewClicked'");
    target.btn_mark_img_delete = Utils.castView(view, R.id.btn_mark_img_delete, "field 'btn_mark_img_delete'", ImageView.class);
    view2131361839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.webVideoPlayer = Utils.findRequiredViewAsType(source, R.id.webVideoPlayer, "field 'webVideoPlayer'", BridgeWebView.class);
    // Bound as a plain View with no cast, so any view class under this id is accepted.
    target.mDecorView = Utils.findRequiredView(source, R.id.mDecorView, "field 'mDecorView'");
    // From here on, views are bound only for clicks and have no field on the activity.
    view = Utils.findRequiredView(source, R.id.iv_mark_img_end, "method 'onViewClicked'");
    view2131362203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera_add, "method 'onViewClicked'");
    view2131361867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mark_note_up, "method 'onViewClicked'");
    view2131362202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_img, "method 'onViewClicked'");
    view2131362200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mark_note_down, "method 'onViewClicked'");
    view2131362179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and cleared first, so a second call hits the null check and
    // throws.
    EditImageMarkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_Img_back = null;
    target.tv_right_txt = null;
    target.iv_imgdata = null;
    target.rv_img_data = null;
    target.rl_mark_menu = null;
    target.rl_mark_note = null;
    target.te_img_note_input = null;
    target.videoView = null;
    target.rv_config = null;
    target.llDefaultInput = null;
    target.btn_mark_img_delete = null;
    target.webVideoPlayer = null;
    target.mDecorView = null;

    // Each anonymous listener holds the final target, so removing it stops these views from
    // keeping the activity reachable.
    view2131361940.setOnClickListener(null);
    view2131361940 = null;
    view2131361839.setOnClickListener(null);
    view2131361839 = null;
    view2131362203.setOnClickListener(null);
    view2131362203 = null;
    view2131361867.setOnClickListener(null);
    view2131361867 = null;
    view2131362202.setOnClickListener(null);
    view2131362202 = null;
    view2131362200.setOnClickListener(null);
    view2131362200 = null;
    view2131362179.setOnClickListener(null);
    view2131362179 = null;
  }
}
