/*
 * Ties EditLocalImageMarkActivity's view fields and its onViewClicked handler to the layout
 * through ButterKnife's Utils helpers. Twelve views are looked up by id and stored on the
 * activity. Seven views get debounced click listeners that pass the clicked view to onViewClicked,
 * and the binding keeps its own reference to those seven so unbind can detach them. Unlike the
 * binding for EditImageMarkActivity, it binds no web video player.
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
import com.google.android.material.textfield.TextInputEditText;
import com.torlanor.yunyao.R;

public class EditLocalImageMarkActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that null to refuse a second call.
   */
  private EditLocalImageMarkActivity target;

  /**
   * Keeps one of the seven click-wired views; only iv_Img_back and btn_mark_img_delete also have
   * activity fields, so for the rest this is the sole reference unbind has.
   */
  private View view2131361839;

  private View view2131361867;

  private View view2131361940;

  private View view2131362179;

  private View view2131362200;

  private View view2131362202;

  private View view2131362203;

  /**
   * Looks up views under the window's decor view, so it must run after setContentView.
   */
  public EditLocalImageMarkActivity_ViewBinding(EditLocalImageMarkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a view of the wrong class makes Utils throw an IllegalStateException naming
   * the description text, so the activity fails while binding, not later.
   */
  public EditLocalImageMarkActivity_ViewBinding(final EditLocalImageMarkActivity target,
      View source) {
    this.target = target;

    View view;
    // Fetched untyped and then cast, because this view is both stored in a field and given a click
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_Img_back, "field 'iv_Img_back' and method 'onViewClicked'");
    target.iv_Img_back = Utils.castView(view, R.id.iv_Img_back, "field 'iv_Img_back'", ImageView.class);
    view2131361940 = view;
    // All seven listeners call the same onViewClicked, so that method must branch on the view id;
    // the debouncing base ignores clicks until it re-enables itself on the main thread.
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
    // The activity field is videoView, but the layout id it is found by is player.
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
    // No cast is applied, so mDecorView accepts whatever view class carries this id.
    target.mDecorView = Utils.findRequiredView(source, R.id.mDecorView, "field 'mDecorView'");
    // The remaining views are wired only for clicks; the activity keeps no field for them.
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
    // Reading the target into a local and nulling the field first makes any repeated unbind throw
    // at the check.
    EditLocalImageMarkActivity target = this.target;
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
    target.mDecorView = null;

    // The listeners capture the activity, so clearing them releases that reference from each view.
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
