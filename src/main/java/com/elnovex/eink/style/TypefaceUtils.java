/*
 * Loads Typeface objects from font files in a fixed folder on external storage and caches them by
 * full path. Named getters build the path from a known file name and go through createFromFile,
 * which returns a cached typeface, loads and caches a new one, or returns null. Failed loads are
 * not cached.
 */
package com.elnovex.eink.style;

import android.graphics.Typeface;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.Hashtable;

public class TypefaceUtils {

	private static final String TAG = "TypefaceUtils";
	
	private static final String FONT_MSYH = "msyh.TTF";
	private static final String FONT_FZJL = "FZJLJW.TTF";
	private static final String FONT_FZKT = "FZKT_GB18030.TTF";
	
	/**
	 * getExternalStoragePublicDirectory resolves this relative name under the external storage
	 * root.
	 */
	public static final File FONT_FOLDER = Environment.getExternalStoragePublicDirectory("Appfiles/Fonts");
	private static final String mFilePath;

	/**
	 * Keyed by full file path. Holds only typefaces that loaded successfully.
	 */
	private static Hashtable<String, Typeface> mTypefaces = new Hashtable<String, Typeface>();
	
	static {
		// Ends with a separator so font file names can be appended directly in getTypeface.
		mFilePath = FONT_FOLDER.getPath() + File.separator;
	}
	
	public static Typeface getTypefaceFZKT() {
		return getTypeface(FONT_FZKT);
	}
	
	public static Typeface getTypefaceFZJL() {
		return getTypeface(FONT_FZJL);
	}
	
	public static Typeface getTypefaceMSYH() {
		return null;
	}
	
	public static Typeface getDefaultTypeface() {
		return null;
	}
	
	public static Typeface getTypeface(String fileName) {
		String path = mFilePath + fileName;
		return createFromFile(path);
	}
	
	public static Typeface createFromFile(String path) {
		// Cache lookup first. On a miss the file is loaded only if it exists, and any exception
		// during loading is logged and treated as a miss.
		Typeface typeface = mTypefaces.get(path);
		if (typeface == null) {
			try {
				File file = new File(path);
				if (file.exists()) {
					typeface = Typeface.createFromFile(file);
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
			// Returns null without caching, so a later call for the same path tries the file
			// again, for example after the font is copied into place.
			if (typeface == null) {
				Log.e(TAG,"failed to create typeface, use the default typeface instead.");
				return null;
			} else {
				mTypefaces.put(path, typeface);
			}
		}
		// Reads back the entry just stored, or the entry that was already cached.
		return mTypefaces.get(path);
	}
	
	/**
	 * True only for paths whose typeface loaded successfully, because failures are never put in
	 * the cache.
	 */
	public static boolean hasCreatedTypeFont(String path) {
		return mTypefaces.containsKey(path);
	}
}
