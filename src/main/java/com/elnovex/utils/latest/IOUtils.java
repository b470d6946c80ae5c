/*
 * Stream and file helpers for copying app assets and streams into the app's private files
 * directory. Asset copies resolve to paths under getFilesDir() and go through copy(File,
 * InputStream), which drives the 4 KB buffered copyLarge loop.
 */
package com.elnovex.utils.latest;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

	private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;

	/**
	 * Returns the directory under getFilesDir() whether mkdirs created it, found it already
	 * present or failed.
	 */
	public static File makeDirectory(Context context, String name) {
		File dir = new File(context.getFilesDir(), name);
		dir.mkdirs();
		return dir;
	}

	/**
	 * Empties dir recursively: files are deleted and subdirectories are emptied, but no directory
	 * is removed, dir included. For a non-directory or unreadable dir, listFiles gives null and
	 * nothing happens.
	 */
	public static void deleteDirectory(File dir) {
		File[] files = dir.listFiles();
		if (null != files) {
			for (File f : files) {
				if (f.isDirectory()) {
					deleteDirectory(f);
				} else {
					f.delete();
				}
			}
		}
	}

	public static void copyAssetDirectory(Context context, String parent) throws IOException {
		AssetManager assets = context.getAssets();

		String[] names = assets.list(parent);

		// Each asset name is joined to parent and used as both the asset path and the relative
		// output path, so "fonts" with "a.ttf" writes files/fonts/a.ttf.
		String nameWithParent = parent + File.separator;
		for (int i = 0; i < names.length; ++i) {
			copyAsset2File(context, nameWithParent + names[i]);
		}
	}

	public static void copyAsset2File(Context context, String assetFileName) throws IOException {
		copyAsset2File(context, assetFileName, assetFileName);
	}

	public static void copyAsset2File(Context context, String assetFileName, String file) throws IOException {
		File outFile = new File(context.getFilesDir(), file);

		// An existing file is kept as it is, so later calls never overwrite a copied asset.
		if (!outFile.exists()) {
			InputStream in = context.getAssets().open(assetFileName);
			try {
				copy(outFile, in);
			} finally {
				in.close();
			}
		}
	}

	public static void copy(File outFile, InputStream in) throws IOException {
		// Parent directories must exist before FileOutputStream can open the file; the stream
		// opens in truncate mode, replacing any earlier content.
		outFile.getParentFile().mkdirs();
		outFile.createNewFile();
		FileOutputStream out = new FileOutputStream(outFile);
		try {
			copy(in, out);
		} finally {
			out.close();
		}
	}

	/**
	 * Returns null for a null stream or on IOException; the input stream is not closed here.
	 */
	public static byte[] readBytes(InputStream is) {
		if (null == is) {
			return null;
		}
		final ByteArrayOutputStream outs = new ByteArrayOutputStream();
		try {
			copy(is, outs);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return outs.toByteArray();
	}

	public static int copy(InputStream input, OutputStream output) throws IOException {
		long count = copyLarge(input, output);
		// All bytes are still written and only the count is replaced, e.g. a 3 GB copy returns -1.
		if (count > Integer.MAX_VALUE) {
			return -1;
		}
		return (int) count;
	}

	public static long copyLarge(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
		long count = 0;
		int n = 0;
		// read returns -1 only at end of stream; each chunk of n bytes, at most 4096, is written
		// before the next read.
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	public static void close(Closeable closeable) throws IOException {
		if (null != closeable) {
			closeable.close();
		}
	}

	public static void closeQuietly(Closeable closeable) {
		try {
			close(closeable);
		} catch (RuntimeException rethrown) {
			throw rethrown;
		} catch (Exception ignored) {
		}
	}
}
