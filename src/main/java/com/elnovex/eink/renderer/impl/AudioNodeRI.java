/*
 * Renders an audio node as a placeholder that paints nothing and ignores setValue, yet still
 * reports a size and a position taken from its LayoutRectF attribute. getBounds and getTransform
 * each rebuild their cached value only while their own bit in mDirtyFlags is set, and then clear
 * that bit. The layout rectangle's size becomes bounds anchored at the origin, and its left/top
 * offset goes into the transform instead.
 */
package com.elnovex.eink.renderer.impl;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.elnovex.eink.data.AudioNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.style.InkPaint;
import com.elnovex.eink.style.LayoutRectF;

public class AudioNodeRI extends GraphicsNodeRI {
    private Matrix mMatrix;
	private RectF mBounds;
	
	public AudioNodeRI(GraphicsNode node) {
        super(node);
    }
	
	@Override
	public void setValue(Integer value) {
	}

    @Override
    public AudioNode getData() {
        return (AudioNode) super.getData();
    }

    @Override
    protected RectF getBounds() {
        if ((mDirtyFlags & 0x1000000) != 0) {
        	if (getData() != null) {
        		// Bounds keep only the size: a layout rectangle of (10, 20, 110, 70) gives bounds
        		// of (0, 0, 100, 50).
        		RectF d = getLayoutBounds();
        		if (d == null) {
        			mBounds = null;
        		} else {
        			if (mBounds == null) {
        				mBounds = new RectF(0, 0, d.width(), d.height());
        			} else {
        				mBounds.set(0, 0, d.width(), d.height());
        			}
        		}
        	} else {
        		mBounds = null;
        	}
            // Clearing the bit makes later calls return the cached rectangle until something sets
            // the bit again.
            mDirtyFlags &= ~0x1000000;
        }
		
		return mBounds;
    }

	@Override
    protected Matrix getTransform() {
        if ((mDirtyFlags & 0x8000000) != 0) {
        	RectF d = getLayoutBounds();
        	Matrix t = super.getTransform();
            // The inherited matrix is copied, so preTranslate changes only this renderer's matrix.
            // With no inherited transform it starts from identity.
            final Matrix matrix = (t != null) ? new Matrix(t) : new Matrix();
            if (d != null) {
            	// preTranslate applies the layout offset before the inherited transform, so the
            	// offset is expressed in the parent's coordinate space.
            	matrix.preTranslate(d.left, d.top);
            }
            mMatrix = matrix;
            mDirtyFlags &= ~0x8000000;
        }
        return mMatrix;
    }
	
	@Override
	protected void primitivePaint(Canvas canvas, InkPaint paint) {

	}

    /**
     * Returns null when no LayoutRectF attribute is attached. getBounds then returns null, and
     * getTransform adds no offset.
     */
    protected RectF getLayoutBounds() {
        LayoutRectF visible = getAttribute(LayoutRectF.class);
        if (visible == null) return null;
        return visible.getValue();
    }
}
