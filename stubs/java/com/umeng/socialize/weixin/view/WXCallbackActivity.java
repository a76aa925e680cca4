/*
 * Stand-in for the Umeng social SDK's WeChat callback screen (the SDK is not available here). The
 * WeChat app would start it with a result; there is no WeChat app here, so it closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
