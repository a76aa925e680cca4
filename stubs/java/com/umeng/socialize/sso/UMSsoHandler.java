/*
 * Stand-in for the Umeng social SDK's client sign-in (SSO) handler (the SDK is not available
 * here): the type the app's onActivityResult hands results to.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public interface UMSsoHandler {
    void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
