/*
 * Edit field that draws its left compound drawable as a fixed square and shifts all drawing so
 * icon and hint sit centred as one block.
 */
package com.rentedex.cmp.lib_offlinecontact.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.rentedex.cmp.lib_offlinecontact.R;

public class EditTextCenterIcon extends AppCompatEditText {
    public EditTextCenterIcon(Context context) {
        super(context);
    }

    public EditTextCenterIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextCenterIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Drawable[] getCompoundDrawables() {
        // Every call resets the left drawable's bounds to a square of search_icon_height; the
        // other drawables are returned unchanged.
        Drawable[] drawables = super.getCompoundDrawables();
        if (drawables != null) {
            Drawable drawable = drawables[0];
            if (drawable != null) {
                int size = (int)getResources().getDimension(R.dimen.search_icon_height);
                drawable.setBounds(0, 0, size,size);
            }
        }
        return drawables;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                // Centring measures the hint, not the typed text, so the offset stays the same
                // while typing; a null hint counts as zero width.
                CharSequence hint = getHint();
                float textWidth = hint == null ? 0 : getPaint().measureText(hint.toString());
                float drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // The shift is half the free space: width 400, paddings 20+20, hint 100, icon
                // intrinsic width 24 and drawable padding 8 give a body of 132 and a shift of
                // (400-132-40)/2 = 114. The intrinsic width is used, not the resized bounds, and
                // translating before super.onDraw moves text and icon together.
                canvas.translate((getWidth() - bodyWidth - getPaddingLeft() -
                        getPaddingRight()) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
