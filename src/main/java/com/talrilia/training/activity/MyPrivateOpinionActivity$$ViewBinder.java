/*
 * Attaches the three views of the private opinion screen to the activity's fields by resource id,
 * and clears them again. bind looks up each view in source, casts it to the field's widget type
 * and stores it on target; unbind sets the same three fields to null so the activity no longer
 * holds those views.
 */
package com.talrilia.training.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrilia.training.R;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.TopBar;
import com.talrilia.training.widget.XListView;

public class MyPrivateOpinionActivity$$ViewBinder<T extends MyPrivateOpinionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout that lacks one of these ids fails here instead
   * of leaving a field null; the quoted field name goes into that error message.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopbar'");
    target.mTopbar = (TopBar) finder.castView(view, R.id.topbar, "field 'mTopbar'");
    view = finder.findRequiredView(source, R.id.list_adviser_message, "field 'mAdviserInfoList'");
    target.mAdviserInfoList = (XListView) finder.castView(view, R.id.list_adviser_message, "field 'mAdviserInfoList'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = (LoadingView) finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
  }

  @Override public void unbind(T target) {
    target.mTopbar = null;
    target.mAdviserInfoList = null;
    target.mLoadingView = null;
  }
}
