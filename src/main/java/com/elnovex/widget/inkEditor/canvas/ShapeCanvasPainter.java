/*
 * Draws one stroked outline, such as the frame around a vector shape, that is not itself
 * selectable or editable. It keeps the original path and its bounds in document coordinates and
 * rebuilds mPath, the path actually drawn, by translating by the offset (mLeft, mTop), applying
 * mOrginMatrix, any extra matrix and finally mViewMatrix. Each rebuild sets the Drawable bounds to
 * the path bounds padded by stroke width plus one, calling invalidateSelf before and after so both
 * old and new areas are redrawn. setPosition and setShapeBounds skip changes smaller than
 * MIN_MOVE_DISTANCE.
 */
package com.elnovex.widget.inkEditor.canvas;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.FloatMath;

import com.elnovex.eink.util.Helper;

/**
 * 这个东西就是一个画板，矢量图形的包围框这种需要画在这上面，区别于一般的shape，这些shape是不需要操作，也不能被选中。
 */
public class ShapeCanvasPainter extends Drawable {
	/**
	 * Threshold in document units; moves or resizes below it on both axes are ignored to avoid
	 * redundant rebuilds.
	 */
	static final float MIN_MOVE_DISTANCE = 1.0f;
	/** 原始路径 */
	private Path mOrigShape;
	/** 原始路径的位置 */
	private float mOrigLeft, mOrigTop, mOrigWidth, mOrigHeight;
	/**
	 * Offset from the original position (mLeft, mTop) and the current size; only setShapeBounds
	 * changes the size after setShape.
	 */
	private float mLeft, mTop, mWidth, mHeight;
	private Matrix mViewMatrix = new Matrix();
	/**
	 * Transform set by setShape(Path, Matrix); it applies between the offset translation and the
	 * view transform.
	 */
	private Matrix mOrginMatrix = new Matrix();

	private Path mPath = new Path();
	private int mColor = 0xFF888888;
	private float mStrokeWidth = 2.0f;
	/** 临时的RectF */
	private RectF mTmpRectF = new RectF();
	private Rect mTmpRect = new Rect();
	private Matrix mTmpMatrix = new Matrix();
	private float[] mTmpPoint = new float[2];

	/**
	 * Bottom-left corner of the original bounds, recomputed on each setTransform rebuild.
	 */
	private PointF southWestPoint = new PointF();

	private Paint mPaint;

	private int mIntrinsicWidth;

	private int mIntrinsicHeight;

	public ShapeCanvasPainter() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setColor(mColor);
		mPaint.setStrokeWidth(mStrokeWidth);
	}

	/**
	 * Copies the path untransformed into mPath and clears mOrginMatrix, but leaves the offset and
	 * Drawable bounds as they were; a later setTransform or setPosition builds the view-space
	 * path.
	 */
	public void setShape(Path path, float left, float top, float width, float height) {
		mOrigShape = path;
		mOrigLeft = left;
		mOrigTop = top;
		mOrigWidth = width;
		mWidth = width;
		mOrigHeight = height;
		mHeight = height;
		mPath.set(path);
		mOrginMatrix.reset();
	}

	public void setShape(Path path, RectF bounds) {
		setShape(path, bounds.left, bounds.top, bounds.width(), bounds.height());
	}

	public void setShape(Path path) {
		if (path != null) {
			path.computeBounds(mTmpRectF, true);
			setShape(path, mTmpRectF);
		} else {
			// With no path, draw falls back to stroking the Drawable bounds.
			mOrigShape = null;
		}
	}

	/**
	 * Resets the offset to zero and builds the view-space path and bounds at once through
	 * setTransform(null).
	 */
	public void setShape(Path path, Matrix matrix) {
		mOrigShape = path;
		mOrigShape.computeBounds(mTmpRectF, true);
		mOrigLeft = mTmpRectF.left;
		mOrigTop = mTmpRectF.top;
		mOrigWidth = mTmpRectF.width();
		mWidth = mOrigWidth;
		mOrigHeight = mTmpRectF.height();
		mHeight = mOrigHeight;
		mOrginMatrix.set(matrix);
		mOrigShape.transform(mOrginMatrix, mPath);
		mLeft = 0;
		mTop = 0;
		setTransform(null);
	}

	/**
	 * A null matrix keeps the current view transform; the stroke width is reapplied because the
	 * paint width is the document width scaled by this matrix.
	 */
	public void setViewTransform(Matrix matrix) {
		if (matrix != null) {
			mViewMatrix.set(matrix);
		}
		setStrokeWidth(mStrokeWidth);
		setTransform(null);
	}

	/**
	 * Takes an absolute document position and stores it as an offset from the original top-left;
	 * e.g. with original (10, 20) and offset (0, 0), setPosition(15, 20.5) gives offset (5, 0.5),
	 * and since x moved at least 1 the path is rebuilt.
	 */
	public void setPosition(float l, float t) {
		float _left = mLeft;
		float _top = mTop;
		l -= mOrigLeft;
		t -= mOrigTop;
		if (Math.abs(l - _left) < MIN_MOVE_DISTANCE && Math.abs(t - _top) < MIN_MOVE_DISTANCE) {
			return;
		}
		invalidateSelf();
		mTmpMatrix.setTranslate(l, t);
		mTmpMatrix.postConcat(mOrginMatrix);
		mTmpMatrix.postConcat(mViewMatrix);
		mOrigShape.transform(mTmpMatrix, mPath);
		mLeft = l;
		mTop = t;
		RectF r = mTmpRectF;
		mPath.computeBounds(r, true);
		float extra = mStrokeWidth + 1;
		r.inset(-extra, -extra);
		r.roundOut(mTmpRect);
		super.setBounds(mTmpRect);
		invalidateSelf();
	}

	public void setShapeBounds(RectF bounds) {
		setShapeBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
	}

	public void setShapeBounds(float l, float t, float r, float b) {
		float width = r - l;
		float height = b - t;
		l -= mOrigLeft;
		t -= mOrigTop;
		boolean changeSize = Math.abs(width - mWidth) >= MIN_MOVE_DISTANCE
				|| Math.abs(height - mHeight) >= MIN_MOVE_DISTANCE;
		boolean changePosition = Math.abs(l - mLeft) >= MIN_MOVE_DISTANCE
				|| Math.abs(t - mTop) >= MIN_MOVE_DISTANCE;
		if (!changeSize && !changePosition) {
			return;
		}
		invalidateSelf();
		mWidth = width;
		mHeight = height;
		// Scale is new size over original size, about the original top-left; e.g. width 100
		// resized to 150 gives sx 1.5.
		float sx = mWidth / mOrigWidth;
		float sy = mHeight / mOrigHeight;
		mTmpMatrix.setScale(sx, sy, mOrigLeft, mOrigTop);
		mTmpMatrix.postConcat(mOrginMatrix);
		// Here the offset translates last, after the origin matrix.
		mTmpMatrix.postTranslate(l, t);
		mOrigShape.transform(mTmpMatrix, mPath);
		mLeft = l;
		mTop = t;
		// Bounds come from the requested rectangle rather than the path: e.g. original left 10.4,
		// offset 0, stroke width 2 gives extra 3 and left floor(7.4) = 7.
		float extra = mStrokeWidth + 1;
		int left = (int) FloatMath.floor(l + mOrigLeft - extra);
		int top = (int) FloatMath.floor(t + mOrigTop - extra);
		int right = (int) FloatMath.ceil(l + mOrigLeft + extra + width);
		int bottom = (int) FloatMath.ceil(t + mOrigTop + extra + height);
		super.setBounds(left, top, right, bottom);
		invalidateSelf();
	}

	/**
	 * Returns document-space bounds: original top-left plus offset, with the current size.
	 */
	public void getShapeBounds(RectF bounds) {
		float l = mLeft + mOrigLeft;
		float t = mTop + mOrigTop;
		bounds.set(l, t, l + mWidth, t + mHeight);
	}
	
	public PointF getSouthWestPointF() {
		return southWestPoint;
	}

	/**
	 * The extra matrix is not stored; when post is false it applies after the origin matrix, when
	 * true preConcat makes it apply first, before the offset translation. The view matrix always
	 * applies last.
	 */
	public void setTransform(Matrix matrix, boolean post) {
		float l = mLeft;
		float t = mTop;
		Matrix m = mTmpMatrix;

		southWestPoint.x = mOrigLeft;
		southWestPoint.y = mOrigTop + mOrigHeight;

		m.setTranslate(l, t);
		m.postConcat(mOrginMatrix);

		if (matrix != null) {
			if (!post) {
				m.postConcat(matrix);
			} else {
				m.preConcat(matrix);
			}
		}

		m.postConcat(mViewMatrix);
		invalidateSelf();
		mOrigShape.transform(m, mPath);

		// The south-west point goes through Helper.transform with the same matrix as the path.
		Helper.transform(m, southWestPoint, southWestPoint);

		RectF r = mTmpRectF;
		mPath.computeBounds(r, true);
		// A negative inset grows the rectangle by stroke width plus one on each side.
		float extra = -(mStrokeWidth + 1);
		r.inset(extra, extra);
		r.roundOut(mTmpRect);
		super.setBounds(mTmpRect);
		invalidateSelf();
	}

	public void setTransform(Matrix matrix) {
		setTransform(matrix, false);
	}

	public void setColor(int color) {
		mColor = color;
		mPaint.setColor(mColor);
	}

	public int getColor() {
		return mColor;
	}

	/**
	 * Stores the document-space width; the paint gets it scaled by mViewMatrix.mapRadius, e.g.
	 * width 2 under a 2x view scale strokes 4 pixels.
	 */
	public void setStrokeWidth(float w) {
		mStrokeWidth = w;
		w = mViewMatrix.mapRadius(w);
		mPaint.setStrokeWidth(w);
	}

	public float getStrokeWidth() {
		return mStrokeWidth;
	}

	public Paint getPaint() {
		return mPaint;
	}

	@Override
	public void draw(Canvas canvas) {
		if (mOrigShape != null) {
			// mPath is already in view coordinates, so no canvas transform is applied between save
			// and restore.
			canvas.save();
			canvas.drawPath(mPath, mPaint);
			canvas.restore();
		} else {
			canvas.drawRect(getBounds(), mPaint);
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	/**
	 * Intrinsic sizes stay 0 until set and do not follow the shape bounds.
	 */
	public void setIntrinsicWidth(int width) {
		mIntrinsicWidth = width;
	}

	public void setIntrinsicHeight(int height) {
		mIntrinsicHeight = height;
	}

	@Override
	public int getIntrinsicWidth() {
		return mIntrinsicWidth;
	}

	@Override
	public int getIntrinsicHeight() {
		return mIntrinsicHeight;
	}

}
