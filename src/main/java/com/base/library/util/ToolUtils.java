/*
 * Thin static helpers that forward to the app's TimeUtils and ImageUtils. Date parsing and the
 * dp-to-pixel conversion are computed here.
 */
package com.base.library.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.beltevan.yitongzhuanche_customer.common.utils.ImageUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.TimeUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常用工具
 */
public class ToolUtils {

	/** 当前时间，按 pattern 格式化 */
	public static String getCurentDate(String pattern) {
		return TimeUtils.getCurrentTime(pattern);
	}

	/** pattern 为 null 时用 yyyy-MM-dd HH:mm */
	public static String formateDate(Date date, String pattern) {
		return TimeUtils.parseTime(date, pattern);
	}

	/** 解析失败返回 null */
	public static Date parseDate(String date, String pattern) {
		try {
			// A new formatter is made on each call, using the default locale. Text that fails to
			// parse gives null instead of a ParseException.
			return new SimpleDateFormat(pattern).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
		// density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 取中间的正方形，裁成圆形 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		return ImageUtils.convertRoundBitmap(bitmap);
	}

	/** 按 480x800 缩小读入图片 */
	public static Bitmap getSmallBitmap(String path) {
		return ImageUtils.compressBitmap(path);
	}

	/** 读取 uri 所指的图片（如相册所选），缩小到约 480x800 */
	public static Bitmap getSmallBitmap(ContentResolver resolver, Uri uri) throws IOException {
		// Any IOException from opening the uri reaches the caller.
		return ImageUtils.compressBitmap(resolver, uri);
	}

	/** 以 JPEG 存到 path，目录不存在时先建 */
	public static boolean saveBitmap2file(Bitmap bitmap, String path) {
		return ImageUtils.saveBitmap2file(bitmap, path);
	}
}
