// Stand-in for ShareSDK's cn.sharesdk.framework.Platform.
package cn.sharesdk.framework;

public class Platform {

	public static final int ACTION_SHARE = 9;
}
