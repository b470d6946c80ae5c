/*
 * Flattenable graphics node that holds a canvas view box and a canvas size, both zero until
 * setCanvasSize runs. setViewBox copies the rectangle's values into a RectF owned by this node, so
 * later changes to the caller's rectangle do not reach it.
 */
package com.elnovex.eink.data.impl;

import android.graphics.RectF;

import com.elnovex.eink.data.CanvasGraphicsNode;

public class CanvasGraphicsNodeImpl extends FlattenableNode implements
		CanvasGraphicsNode {
	protected RectF mViewBox;
	protected float mCanvasWidth = 0;
	protected float mCanvasHeight = 0;

	public CanvasGraphicsNodeImpl() {
		super(true);
	}

	@Override
	public RectF getViewBox() {
		return mViewBox;
	}

	@Override
	public void setViewBox(RectF viewBox) {
		// Does nothing when given the same object or an equal rectangle; a null argument clears
		// the box.
		if (viewBox != mViewBox && (viewBox == null || !viewBox.equals(mViewBox))) {
		    if (viewBox == null) {
		        mViewBox = null;
		    } else {
                if (mViewBox == null) {
                    mViewBox = new RectF();
                }
                mViewBox.set(viewBox);
		    }
		}
	}

	@Override
	public float getCanvasWidth() {
		return mCanvasWidth;
	}
	
	@Override
	public float getCanvasHeight() {
		return mCanvasHeight;
	}
	
	@Override
	public void setCanvasSize(float canvasWidth, float canvasHeight) {
		mCanvasWidth = canvasWidth;
		mCanvasHeight = canvasHeight;
	}
	
}
