/*
 * Base fragment that keeps the hosting activity as its context and stores the root view built by
 * getContentView. It then calls initView and initData in that order as the fragment lifecycle
 * proceeds.
 */
package com.talrilia.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@SuppressWarnings("FieldCanBeLocal")
public abstract class BaseFragment extends Fragment {

    public View view;
    public Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept so that getViewById can search it; that helper only works after this
        // method has run.
        view = getContentView(inflater);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initView(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initData runs before the superclass handles onActivityCreated, and after initView has
        // already set up the views.
        initData(savedInstanceState);
        super.onActivityCreated(savedInstanceState);
    }

    protected abstract void initData(@Nullable Bundle savedInstanceState);

    protected abstract void initView(View view, @Nullable Bundle savedInstanceState);

    protected abstract View getContentView(LayoutInflater inflater);

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(int id) {
        return (T) view.findViewById(id);
    }
}
