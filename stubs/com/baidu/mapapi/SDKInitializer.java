// Stand-in for the Baidu map SDK's initializer (com.baidu.mapapi.SDKInitializer); the real one loads
// the native renderer and checks the API key. The stand-in map needs neither.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
