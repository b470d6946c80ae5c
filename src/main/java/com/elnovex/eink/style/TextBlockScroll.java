/*
 * Carries a float scroll amount for a text block as an attribute that neither touches the paint
 * nor requires a new layout.
 */
package com.elnovex.eink.style;

public class TextBlockScroll implements MetricAffectingAttribute {

	private float mScroll;

	public TextBlockScroll(float scroll) {
		mScroll = scroll;
	}
	
	public float getValue() {
		return mScroll;
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof TextBlockScroll) {
			TextBlockScroll textBlockScroll = (TextBlockScroll) obj;
			// Exact float comparison, so 0.0f and -0.0f match but NaN never equals anything, not
			// even another NaN.
			return getValue() == textBlockScroll.getValue();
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
