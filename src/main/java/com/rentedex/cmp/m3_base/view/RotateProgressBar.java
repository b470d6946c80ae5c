/*
 * Provides a loading indicator: an ImageView whose drawable spins with the rotate animation
 * resource. The drawable comes from the imageSource attribute, or a default loading image when
 * that attribute is absent. The animation starts when the view is attached while visible, or when
 * it is made visible. It stops on detach or when the view is set to GONE. The stated flag keeps
 * repeated VISIBLE calls from restarting it.
 */
package com.rentedex.cmp.m3_base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.rentedex.cmp.m3_base.R;

public class RotateProgressBar extends ImageView {

    private Drawable resource;

    public static class TYPE {
        private int code;

        private TYPE(int code) {
            this.code = code;
        }

        public static TYPE COMMOM = new TYPE(0);
        public static TYPE LITE = new TYPE(1);

        /**
         * Compares by code rather than identity. COMMOM and LITE are the only instances made here,
         * because the constructor is private.
         */
        public boolean equals(TYPE type) {
            return this.code == type.code;
        }
    }


    public RotateProgressBar(Context context) {
        super(context);
        init(null, 0, 0);
    }

    public RotateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, 0);
    }

    public RotateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, 0);
    }

    public RotateProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr, defStyleRes);
    }


    /**
     * The anim_2 field initializer has already run by the time the constructor calls init, so the
     * interpolator can be set here.
     */
    private void init(AttributeSet attrs, int defStyle, int rls) {
        // Load attributes
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(
            attrs, R.styleable.RotateProgressBar, defStyle, rls);
        // Returns null when the attribute is not set in XML or in the style, which triggers the
        // fallback below.
        this.resource = a.getDrawable(R.styleable.RotateProgressBar_imageSource);
        if (resource == null) {
            resource = getResources().getDrawable(R.drawable.common_icon_loading_bg);
        }
        this.setImageDrawable(this.resource);
        // Switching to a linear interpolator keeps the spin at a constant speed instead of easing
        // at each cycle.
        anim_2.setInterpolator(new LinearInterpolator());
        a.recycle();
    }

    Animation anim_2 = AnimationUtils.loadAnimation(this.getContext(),
            R.anim.rotate);

    /**
     * True once this view has started the animation; it is reset only when the view becomes GONE.
     */
    boolean stated = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animation starts here only if the view is visible, whatever the value of stated.
        if (this.getVisibility() == VISIBLE) {
            this.startAnimation(anim_2);
            stated = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // stated is left as is here, so a later setVisibility(VISIBLE) will not restart the
        // animation unless the view was set to GONE in between.
        this.clearAnimation();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // INVISIBLE matches neither branch, so the animation neither starts nor stops for it.
        if (visibility == VISIBLE && !stated) {
            this.startAnimation(anim_2);
            stated = true;
        } else if (visibility == GONE) {
            this.clearAnimation();
            stated = false;
        }
    }

    /**
     * Only LITE has an effect. Passing COMMOM keeps whatever drawable is current, including a LITE
     * one set earlier.
     */
    public void setType(TYPE type) {
        if (type.equals(TYPE.LITE)) {
            resource = getResources().getDrawable(R.drawable.loading_lite);
            this.setImageDrawable(resource);
        }
    }
}
