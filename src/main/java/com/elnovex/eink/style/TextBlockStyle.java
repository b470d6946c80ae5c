/*
 * Carries a nullable integer style code for a text block. The code is compared by value and the
 * attribute neither alters the paint nor forces a new layout.
 */
package com.elnovex.eink.style;

public class TextBlockStyle implements MetricAffectingAttribute {

	private Integer mStyle;

	public TextBlockStyle(Integer style) {
		mStyle = style;
	}
	
	public Integer getValue() {
		return mStyle;
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof TextBlockStyle) {
			TextBlockStyle style = (TextBlockStyle) obj;
			// A null code equals only another null code.
			return getValue() == null ? style.getValue() == null
					: getValue().equals(style.getValue());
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
