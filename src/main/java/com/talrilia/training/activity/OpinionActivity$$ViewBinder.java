/*
 * Connects the tab strip, top bar and view pager of the opinion screen to OpinionActivity's
 * fields, and releases them. bind finds each view by id in source, casts it to the field's type
 * and assigns it; unbind sets the same three fields to null.
 */
package com.talrilia.training.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.talrilia.training.R;
import com.talrilia.training.widget.TopBar;

public class OpinionActivity$$ViewBinder<T extends OpinionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_FindFragment_title, "field 'tabFindFragmentTitle'");
    target.tabFindFragmentTitle = (TabLayout) finder.castView(view, R.id.tab_FindFragment_title, "field 'tabFindFragmentTitle'");
    view = finder.findRequiredView(source, R.id.opinion_top_bar, "field 'mTopBar'");
    target.mTopBar = (TopBar) finder.castView(view, R.id.opinion_top_bar, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.opinion_viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.opinion_viewpager, "field 'mViewPager'");
  }

  /**
   * Clears every field that bind set, so the target keeps none of these views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tabFindFragmentTitle = null;
    target.mTopBar = null;
    target.mViewPager = null;
  }
}
