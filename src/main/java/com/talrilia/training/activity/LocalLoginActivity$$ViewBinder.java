/*
 * Binds the views of LocalLoginActivity's layout to its fields and clears them again. bind looks
 * up each required view by its resource id in source, casts it to the field's type and stores it
 * on target. unbind sets the same thirteen fields back to null. bind must run before any code
 * reads those fields, and after unbind they read as null.
 */
package com.talrilia.training.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrilia.training.R;

/**
 * T is bounded by LocalLoginActivity, so the generic target exposes the package-visible fields
 * assigned below, and a subclass of the activity is also accepted.
 */
public class LocalLoginActivity$$ViewBinder<T extends com.talrilia.training.activity.LocalLoginActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The finder searches source; for ButterKnife.bind(activity) that is the activity's view
     * hierarchy. findRequiredView throws an exception naming the quoted field when the id is
     * absent, so a layout missing any id stops binding there and leaves the later fields unset.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The single local view variable is reused for every lookup. castView converts it to the
        // declared field type, for example EditText for etUserName, and the quoted text only
        // appears in error messages.
        view = finder.findRequiredView(source, R.id.et_user_name, "field 'etUserName'");
        target.etUserName = finder.castView(view, R.id.et_user_name, "field 'etUserName'");
        view = finder.findRequiredView(source, R.id.ll_qq, "field 'llQq'");
        target.llQq = finder.castView(view, R.id.ll_qq, "field 'llQq'");
        view = finder.findRequiredView(source, R.id.ll_wb, "field 'llWb'");
        target.llWb = finder.castView(view, R.id.ll_wb, "field 'llWb'");
        view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
        target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
        view = finder.findRequiredView(source, R.id.et_user_password, "field 'etUserPassword'");
        target.etUserPassword = finder.castView(view, R.id.et_user_password, "field 'etUserPassword'");
        view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
        target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
        view = finder.findRequiredView(source, R.id.btn_name_delete, "field 'btnNameDelete'");
        target.btnNameDelete = finder.castView(view, R.id.btn_name_delete, "field 'btnNameDelete'");
        view = finder.findRequiredView(source, R.id.btn_psd_delete, "field 'btnPsdDelete'");
        target.btnPsdDelete = finder.castView(view, R.id.btn_psd_delete, "field 'btnPsdDelete'");
        view = finder.findRequiredView(source, R.id.ll_wx, "field 'llWx'");
        target.llWx = finder.castView(view, R.id.ll_wx, "field 'llWx'");
        view = finder.findRequiredView(source, R.id.tv_find_psd, "field 'tvFindPsd'");
        target.tvFindPsd = finder.castView(view, R.id.tv_find_psd, "field 'tvFindPsd'");
        view = finder.findRequiredView(source, R.id.tv_fast_register, "field 'tvFastRegister'");
        target.tvFastRegister = finder.castView(view, R.id.tv_fast_register, "field 'tvFastRegister'");
        view = finder.findRequiredView(source, R.id.ll_login, "field 'llLogin'");
        target.llLogin = finder.castView(view, R.id.ll_login, "field 'llLogin'");
        view = finder.findRequiredView(source, R.id.ll_launcher, "field 'llLauncher'");
        target.llLauncher = finder.castView(view, R.id.ll_launcher, "field 'llLauncher'");
    }

    /**
     * Drops every view reference set in bind so the activity no longer holds them. The order
     * follows bind but has no effect.
     */
    @Override public void unbind(T target) {
        target.etUserName = null;
        target.llQq = null;
        target.llWb = null;
        target.btnLogin = null;
        target.etUserPassword = null;
        target.topBar = null;
        target.btnNameDelete = null;
        target.btnPsdDelete = null;
        target.llWx = null;
        target.tvFindPsd = null;
        target.tvFastRegister = null;
        target.llLogin = null;
        target.llLauncher = null;
    }
}
