/*
 * Text-size attribute that writes its size into an InkPaint only when the paint's size differs
 * noticeably, and always reports that layout is needed.
 */
package com.elnovex.eink.style;

import com.elnovex.eink.util.Helper;

/**
 * Specifies the size of this text.
 */
public class TextSize implements MetricAffectingAttribute {

	/**
	 * Tolerance passed to Helper.equals when comparing the paint's current size with this one.
	 */
	private final static float TOLERATE = 1;

	private final float mTextSize;

	public TextSize(float textSize) {
		mTextSize = textSize;
	}

	public float getValue() {
		return mTextSize;
	}

	@Override
	public boolean updateDrawState(InkPaint paint) {
		// Skips the write and returns false when Helper.equals judges the two sizes equal under
		// TOLERATE. Otherwise the new size is set and true signals that the paint changed.
		if (Helper.equals(paint.getTextSize(), mTextSize, TOLERATE))
			return false;

		paint.setTextSize(mTextSize);
		return true;
	}

	@Override
	public int hashCode() {
		// Maps -0f to 0f first, so 0f and -0f, which == treats as equal, get the same hash.
		return Float.floatToIntBits(mTextSize == 0f ? 0f : mTextSize);
	}

	@Override
	public boolean equals(Object obj) {
		if ((obj != null) && (obj instanceof TextSize)) {
			final TextSize textSize = (TextSize) obj;
			return getValue() == textSize.getValue();
		}
		return false;
	}

	@Override
	public boolean isNeedLayout() {
		return true;
	}
}
