/*
 * Bitmap helpers: a round crop, JPEG bytes kept near a 32 KB cap, down-sampled decoding from a
 * file path or content uri, and saving to a JPEG file. Both decode paths work in two passes. They
 * first read only the bounds, pick a power-of-two sample size from those bounds with sampleSize,
 * then decode again with it.
 */
package com.beltevan.yitongzhuanche_customer.common.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;
	// WeChat refuses thumbnails above 32 KB.
	private static final int MAX_THUMB_BYTES = 32 * 1024;

	/**
	 * A circular crop of the centre square.
	 */
	public static Bitmap convertRoundBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix m = new Matrix();
		// The shader is shifted by half the excess on each axis, so the circle covers the centre.
		// A 300x200 bitmap gives a size of 200 and a shift of (-50, 0), so columns 50 to 250 are
		// sampled.
		m.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
		shader.setLocalMatrix(m);
		paint.setShader(shader);
		new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return output;
	}

	/**
	 * JPEG bytes, lowering the quality until they fit a WeChat thumbnail.
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality steps down by 10 from 100 and stops at 10. At most ten encodings run, and the
		// result can still be above the cap.
		while (out.size() > MAX_THUMB_BYTES && quality > 10) {
			quality -= 10;
			out.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		if (needRecycle) {
			// Recycling waits until the last encoding, so the bitmap stays valid while it is being
			// compressed.
			bmp.recycle();
		}
		return out.toByteArray();
	}

	/**
	 * Decodes the file down-sampled to about 480x800.
	 */
	public static Bitmap compressBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, this pass fills only outWidth and outHeight and allocates
		// no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize(options);
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Decodes the picture behind the uri (as an album gives) down-sampled to about 480x800.
	 */
	public static Bitmap compressBitmap(ContentResolver resolver, Uri uri) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = resolver.openInputStream(uri);
		try {
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			// The bounds pass has consumed this stream, so it is closed and the uri is opened
			// again for the real decode.
			in.close();
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize(options);
		in = resolver.openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	/** The power of two that brings the measured size down to about 480x800. */
	private static int sampleSize(BitmapFactory.Options options) {
		int sample = 1;
		// Doubles while halving once more would still leave the width at least 480 or the height
		// at least 800. For 1920x1080 it goes 2, then 4, and stops because 1920/8 is 240 and
		// 1080/8 is 135, giving a 480x270 result.
		while (options.outWidth / (sample * 2) >= MAX_WIDTH || options.outHeight / (sample * 2) >= MAX_HEIGHT) {
			sample *= 2;
		}
		return sample;
	}

	public static boolean saveBitmap2file(Bitmap bmp, String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null) {
			// The result of mkdirs is not checked. A missing directory shows up as a
			// FileNotFoundException from the stream, which is logged and returns false.
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Returns compress()'s own success flag, at full quality.
			return bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			LogUtils.e(e.getMessage());
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					LogUtils.e(e.getMessage());
				}
			}
		}
	}
}
