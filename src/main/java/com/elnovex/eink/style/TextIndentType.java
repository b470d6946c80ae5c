/*
 * Paragraph style naming which kind of indent applies: first line, hanging, left or right. It is
 * compared by its integer type code, and a change always requires a new layout.
 */
package com.elnovex.eink.style;

public class TextIndentType implements ParagraphStyle {
	
	/**
	 * equals compares these as whole ints, and 0x03 is 0x01|0x02, so they work as distinct codes,
	 * not combinable bit flags.
	 */
	public static final int INDENT_FIRSTLINE = 0x01;
	public static final int INDENT_HANGING = 0x02;
	public static final int INDENT_LEFT = 0x03;
	public static final int INDENT_RIGHT = 0x04;
	
	private int mType;
	
	public TextIndentType(int type) {
		mType = type;
	}
	
	public int getType() {
		return mType;
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof TextIndentType) {
			TextIndentType textIndentType = (TextIndentType) obj;
			return getType() == textIndentType.getType();
		}
		return false;
	}

	@Override
	public boolean isNeedLayout() {
		return true;
	}
}
