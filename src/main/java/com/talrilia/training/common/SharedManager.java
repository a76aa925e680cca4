/*
 * Every instance fetches the service registered under the share descriptor, so content set through
 * one instance is what any other holder of that service shares.
 */
package com.talrilia.training.common;

import android.app.Activity;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

/**
 * 友盟分享：所有实例共用一个分享服务，先 setShareContent 写入分享内容，分享面板(CustomShareBoard)
 * 再通过同一个服务分享出去。
 */
public class SharedManager {

    private static final String DESCRIPTOR_SHARE = "com.umeng.share";

    private Activity mActivity;
    private UMSocialService mController;

    private SharedManager(Activity activity) {
        mActivity = activity;
        mController = UMServiceFactory.getUMSocialService(DESCRIPTOR_SHARE);
    }

    public static SharedManager newInstance(Activity activity) {
        return new SharedManager(activity);
    }

    public UMSocialService getController() {
        return mController;
    }

    /**
     * Returns the same service as getController().
     */
    public UMSocialService getmController() {
        return mController;
    }

    /**
     * 标题、图片地址(可为空)、正文、点开分享后打开的网页地址
     */
    public void setShareContent(String title, String imageUrl, String content, String targetUrl) {
        // The text goes in as share content, and the title and target url are set on the image,
        // which then becomes the share media.
        mController.setShareContent(content);
        UMImage image = new UMImage(mActivity, imageUrl);
        image.setTitle(title);
        image.setTargetUrl(targetUrl);
        mController.setShareMedia(image);
    }
}
