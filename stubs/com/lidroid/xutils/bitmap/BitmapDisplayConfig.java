// Stand-in for xUtils 2 com.lidroid.xutils.bitmap.BitmapDisplayConfig (passed to callbacks only).
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
