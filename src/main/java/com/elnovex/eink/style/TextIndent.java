/*
 * Paragraph style holding a float indent amount, compared by exact value and always requiring a
 * new layout.
 */
package com.elnovex.eink.style;

public class TextIndent implements ParagraphStyle {
	
	private float mIndent;
	
	public TextIndent(float indent) {
		mIndent = indent;
	}
	
	public float getValue() {
		return mIndent;
	}
	
	@Override
	public int hashCode() {
		// Folds -0.0f into 0.0f before hashing, so values that equals treats as equal share a
		// hash: both 0.0f and -0.0f hash to floatToIntBits(0.0f).
		return Float.floatToIntBits(mIndent == 0.0f ? 0.0f : mIndent);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof TextIndent) {
			TextIndent textIndent = (TextIndent) obj;
			return getValue() == textIndent.getValue();
		}
		return false;
	}

	@Override
	public boolean isNeedLayout() {
		return true;
	}

}
