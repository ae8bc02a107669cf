/*
 * Subclasses the Umeng WeChat callback activity and adds nothing, so only inherited behaviour
 * runs.
 */
package com.quararia.mobile.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
