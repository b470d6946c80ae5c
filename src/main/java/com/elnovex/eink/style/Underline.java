package com.elnovex.eink.style;

/**
 * Underlines the text it is applied to; it only alters the paint and never triggers relayout.
 */
public class Underline implements CharacterStyle, UpdateAppearance {

    @Override
    public boolean updateDrawState(InkPaint ds) {
        // No change is reported when the paint already underlines.
        if (ds.isUnderlineText()) {
            return false;
        }
        ds.setUnderlineText(true);
        return true;
    }

    @Override
    public int hashCode() {
        // All Underline instances are equal, so the hash comes from the class alone.
        return Underline.class.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Underline;
    }

    @Override
    public boolean isNeedLayout() {
        return false;
    }
}
