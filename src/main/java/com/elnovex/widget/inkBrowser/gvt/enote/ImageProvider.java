/*
 * Supplies Drawables for image spans stored in an enote archive. setFilePath records the archive
 * and lists its entries under "ink/image/". loadImage checks a soft-reference cache, then the
 * bitmaps given to addBitmap. On a miss it returns a placeholder and starts a thread that decodes
 * the entry, caches it, and swaps the span for its clone on the main thread. getInstance returns
 * the most recently constructed instance.
 */
package com.elnovex.widget.inkBrowser.gvt.enote;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.util.Log;

import com.elnovex.util.eoxml.EoxmlFactory;
import com.elnovex.util.eoxml.EoxmlReader;
import com.elnovex.util.zip.ZipEntry;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class ImageProvider {

	private static final String TAG = "ImageProvider";
	
	/**
	 * Every constructor call overwrites this, so constructing a new provider changes what
	 * getInstance returns.
	 */
	private static ImageProvider instance = null;

	/**
	 * Lock shared by all loader threads, so archive reads for images run one at a time.
	 */
	private static final Integer SYNC_SEM = 1;

	private ArrayList<String> mImgFileNameList = new ArrayList<String>();

	/**
	 * The garbage collector may clear these references under memory pressure. A cleared reference
	 * counts as a miss, and the image is read from the archive again.
	 */
	private Map<String, SoftReference<Drawable>> mImgRefHash;

	/**
	 * This map is static, so all instances share it, and it holds strong references until
	 * freeCache.
	 */
	private static HashMap<String, Bitmap> mAddBitmapHash = new HashMap<String, Bitmap>();

	private String mFilePath;

	public ImageProvider() {
		Log.d(TAG, "initialing.");
		instance = this;
		mImgRefHash = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
	}

	public static ImageProvider getInstance() {
		if (instance == null) {
			instance = new ImageProvider();
		}
		return instance;
	}

	/**
	 * 传入文件路径，并读取其中的图片文件名列表。
	 * 
	 * @param filePath
	 *            enote文件路径。
	 */
	public void setFilePath(String filePath) {
		// A null path leaves the previous path and the name list unchanged.
		if (filePath == null) {
			Log.e(TAG, "[setFilePath] the file Path is null.");
			return;
		}
		mFilePath = filePath;

		// The list is cleared first so it holds only the new archive's names. After an IOException
		// it keeps only the entries listed before the failure.
		mImgFileNameList.clear();
		EoxmlReader reader = null;
		try {
			reader = EoxmlFactory.getReader(filePath);
			Enumeration<? extends ZipEntry> entries = reader.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				final String entryName = entry.getName();
				if (entryName.startsWith("ink/image/")) {
					// For example, "ink/image/a.png" is stored as "a.png", which is the same form
					// spans use as their name.
					mImgFileNameList.add(entryName.replaceFirst("ink/image/", ""));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public ArrayList<String> getFileImgList() {
		if (mImgFileNameList == null) {
			mImgFileNameList = new ArrayList<String>();
		}
		return mImgFileNameList;
	}

	/**
	 * 获取文件路径。
	 * 
	 * @return 返回文件路径。
	 */
	public String getFilePath() {
		return mFilePath;
	}

	/**
	 * 动态添加bitmap对象；若文件中已有同名图片则忽略。
	 * 
	 * @param name
	 *            bitmap的名称。
	 * @param bitmap
	 *            需要添加的bitmap对象。
	 */
	public void addBitmap(String name, Bitmap bitmap) {
		// A name already in the archive is ignored, so the archive copy wins. The check uses the
		// list from the last setFilePath.
		if (mImgFileNameList.contains(name)) {
			return;
		}
		if (bitmap == null) {
			Log.e(TAG, "[addBitmap] bitmap name " + name + " is null!");
			return;
		}
		mAddBitmapHash.put(name, bitmap);
	}

	/**
	 * 从内存中获取bitmap对象。该对象可能是刚被添加进来的，也可能是从文件中读取后的。
	 * 
	 * @param name
	 *            bitmap名称。
	 * @return 返回被查找的bitmap对象，若不存在则返回null。
	 */
	public Bitmap getBitmapFromMemory(String name) {
		// Added bitmaps are checked before cached drawables here, while loadImage checks the cache
		// first.
		Bitmap bitmap = mAddBitmapHash.get(name);
		if (bitmap != null) {
			return bitmap;
		}
		SoftReference<Drawable> bitmapRef = mImgRefHash.get(name);
		if (bitmapRef == null) {
			return null;
		}
		Drawable drawable = bitmapRef.get();
		if (drawable != null && drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		return null;
	}

	/**
	 * 加载图片SPAN对应的Drawable。在没有获取到所需bitmap对象前会返回默认的Drawable，使用
	 * "?" 字符在rect内做显示；加载完成后保存在内存cache中方便下次使用。
	 * 
	 * @param imgSpan
	 *            需要进行渲染的图片SPAN。
	 * @return 返回所需的图片Drawable，未缓存时由加载线程异步获取，在获取前将返回默认Drawable。
	 */
	public Drawable loadImage(SpanCollection.AbsImageSpan imgSpan) {
		// 添加路径检查，如果路径不存在说明文件未读入。
		if (mFilePath == null || mFilePath.trim().equals("")) {
			// Without a path the loader thread has no archive to open, so a placeholder is
			// returned and no thread is started.
			Log.e(TAG, "[loadImage] mFilePath is null");
			return new LoadingDrawable();
		}
		// 检查imgSpan。
		if (imgSpan == null) {
			Log.e(TAG, "[loadImage] imgSpan is null");
			return new LoadingDrawable();
		}
		if (imgSpan.getName() == null) {
			Log.e(TAG, "[loadImage] imgSpan.getName() is null");
			return new LoadingDrawable();
		}
		// 在HashMap中查找，如果查到直接返回。
		Drawable drawable = null;
		// A cache hit returns the shared drawable whose bounds were set from the span that first
		// loaded it.
		SoftReference<Drawable> bitmapRef = mImgRefHash.get(imgSpan.getName());
		if (bitmapRef != null) {
			drawable = bitmapRef.get();
		}

		if (drawable == null) {
			Bitmap tempBitmap = mAddBitmapHash.get(imgSpan.getName());
			if (tempBitmap != null) {
				// Added bitmaps get a new Drawable on every call and are never stored in
				// mImgRefHash.
				drawable = createDrawable(tempBitmap, imgSpan.getWidth(), imgSpan.getHeight());
			}
		}

		if (drawable == null) {
			// Each miss starts a new thread, so repeated calls before loading finishes start
			// several threads. These queue on SYNC_SEM, and the later ones find the cached
			// drawable.
			new ImgGetThread(imgSpan).start(); // 否则需要开辟线程获取。
			return new LoadingDrawable();
		}
		return drawable;
	}

	/**
	 * 释放保存的bitmap资源，调用该接口后路径不会被置空。
	 */
	public void freeCache() {
		Log.d(TAG, "[freeCache]");
		// The path and the archive name list are kept, so later loads read from the same file
		// again.
		mImgRefHash.clear();
		mAddBitmapHash.clear();
	}

	private Drawable createDrawable(Bitmap bitmap, int width, int height) {
		// Bounds come from the span's width and height, so the bitmap is scaled into that
		// rectangle when drawn.
		Drawable drawable = new BitmapDrawable(bitmap);
		drawable.setBounds(0, 0, width, height);
		return drawable;
	}

	private class LoadingDrawable extends Drawable {

		private Paint mTextPaint;

		private Paint mRectPaint;

		public LoadingDrawable() {
			mTextPaint = new Paint();
			mTextPaint.setColor(Color.RED);
			mTextPaint.setTextSize(28);
			mTextPaint.setStrokeWidth(4);

			mRectPaint = new Paint();
			mRectPaint.setColor(Color.LTGRAY);
			mRectPaint.setStrokeWidth(3);
			mRectPaint.setStyle(Style.STROKE);

			// The placeholder is always 40 by 40, whatever size the span requests.
			this.setBounds(0, 0, 40, 40);
		}

		@Override
		public void draw(Canvas canvas) {
			// 参数均为硬编码。
			canvas.drawRect(5, -5, 35, 25, mRectPaint);
			canvas.drawText(" ? ", 6, 22, mTextPaint);
		}

		public int getOpacity() {

			return 0;
		}

		public void setAlpha(int alpha) {

		}

		public void setColorFilter(ColorFilter cf) {

		}
	}

	private class ImgGetThread extends Thread {

		private SpanCollection.AbsImageSpan mOriginSpan;

		public ImgGetThread(SpanCollection.AbsImageSpan originSpan) {
			mOriginSpan = originSpan;
		}

		@Override
		public void run() {
			synchronized (SYNC_SEM) {

				String name = mOriginSpan.getName();
				Drawable drawable = null;
				// 在保存的HashMap中查找
				SoftReference<Drawable> bitmapRef = mImgRefHash.get(name);
				if (bitmapRef != null) {
					drawable = bitmapRef.get();
				}

				if (drawable == null) {
					Bitmap tempBitmap = null;
					EoxmlReader reader = null;
					try {
						reader = EoxmlFactory.getReader(mFilePath);
						// The prefix removed in setFilePath is added back to form the entry name.
						byte[] bytes = reader.read("ink/image/" + name);
						if (bytes != null) {
							// decodeByteArray returns null for data it cannot decode, which leads
							// to the logged error below.
							tempBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						}
						if (tempBitmap != null) {
							drawable = createDrawable(tempBitmap, mOriginSpan.getWidth(), mOriginSpan.getHeight());
						}
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (reader != null) {
							try {
								reader.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}

				if (drawable != null) {
					mImgRefHash.put(name, new SoftReference<Drawable>(drawable));
				} else {
					// A failure is only logged. Nothing retries until another loadImage call
					// misses the cache and starts a new thread.
					Exception e = new IllegalStateException("ImgGetThread getBitmap in ["
							+ mFilePath
							+ "] is null");
					e.printStackTrace();
					return;
				}

				/**
				 * 获取到bitmap对象后需要用新的span替换原有的占位span，以触发重新渲染。
				 */
				// The text belongs to the UI thread, so the span is replaced there.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// getSpanStart and getSpanEnd return -1 when the span is no longer
						// attached, for example after the text was replaced while loading.
						int start = mOriginSpan.getEditable().getSpanStart(mOriginSpan);
						int end = mOriginSpan.getEditable().getSpanEnd(mOriginSpan);
						if (start == -1 || end == -1) {
							Log.e(TAG, "[ImgGetThread] the originSpan is not here");
							return;
						}
						try {
							mOriginSpan.getEditable().removeSpan(mOriginSpan);
							// The clone takes the same range with SPAN_EXCLUSIVE_EXCLUSIVE, so
							// text inserted at either edge stays outside the image span.
							mOriginSpan.getEditable().setSpan(mOriginSpan.cloneSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						} catch (IndexOutOfBoundsException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	}
}
