/*
 * Binds eight views from a PanFileDetailActivity layout to that activity's fields, and later
 * clears those fields. The constructor looks up each view by id under a source view and casts it
 * to TextView or ImageView. unbind releases the activity and nulls every bound field, and it may
 * run only once per binding.
 */
package com.torlanor.yunyao.pages.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class PanFileDetailActivity_ViewBinding implements Unbinder {
  private PanFileDetailActivity target;

  public PanFileDetailActivity_ViewBinding(PanFileDetailActivity target) {
    // The window's decor view is the search root, so this constructor belongs after the activity
    // has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  public PanFileDetailActivity_ViewBinding(PanFileDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws instead of leaving
    // the field null.
    target.tv_pan_filename = Utils.findRequiredViewAsType(source, R.id.tv_pan_filename, "field 'tv_pan_filename'", TextView.class);
    target.tv_filename = Utils.findRequiredViewAsType(source, R.id.tv_filename, "field 'tv_filename'", TextView.class);
    target.tv_filesize = Utils.findRequiredViewAsType(source, R.id.tv_filesize, "field 'tv_filesize'", TextView.class);
    target.tv_filetime = Utils.findRequiredViewAsType(source, R.id.tv_filetime, "field 'tv_filetime'", TextView.class);
    target.tv_filegroup = Utils.findRequiredViewAsType(source, R.id.tv_filegroup, "field 'tv_filegroup'", TextView.class);
    target.tv_filelayer = Utils.findRequiredViewAsType(source, R.id.tv_filelayer, "field 'tv_filelayer'", TextView.class);
    target.iv_file_img = Utils.findRequiredViewAsType(source, R.id.iv_file_img, "field 'iv_file_img'", ImageView.class);
    target.iv_file_img_detail = Utils.findRequiredViewAsType(source, R.id.iv_file_img_detail, "field 'iv_file_img_detail'", ImageView.class);
  }

  @Override
  public void unbind() {
    PanFileDetailActivity target = this.target;
    // A null target marks a binding that has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_pan_filename = null;
    target.tv_filename = null;
    target.tv_filesize = null;
    target.tv_filetime = null;
    target.tv_filegroup = null;
    target.tv_filelayer = null;
    target.iv_file_img = null;
    target.iv_file_img_detail = null;
  }
}
