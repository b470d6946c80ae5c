/*
 * Draws the selection outline as a closed, anti-aliased, round-joined gray stroke through the four
 * corners kept by ActionPainter, and limits hit testing to the inside of that outline.
 */
package com.elnovex.widget.inkEditor.selection;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Region;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;

public class DefaultActionPainter
    extends ActionPainter {
    private int mColor = Color.GRAY;
    private float mStrokeWidth = 2.0f;
    private Paint mPaint = null;
    private Path mPath = null;  
    /**
     * Package-visible so DynamicSVGSelectionItem can read which node this outline belongs to.
     */
    GraphicsNode mNode;
    
    public DefaultActionPainter(GraphicsNode node) {
        mNode = node;
        mPath = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(mColor);
        mPaint.setStrokeWidth(mStrokeWidth);
    }

    /**
     * The matrix goes unused here because update has already transformed and grown the corners;
     * the path is rebuilt from scratch on each call.
     */
    protected void updateDrawable(Matrix matrix) {

        mPath.reset();
        mPath.moveTo(mLeftTop.x, mLeftTop.y);
        mPath.lineTo(mRightTop.x, mRightTop.y);
        mPath.lineTo(mRightBottom.x, mRightBottom.y);
        mPath.lineTo(mLeftBottom.x, mLeftBottom.y);
        mPath.lineTo(mLeftTop.x, mLeftTop.y);
        mPath.close();
    }
 
    /**
     * Runs after updateDrawable in update, so the path is current. The region is the filled inside
     * of the path clipped to the rounded-out bounding box, so a rotated outline is not hit in the
     * empty triangles at its corners.
     */
    protected void updateRegion(Rect rect) {
        mRegion.setPath(mPath, new Region(rect));
    }
    
    @Override
        public void draw(Canvas canvas) {
        if (mPath != null) {
            canvas.drawPath(mPath, mPaint);
           
        }

    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
    
    /**
     * Changes only the paint; mColor keeps its gray value.
     */
    public void setColor(int color) {
    	mPaint.setColor(color);
    }
}
