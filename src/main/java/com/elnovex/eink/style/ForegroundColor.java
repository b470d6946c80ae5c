/*
 * Sets the paint colour from an immutable int when draw state is updated; it never asks for
 * layout.
 */
package com.elnovex.eink.style;

public class ForegroundColor implements CharacterStyle, UpdateAppearance {
    private final int mColor;

    public ForegroundColor(int color) {
        mColor = color;
    }

    public int getValue() {
        return mColor;
    }

    @Override
    public boolean updateDrawState(InkPaint ds) {
        // Always reports a change, even when the paint already has this colour.
        ds.setColor(mColor);
        return true;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof ForegroundColor) {
            ForegroundColor o = (ForegroundColor) obj;
            if (getValue() == o.getValue()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isNeedLayout() {
        return false;
    }
}
