/*
 * Gives Java code access to the native data behind android.graphics.Path. The static block loads
 * the native library and looks up Path's private native-pointer and simple-path fields by
 * reflection. nativePtr reads the pointer, and every other operation hands it to PathHelper64 or
 * PathHelper32 depending on Library.is64bits(). PathData objects created by newPathData hold a
 * separate native object exposing points, verbs, pressures and event times.
 */
package com.elnovex.epen;

import android.graphics.Path;

import com.elnovex.util.Convert;
import com.elnovex.utils.latest.Library;

import java.lang.reflect.Field;

public final class PathHelper {
    static {
    	Libraries.loadPathHelper();
        try {
        	Field field = Path.class.getDeclaredField("mNativePath");
        	field.setAccessible(true);
        	gNativePathField = field;
        	
        	field = Path.class.getDeclaredField("isSimplePath");
        	gSimplePathField = field;
        } catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
    }
    
	public static interface PathData {
		void toSystem();
		void toElnovex();
		void set(Path path);
		Path get(Path path);
		byte[] getVerbs();
		int getVerbCount();
		float[] getPoints();
		int getPointCount();
		float[] getPressures();
		long[] getEventTimes();
		long nativePtr();
	}
	
	public static PathData newPathData() {
		return Library.is64bits() ?
				PathHelper64.newPathData() : PathHelper32.newPathData();
	}
	
	public static void oldToSystem(long nativePtrPathData) {
		if (Library.is64bits()) {
			PathHelper64.oldToSystem(nativePtrPathData);
		} else {
			PathHelper32.oldToSystem(nativePtrPathData);
		}
	}
	
	public static void oldToElnovex(long nativePtrPathData) {
		if (Library.is64bits()) {
			PathHelper64.oldToElnovex(nativePtrPathData);
		} else {
			PathHelper32.oldToElnovex(nativePtrPathData);
		}
	}
	
	public static float[] getPoints(Path path) {
		return Library.is64bits() ?
				PathHelper64.getPoints(path) : PathHelper32.getPoints(path);
	}
    
    public static byte[] getVerbs(Path path) {
    	return Library.is64bits() ?
    			PathHelper64.getVerbs(path) : PathHelper32.getVerbs(path);
    }
    
	/**
	 * Writes into an existing Path without touching its simple-path flag, unlike newPath.
	 */
	public static void setPath(Path path, float[] points, byte[] verbs) {
		if (Library.is64bits()) {
			PathHelper64.setPath(path, points, verbs);
		} else {
			PathHelper32.setPath(path, points, verbs);
		}
	}
	
	/**
	 * Points.
	 * 
	 * x1, y1, x2, y2 ...
	 */
	public static Path newPath(float[] points, byte[] verbs) {
		Path path = new Path();
		// Clears the simple-path flag before the contents are written natively, so the Path does
		// not treat itself as a simple shape.
		setSimplePath(path, false);
		if (Library.is64bits()) {
			PathHelper64.setPath(path, points, verbs);
		} else {
			PathHelper32.setPath(path, points, verbs);
		}
		return path;
	}
    
	public static Path newPath(long pathData) {
		return newPath(pathData, null);
	}
	
    public static Path newPath(long pathData, Path path) {
    	// When no Path is supplied a new one is created; either way the Path is handed to native
    	// code with pathData, and the same object is returned.
    	if (path == null) {
    		path = new Path();
    	}
    	if (Library.is64bits()) {
    		PathHelper64.newPath(pathData, path);
    	} else {
    		PathHelper32.newPath(pathData, path);
    	}
    	return path;
    }
	
	public static String toString(Path path) {
		StringBuffer sb = new StringBuffer();		
		float[] pts = getPoints(path);
		// A null array is reported with length 0.
		sb.append("Path--pts[").append((pts == null ? 0 : pts.length)).append(']')
			.append(Convert.toString(pts, ", "));
		byte[] vbs = getVerbs(path);
		sb.append(",  verbs[").append((vbs != null ? vbs.length : 0)).append(']')
			.append(Convert.toString(vbs, ", "));
		return sb.toString();
	}
	
	private static Field gNativePathField;
	private static Field gSimplePathField;
	public static long nativePtr(Path path) {
		// Illegal-argument and illegal-access failures are printed and fall through to the
		// RuntimeException below; any other failure is wrapped, so the method returns only a value
		// it could read.
		try {
			// When the field is declared as an int, it is read with getInt and widened to long.
			return gNativePathField.getType() == long.class ?
					gNativePathField.getLong(path) : gNativePathField.getInt(path);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
		
		throw new RuntimeException();
	}
	
	public static void setSimplePath(Path path, boolean value) {
		try {
			gSimplePathField.setBoolean(path, value);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}
    
}
