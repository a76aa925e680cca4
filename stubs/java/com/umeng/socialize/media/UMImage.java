/*
 * Stand-in for the Umeng social SDK's shared image (the SDK is not available here): it only holds
 * what the share shows; nothing is fetched.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String imageUrl;
    private String title;
    private String targetUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @Override
    public String toString() {
        return title + " " + imageUrl + " " + targetUrl;
    }
}
