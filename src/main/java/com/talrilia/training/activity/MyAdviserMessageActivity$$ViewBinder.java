/*
 * Copies the three views a MyAdviserMessageActivity uses out of a view source into its fields,
 * casting each one to the field's type, and clears those same fields again on unbind.
 */
package com.talrilia.training.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrilia.training.R;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.TopBar;
import com.talrilia.training.widget.XListView;

public class MyAdviserMessageActivity$$ViewBinder<T extends MyAdviserMessageActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Every view here is required. The quoted string names the target field, so the finder's error
   * report can say which field could not be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopbar'");
    target.mTopbar = finder.castView(view, R.id.topbar, "field 'mTopbar'");
    view = finder.findRequiredView(source, R.id.list_adviser_message, "field 'mAdviserMessageList'");
    target.mAdviserMessageList = finder.castView(view, R.id.list_adviser_message, "field 'mAdviserMessageList'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
  }

  /**
   * Only drops the activity's references; the views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.mTopbar = null;
    target.mAdviserMessageList = null;
    target.mLoadingView = null;
  }
}
