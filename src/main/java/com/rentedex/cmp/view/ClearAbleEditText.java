package com.rentedex.cmp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.rentedex.cmp.R;

/**
 * Input field with a clear button at its end, shown while it has focus and text; a tap on the
 * button empties the field.
 */
public class ClearAbleEditText extends EditText {

    private Drawable clearDrawable;

    public ClearAbleEditText(Context context) {
        this(context, null);
    }

    public ClearAbleEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearAbleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The clear button is an oval drawn in code, 16dp across, so at density 2.0 it is 32 by 32
        // pixels.
        GradientDrawable clear = new GradientDrawable();
        clear.setShape(GradientDrawable.OVAL);
        clear.setColor(getResources().getColor(R.color.clear_able_edit_text_clear));
        int size = (int) (getResources().getDisplayMetrics().density * 16);
        clear.setSize(size, size);
        // The bounds must be set here because setCompoundDrawablesRelative draws a drawable at the
        // bounds it already has.
        clear.setBounds(0, 0, size, size);
        clearDrawable = clear;
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
        updateClearButton();
    }

    public static int getDefaultTextColorId() {
        return R.color.clear_able_edit_text_color;
    }

    public EditText getEdit() {
        return this;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    private void updateClearButton() {
        // This guards calls that come before the constructor has assigned clearDrawable.
        if (clearDrawable == null) {
            return;
        }
        boolean show = isFocused() && isEnabled() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Only the end slot (index 2) changes; start, top and bottom drawables set elsewhere are
        // kept. The end slot is on the right in left-to-right layouts and on the left in
        // right-to-left ones.
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    public boolean isClearButtonShown() {
        // This compares identity, so it is true only while this view's own drawable sits in the
        // end slot.
        return getCompoundDrawablesRelative()[2] == clearDrawable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isClearButtonShown()) {
            // The hit area runs from the end edge over the button width plus end padding. For
            // example, a 32px button with 16px padding on a 400px field accepts left-to-right taps
            // at x of 352 or more.
            int width = clearDrawable.getBounds().width() + getPaddingEnd();
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            boolean onButton = rtl ? event.getX() <= width : event.getX() >= getWidth() - width;
            if (onButton) {
                // The event is consumed, and emptying the text runs afterTextChanged, which hides
                // the button.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
