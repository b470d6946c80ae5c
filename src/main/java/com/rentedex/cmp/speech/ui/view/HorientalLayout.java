package com.rentedex.cmp.speech.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The horizontal strip of the assistant's input bar, whose touches the screen handles itself.
 */
public class HorientalLayout extends LinearLayout {

    public HorientalLayout(Context context) {
        super(context);
    }

    public HorientalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorientalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Calls straight through; performClick also sends the accessibility click event besides the
     * listener's onClick.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
