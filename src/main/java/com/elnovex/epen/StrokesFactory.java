/*
 * Turns pen input into outlines and renderers by delegating to a native-backed StrokesGenerator
 * chosen by Library.is64bits. Width, tip and precision are mirrored in fields, and the color is
 * kept in the Paint. Callers feed points through moveTo and lineTo, then read the outline, bounds
 * or strokes, or build a StrokesRendererImpl set up with the current color, width and tip. The
 * public getOutline overloads return copies, while getOutlineInternal and draw use the generator's
 * Path directly. getInstance hands out a cached factory per thread for up to three threads.
 */
package com.elnovex.epen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;

import com.elnovex.utils.latest.Library;

public class StrokesFactory {
	public static final int PEN_TIP_FOUNTAIN = StrokesGenerator.PEN_TIP_FOUNTAIN;
	public static final int PEN_TIP_BALLPOINT = StrokesGenerator.PEN_TIP_BALLPOINT;
	public static final int PEN_TIP_HAND = StrokesGenerator.PEN_TIP_HAND;
	public static final int PEN_TIP_AUTO = StrokesGenerator.PEN_TIP_AUTO;
	public static final int DEFAULT_PEN_COLOR = Color.BLACK;
	public static final int DEFAULT_PEN_TIP = PEN_TIP_FOUNTAIN;
	public static final float DEFAULT_PEN_WIDTH = 1.0f;
	public static final float DEFAULT_PRECISION = 0.25f;

	private final StrokesGenerator mGenerator;
	/**
	 * Flag 1 is Paint.ANTI_ALIAS_FLAG. The Paint also carries the pen color, which has no separate
	 * field.
	 */
	private final Paint mPaint = new Paint(1);
	private int mPentip = DEFAULT_PEN_TIP;
	private float mPenWidth = DEFAULT_PEN_WIDTH;
	private float mPrecision = DEFAULT_PRECISION;

	public StrokesFactory() {
		if (Library.is64bits())
			this.mGenerator = new StrokesGenerator64(this.mPenWidth,
					this.mPentip, this.mPrecision);
		else
			this.mGenerator = new StrokesGenerator32(this.mPenWidth,
					this.mPentip, this.mPrecision);

		// The generator is never given the color, so it is set only on the Paint.
		setColor(DEFAULT_PEN_COLOR);
	}

	public void rewind() {
		this.mGenerator.rewind();
	}

	public void clear() {
		this.mGenerator.clear();
	}

	public boolean isEmpty() {
		return this.mGenerator.isEmpty();
	}

	public float getWidth() {
		return this.mPenWidth;
	}

	/**
	 * The generator is updated first, so if it throws, getWidth still reports the old width.
	 */
	public void setWidth(float width) {
		this.mGenerator.setWidth(width);
		this.mPenWidth = width;
	}

	public int getColor() {
		return this.mPaint.getColor();
	}

	public void setColor(int color) {
		this.mPaint.setColor(color);
	}

	public int getPentip() {
		return this.mPentip;
	}

	/**
	 * Tip 3 (PEN_TIP_AUTO) therefore becomes 1, and getPentip only ever returns 0 or 1.
	 */
	public void setPentip(int pentip) {
		// every tip other than the fountain pen is treated as ballpoint
		if (pentip != 0) {
			pentip = 1;
		}
		this.mGenerator.setPentip(pentip);
		this.mPentip = pentip;
	}

	/**
	 * The bitmap is ignored.
	 */
	public void setPentip(int pentip, Bitmap bitmap) {
		setPentip(pentip);
	}

	public float getPrecision() {
		return this.mPrecision;
	}

	public void setPrecision(float precision) {
		this.mGenerator.setPrecision(precision);
		this.mPrecision = precision;
	}

	public final Paint getPaint() {
		return this.mPaint;
	}

	public void moveTo(float x, float y, float pressure, long evnettime) {
		this.mGenerator.moveTo(x, y, pressure, evnettime);
	}

	public void lineTo(float x, float y, float pressure, long evnettime) {
		this.mGenerator.lineTo(x, y, pressure, evnettime);
	}

	public StrokesRenderer getRenderer() {
		// Copies the generator's strokes into a new Strokes and copies the outline, so the
		// renderer does not share the generator's Path.
		Strokes strokes = this.mGenerator.getStrokes(new Strokes());
		Path outline = new Path(this.mGenerator.getOutline());
		return getRenderer(strokes, outline);
	}

	public StrokesRenderer getRenderer(Strokes strokes) {
		if (strokes == null) {
			throw new IllegalArgumentException();
		}

		Path outline = new Path(this.mGenerator.getOutline(strokes));

		return getRenderer(strokes, outline);
	}

	private StrokesRenderer getRenderer(Strokes strokes, Path outline) {
		StrokesRenderer renderer = new StrokesRendererImpl(strokes, outline);
		renderer.setColor(this.mPaint.getColor());
		renderer.setWidth(this.mPenWidth);
		renderer.setPentip(this.mPentip);

		return renderer;
	}

	public Strokes getStrokes(Strokes strokes) {
		return this.mGenerator.getStrokes(strokes);
	}

	/**
	 * Returns the generator's Path itself, not a copy, so any change a caller makes to it affects
	 * the generator.
	 */
	public Path getOutlineInternal() {
		return this.mGenerator.getOutline();
	}

	public Path getOutline() {
		Path outline = new Path(this.mGenerator.getOutline());
		return outline;

	}

	public Path getOutline(Strokes strokes) {
		return new Path(this.mGenerator.getOutline(strokes));
	}

	public Path getOutline(float[] points, float[] pressures, long[] eventTimes) {
		Path outline = new Path(this.mGenerator.getOutline(points, pressures,
				eventTimes));
		return outline;
	}

	public static StrokesRenderer createFromParcel(Parcel source) {
		return StrokesRendererImpl.CREATOR.createFromParcel(source);
	}

	public RectF getDirty(RectF dst) {
		return this.mGenerator.getDirty(dst);
	}

	public RectF getBounds(RectF dst) {
		return this.mGenerator.getBounds(dst);
	}

	public void draw(Canvas canvas) {
		if (this.mGenerator.getOutline().isEmpty()) {
			return;
		}
		Path outline = getOutlineInternal();
		canvas.drawPath(outline, this.mPaint);
	}

	// one factory cached per thread for the three most recent calling threads
	private static StrokesFactory mFactory = null;
	private static StrokesFactory mFactory1 = null;
	private static StrokesFactory mFactory2 = null;
	/**
	 * -1 matches no thread, since thread ids are positive, so empty slots never hit.
	 */
	private static long mId = -1L;
	private static long mId1 = -1L;
	private static long mId2 = -1L;

	/**
	 * Synchronized on the class so the slots shift together. A hit rewinds and returns that
	 * thread's factory, dropping any stroke it held. A miss shifts every slot down, drops the
	 * oldest and puts a new factory in front: after threads A, B and C, a call from D leaves D, C
	 * and B cached, and A gets a new factory on its next call.
	 */
	public synchronized static StrokesFactory getInstance() {
		long currId = Thread.currentThread().getId();
		if (currId == mId) {
			mFactory.rewind();
			return mFactory;
		} else if (currId == mId1) {
			mFactory1.rewind();
			return mFactory1;
		} else if (currId == mId2) {
			mFactory2.rewind();
			return mFactory2;
		}
		mId2 = mId1;
		mId1 = mId;
		mId = currId;

		mFactory2 = mFactory1;
		mFactory1 = mFactory;
		mFactory = new StrokesFactory();
		return mFactory;
	}
}
