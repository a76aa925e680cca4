/*
 * Connects the activity's three bound view fields to views looked up by id in the given source,
 * and clears them on unbind. bind finds each required view, then casts it to the field's declared
 * type. unbind sets the same three fields back to null so the activity stops holding those views.
 */
package com.talrilia.training.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrilia.training.R;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.TopBar;
import com.talrilia.training.widget.XListView;

public class PrivateOpinionListActivity$$ViewBinder<T extends com.talrilia.training.activity.PrivateOpinionListActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description when no view with that id
        // exists, so a layout lacking any of the three ids breaks binding.
        View view;
        view = finder.findRequiredView(source, R.id.topbar, "field 'mTopbar'");
        target.mTopbar = finder.castView(view, R.id.topbar, "field 'mTopbar'");
        view = finder.findRequiredView(source, R.id.private_opinion_list, "field 'mPrivateOpinionList'");
        target.mPrivateOpinionList = finder.castView(view, R.id.private_opinion_list, "field 'mPrivateOpinionList'");
        view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
        target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    }

    @Override
    public void unbind(T target) {
        target.mTopbar = null;
        target.mPrivateOpinionList = null;
        target.mLoadingView = null;
    }

}
