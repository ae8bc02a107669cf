// Stand-in for Umeng's com.umeng.weixin.callback.WXCallbackActivity, the screen WeChat opens to
// return a sign-in or share result. The stand-in share never goes to WeChat, so it has nothing to
// hand on and closes at once.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
