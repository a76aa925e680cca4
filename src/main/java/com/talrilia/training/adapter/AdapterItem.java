/*
 * Defines a list-row contract: supply a layout resource, bind its child views once on creation,
 * then fill them from a T for each position.
 */
package com.talrilia.training.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;

import java.text.SimpleDateFormat;

public interface AdapterItem<T> {

    SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM-dd HH:mm");

    @LayoutRes int getLayoutResId();

    void onCreateView(View view);

    void onFillViews(T t, int position);
}
