/*
 * Declares the JNI entry points that Strokes uses when Library.is64bits is true. They match
 * Strokes32 name for name but carry every native handle, including the matrix pointer, as a long,
 * so no bits are dropped.
 */
package com.elnovex.epen;

import android.graphics.RectF;

final class Strokes64{
	static native void strokes_incReserve(long nativeStrokes, int extra);

	static native void strokes_reset(long nativeStrokes);

	static native void strokes_rewind(long nativeStrokes);

	/**
	 * Returns the handle that Strokes stores unchanged in mNativeStrokes.
	 */
	static native long strokes_init(float precision);

	static native void strokes_finalizer(long nativeStrokes);

	static native long strokes_sub(long nativeStrokes, int offset, int count);

	static native boolean strokes_isEmpty(long nativeStrokes);

	static native int strokes_getPointCount(long nativeStrokes);

	static native float[] strokes_getPoints(long nativeStrokes);

	static native float[] strokes_getPressures(long nativeStrokes);

	static native long[] strokes_getEventTimes(long nativeStrokes);

	static native void strokes_getBounds(long nativeStrokes, RectF bounds);

	static native void strokes_offset(long nativeStrokes, float offsetX,
			float offsetY);

	static native void strokes_offset(long nativeStrokes, float offsetX,
			float offsetY, long nativeChildStrokes);

	/**
	 * nativeMatrix is the value that Strokes.getNativeMatrix reads from the Matrix.
	 */
	static native void strokes_transform(long nativeStrokes, long nativeMatrix);

	static native void strokes_transform(long nativeStrokes, long nativeMatrix,
			long nativeChildStrokes);

	static native void strokes_set(long nativeStrokes, long nativeOtherStrokes);
	
	static native void strokes_merge(long nativeStrokes, long nativeOtherStrokes,int start,int end);
}
