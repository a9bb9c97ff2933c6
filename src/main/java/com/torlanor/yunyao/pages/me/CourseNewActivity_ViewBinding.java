/*
 * Attaches a click listener to four views in CourseNewActivity's layout and routes all of them to
 * the same onViewClicked, which must tell them apart by view id. No fields of the activity are
 * set. The four views are held here only so unbind can remove their listeners. Each lookup throws
 * if its id is absent, so the layout must contain all four.
 */
package com.torlanor.yunyao.pages.me;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class CourseNewActivity_ViewBinding implements Unbinder {
  private CourseNewActivity target;

  private View llWordCourseView;

  private View llOfflineCourseView;

  private View llOnlineCourseView;

  private View courseView;

  @UiThread
  public CourseNewActivity_ViewBinding(CourseNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseNewActivity_ViewBinding(final CourseNewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_word_course, "method 'onViewClicked'");
    llWordCourseView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances, so a second tap
    // on any of these four views within the same frame is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_offline_course, "method 'onViewClicked'");
    llOfflineCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_online_course, "method 'onViewClicked'");
    llOnlineCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.course, "method 'onViewClicked'");
    courseView = view;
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
    CourseNewActivity target = this.target;
    // target is cleared before the views are released, so calling unbind a second time throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed before the references are dropped, so the views can no longer call
    // into the released activity.
    llWordCourseView.setOnClickListener(null);
    llWordCourseView = null;
    llOfflineCourseView.setOnClickListener(null);
    llOfflineCourseView = null;
    llOnlineCourseView.setOnClickListener(null);
    llOnlineCourseView = null;
    courseView.setOnClickListener(null);
    courseView = null;
  }
}
