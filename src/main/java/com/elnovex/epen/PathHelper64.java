/*
 * Binds the 64-bit native entry points, where every native handle is a long and Path pointers from
 * PathHelper.nativePtr pass through unchanged. The nested PathData owns one native path-data
 * handle and forwards each accessor to the matching native function with it. It mirrors
 * PathHelper32 apart from the handle width.
 */
package com.elnovex.epen;

import android.graphics.Path;

final class PathHelper64 {
    static native void oldPathData_toSystem(int sdk_version, long pathData);
    static native void oldPathData_toElnovex(int sdk_version, long pathData);
	static native void pathData_toSystem(int sdk_version, long pathData);
	static native void pathData_toElnovex(int sdk_version, long pathData);
	/**
	 * Returns the handle stored by each PathData; in finalize, 0 counts as no handle.
	 */
	static native long pathData_newPathData();
	static native void path_toPathData(long path, long pathData);
	static native float[] path_getPoints(long path);
	static native byte[] path_getVerbs(long path);
	static native void path_new_from_arrays(long path, float[] points, byte[] verbs);
	static native void path_new_from_pathData(long pathData, long path);
	static native int pathData_getPointCount(long pathData);
	static native int pathData_getVerbCount(long pathData);
	static native float[] pathData_getPoints(long pathData);
	static native float[] pathData_getPressures(long pathData);
	static native long[] pathData_getEventTimes(long pathData);
	static native byte[] pathData_getVerbs(long pathData);
	static native void pathData_delPathData(long pathData);

	public PathHelper64() {
	}

	static final class PathData implements com.elnovex.epen.PathHelper.PathData {
		/**
		 * Created once per instance through native code and freed with pathData_delPathData
		 * when the instance is finalized.
		 */
		public final long pathData = pathData_newPathData();
		public PathData() {
		}
		/**
		 * A 0 handle is not freed, and super.finalize runs even if the native free throws.
		 */
		@Override protected void finalize() throws Throwable {
			try {
				if (pathData != 0) {
					pathData_delPathData(pathData);
				}
			} finally {
				super.finalize();
			}
		}
		/**
		 * Passes the Path's native pointer and this object's handle to path_toPathData.
		 */
		@Override public void set(Path path) { path_toPathData(PathHelper.nativePtr(path), pathData); }
		/**
		 * A null argument gets a fresh Path; the given or new Path is returned after the native
		 * call.
		 */
		@Override public Path get(Path path) {
			if (path == null) {
				path = new Path();
			}
			path_new_from_pathData(pathData, PathHelper.nativePtr(path));
			return path;
		}
		/**
		 * The running SDK level travels with the handle into the native conversion, as in
		 * toElnovex below.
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
    	// No narrowing is needed here, since the handle is already a long.
    	oldPathData_toSystem(android.os.Build.VERSION.SDK_INT, nativePtrPathData);
    }
    
    public static void oldToElnovex(long nativePtrPathData) {
    	oldPathData_toElnovex(android.os.Build.VERSION.SDK_INT, nativePtrPathData);
    }
	
	public static float[] getPoints(Path path) {
		return path_getPoints(PathHelper.nativePtr(path));
	}
    
    public static byte[] getVerbs(Path path) {
    	return path_getVerbs(PathHelper.nativePtr(path));
    }
    
	public static void setPath(Path path, float[] points, byte[] verbs) {
		path_new_from_arrays(PathHelper.nativePtr(path), points, verbs);
	}
	
	/**
	 * Points.
	 * 
	 * x1, y1, x2, y2 ...
	 */
	public static Path newPath(float[] points, byte[] verbs) {
		Path path = new Path();
		// The simple-path flag is cleared before native code fills the new Path.
		PathHelper.setSimplePath(path, false);
		path_new_from_arrays(PathHelper.nativePtr(path), points, verbs);
		return path;
	}
    
	/**
	 * Works on a caller-supplied Path and a raw handle rather than on a PathData object.
	 */
	public static void newPath(long pathData, Path path) {
		path_new_from_pathData(pathData, PathHelper.nativePtr(path));
	}
	
}
