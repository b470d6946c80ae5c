/*
 * Bitmap helpers for scaling, writing a PNG file and recycling. Both scale methods draw the whole
 * source into a new bitmap of the target size through a Canvas whose draw filter adds
 * anti-aliasing and bitmap filtering, keeping the source's config and leaving the source
 * untouched; when no scaling is asked for they return the source itself.
 */
package com.elnovex.eink.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtils {
	
	private static final float ROUNDING = 0.5f;
	private static final int IMAGE_COMPRESS = 90;

	
	public static Bitmap scale(Bitmap bitmap, float factor) {
		if (bitmap == null) {
			return null;
		}
		if (factor == 1f) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		// Adding 0.5 before truncating rounds to the nearest pixel: a width of 101 at factor 0.5
		// gives 50.5 + 0.5 = 51.
		int newWidth = (int) (w * factor + ROUNDING);
		int newHeight = (int) (h * factor + ROUNDING);
		Bitmap result = Bitmap.createBitmap(newWidth, newHeight,
				bitmap.getConfig());

		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas
				.drawBitmap(bitmap, new Rect(0, 0, w, h), new Rect(0, 0, newWidth,
						newHeight), paint);

		return result;
	}
	
	public static Bitmap scale(Bitmap bitmap, int dstWidth, int dstHeight) {
		if (bitmap == null) {
			return null;
		}
		if (dstWidth <= 0 || dstHeight <= 0) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		Bitmap result = Bitmap.createBitmap(dstWidth, dstHeight,
				bitmap.getConfig());

		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas
				.drawBitmap(bitmap, new Rect(0, 0, w, h), new Rect(0, 0, dstWidth,
						dstHeight), paint);

		return result;
	}
	
	public static boolean exportBitmap(Bitmap bitmap, String path) {
		// Returns false and prints the stack trace on an IOException.
		boolean ret = false;
		File image = new File(path);
		FileOutputStream outputStream;
		try {
            outputStream = new FileOutputStream(image);
            // PNG is lossless, so Android ignores the quality value here.
            bitmap.compress(Bitmap.CompressFormat.PNG, IMAGE_COMPRESS, outputStream);
            outputStream.flush();
            outputStream.close();
            ret = true;
        } catch (IOException e) {
            e.printStackTrace();
        }		
		return ret;
	}
	
	public static void recycleBitmap(Bitmap bar) {
		if (bar != null && !bar.isRecycled())
			bar.recycle();
		
		// Requests a collection even when nothing was recycled.
		System.gc();
	}

}
