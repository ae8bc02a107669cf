// Stand-in for Umeng's com.umeng.socialize.UMShareAPI (sign-in/share service): accepts the results
// other apps return; the stand-in share never reaches another app.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
