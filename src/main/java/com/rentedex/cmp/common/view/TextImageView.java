/*
 * Stacks an image inside a ShadowContainer that fills this layout and centres a text view over it.
 * The pass-through setters forward to the text view or image view. The public fields give callers
 * direct access, for example to call shadow.draw() so the shadow appears.
 */
package com.rentedex.cmp.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 自定义 TextView + ImageView
 */

public class TextImageView extends RelativeLayout {

    public TextView tv;
    public ImageView iv;
    public ShadowContainer shadow;
    public Boolean isStateSelected;

    public TextImageView(Context context) {
        super(context);
        initView();
    }

    public TextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TextImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        shadow = new ShadowContainer(getContext());
        shadow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        iv = new ImageView(getContext());
        // ShadowContainer accepts only its own LayoutParams type and casts the child's params in
        // onMeasure, so the image must use ShadowContainer.LayoutParams.
        iv.setLayoutParams(new ShadowContainer.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shadow.addView(iv);
        addView(shadow);
        tv = new TextView(getContext());
        tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        ((LayoutParams) tv.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // The text is added after the shadow container, so it is drawn on top of the image.
        addView(tv);
    }

    public void setText(String text) {
        tv.setText(text);
    }

    public void setImageDrawable(Drawable drawable) {
        iv.setImageDrawable(drawable);
    }

    /**
     * Gravity here is applied to the text inside tv rather than to how this layout positions its
     * children.
     */
    @Override
    public void setGravity(int gravity) {
        tv.setGravity(gravity);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        iv.setScaleType(scaleType);
    }

    public void setTextColor(int color) {
        tv.setTextColor(color);
    }

    public void setTextSize(int unit, int size) {
        tv.setTextSize(unit, size);
    }
}
