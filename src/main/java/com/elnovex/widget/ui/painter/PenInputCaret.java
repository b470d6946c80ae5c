package com.elnovex.widget.ui.painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.elnovex.eink.util.Helper;
import com.elnovex.widget.InkCanvas;

/**
 * Dashed gray guide line marking where pen input continues; one segment, or two when it wraps to
 * the next line. Points are kept in canvas coordinates and mapped by the view matrix only for
 * invalidation.
 */
public class PenInputCaret extends Drawable {

	private static final int INPUT_CARET_COLOR = Color.GRAY;
	/**
	 * The width of Input Caret.
	 */
	public static final float INPUT_CARET_WIDTH = 2;

	private float mCaretLength = 50;
	private float mLineHeight = 20;

	private PointF[] mPoints;
	private InkCanvas mInkCanvas;
	Paint mPaint;

	private static final float TOLERATE = 3.1f;
	private RectF mDirtyBounds = new RectF();

	private PointF mTmpPointF = new PointF();
	private PointF mStart = new PointF();
	private PointF mEnd = new PointF();
	private RectF mBound = new RectF();

	public PenInputCaret(InkCanvas inkCanvas) {
		mInkCanvas = inkCanvas;

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStrokeWidth(INPUT_CARET_WIDTH);
		mPaint.setColor(INPUT_CARET_COLOR);

		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);

		setVisible(false);
		
		// Dash pattern: 10 on, 5 off, 5 on, 5 off, starting 1 unit into the pattern.
		mPaint.setPathEffect(new DashPathEffect(new float[] { 10, 5, 5, 5, },1));
	}

	public void setBoundingBox(float x1, float y1, float x2, float y2) {
		mBound.set(x1, y1, x2, y2);
	}

	public RectF getBoundingBox() {
		return mBound;
	}

	public void setLineHeight(float height) {
		mLineHeight = height;
		setDefaultCaretLength();
	}

	public float getLineHeight() {
		return mLineHeight;
	}

	/**
	 * Get the pen input caret's end.
	 * 
	 * @return pen input caret's end
	 */
	public PointF getEndPointF() {
		// Throws if no position has been set yet.
		mEnd.set(mPoints[mPoints.length - 1]);
		return mEnd;
	}

	/**
	 * Repaints the old area and clears the points; draw then shows nothing.
	 */
	public void setNullPostion()
	{
		if (mPoints != null) {
			mInkCanvas.invalidate(mDirtyBounds);
			mDirtyBounds.setEmpty();

		}
		mPoints = null;
	}
	
	/**
	 * Set position from a start and an end point.
	 * 
	 * @param start
	 *            start poistion
	 * @param end
	 *            end position
	 * @param mapped
	 *            whether the points are mapped through the inverted view matrix
	 */
	public void setPosition(PointF start, PointF end, boolean mapped) {
		// Ignores a range whose end lies before the start, compared with TOLERATE slack: a lower
		// line, or the same line further left.
		if (Helper.larger(start.y, end.y, TOLERATE)
				|| (Helper.equals(start.y, end.y, TOLERATE) && Helper.larger(
						start.x, end.x, TOLERATE))) {
			return;
		}

		mStart.set(start);
		mEnd.set(end);

		// Old area is repainted before the points change; flushBounds repaints the new one.
		if (mPoints != null) {
			mInkCanvas.invalidate(mDirtyBounds);
		}

		if (mapped) {
			Matrix matrix = mInkCanvas.mInvertMatrix;
			Helper.mapPoint(mStart.x, mStart.y, matrix, mStart);
			Helper.mapPoint(mEnd.x, mEnd.y, matrix, mEnd);
		}

		// mBound.right serves as the right edge of each line.
		float width = mBound.right;
		// Same line within tolerance: one segment, clipped at the right edge. Otherwise the start
		// line runs to the right edge and the end line from the left edge.
		if (Helper.equals(mStart.y, mEnd.y, TOLERATE)) {
			mPoints = new PointF[2];
			mPoints[0] = new PointF();
			mPoints[0].x = mStart.x;
			mPoints[0].y = mStart.y;
			mPoints[1] = new PointF();
			mPoints[1].x = Math.min(mEnd.x, width);
			mPoints[1].y = mEnd.y;

		} else {
			// End of the line
			mPoints = new PointF[4];
			// The end part in the same line of the start point
			mPoints[0] = new PointF();
			mPoints[0].x = mStart.x;
			mPoints[0].y = mStart.y;
			mPoints[1] = new PointF();
			mPoints[1].x = width;
			mPoints[1].y = mStart.y;

			mPoints[2] = new PointF();
			mPoints[2].x = mBound.left;
			mPoints[2].y = mEnd.y;
			mPoints[3] = new PointF();
			mPoints[3].x = mEnd.x;
			mPoints[3].y = mEnd.y;
		}

		flushBounds();

	}

	/**
	 * Set position using pen input caret's position.
	 */
	public void setPosition(float x, float y, boolean mapped) {
		if (mapped) {
			Matrix matrix = mInkCanvas.mInvertMatrix;
			Helper.mapPoint(x, y, matrix, mTmpPointF);
			x = mTmpPointF.x;
			y = mTmpPointF.y;
		}

		if (mPoints != null) {
			mInkCanvas.invalidate(mDirtyBounds);
		}

		float lineHeight = getLineHeight();
		float length = getCaretLength();

		// In case of overflowing
		if (x >= mBound.right - lineHeight / 3) {
			mPoints = new PointF[2];
			mPoints[0] = new PointF(mBound.left, y + lineHeight);
			// Right end x is the left edge plus the length, so the length is measured from
			// mBound.left.
			mPoints[1] = new PointF(mBound.left + length, y + lineHeight);

		} else {
			// Overflow and avoid writing next line.
			if (x + length - mBound.right > lineHeight / 2) {
				mPoints = new PointF[4];
				// The end part in the same line of the start point
				mPoints[0] = new PointF(x, y);
				mPoints[1] = new PointF(mBound.right, y);

				mPoints[2] = new PointF(mBound.left, y + lineHeight);
				// Second-line end lies past the left edge by the overshoot, at least half a line
				// height and at most the caret length. For left 0, x = 90, length 40, right 100,
				// line height 20: 30.
				mPoints[3] = new PointF(mBound.left + Math.min(Math.max(lineHeight / 2, x
						+ length - mBound.right), length), y + lineHeight);
			}
			// Do not overflow.
			else {
				mPoints = new PointF[2];
				mPoints[0] = new PointF(x, y);
				mPoints[1] = new PointF(Math.min(x + length, mBound.right), y);
			}
		}

		flushBounds();
	}

	public void setPosition(PointF point, boolean mapped) {
		setPosition(point.x, point.y, mapped);

	}

	/**
	 * Start point, in canvas units or in screen units when screen is true. Throws if no position
	 * is set.
	 */
	public PointF getPoistion(boolean screen) {
		PointF point = new PointF();
		point.set(mPoints[0]);
		if (screen) {
			Helper.transform(mInkCanvas.mViewMatrix, point, point);
		}
		return point;
	}

	/**
	 * Set the length of the pen input caret. The default length is 2 * line
	 * height.
	 */
	public void setCaretLength(float length) {
		// Only a change in length moves the caret, re-laid out from its current start without
		// re-mapping.
		if (length != mCaretLength) {
			mCaretLength = length;

			// re-adjust the position
			if (mPoints != null && mPoints.length > 0) {
				setPosition(mPoints[0].x, mPoints[0].y, false);
			}
		}
	}

	/**
	 * Reset to the default caret length.
	 */
	public void setDefaultCaretLength() {
		setCaretLength(2 * getLineHeight());
	}

	/**
	 * Get current pen input caret's length.
	 * 
	 * @return current pen input caret's length.
	 */
	public float getCaretLength() {
		return mCaretLength;
	}

	/**
	 * Tell if the point is in pen input caret's area.
	 */
	public boolean inInputArea(PointF point) {
		// Hit box per segment extends 1.3 line heights above the line, where the text is written,
		// and a quarter line height to either side and below.
		float lineHeight = getLineHeight();

		if (inArea(point, mPoints[0].x - lineHeight / 4,
				mPoints[0].y - 1.3f * lineHeight, mPoints[1].x + lineHeight / 4,
				mPoints[1].y + lineHeight / 4)) {
			return true;
		}

		if (mPoints.length == 4) {
			if (inArea(point, mPoints[2].x - lineHeight / 4, mPoints[2].y
					- 1.3f * lineHeight, mPoints[3].x + lineHeight / 4,
					mPoints[3].y + lineHeight / 4)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void draw(Canvas canvas) {
		// In the pen input caret visible mode.
		if (isVisible() && mPoints != null) {
			// Segments below the bounding box bottom are not drawn.
			if (mBound.bottom >= mPoints[0].y) {
				canvas.drawLine(mPoints[0].x, mPoints[0].y, mPoints[1].x,
						mPoints[1].y, mPaint);
			}

			// End of the line
			if (mPoints.length == 4 && mBound.bottom >= mPoints[2].y) {
				canvas.drawLine(mPoints[2].x, mPoints[2].y, mPoints[3].x,
						mPoints[3].y, mPaint);
			}
		}
	}

	@Override
	public boolean setVisible(boolean visible, boolean restart) {
		// The canvas drawable list is changed only when visibility actually changed, so no double
		// add or remove.
		boolean ret = super.setVisible(visible, restart);

		if (ret) {
			if (visible) {
				mInkCanvas.addDrawable(3, this);
			} else {
				mInkCanvas.removeDrawable(3, this);
			}
		}

		return ret;
	}

	public void setVisible(boolean visible) {
		setVisible(visible, true);
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);

	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	private void flushBounds() {
		// Box around both segments padded by TOLERATE, then mapped to screen coordinates before
		// invalidating and setting the bounds.
		mDirtyBounds.set(mPoints[0].x - TOLERATE, mPoints[0].y - TOLERATE,
				mPoints[1].x + TOLERATE, mPoints[1].y + TOLERATE);

		if (mPoints.length == 4) {
			mDirtyBounds.union(mPoints[2].x - TOLERATE, mPoints[2].y
					- TOLERATE, mPoints[3].x + TOLERATE, mPoints[3].y
					+ TOLERATE);
		}

		mInkCanvas.mViewMatrix.mapRect(mDirtyBounds);

		mInkCanvas.invalidate(mDirtyBounds);

		Rect bounds = new Rect();
		mDirtyBounds.roundOut(bounds);
		super.setBounds(bounds);
	}

	private static boolean inArea(PointF point, float left, float up,
			float right, float down) {
		return ((left <= point.x && point.x <= right) && (up <= point.y && point.y <= down));
	}
}
