/*
 * Copies each of the twelve views that the activity's layout must contain into the matching field
 * of a TeacherCourseActivity, and later clears those fields. bind looks up every id with
 * findRequiredView and then casts the view with castView to the type of the field it is assigned
 * to. The quoted description names that field in the exception a missing id or wrong view type
 * raises. unbind sets the same twelve fields to null, so bind has to run before any of them is
 * read.
 */
package com.talrilia.training.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.training.R;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.TopBar;
import com.talrilia.training.widget.XExpandableListView;

public class TeacherCourseActivity$$ViewBinder<T extends com.talrilia.training.activity.TeacherCourseActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup-and-cast pair runs in the order the fields are declared, and a failure throws at
   * that pair. The fields after it are then left unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // source is the root the Finder searches, such as the activity itself when
    // ButterKnife.bind(this) is called.
    view = finder.findRequiredView(source, R.id.course_top_bar, "field 'courseTopBar'");
    target.courseTopBar = finder.castView(view, R.id.course_top_bar, "field 'courseTopBar'");
    view = finder.findRequiredView(source, R.id.teacher_course_elv, "field 'teacherCourseElv'");
    target.teacherCourseElv = finder.castView(view, R.id.teacher_course_elv, "field 'teacherCourseElv'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.progress_text, "field 'progressText'");
    target.progressText = finder.castView(view, R.id.progress_text, "field 'progressText'");
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
    target.progressLayout = finder.castView(view, R.id.progress_layout, "field 'progressLayout'");
    view = finder.findRequiredView(source, R.id.empty_image, "field 'emptyImage'");
    target.emptyImage = finder.castView(view, R.id.empty_image, "field 'emptyImage'");
    view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.empty_text, "field 'emptyText'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.error_image, "field 'errorImage'");
    target.errorImage = finder.castView(view, R.id.error_image, "field 'errorImage'");
    view = finder.findRequiredView(source, R.id.error_text, "field 'errorText'");
    target.errorText = finder.castView(view, R.id.error_text, "field 'errorText'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.errorLayout = finder.castView(view, R.id.error_layout, "field 'errorLayout'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
  }

  /**
   * Dropping every reference lets the views be released along with their layout, and any use of a
   * field after this point meets null.
   */
  @Override public void unbind(T target) {
    target.courseTopBar = null;
    target.teacherCourseElv = null;
    target.progressBar = null;
    target.progressText = null;
    target.progressLayout = null;
    target.emptyImage = null;
    target.emptyText = null;
    target.emptyLayout = null;
    target.errorImage = null;
    target.errorText = null;
    target.errorLayout = null;
    target.loadingView = null;
  }
}
