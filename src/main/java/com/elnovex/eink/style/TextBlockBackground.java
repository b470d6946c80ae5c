/*
 * Holds a nullable color for a text block's background as an attribute. It neither changes the
 * paint nor asks for a new layout, so it can change without a reflow.
 */
package com.elnovex.eink.style;

public class TextBlockBackground implements MetricAffectingAttribute {

	private Integer mColor;

	public TextBlockBackground(Integer color) {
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
		if (obj != null && obj instanceof TextBlockBackground) {
			TextBlockBackground textBlockBackground = (TextBlockBackground) obj;
			// Null-safe comparison: two null colors are equal, and a null color never equals a set
			// one.
			return getValue() == null ? textBlockBackground.getValue() == null
					: getValue().equals(textBlockBackground.getValue());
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
