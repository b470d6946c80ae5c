/*
 * Draws a one-segment caret as a round-capped stroke whose width is scaled by screen density. Each
 * setPosition rebuilds the path and resets the bounds around it, invalidating before and after so
 * both the old and new areas repaint.
 */
package com.elnovex.widget.ui.painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

public class CaretDrawable extends Drawable {
	private int mColor = Color.BLACK;
	private float mStrokeWidth = 1f;
	
	private Paint mPaint = null;
	private Path mPath = new Path();
	
	public CaretDrawable(float density) {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(mColor);
        // The base width of 1 is multiplied by density, e.g. 2 pixels at density 2.
        mPaint.setStrokeWidth(mStrokeWidth * density);
	}
	
	public void setPosition(float x, float y, float caretHeight) {
		mPath.reset();
		mPath.moveTo(x, y);
		// The caret rises from (x, y), so y is its bottom end.
		mPath.lineTo(x, y - caretHeight);
        mPath.close();
        this.invalidateSelf();
        
        // Pads one pixel left and top, and two plus the base stroke width right and bottom,
        // truncated to int: x 10, y 40, height 20 gives (9, 19, 13, 42).
        setBounds((int) (x - 1), (int) (y - caretHeight - 1), (int) (x + 1 + mStrokeWidth + 1), (int) (y + 1 + 1 ));
        this.invalidateSelf();
	}
	
	public void setPosition(PointF p1, PointF p2) {
		mPath.reset();
		mPath.moveTo(p1.x, p1.y);
		mPath.lineTo(p2.x, p2.y);
        mPath.close();
        this.invalidateSelf();
        
        // Taking the minimum and maximum on each axis lets the two points come in any order.
        float minPX = p1.x >= p2.x ? p2.x : p1.x;
        float maxPX = p1.x >= p2.x ? p1.x : p2.x;
        float minPY = p1.y >= p2.y ? p2.y : p1.y;
        float maxPY = p1.y >= p2.y ? p1.y : p2.y;
        
        setBounds((int) (minPX - 1), (int) (minPY - 1), (int) (maxPX + 1 + mStrokeWidth + 1), (int) (maxPY + 1 + 1 ));
        this.invalidateSelf();
	}
	
	@Override
	public void draw(Canvas canvas) {
		canvas.drawPath(mPath, mPaint);
	}
	
	@Override
	public int getOpacity() {
	    return PixelFormat.TRANSLUCENT;
	}
	
	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}
	
	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
	}

	public void setColor(int color) {
		mPaint.setColor(color);
	}
}
