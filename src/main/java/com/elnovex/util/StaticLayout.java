package com.elnovex.util;

import android.text.Layout;
import android.text.Layout.Alignment;
import android.text.TextPaint;

/**
 * Wraps an android.text.StaticLayout, the fixed-text twin of {@link DynamicLayout}.
 */
public class StaticLayout {

    private final Layout mLayout;

    public StaticLayout(CharSequence text, TextPaint paint,
                    int width, Alignment align,
                    float spacingmult, float spacingadd,
                    boolean includepad) {
        // Built once here, so the layout stays fixed and getLayout always returns the same
        // instance.
        mLayout = new android.text.StaticLayout(text, paint, width, align, spacingmult, spacingadd,
                includepad);
    }

    public Layout getLayout() {
        return mLayout;
    }
}
