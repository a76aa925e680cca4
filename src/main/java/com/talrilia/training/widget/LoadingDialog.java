/*
 * A small fixed-size dialog holding a text label from view_loading_dialog, with chainable setters
 * for its text and its cancel behaviour. The constructors choose the theme and whether the layout
 * keeps its background; when it does not, the back key also finishes the hosting Activity. show
 * and dismiss are guarded, so repeated calls do nothing.
 */
package com.talrilia.training.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.training.R;

/**
 * 有加载动画的提示框
 */

public class LoadingDialog extends Dialog implements DialogInterface {

    /**
     * 外层大布局
     */
    private View dialogView;
    /**
     * 显示加载文字
     */
    private TextView loadingText;
    /**
     * 加载动画图标
     */
    private ImageView dialogLoadingProgress;

    private boolean isCancelable;

    /**
     * Also decides the back-key behaviour in onKeyDown: only a dialog built without a background
     * finishes its Activity on back.
     */
    private boolean showBackgroud = true;

    private static LoadingDialog instance;

    private Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_untran);
        this.context = context;
        init(context, true);
    }

    public LoadingDialog(Context context, boolean isShowBg) {
        super(context, R.style.dialog_untran);
        this.showBackgroud = isShowBg;
        this.context = context;
        init(context, isShowBg);
    }

    public LoadingDialog(Context context, int theme, boolean isShowBg) {
        super(context, theme);
        this.showBackgroud = isShowBg;
        this.context = context;
        init(context, isShowBg);
    }

    /**
     * 初始化组件
     */
    private void init(Context context, boolean isShowBg) {
        dialogView = View.inflate(context, R.layout.view_loading_dialog, null);//加载布局文件
        loadingText = (TextView) dialogView.findViewById(R.id.loading_text);
        // Without a background, the layout's own colour is replaced by transparent, so only its
        // content shows.
        if (!isShowBg) {
            dialogView.setBackgroundColor(context.getResources()
                    .getColor(android.R.color.transparent));
        }
        setContentView(dialogView);
        // Read after setContentView, which attaches the view to the dialog window and so gives it
        // layout params to resize. At density 2, 60dp by 160dp becomes 120 by 320 px.
        ViewGroup.LayoutParams params = dialogView.getLayoutParams();
        //将dip转像素
        params.height = dip2px(context, 60);
        params.width = dip2px(context, 160);
        dialogView.setLayoutParams(params);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Dismisses the dialog and finishes an Activity context, then still passes the key on to
        // Dialog's own handling.
        if (!showBackgroud
                && keyCode == KeyEvent.KEYCODE_BACK
                && isShowing()) {
            dismiss();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置是否可以在触碰外部时进行取消
     */
    public LoadingDialog isCancelableOnTouchOutside(boolean cancelable) {
        // Each setter returns this so calls can be chained after the constructor.
        isCancelable = cancelable;
        this.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * 设置是否可以进行取消,设置为True之后可以按返回键可以取消,按其他地方不能让它取消
     */
    public LoadingDialog isCancelable(boolean cancelable) {
        isCancelable = cancelable;
        this.setCancelable(cancelable);
        return this;
    }

    /**
     * 设置当前加载时文字提示
     */
    public LoadingDialog withLoadingText(String content) {
        loadingText.setText(content);
        return this;
    }


    @Override
    public void show() {
        // Skipping the call when the dialog is already showing makes repeated show calls harmless.
        if (!isShowing()) {//先判断是否已经显示
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (isShowing()) {//先判断是否已经显示
            super.dismiss();
        }
    }

    /**
     * 根据手机的分辨率从 dp(虚拟像素) 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example, 5dp
        // at density 2.75 is 13.75, which becomes 14.25 and then 14, where plain truncation would
        // give 13.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding in reverse: 100px at density 3 is 33.33, which becomes 33.83 and then
        // 33.
        return (int) (pxValue / scale + 0.5f);
    }
}
