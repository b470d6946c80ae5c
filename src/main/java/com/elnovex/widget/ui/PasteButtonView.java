/*
 * Shows a single button in a borderless popup window placed at the top-left corner of a rectangle
 * the caller supplies, and calls back an owner-supplied listener when the button is clicked. The
 * outer popup owns one inner LinearLayout that holds the button. It forwards both the listener and
 * the background drawable to that layout, and the click handler calls whichever listener is stored
 * at that moment.
 */
package com.elnovex.widget.ui;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class PasteButtonView extends PopupWindow {
    /**
     * Stores the listener on the inner layout, replacing any earlier one; it is read afresh on
     * each click.
     */
    public void setOnClickPasteButtonListener(
            OnClickPasteButtonListener pasteListener) {
        mView.setPasteListener(pasteListener);
    }

    private static class PasteButtonEditor extends LinearLayout  {
        private OnClickPasteButtonListener mPasteListener;

        /**
         * Fixed view id given to the button.
         */
        private static final int PASTE_BUTTON_ID = 11;

        protected Button mPasteButton = null;

        public PasteButtonEditor(Context context) {
            super(context);

            // The button fills the whole layout, so the popup's measured size is the button's own
            // preferred size.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            Button button = new Button(context);
            button.setId(PASTE_BUTTON_ID);
            addView(button, lp);
            mPasteButton = button;

            mPasteButton.setTextColor(0xffffffff);
            mPasteButton.setText("\u7c98\u8d34");
            mPasteButton.setGravity(Gravity.CENTER);
            mPasteButton.setVisibility(View.VISIBLE);
            mPasteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls the listener stored most recently through setPasteListener.
                    mPasteListener.doPaste();
                }
            });
        }
        
        /**
         * Overridden so a background set on the layout is applied to the button instead, and the
         * layout itself gets none.
         */
        @Override
        public void setBackground(Drawable background) {
            mPasteButton.setBackground(background);
        }
        
        public void setPasteListener(OnClickPasteButtonListener pasteListener) {
            mPasteListener = pasteListener;
        }
    }

    private final PasteButtonEditor mView;

    public static interface OnClickPasteButtonListener {
        public void doPaste();
    }

    public PasteButtonView(Context context) {
        super(context);
        // Clears the popup's own background so only the button's drawable shows.
        setBackgroundDrawable(null);

        mView = new PasteButtonEditor(context);
        setContentView(mView);
    }

    /**
     * Sizes the popup to the button's preferred size and moves it to the rectangle's top-left. It
     * shows the popup on the first call and only updates it on later ones. Coordinates are cast to
     * int, so a left of 12.7 becomes 12.
     */
    public void setPosition(RectF rectF) {
        // Size 0 with mode 0, which is the UNSPECIFIED mode, is used for both axes so the layout
        // reports its natural size.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        mView.measure(widthSpec, widthSpec);
        final int width = mView.getMeasuredWidth();
        final int height = mView.getMeasuredHeight();
        setWidth(width);
        setHeight(height);
        if (isShowing()) {
            // Passing -1 for width and height leaves the size alone and only moves the popup.
            update((int) rectF.left, (int) rectF.top, -1, -1);
        } else {
            // TOP|LEFT gravity makes the offsets count from the window's top-left corner.
            showAtLocation(getContentView(), Gravity.TOP | Gravity.LEFT,
                    (int) rectF.left,
                    (int) rectF.top);
        }
    }
    
    public void setBackground(Drawable background) {
        mView.setBackground(background);
    }
}
