// Stand-in for Baidu's com.baidu.mapapi.map.MapPoi: a labelled place tapped on the base map.
// The stand-in map draws no base-map places, so none is ever handed out.
package com.baidu.mapapi.map;

public final class MapPoi {
}
