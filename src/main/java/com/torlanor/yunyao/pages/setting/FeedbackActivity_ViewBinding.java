/*
 * Looks up the feedback screen's list, two text inputs and grid view by id and stores them in
 * fields of a FeedbackActivity. Taps on the submit button are routed to the activity's
 * onViewClicked method. The one-argument constructor searches the activity window's decor view, so
 * the content view must already be set. unbind clears these fields and the listener, and it may be
 * called only once.
 */
package com.torlanor.yunyao.pages.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Kept so that unbind can remove the submit button's click listener.
   */
  private View view7f0903ca;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.feedbackItemList = Utils.findRequiredViewAsType(source, R.id.feedback_item_list, "field 'feedbackItemList'", RecyclerView.class);
    target.etFdQuestionDesc = Utils.findRequiredViewAsType(source, R.id.et_fd_question_desc, "field 'etFdQuestionDesc'", EditText.class);
    target.etFdContacts = Utils.findRequiredViewAsType(source, R.id.et_fd_contacts, "field 'etFdContacts'", EditText.class);
    target.feedbackGridView = Utils.findRequiredViewAsType(source, R.id.feedback_gridView, "field 'feedbackGridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.btn_feedback_submit, "method 'onViewClicked'");
    view7f0903ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // target is set to null on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedbackItemList = null;
    target.etFdQuestionDesc = null;
    target.etFdContacts = null;
    target.feedbackGridView = null;

    view7f0903ca.setOnClickListener(null);
    view7f0903ca = null;
  }
}
