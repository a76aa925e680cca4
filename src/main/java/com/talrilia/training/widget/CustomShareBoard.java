/*
 * Shows a full-width bottom popup with three share targets and a cancel button. A tap on any of
 * them dismisses the popup, and the three targets first hand the matching platform to the shared
 * controller's postShare. Progress and the result are reported only through short toasts on the
 * activity that opened the panel.
 */
package com.talrilia.training.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talrilia.base.utils.HToast;
import com.talrilia.training.R;
import com.talrilia.training.common.SharedManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 底部弹出的分享面板: 选微信, QQ 或新浪微博, 把调用方刚通过 SharedManager.setShareContent
 * 写入的内容分享出去, 结果用 Toast 提示.
 */
public class CustomShareBoard extends PopupWindow implements View.OnClickListener {

    private final Activity mActivity;

    public CustomShareBoard(Activity activity) {
        super(activity);
        mActivity = activity;
        // Inflated with a null parent because the PopupWindow supplies its own container; the
        // popup size comes from setWidth and setHeight below.
        View root = LayoutInflater.from(activity).inflate(R.layout.customshareboard_panel, null);
        root.findViewById(R.id.customshareboard_weixin).setOnClickListener(this);
        root.findViewById(R.id.customshareboard_qq).setOnClickListener(this);
        root.findViewById(R.id.customshareboard_sina).setOnClickListener(this);
        root.findViewById(R.id.customshareboard_cancel).setOnClickListener(this);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 点面板外面收起
        setFocusable(true);
        setOutsideTouchable(true);
        // On older platform versions PopupWindow needs a background for outside touches to dismiss
        // it; a transparent one leaves the panel's own look unchanged.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.customshareboard_weixin) {
            share(SHARE_MEDIA.WEIXIN);
        } else if (id == R.id.customshareboard_qq) {
            share(SHARE_MEDIA.QQ);
        } else if (id == R.id.customshareboard_sina) {
            share(SHARE_MEDIA.SINA);
        }
        // Runs after every tap, including cancel, so the panel closes right after a share request
        // is posted.
        dismiss();
    }

    private void share(SHARE_MEDIA platform) {
        SharedManager.newInstance(mActivity).getController().postShare(mActivity, platform,
                new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {
                        HToast.shortToast(mActivity, R.string.customshareboard_sharing);
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode) {
                        // Any code other than SHARE_OK is shown as a failure, whatever the cause.
                        HToast.shortToast(mActivity, eCode == UMSocialService.SHARE_OK
                                ? R.string.customshareboard_success : R.string.customshareboard_failed);
                    }
                });
    }
}
