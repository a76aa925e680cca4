/*
 * Stand-in for the Umeng feedback SDK's FeedbackAgent (the SDK is not available here): it opens
 * the stand-in's own plain feedback screen and sends nothing anywhere.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startFeedbackActivity() {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }
}
