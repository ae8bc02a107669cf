// Stand-in for Umeng's com.umeng.analytics.MobclickAgent (analytics service): every call is accepted
// and nothing is sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }

    public static void onProfileSignOff() {
    }
}
