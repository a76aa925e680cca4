/*
 * Stand-in for the Umeng feedback SDK's feedback screen (the SDK is not available here): a plain
 * screen that says feedback is not sent from this build.
 */
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("意见反馈暂不可用");
        setContentView(text);
    }
}
