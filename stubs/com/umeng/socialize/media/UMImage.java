// Stand-in for Umeng's com.umeng.socialize.media.UMImage: an image to share, from a resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resourceId) {
    }
}
