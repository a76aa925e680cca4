/*
 * Connects the views of PackageDetailActivity's layout to its fields and releases them again. bind
 * looks up each view by id, casts it to the field's type and stores it on the target. unbind nulls
 * the same seven fields, so it pairs with an earlier bind.
 */
package com.talrilia.training.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.training.R;
import com.talrilia.training.widget.LoadingView;

public class PackageDetailActivity$$ViewBinder<T extends PackageDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. A missing id makes findRequiredView throw, with the quoted field
   * name in the message, and castView throws if the view is not of the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.package_detail_webview, "field 'packageDetailWebview'");
    target.packageDetailWebview = finder.castView(view, R.id.package_detail_webview, "field 'packageDetailWebview'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.tv_close, "field 'tvClose'");
    target.tvClose = finder.castView(view, R.id.tv_close, "field 'tvClose'");
  }

  /**
   * Clears only the references. Listeners set on these views elsewhere are left as they are.
   */
  @Override public void unbind(T target) {
    target.packageDetailWebview = null;
    target.loadingView = null;
    target.back = null;
    target.topTitle = null;
    target.topBar = null;
    target.tvBack = null;
    target.tvClose = null;
  }
}
