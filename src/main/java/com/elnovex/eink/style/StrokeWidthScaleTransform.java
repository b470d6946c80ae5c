/*
 * Wraps a Matrix as a metric-affecting attribute that never changes the paint but reports that
 * layout must be redone. Two instances are equal when their matrices are equal by Matrix.equals.
 */
package com.elnovex.eink.style;

import android.graphics.Matrix;

public class StrokeWidthScaleTransform implements MetricAffectingAttribute {
	
	private final Matrix mMatrix;
	
	/**
	 * The matrix is stored by reference, so later changes the caller makes to it show up through
	 * getValue and equals.
	 */
	public StrokeWidthScaleTransform(Matrix matrix) {
		mMatrix = matrix;
	}
	
	public Matrix getValue() {
		return mMatrix;
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof StrokeWidthScaleTransform) {
			StrokeWidthScaleTransform transform = (StrokeWidthScaleTransform) obj;
			// Calls equals on this instance's matrix, so a null matrix here throws; a null matrix
			// in the other instance simply compares unequal.
			return getValue().equals(transform.getValue());
		}
		return false;
	}

	@Override
	public boolean isNeedLayout() {
		return true;
	}

	@Override
	public boolean updateDrawState(InkPaint paint) {
		// Returns false because this attribute leaves the paint as it is; the matrix matters only
		// for layout.
		return false;
	}
}
