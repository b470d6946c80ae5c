/*
 * Keeps rendered pages on disk as one "<pageIndex>.jpg" file each, in either a fixed folder under
 * external storage or a caller-given path. The directory is created when the cache is built. get
 * returns the decoded file for an index or null, set replaces the file, and clearCache empties the
 * directory.
 */
package com.caltemex.imagetool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCache {
	private File cacheDir;

	public FileCache(Context context) {
			// The default location is <external storage>/caltemex/cacheDir; mkdirs also creates
			// the missing parent folders.
			File f = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "caltemex" + File.separator  + "cacheDir");
			cacheDir = f;
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}
	
	public FileCache(Context context, String cachePath){
		File f = new File(cachePath);
		cacheDir = f;
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	/**
	 * Example: page 7 is looked up as "7.jpg" by scanning the directory listing. The result can
	 * still be null if BitmapFactory fails to decode the file.
	 */
	public Bitmap get(int pageIndex) {
		String name = pageIndex + ".jpg";
		// list() returns null if the directory is missing or unreadable, in which case nothing is
		// cached.
		String[] fileNames = cacheDir.list();
		if (fileNames == null)
			return null;
		for (String fileName : fileNames) {
			if (name.equals(fileName)) {
				return getBitmap(cacheDir.getAbsolutePath() + File.separator + name);
			}
		}
		return null;
	}

	public void set(int pageIndex, Bitmap bmp) {
		// Any existing file for the page is deleted first, so the new JPEG replaces it.
		String name = cacheDir.getAbsolutePath() + File.separator + pageIndex + ".jpg";
		File file = new File(name);
		if (file.exists()) {
			file.delete();
		}
		saveJpg(bmp, name);
	}


	/**
	 * Writes the bitmap at JPEG quality 100. An IOException is printed and swallowed, so set never
	 * passes it to the caller.
	 */
	private static void saveJpg(Bitmap bm, String picName) {
		new File(picName);
		try {
			FileOutputStream fos = new FileOutputStream(picName);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static Bitmap getBitmap(String filePath) {
		return BitmapFactory.decodeFile(filePath);
	}

	/**
	 * Removes only the entries directly inside the directory; the directory itself is kept.
	 */
	public void clearCache() {
		// list all files inside cache directory
		File[] files = cacheDir.listFiles();
		if (files == null)
			return;
		// delete all cache directory files
		for (File f : files)
			f.delete();
	}
}
