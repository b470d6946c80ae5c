package com.elnovex.eink.style;

import android.graphics.Matrix;

/**
 * A transform carried as an inkPaint attribute; it does not change the paint.
 */
public class Transform implements MetricAffectingAttribute {
	
	/**
	 * Shared with the caller: mutating the caller's matrix later changes this attribute and its
	 * equality.
	 */
	private final Matrix mMatrix;
	
	/**
	 * 
	 * @param matrix Note: the parameter matrix is not cloned!
	 */
	public Transform(Matrix matrix) {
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
		if (obj != null && obj instanceof Transform) {
			Transform transform = (Transform) obj;
			// Delegates to the matrix's value equality; a null matrix throws here.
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
		// Do nothing.
		return false;
	}
}
