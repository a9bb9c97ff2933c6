// Generated code from Butter Knife. Do not modify!
package com.torlanor.yunyao.pages.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Attaches PersonInfoActivity's views and click handlers from a source view and removes them again
 * in unbind. The constructor has to run first, and unbind can succeed only once.
 */
public class PersonInfoActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind is detected.
   */
  private PersonInfoActivity target;

  /**
   * Holds the view that got a click listener so that unbind can remove the listener later; the
   * next four view fields do the same for their own views.
   */
  private View view7f0a01a1;

  private View view7f0a01a3;

  private View view7f0a01a5;

  private View view7f0a0262;

  private View view7f0a047d;

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
    // With no source given, the search runs over the activity's window decor view, so every id
    // must be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the quoted field if the id is missing or
    // the view has another type, so a layout change shows up as soon as the page opens.
    target.commonHeader = Utils.findRequiredViewAsType(source, R.id.common_header, "field 'commonHeader'", CommonHeaderView.class);
    view = Utils.findRequiredView(source, R.id.info_header_image, "field 'infoHeaderImage' and method 'onViewClicked'");
    target.infoHeaderImage = Utils.castView(view, R.id.info_header_image, "field 'infoHeaderImage'", ImageView.class);
    view7f0a01a1 = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous one has been handled.
    // All five listeners here call the same onViewClicked with the tapped view, so that method has
    // to tell the views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The update-header row only gets a field; no listener is attached to it here.
    target.infoLlUpdateHeaderImage = Utils.findRequiredViewAsType(source, R.id.info_ll_update_headerImage, "field 'infoLlUpdateHeaderImage'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.info_ll_update_nickName, "field 'infoLlUpdateNickName' and method 'onViewClicked'");
    target.infoLlUpdateNickName = Utils.castView(view, R.id.info_ll_update_nickName, "field 'infoLlUpdateNickName'", LinearLayout.class);
    view7f0a01a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_ll_update_userName, "field 'infoLlUpdateUserName' and method 'onViewClicked'");
    target.infoLlUpdateUserName = Utils.castView(view, R.id.info_ll_update_userName, "field 'infoLlUpdateUserName'", LinearLayout.class);
    view7f0a01a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_login_out, "field 'll_login_out' and method 'onViewClicked'");
    target.ll_login_out = Utils.castView(view, R.id.ll_login_out, "field 'll_login_out'", LinearLayout.class);
    view7f0a0262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two text fields and the sex row are bound without click handling.
    target.tvInfoUserName = Utils.findRequiredViewAsType(source, R.id.tv_info_userName, "field 'tvInfoUserName'", TextView.class);
    target.tvInfoNickName = Utils.findRequiredViewAsType(source, R.id.tv_info_nickName, "field 'tvInfoNickName'", TextView.class);
    target.infoLlUpdateSex = Utils.findRequiredViewAsType(source, R.id.info_ll_update_sex, "field 'infoLlUpdateSex'", LinearLayout.class);
    // This view has no field on the activity; it is looked up only for its click, so view7f0a047d
    // is its only reference here.
    view = Utils.findRequiredView(source, R.id.tv_update_header, "method 'onViewClicked'");
    view7f0a047d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonInfoActivity target = this.target;
    // A second unbind throws here instead of clearing everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call stops at the check above.
    this.target = null;

    target.commonHeader = null;
    target.infoHeaderImage = null;
    target.infoLlUpdateHeaderImage = null;
    target.infoLlUpdateNickName = null;
    target.infoLlUpdateUserName = null;
    target.ll_login_out = null;
    target.tvInfoUserName = null;
    target.tvInfoNickName = null;
    target.infoLlUpdateSex = null;

    // Removing each listener drops the anonymous listener, and with it the captured activity, from
    // the view.
    view7f0a01a1.setOnClickListener(null);
    view7f0a01a1 = null;
    view7f0a01a3.setOnClickListener(null);
    view7f0a01a3 = null;
    view7f0a01a5.setOnClickListener(null);
    view7f0a01a5 = null;
    view7f0a0262.setOnClickListener(null);
    view7f0a0262 = null;
    view7f0a047d.setOnClickListener(null);
    view7f0a047d = null;
  }
}
