// Stand-in for Baidu map SDK com.baidu.mapapi.map.BitmapDescriptor: a marker image.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
}
