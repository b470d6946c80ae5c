/*
 * Lays out and draws one handwritten word as a single text string taken from the
 * HandwritingTextNode's character node. measure sizes that string with the node's ink paint;
 * prepareDraw runs it once after each data change, before draw reads bounds. layout stores a
 * position that getTransform adds after the attribute transform, and a data change also asks a
 * layout parent to lay out again. Bounds are a rectangle from the origin to the measured size, and
 * the text is drawn with its baseline placed inside that rectangle.
 */
package com.elnovex.eink.renderer.impl;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.HandwritingTextNode;
import com.elnovex.eink.renderer.CompositeGraphicsNodeRenderer;
import com.elnovex.eink.renderer.Layoutable;
import com.elnovex.eink.style.InkPaint;

public class HandwritingWordNodeRI extends CompositeGraphicsNodeRI implements Layoutable{
    private RectF mBound ;
    private Matrix mMatrix;
    private float mLeft;
    private float mTop;
    private float mDesireWidth = -1;
    private float mDesireHeight = -1;
    private boolean mIsNeedMeasure;
    private Path mOutline;
    
    HandwritingWordNodeRI(GraphicsNode node) {
        super(node);
    }
    
    @Override
    public void setData(GraphicsNode node) {
        super.setData(node);
        // Any new data makes the next prepareDraw measure again.
        mIsNeedMeasure = true;
    }
    
    @Override
    protected void onGraphicsNodeAttributeChange(GraphicsNode node) {
        super.onGraphicsNodeAttributeChange(node);
        CompositeGraphicsNodeRenderer renderer = getParent();    
        // Besides the geometry invalidation done by the superclass, a layout parent is asked to
        // reposition its children, since the word's size may change.
        if (renderer instanceof LayoutGraphicNodeRenderer) {
            ((LayoutGraphicNodeRenderer)renderer).requsetLayout();
        }    
    }
    
    @Override
    public Path getOutline() {
        if ((mDirtyFlags & DIRTY_OUTLINE) != 0) {
            RectF bounds = getBounds();
            if (bounds != null) {
                if (mOutline == null) {
                    mOutline = new Path();
                } else {
                    mOutline.rewind();
                }
                mOutline.addRect(
                        bounds.left, bounds.top, bounds.right, bounds.bottom,
                        Path.Direction.CW);
            } else {
                mOutline = null;
            }
            mDirtyFlags &= ~DIRTY_OUTLINE;
        }
        return mOutline;
    }
    
    @Override
    public void prepareDraw() {
    	// Measures lazily once per data change; draw calls this before getBounds, so the bounds
    	// use the new size.
    	if(mIsNeedMeasure) {
    		measure();
			mIsNeedMeasure = false;
    	}
    }
    
    @Override
    public void layout(float left, float top) {
        mLeft = left;
        mTop = top;
        // Only the transform bit is set; the new position takes effect at the next getTransform.
        invalidateTransform();
    }
    
    @Override
    protected Matrix getTransform() {
        // The superclass checks the same bit, composes the attribute matrix and clears the bit, so
        // the second clear below only repeats it.
        if ((mDirtyFlags & DIRTY_TRANSFORM) != 0) {
            Matrix m = super.getTransform();
            if (m != null) {
                mMatrix = new Matrix(m);
            } else {
                mMatrix = new Matrix();
            }
            
            // A fresh copy is translated so the attribute matrix is not changed; postTranslate
            // puts the layout offset after it, so attribute translate (2,0) with layout(10,5) maps
            // (0,0) to (12,5), and the result is never null.
            mMatrix.postTranslate(mLeft, mTop);          
            mDirtyFlags &= ~DIRTY_TRANSFORM;
        }
        return mMatrix;
    }
    
    @Override
    protected void primitivePaint(Canvas canvas, InkPaint paint) {
       HandwritingTextNode atom = (HandwritingTextNode)getData();
       String text = atom.getCharNode().getText();
       if(text != null && !text.isEmpty()) {          
          // Baseline offset from the top: text height 40 with a bottom spacing of 0.25 gives 40 ×
          // 0.75 = 30.
          float offset = paint.getTextHeight() * (1 - paint.getTextSpacingBottom());     
          canvas.drawText(text, mBound.left, mBound.top + offset, paint);
       }
    }

    @Override
    public RectF getBounds() {
        if ((mDirtyFlags & DIRTY_BOUNDS) != 0) {
        	RectF bounds = new RectF();
            // Before the first measure the desired size is -1, which gives bounds (0,0,-1,-1).
            bounds.set(0,0, mDesireWidth, mDesireHeight);
            
            mBound = bounds;
            mDirtyFlags &= ~DIRTY_BOUNDS;
        }
        return mBound;
    }
    
    @Override
    public float getDesiredWidth() {
        return mDesireWidth;
    }
    
    @Override
    public float getDesiredHeight() {
        return mDesireHeight;
    }

    @Override
    public void measure() {
        InkPaint paint = getInkPaint();
        HandwritingTextNode node = (HandwritingTextNode)getData();
        String text = node.getCharNode().getText();     
        if(text != null) {
            mDesireWidth = paint.measureText(text);
            mDesireHeight = paint.getTextHeight();
        } else {
            mDesireWidth = 0;
            mDesireHeight = 0;
        }
        // Both bits are set so the next getBounds and getOutline rebuild from the new size.
        mDirtyFlags |= DIRTY_BOUNDS | DIRTY_OUTLINE;
         
    }

}
