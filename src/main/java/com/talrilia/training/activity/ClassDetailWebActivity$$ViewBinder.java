/*
 * Binds the five view fields of ClassDetailWebActivity to their layout views and releases them
 * again. bind looks up each id in the source and casts the view to the field's type. A missing
 * view fails with the quoted field name. unbind nulls the same fields so the activity stops
 * holding its views.
 */
package com.talrilia.training.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.training.R;
import com.talrilia.training.widget.LoadingView;

public class ClassDetailWebActivity$$ViewBinder<T extends ClassDetailWebActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout without any of these ids stops binding at that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.class_detail_topbar, "field 'classDetailTopbar'");
    target.classDetailTopbar = finder.castView(view, R.id.class_detail_topbar, "field 'classDetailTopbar'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
  }

  /**
   * Clears exactly the fields that bind sets, so a new bound field needs a line in both methods.
   */
  @Override public void unbind(T target) {
    target.loadingView = null;
    target.classDetailTopbar = null;
    target.tvBack = null;
    target.topTitle = null;
    target.back = null;
  }
}
