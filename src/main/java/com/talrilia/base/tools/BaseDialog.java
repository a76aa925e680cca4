/*
 * Dialog created with a theme resource; getView exposes findViewById over the dialog's content
 * under a public name.
 */
package com.talrilia.base.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 对话框基类
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 在对话框内容中查找 View
     */
    public View getView(int id) {
        return findViewById(id);
    }
}
