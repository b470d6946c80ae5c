/*
 * Character style carrying an integer visibility flag, 1 for visible or 0 for invisible. It never
 * changes the paint but requires a new layout when applied.
 */
package com.elnovex.eink.style;

public class Visibility implements CharacterStyle, UpdateAppearance {
	
	public static final int VISIBILITY_VISIBLE = 1;
	public static final int VISIBILITY_INVISIBLE = 0;
	
	private final int mVisibility;
	
	public Visibility(int visibility) {
		mVisibility = visibility;
	}
	
	public int getValue() {
		return mVisibility;
	}
	
	@Override
	public int hashCode() {
		// Uses the flag itself as the hash, which matches equals comparing the same int.
		return mVisibility;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof Visibility) {
			Visibility visibility = (Visibility) obj;
			return getValue() == visibility.getValue();
		}
		return false;
	}

	@Override
	public boolean isNeedLayout() {
		return true;
	}

	@Override
	public boolean updateDrawState(InkPaint paint) {
		return false;
	}

}
