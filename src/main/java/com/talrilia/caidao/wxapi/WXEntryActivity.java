/*
 * Empty subclass that inherits all its behavior from the Umeng WXCallbackActivity.
 */
package com.talrilia.caidao.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{

}
