/*
 * Binds the 32-bit native entry points, where every native handle is an int. Path pointers
 * obtained from PathHelper.nativePtr are narrowed with an int cast before each call. The nested
 * PathData wraps one native path-data handle and forwards each accessor to the matching native
 * function with that handle.
 */
package com.elnovex.epen;

import android.graphics.Path;

final class PathHelper32 {
    static native void oldPathData_toSystem(int sdk_version, int pathData);
    static native void oldPathData_toElnovex(int sdk_version, int pathData);
	static native void pathData_toSystem(int sdk_version, int pathData);
	static native void pathData_toElnovex(int sdk_version, int pathData);
	static native int pathData_newPathData();
	static native void path_toPathData(int path, int pathData);
	static native float[] path_getPoints(int path);
	static native byte[] path_getVerbs(int path);
	static native void path_new_from_arrays(int path, float[] points, byte[] verbs);
	static native void path_new_from_pathData(int pathData, int path);
	static native int pathData_getPointCount(int pathData);
	static native int pathData_getVerbCount(int pathData);
	static native float[] pathData_getPoints(int pathData);
	static native float[] pathData_getPressures(int pathData);
	static native long[] pathData_getEventTimes(int pathData);
	static native byte[] pathData_getVerbs(int pathData);
	static native void pathData_delPathData(int pathData);
	
	public PathHelper32() {
	}
	
	/**
	 * Each instance creates one native path-data object, released by pathData_delPathData when
	 * the instance is finalized.
	 */
	static final class PathData implements com.elnovex.epen.PathHelper.PathData {
		/**
		 * Allocated as the field initializer runs, before the constructor body; 0 is treated as no
		 * handle.
		 */
		final int pathData = pathData_newPathData();
		public PathData() {
		}
		@Override protected void finalize() throws Throwable {
			try {
				// Skipping a 0 handle avoids freeing a failed allocation; super.finalize runs even
				// if the native free throws.
				if (pathData != 0) {
					pathData_delPathData(pathData);
				}
			} finally {
				super.finalize();
			}
		}
		@Override public void set(Path path) { path_toPathData((int) PathHelper.nativePtr(path), pathData); }
		/**
		 * A null argument gets a fresh Path, whose native pointer goes to path_new_from_pathData
		 * with this handle; the same Path is returned.
		 */
		@Override public Path get(Path path) {
			if (path == null) {
				path = new Path();
			}
			path_new_from_pathData(pathData, (int) PathHelper.nativePtr(path));
			return path;
		}
		/**
		 * The running SDK level is passed along with the handle for the native conversion.
		 */
		@Override public void toSystem() { pathData_toSystem(android.os.Build.VERSION.SDK_INT, pathData); }
		@Override public void toElnovex() { pathData_toElnovex(android.os.Build.VERSION.SDK_INT, pathData); }
		@Override public int getPointCount() { return pathData_getPointCount(pathData); }
		@Override public int getVerbCount() { return pathData_getVerbCount(pathData); }
		@Override public float[] getPoints() { return pathData_getPoints(pathData); }
		@Override public float[] getPressures() { return pathData_getPressures(pathData); }
		@Override public long[] getEventTimes() { return pathData_getEventTimes(pathData); }
		@Override public byte[] getVerbs() { return pathData_getVerbs(pathData); }
		@Override public long nativePtr() { return pathData; }
	}
	
	public static PathHelper.PathData newPathData() {
		return new PathData();
	}
	
    public static void oldToSystem(long nativePtrPathData) {
    	// The long handle from the caller is cast to int, which keeps only its low 32 bits.
    	oldPathData_toSystem(android.os.Build.VERSION.SDK_INT, (int) nativePtrPathData);
    }
    
    public static void oldToElnovex(long nativePtrPathData) {
    	oldPathData_toElnovex(android.os.Build.VERSION.SDK_INT, (int) nativePtrPathData);
    }
	
	public static float[] getPoints(Path path) {
		return path_getPoints((int) PathHelper.nativePtr(path));
	}
    
    public static byte[] getVerbs(Path path) {
    	return path_getVerbs((int) PathHelper.nativePtr(path));
    }
    
	public static void setPath(Path path, float[] points, byte[] verbs) {
		path_new_from_arrays((int) PathHelper.nativePtr(path), points, verbs);
	}
	
	/**
	 * Points.
	 * 
	 * x1, y1, x2, y2 ...
	 */
	public static Path newPath(float[] points, byte[] verbs) {
		Path path = new Path();
		// As in PathHelper.newPath, the simple-path flag is cleared before the native contents are
		// set.
		PathHelper.setSimplePath(path, false);
		path_new_from_arrays((int) PathHelper.nativePtr(path), points, verbs);
		return path;
	}
    
	/**
	 * Unlike the array form, this overload needs a Path from the caller and returns nothing.
	 */
	public static void newPath(long pathData, Path path) {
		path_new_from_pathData((int) pathData, (int) PathHelper.nativePtr(path));
	}
	
}
