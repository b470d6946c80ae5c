/*
 * Holds a font file name and applies it to an InkPaint by loading the matching typeface through
 * TypefaceUtils. It reports that layout is needed, since a font change alters text metrics.
 */
package com.elnovex.eink.style;

public class TextFont implements MetricAffectingAttribute {

	private String mFontName;

	public TextFont(String name) {
		mFontName = name;
	}
	
	public String getValue() {
		return mFontName;
	}
	
	@Override
	public boolean updateDrawState(InkPaint paint) {
		// The check is a reference comparison of the String objects. When they differ, both the
		// name and the typeface are replaced and true tells the caller the paint changed. A failed
		// load hands setTypeface a null typeface.
		if (paint.mFontName != mFontName) {
			paint.mFontName = mFontName;
			paint.setTypeface(TypefaceUtils.getTypeface(mFontName));
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof TextFont) {
			TextFont textFont = (TextFont) obj;
			return getValue().equals(textFont.getValue());
		}
		return false;
	}

	@Override
	public boolean isNeedLayout() {
		return true;
	}

}
