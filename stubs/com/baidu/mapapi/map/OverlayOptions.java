// Stand-in for Baidu's com.baidu.mapapi.map.OverlayOptions: the description BaiduMap.addOverlay
// turns into an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
