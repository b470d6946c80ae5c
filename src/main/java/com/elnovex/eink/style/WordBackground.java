/*
 * Holds a nullable color for word backgrounds. It leaves the paint unchanged and needs no new
 * layout.
 */
package com.elnovex.eink.style;

public class WordBackground implements MetricAffectingAttribute {

	private Integer mColor;

	public WordBackground(Integer color) {
		mColor = color;
	}
	
	public Integer getValue() {
		return mColor;
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof WordBackground) {
			WordBackground wordBackground = (WordBackground) obj;
			// Null-safe: two null colors are equal, and null never matches a set color.
			return getValue() == null ? wordBackground.getValue() == null
					: getValue().equals(wordBackground.getValue());
		}
		return false;
	}

	@Override
	public boolean isNeedLayout() {
		return false;
	}

	@Override
	public boolean updateDrawState(InkPaint paint) {
		return false;
	}

}
