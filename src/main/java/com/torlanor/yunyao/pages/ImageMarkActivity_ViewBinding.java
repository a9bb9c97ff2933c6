/*
 * Binds ImageMarkActivity's views with ButterKnife. The constructor looks up image, text, list,
 * layout, note input, video player and config list views and stores them in the activity's fields.
 * It registers debouncing click listeners on seven views, and every listener forwards the clicked
 * view to the single onViewClicked. Each clickable view is also kept in a field of this binding so
 * that unbind can remove its listener. unbind works only once; after target is cleared, another
 * call throws IllegalStateException.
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
import com.torlanor.yunyao.common.views.MaxHeightRecyclerView;

/**
 * Holds the activity until unbind; the null check in unbind relies on this being set only by the
 * constructor.
 */
public class ImageMarkActivity_ViewBinding implements Unbinder {
    private ImageMarkActivity target;

    private View view7f0a033b;
    private View view7f0a0112;
    private View view7f0a03a1;
    private View view7f0a0352;
    private View view7f0a03a3;
    private View view7f0a03cb;
    private View view7f0a03a2;

    /**
     * Uses the decor view as the lookup root, so this must run after setContentView or every
     * required lookup fails.
     */
    public ImageMarkActivity_ViewBinding(ImageMarkActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ImageMarkActivity_ViewBinding(final ImageMarkActivity target, View source) {
        this.target = target;

        View view;
        // The back view is needed both as a field and as a click source, so it is found once with
        // findRequiredView and then type-checked as an ImageView with castView, rather than looked
        // up twice.
        view = Utils.findRequiredView(source, R.id.iv_Img_back, "field 'iv_Img_back' and method 'onViewClicked'");
        target.iv_Img_back = Utils.castView(view, R.id.iv_Img_back, "field 'iv_Img_back'", ImageView.class);
        view7f0a033b = view;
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
        // The field name differs from the layout id here: videoView is filled from R.id.player and
        // must be a VideoView from the player library.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.player, "field 'videoView'", VideoView.class);
        // The view under rv_config must be the custom MaxHeightRecyclerView; a plain RecyclerView
        // in the layout would fail the type check.
        target.rv_config = Utils.findRequiredViewAsType(source, R.id.rv_config, "field 'rv_config'", MaxHeightRecyclerView.class);
        target.llDefaultInput = Utils.findRequiredViewAsType(source, R.id.ll_default_input, "field 'llDefaultInput'", LinearLayout.class);
        // Same find-then-cast pattern as the back view, because btn_mark_img_delete is both a
        // field and a click source.
        view = Utils.findRequiredView(source, R.id.btn_mark_img_delete, "field 'btn_mark_img_delete' and method 'onViewClicked'");
        target.btn_mark_img_delete = Utils.castView(view, R.id.btn_mark_img_delete, "field 'btn_mark_img_delete'", ImageView.class);
        view7f0a0112 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound as a plain View with no type check, so any view type under R.id.mDecorView is
        // accepted.
        target.mDecorView = Utils.findRequiredView(source, R.id.mDecorView, "field 'mDecorView'");
        // From here on, the clickable views have no activity field. The only reference kept is the
        // binding's own field, which unbind uses to detach the listener.
        view = Utils.findRequiredView(source, R.id.iv_mark_img_end, "method 'onViewClicked'");
        view7f0a03a1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_camera_add, "method 'onViewClicked'");
        view7f0a0352 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_mark_note_up, "method 'onViewClicked'");
        view7f0a03a3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // iv_right_img shares onViewClicked with the other six views, so the handler must branch
        // on the id of the view it receives.
        view = Utils.findRequiredView(source, R.id.iv_right_img, "method 'onViewClicked'");
        view7f0a03cb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_mark_note_down, "method 'onViewClicked'");
        view7f0a03a2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ImageMarkActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the rest makes a repeated unbind fail fast at the check above
        // instead of nulling the fields twice.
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

        // Each of the seven stored click views loses its listener here; the listeners hold the
        // activity through the captured target.
        view7f0a033b.setOnClickListener(null);
        view7f0a033b = null;
        view7f0a0112.setOnClickListener(null);
        view7f0a0112 = null;
        view7f0a03a1.setOnClickListener(null);
        view7f0a03a1 = null;
        view7f0a0352.setOnClickListener(null);
        view7f0a0352 = null;
        view7f0a03a3.setOnClickListener(null);
        view7f0a03a3 = null;
        view7f0a03cb.setOnClickListener(null);
        view7f0a03cb = null;
        view7f0a03a2.setOnClickListener(null);
        view7f0a03a2 = null;
    }
}
