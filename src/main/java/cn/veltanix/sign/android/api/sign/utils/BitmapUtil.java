/*
 * Provides bitmap helpers: it estimates a bitmap's memory size, encodes bitmaps to PNG or JPEG
 * bytes, and decodes image bytes scaled down toward a target width. The memory check compares the
 * estimated size against the VM heap limit minus the native heap in use. Both encoders return null
 * when given a null bitmap or when encoding throws.
 */
package cn.veltanix.sign.android.api.sign.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Debug;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {
	/**
	 * judge image can fit in memory?
	 * 
	 * @param width
	 * @param height
	 * @param config
	 * @return 
	 */
	public static boolean checkBitmapFitsInMemory(long width, long height,
			Bitmap.Config config) {
		long size = getBitmapSize(width, height, config);
		// The check is a strict comparison: a size equal to the free amount counts as not fitting.
		return size < getFreeMemory();
	}

	/**
	 * RGB_565 uses 2 bytes per pixel and any other config, null included, is counted as 4. For
	 * example, 100×50 in ARGB_8888 gives 100*50*4 = 20000 bytes.
	 */
	public static long getBitmapSize(long width, long height, Bitmap.Config config) {
		// empirico
		return width * height * (config == Bitmap.Config.RGB_565 ? 2 : 4);
	}

	public static long getBitmapSize(Bitmap b) {
		return getBitmapSize(b.getWidth(), b.getHeight(), b.getConfig());
	}

	/**
	 * getBitMapByte
	 *
	 * @param bitmap
	 * @return 
	 */
	public final static byte[] getByteBmp(Bitmap bitmap) {
		byte[] bmBuf = null;
		if (null == bitmap) {
			return bmBuf;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value of 100 has no effect here.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			bos.close();
			bmBuf = bos.toByteArray();
			
		} catch (Exception e) {
			// If compress throws, the buffer stays null and null is returned.
			e.printStackTrace();
		}
		return bmBuf;
	}

	/**
	 * getJpgByte
	 *
	 * @param fromBitmap
	 * @return 
	 */
	public final static byte[] getByteJpg(int _quality,Bitmap fromBitmap) {
		byte[] jpgBuf = null;
		if (null == fromBitmap) {
			return jpgBuf;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			//质量压缩
			fromBitmap.compress(Bitmap.CompressFormat.JPEG, _quality, bos);
			bos.flush();
			bos.close();
			jpgBuf = bos.toByteArray();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jpgBuf;
	}

	/**
	 * The result is the VM's heap limit minus the native heap currently allocated, which can be
	 * negative.
	 */
	public static long getFreeMemory() {
		long max = Runtime.getRuntime().maxMemory();
		long used = Debug.getNativeHeapAllocatedSize();
		return max - used;
	}

	/**
	 * getProperSizedShortCut
	 * 
	 * @param actWidth
	 * @param actHeight
	 * @param src
	 * @return
	 */
	public final static Bitmap getProperSizedShortCut(int actWidth,
			int actHeight, Object src) {
		final int scaleDownTime = 2;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		
		// This first pass reads only the image's dimensions into options and decodes no pixels.
		if (src instanceof byte[]) {
			BitmapFactory.decodeByteArray((byte[]) src, 0,
					((byte[]) src).length, options);
		}
		int scaleDownMore = 1;
		// The factor keeps doubling while half the width is still wider than actWidth. For
		// example, a width of 1000 and an actWidth of 300 gives 1000→500 with factor 2, then 250
		// is not above 300, so inSampleSize is 2.
		while (options.outWidth / scaleDownTime > actWidth) {
			options.outWidth /= scaleDownTime;
			options.outHeight /= scaleDownTime;
			scaleDownMore *= scaleDownTime;
		}

		options.inJustDecodeBounds = false;
		options.inDither = false;
		options.inSampleSize = scaleDownMore;
		options.inScaled = false;

		if (src instanceof byte[]) {
			return BitmapFactory.decodeByteArray((byte[]) src, 0,
					((byte[]) src).length, options);
		}

		// Any src that is not a byte array gives null.
		return null;
	}
}
