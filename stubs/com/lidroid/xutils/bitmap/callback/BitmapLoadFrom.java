// Stand-in for xUtils 2 com.lidroid.xutils.bitmap.callback.BitmapLoadFrom (this stand-in keeps no cache).
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	URI
}
