package com.beltevan.yitongzhuanche_customer.common.utils;

import android.util.DisplayMetrics;
import android.view.View;

public class ScreemUtils {

	/**
	 * Position for showAtLocation(anchor, TOP|START, x, y): right-aligned to the screen, below the
	 * anchor, or above it when the content does not fit below.
	 */
	public static int[] calculatePopWindowPos(View anchor, View content) {
		int[] anchorLoc = new int[2];
		anchor.getLocationOnScreen(anchorLoc);
		DisplayMetrics dm = anchor.getContext().getResources().getDisplayMetrics();
		// Measured without limits because the content is not shown yet and has no size.
		content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int width = content.getMeasuredWidth();
		int height = content.getMeasuredHeight();
		int below = anchorLoc[1] + anchor.getHeight();
		// Goes above when the space below is short, e.g. screen 1920 high, anchor bottom 1700,
		// content 300 high: 220 < 300, so y = anchor top - 300.
		int y = dm.heightPixels - below < height ? anchorLoc[1] - height : below;
		return new int[] { dm.widthPixels - width, y };
	}
}
