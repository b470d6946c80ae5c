/*
 * Measures, positions and paints the text of one CharNode inside a layout parent. setData sets a
 * flag, and the next prepareDraw then runs measure once. measure takes the desired size from the
 * paint's text width and height and sets the bounds and outline dirty bits. The parent reads that
 * size and calls layout, whose position is appended to the inherited transform while the bounds
 * stay at the origin. Painting first fills an optional background colour, then draws the text.
 */
package com.elnovex.eink.renderer.impl;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.draft.CharNode;
import com.elnovex.eink.renderer.CompositeGraphicsNodeRenderer;
import com.elnovex.eink.renderer.Layoutable;
import com.elnovex.eink.style.InkPaint;
import com.elnovex.eink.style.WordBackground;

public class CharNodeRI extends GraphicsNodeRI implements Layoutable {
	/**
	 * Width and height stay at -1 until measure runs.
	 */
	private float mDesireWidth = -1;
	private float mDesireHeight = -1;
	private float mLeft;
	private float mTop;
	private RectF mBound;
	/**
	 * Background colour given through setValue; a WordBackground attribute takes priority over it.
	 */
	private Integer mBackground = null;
	private Matrix mMatrix;
	private boolean mIsNeedMeasure;
	
	CharNodeRI(GraphicsNode node) {
		super(node);
	}
	
	@Override
	public void setData(GraphicsNode data) {
		super.setData(data);
		mIsNeedMeasure = true;
	}

	@Override
    public void prepareDraw() {
        if (mIsNeedMeasure) {
            measure();
            mIsNeedMeasure = false;
        }
    }
	
	@Override
	protected void onGraphicsNodeAttributeChange(GraphicsNode source) {
		super.onGraphicsNodeAttributeChange(source);
		CompositeGraphicsNodeRenderer parent = this.getParent();
		// Only a LayoutGraphicNodeRenderer parent is asked to lay out again; other parents are not
		// notified of the change.
		if(parent instanceof LayoutGraphicNodeRenderer) {
			((LayoutGraphicNodeRenderer)parent).requsetLayout();
		}
	}

	@Override
	public RectF getBounds() {
		if ((mDirtyFlags & 0x1000000) != 0) {		
		    RectF rect = new RectF();
		    // The rectangle is built from the measured size, so before any measure it is (0, 0,
		    // -1, -1).
		    rect.set(0, 0 , mDesireWidth, mDesireHeight);
			mBound = rect;

			mDirtyFlags &= ~0x1000000;
		}
		return mBound;
	}
	
	@Override
    protected Matrix getTransform() {
        if ((mDirtyFlags & 0x8000000) != 0) {
        	Matrix t = super.getTransform();
            final Matrix matrix = (t != null) ? new Matrix(t) : new Matrix();
            // postTranslate applies the layout position after the inherited transform. layout(30,
            // 40) therefore shifts the final result by 30 and 40 without scaling that offset.
            matrix.postTranslate(mLeft, mTop);
            mMatrix = matrix;
            mDirtyFlags &= ~0x8000000;
        }
        return mMatrix;
    }

	@Override
	protected void primitivePaint(Canvas canvas, InkPaint paint) {
	    Integer bg = getBackground();
	    // The attribute colour wins; the setValue colour is used only when no WordBackground is
	    // present.
	    if (bg == null) bg = mBackground;
	    if (bg != null) {
	        RectF bounds = getBounds();
	        Paint bp = new Paint();
	        bp.setColor(bg.intValue());
	        canvas.drawRect(bounds, bp);
	    }
	    
	    String s =((CharNode)this.getData()).getText();
	    if(s!=null && !s.isEmpty()){
	    	// The baseline sits above the bottom by the paint's spacing fraction: with a text
	    	// height of 20 and a bottom spacing of 0.25, the text is drawn 15 below the top.
	    	float lineSpacing = paint.getTextHeight() * (1 - paint.getTextSpacingBottom());
			canvas.drawText(s,mBound.left, mBound.top + lineSpacing,paint);
	    }
	}

	protected Integer getBackground() {
        WordBackground a = getAttribute(WordBackground.class);
        return (a == null) ? null : a.getValue();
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
	public void layout(float left, float top) {
		// The position only feeds getTransform; bounds stay at the origin.
		mLeft = left;
        mTop = top;
        invalidateTransform();
	}

	@Override
	public void measure() {
		
		InkPaint paint = getInkPaint();
		String s =((CharNode)this.getData()).getText();
		// Null text measures 0 by 0. An empty string is still passed to the paint for measuring.
		if(s != null){
			mDesireWidth = paint.measureText(s);
			mDesireHeight = paint.getTextHeight();
		} else {
			mDesireWidth = 0;
			mDesireHeight = 0;
		}
		// Sets both the bounds bit (0x1000000) and the outline bit (0x2000000), so both are
		// recomputed from the new size.
		mDirtyFlags |= 0x1000000 | 0x2000000;
	}

	@Override
	public void setValue(Integer value) {
		mBackground = value;
	}
}
