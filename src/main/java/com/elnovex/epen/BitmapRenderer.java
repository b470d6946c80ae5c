/*
 * Draws a pen stroke by stamping a pen bitmap along a smoothed path, narrowing the stamp as the
 * pen moves faster and widening it under more pressure. draw(Canvas, Strokes) feeds only points
 * not yet drawn to moveTo and lineTo. lineTo drops points too close in time and space, add
 * averages each kept point with up to three earlier ones, and draw(Canvas, Point) picks a width
 * for drawStroke to lay dabs. moveTo must start each stroke, and getDirty reports the area covered
 * since its previous call.
 */
package com.elnovex.epen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class BitmapRenderer {

	protected final static int TM = 50;
	protected final static int POS = 180; 
	private final static float DEF_MIN = 8 * 2.5f; // 20;
	private final static float DEF_MAX = 14 * 5.0f; // 70;
	private final static float DEF_MID = (DEF_MAX + DEF_MIN) / 2;
	private final static float MML = 0.2857143f; // 2/7f
	private final static float FSUB = 1.1666666f;
	private final RectF mPenRect = new RectF();
	private final Rect mUpdate = new Rect();
	private Bitmap mPen;
	private final Paint mPaint = new Paint();
	private float mPrevWidth;
	private boolean mIsFirst = true;
	private final Point mPt0 = new Point();
	private final Point mPt1 = new Point();
	private final Point mPt2 = new Point();
	private final Point mPt3 = new Point();
	private final Point mFirst = new Point();
	private final Point mPrevPt = new Point();
	private final Point mCurrPt = new Point();
	private final Point mUpdatePt = new Point();
	private Strokes mStrokes;

	private float mWidth = DEF_MAX;
	private float mMin = DEF_MIN;
	private float mMid = DEF_MID;

	public void draw(Canvas canvas, Strokes strokes) {
		// A different Strokes object restarts consumption at its first point; the same object
		// resumes after the points drawn by the previous call.
		if (mStrokes != strokes) {
			mStrokes = strokes;
			mLastPt = 0;
		}
		final float[] pts = strokes.getPoints();
		final float[] ps = strokes.getPressures();
		final long[] ts = strokes.getEventTimes();
		final int size = pts.length / 2;
		if (mLastPt == 0) {
			moveTo(pts[0], pts[1], ps[0], ts[0]);
			++mLastPt;
		}
		for (int j, i = mLastPt; i < size; ++i) {
			j = i * 2;
			lineTo(canvas, pts[j], pts[j + 1], ps[i], ts[i]);
		}
		
		mLastPt = size;
	}

	public void setWidth(float w) {
		mWidth = w;
		// The minimum width is 2/7 of the full width; setWidth(70) gives mMin 20 and mMid 45, the
		// same as the defaults.
		mMin = w * MML;
		mMid = (mMin + mWidth) / 2;
	}
	
	public void setPen(Bitmap pen) {
		mPen = pen.extractAlpha();
	}
	
	public void setColor(int color) {
		mPaint.setColor(color);
	}
	
	public void moveTo(float x, float y, float p, long t) {
		mPt0.setEmpty();
		mPt1.setEmpty();
		mPt2.setEmpty();
		mPt3.set(x, y, p, t);
		mFirst.set(x, y, p, t);
		mPrevPt.set(x, y, p, t);
		mUpdatePt.set(x, y, p, t);
		mPrevWidth = 0;
		mIsFirst = true;
	}

	public void lineTo(final Canvas canvas, float x, float y, float p, long t) {
		// distance(x, y) is squared, so the 180 threshold is a radius of about 13.4. A point is
		// kept only if it comes more than 50 time units after the last drawn averaged point or
		// lies farther than that radius from it.
		if (t > mPrevPt.mT + TM || mPrevPt.distance(x, y) > POS) {
			Point pt = add(x, y, p, t);
			draw(canvas, pt);
		}
	}

	int mLastPt = 0;
	
	void draw(final Canvas canvas, final Point nextPt) {
		// Calculate speed
		final float d = nextPt.distance(mPrevPt);
		final float dt = Math.max(1, nextPt.mT - mPrevPt.mT);
		float s = 1 * d / dt;
		float p = nextPt.mP * 5;
		if (p < 0.0001f) {
			p = 0.01f;
		}
		// Example: width 70 and a segment of length 10 over 20 time units give speed 0.5. Pressure
		// 0.5 becomes p 2.5, so ds is 70*0.5/2.5 = 14, capped at 1.1666666*10 ≈ 11.67, and w =
		// max(20, 58.33) truncated to 58.
		float ds = mWidth * s / p;
		ds = Math.min(ds, FSUB * d);
		
		int w = (int) Math.max(mMin, mWidth - ds);
		drawStroke(canvas, mPrevPt, nextPt, w, d, s);
		mPrevPt.set(nextPt);
		mPrevWidth = w;
		if (mFirst.isEmpty()) {
			mFirst.set(nextPt);
		}
	}

	private Point add(float x, float y, float p, long t) {
		mPt0.set(mPt1);
		mPt1.set(mPt2);
		mPt2.set(mPt3);
		mPt3.set(x, y, p, t);
		
		int r = 1;
		mCurrPt.set(x, y, p, t);
		// Points with a timestamp of 0 count as empty, so right after moveTo only the start point
		// (now in mPt2) joins the average; the first smoothed point is the midpoint of the start
		// and the new point.
		if (!mPt0.isEmpty()) {
			mCurrPt.add(mPt0);
			++r;
		}
		if (!mPt1.isEmpty()) {
			mCurrPt.add(mPt1);
			++r;
		}
		if (!mPt2.isEmpty()) {
			mCurrPt.add(mPt2);
			++r;
		}
		
		mCurrPt.div(r);
		return mCurrPt;
	}
	
	private void drawStroke(Canvas canvas, Point p1, Point p2, int w,
			float distance, float speed) {
		final float d = w - mPrevWidth;
		// This gives about one dab every 5 units along the segment; a zero-length segment gives an
		// infinite step and a single dab.
		final float step = 5 / distance;
		// Number of times each dab is drawn; kept across dabs of this segment
		float n = 1;
		for (float t = 0, x, y, f; t < 1; t += step) {
			int ww = (int) (mPrevWidth + d * t);
			f = 0 - ww / 2;
			x = (int) p1.getX(p2, t, f);
			y = (int) p1.getY(p2, t, f);
			mPenRect.set(x, y, x + ww, y + ww); // TODO Use Matrix
			if (speed != 0) {
				if (speed < 0.1) {
					n = 5;
				} else if (speed < 0.2){
					n = 3;
				}
			}
			if (mIsFirst) {
				mIsFirst = false;
				n = 40;
			}
			for (float i = 0; i < n; i += 1) {
				canvas.drawBitmap(mPen, null, mPenRect, mPaint);
			}
		}
	}
	
	public Rect getDirty() {
		// Bounds the span from the last reported point to the current smoothed point, padded by
		// the mid width on each side and by one more pixel on the right and bottom; the returned
		// Rect is reused on every call.
		int left = (mUpdatePt.mX < mCurrPt.mX) ? (int) (mUpdatePt.mX - mMid) : (int) (mCurrPt.mX - mMid);
		int right = (int) ((mUpdatePt.mX < mCurrPt.mX) ? mCurrPt.mX + mMid : mUpdatePt.mX + mMid) + 1;
		int top = (mUpdatePt.mY < mCurrPt.mY) ? (int) (mUpdatePt.mY - mMid) : (int) (mCurrPt.mY - mMid);
		int bottom = (int) ((mUpdatePt.mY < mCurrPt.mY) ? mCurrPt.mY + mMid : mUpdatePt.mY + mMid) + 1;
		
		mUpdatePt.set(mCurrPt);
		mUpdate.set(left, top, right, bottom);
		return mUpdate;
	}

	public static final class Point {
		public float mX, mY, mP;
		public long mT;

		public Point() {
			mX = mY = mP = 0;
			mT = 0;
		}

		public Point(float x, float y, float p, long t) {
			mX = x;
			mY = y;
			mP = p;
			mT = t;
		}

		public void set(float x, float y, float p, long t) {
			mX = x;
			mY = y;
			mP = p;
			mT = t;
		}

		public void set(Point pt) {
			mX = pt.mX;
			mY = pt.mY;
			mP = pt.mP;
			mT = pt.mT;
		}

		public void add(Point pt) {
			mX += pt.mX;
			mY += pt.mY;
			mP += pt.mP;
			mT += pt.mT;
		}

		public void div(int i) {
			mX /= i;
			mY /= i;
			mP /= i;
			mT /= i;
		}

		public boolean isEmpty() {
			return mT == 0;
		}

		public void setEmpty() {
			mT = 0;
		}

		public float distance(float x, float y) { // no sqrt
			return (x - mX) * (x - mX) + (y - mY) * (y - mY);
		}

		public float distance(Point pt) {
			return (float) Math.sqrt((mX - pt.mX) * (mX - pt.mX)
					+ (mY - pt.mY) * (mY - pt.mY));
		}

		public float getX(Point p, float t, float o) {
			return mX + (p.mX - mX) * t + o;
		}
		
		public float getY(Point p, float t, float o) {
			return mY + (p.mY - mY) * t + o;
		}
		
		public void retouch(Point pt, float max, int l) {
			float d = distance(pt);
			if (d / (mT - pt.mT) < max) {
				mT = (long) (pt.mT + d / (max * 2));
			}
		}
	}
}
