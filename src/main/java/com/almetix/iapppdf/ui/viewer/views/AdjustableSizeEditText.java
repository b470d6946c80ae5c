package com.almetix.iapppdf.ui.viewer.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * A text field over a form field whose text shrinks to stay within the field's width.
 */
public class AdjustableSizeEditText extends EditText {
    private float maxTextSize;

    public AdjustableSizeEditText(Context context) {
        super(context);
    }

    public void init() {
        // The size at init becomes the ceiling, so call init after setting the text size. Later
        // changes are not picked up.
        maxTextSize = getTextSize();
        setBackgroundColor(Color.argb(60, 0, 120, 255));
        setPadding(2, 0, 2, 0);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                fit(s.toString());
            }
        });
    }

    private void fit(String text) {
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before layout the width is 0, so fitting waits until the view has a width.
        if (available <= 0) {
            return;
        }
        float size = maxTextSize;
        getPaint().setTextSize(size);
        // Shrinks in 1 px steps but not below 6 px, so long text may still overflow.
        while (size > 6 && getPaint().measureText(text) > available) {
            size -= 1;
            getPaint().setTextSize(size);
        }
        // Pixels, to match getTextSize. Plain setTextSize would read the value as sp.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
