/*
 * Declares the JNI entry points that Strokes calls when Library.is64bits is false, each taking the
 * native stroke handle as an int; Strokes64 declares the same names with long handles. No library
 * is loaded here, so the load in the Strokes static initializer must happen before these are
 * reached.
 */
package com.elnovex.epen;

import android.graphics.RectF;

final class Strokes32 {
	static native void strokes_incReserve(int nativeStrokes, int extra);

	static native void strokes_reset(int nativeStrokes);

	static native void strokes_rewind(int nativeStrokes);

	/**
	 * Returns the new handle as an int, which Strokes widens into its long field.
	 */
	static native int strokes_init(float precision);

	static native void strokes_finalizer(int nativeStrokes);

	static native int strokes_sub(int nativeStrokes, int offset, int count);

	static native boolean strokes_isEmpty(int nativeStrokes);

	static native int strokes_getPointCount(int nativeStrokes);

	static native float[] strokes_getPoints(int nativeStrokes);

	static native float[] strokes_getPressures(int nativeStrokes);

	static native long[] strokes_getEventTimes(int nativeStrokes);

	static native void strokes_getBounds(int nativeStrokes, RectF bounds);

	static native void strokes_offset(int nativeStrokes, float offsetX,
			float offsetY);

	static native void strokes_offset(int nativeStrokes, float offsetX,
			float offsetY, int nativeChildStrokes);

	static native void strokes_transform(int nativeStrokes, int nativeMatrix);

	static native void strokes_transform(int nativeStrokes, int nativeMatrix,
			int nativeChildStrokes);

	static native void strokes_set(int nativeStrokes, int nativeOtherStrokes);
	
	static native void strokes_merge(int nativeStrokes, int nativeOtherStrokes,int start,int end);
}
