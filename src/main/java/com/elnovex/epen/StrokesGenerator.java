/*
 * Abstract base for the native-backed generators, holding the shared outline Path and a verb count
 * that both rewind and clear set to zero. Its overloads of getOutline, setStrokes and getStrokes
 * only reject null, then return mOutline or the given object unchanged. getBounds takes its bounds
 * from whichever getOutline a subclass provides.
 */
package com.elnovex.epen;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;

abstract class StrokesGenerator {
	public static final int PEN_TIP_FOUNTAIN = 0;
	public static final int PEN_TIP_BALLPOINT = 1;
	public static final int PEN_TIP_HAND = 2;
	public static final int PEN_TIP_AUTO = 3;
	protected final Path mOutline = new Path();
	protected int mVerbsCount = 0;

	static {
		Libraries.loadStrokes();
	}

	/**
	 * Path.rewind keeps the Path's allocated storage for reuse, while the Path.reset in clear
	 * releases it.
	 */
	public void rewind() {
		this.mOutline.rewind();
		this.mVerbsCount = 0;
	}

	public void clear() {
		this.mOutline.reset();
		this.mVerbsCount = 0;
	}

	public abstract boolean isEmpty();

	public abstract void moveTo(float x, float y, float pressure, long time);

	public abstract void lineTo(float x, float y, float pressure, long time);

	public abstract void setWidth(float width);

	public abstract void setPentip(int pentip);

	public void setPentip(int pentip, Bitmap bitmap) {
		setPentip(pentip);
	}

	public abstract void setPrecision(float precision);

	public abstract RectF getDirty(RectF dst);

	public abstract Path getOutline();

	public Path getOutline(Strokes strokes) {
		if (strokes == null) {
			throw new NullPointerException();
		}
		return this.mOutline;
	}

	public Path getOutline(float[] points, float[] pressures, long[] eventTimes) {
		if (points == null) {
			throw new NullPointerException();
		}
		return this.mOutline;
	}

	public void setStrokes(Strokes strokes) {
		if (strokes == null) {
			throw new NullPointerException();
		}
	}

	public Strokes getStrokes(Strokes strokes) {
		if (strokes == null) {
			throw new NullPointerException();
		}
		return strokes;
	}

	public final RectF getBounds(RectF dst) {
		// false asks for the bounds of the path's points rather than exact curve bounds, so the
		// result can be larger than the drawn shape.
		this.getOutline().computeBounds(dst, false);
		return dst;
	}
}
