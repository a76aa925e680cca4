/*
 * ButterKnife calls bind to look up each required view of an OpinionDetailActivity by resource id
 * and store it, cast to the field's declared type, in the matching field. unbind clears the same
 * five fields back to null. findRequiredView fails when an id is missing from the searched
 * hierarchy and names the field in its message, so a layout that drops one of these views fails at
 * bind time rather than at first use.
 */
package com.talrilia.training.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.talrilia.training.R;
import com.talrilia.training.widget.TopBar;

public class OpinionDetailActivity$$ViewBinder<T extends OpinionDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * OpinionDetailActivity reaches this through ButterKnife.bind(this) in initView; every listener
   * and WebView setting there uses these fields, so they must be assigned before that code runs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.opiniondetail_top_bar, "field 'opiniondetailTopBar'");
    target.opiniondetailTopBar = finder.castView(view, R.id.opiniondetail_top_bar, "field 'opiniondetailTopBar'");
    view = finder.findRequiredView(source, R.id.opiniondetail_webview, "field 'opiniondetailWebview'");
    target.opiniondetailWebview = finder.castView(view, R.id.opiniondetail_webview, "field 'opiniondetailWebview'");
    view = finder.findRequiredView(source, R.id.opiniondetail_webProgressBar, "field 'opiniondetailWebProgressBar'");
    target.opiniondetailWebProgressBar = finder.castView(view, R.id.opiniondetail_webProgressBar, "field 'opiniondetailWebProgressBar'");
    view = finder.findRequiredView(source, R.id.opiniondetail_error, "field 'opiniondetailError'");
    target.opiniondetailError = finder.castView(view, R.id.opiniondetail_error, "field 'opiniondetailError'");
    view = finder.findRequiredView(source, R.id.opiniondetail_error_image, "field 'opiniondetailErrorImage'");
    target.opiniondetailErrorImage = finder.castView(view, R.id.opiniondetail_error_image, "field 'opiniondetailErrorImage'");
  }

  /**
   * Nulls exactly the fields bind assigned, dropping the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.opiniondetailTopBar = null;
    target.opiniondetailWebview = null;
    target.opiniondetailWebProgressBar = null;
    target.opiniondetailError = null;
    target.opiniondetailErrorImage = null;
  }
}
