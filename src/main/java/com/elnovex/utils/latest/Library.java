/*
 * Installs native library files into the app's files directory and records their paths in system
 * properties. Both install variants write to name + version + ".so" and publish the absolute path
 * under "com.elnovex.library." + name.
 */
package com.elnovex.utils.latest;

import android.content.Context;

import com.elnovex.resource.Res;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class Library {

	/**
	 * A file shorter than this, including a missing one whose length() is 0, is treated as not
	 * installed and copied again.
	 */
	private static final int MIN_SO_FILE_LENGTH = 64;

	public static void install(Context context, int rawResId, String name, int version) {
		InputStream is = context.getResources().openRawResource(rawResId);

		// Putting version in the file name sends a new version to a new file, e.g. name "codec"
		// with version 3 gives codec3.so.
		File soFile = new File(context.getFilesDir(), name + version + ".so");
		try {
			if (soFile.length() < MIN_SO_FILE_LENGTH) {
				IOUtils.copy(soFile, is);
			}

			// Reached only when the copy did not throw.
			System.setProperty(getPropertyName(name), soFile.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(is);
		}
	}

	public static void install(Context context, String path, String name, int version) {
		File soFile = new File(context.getFilesDir(), name + version + ".so");
		if (soFile.length() < MIN_SO_FILE_LENGTH) {
			InputStream is = Res.getInputStream(path, name);
			if (null != is) {
				try {
					IOUtils.copy(soFile, is);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (null != is) {
						IOUtils.closeQuietly(is);
					}
				}
			}
		}
		// Set even when the stream was null or the copy failed, so the property can name a short
		// or missing file.
		System.setProperty(getPropertyName(name), soFile.getAbsolutePath());
	}

	public static void load(String name) {
		System.loadLibrary(name);
	}

	private static String getPropertyName(String name) {
		return "com.elnovex.library." + name;
	}

	/**
	 * Whether this is a 64-bit process, whose native handles do not fit in an int.
	 */
	public static boolean is64bits() {
		String arch = System.getProperty("os.arch");
		return arch != null && arch.contains("64");
	}

}
