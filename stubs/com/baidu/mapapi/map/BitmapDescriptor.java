// Stand-in for Baidu's com.baidu.mapapi.map.BitmapDescriptor: an icon for a marker or info window,
// from a resource id or from a view.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
    final int resourceId;
    final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }
}
