/*
 * Draws a horizontal row of round indicator dots, one per page, with one dot shown in a highlight
 * colour. Styled attributes set the count, the two colours, the diameter and the margin once, at
 * construction. setPotNum rebuilds the row and highlights the first dot. setCheckedPot moves the
 * highlight by recolouring only the previous dot and the new one. Each dot is an ImageView holding
 * a GradientDrawable, and setCheckedPot casts the drawable back so it can recolour the dot in
 * place.
 */
package com.rentedex.touchgallery;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentedex.cmp.common.utils.DisplayUtil;

public class PotView extends LinearLayout {

    /**
     * ARGB colours: unchecked dots are partly transparent white and the checked dot is opaque
     * white.
     */
    private static final int DEFAULT_COLOR_POT = 0x66FFFFFF;
    private static final int DEFAULT_COLOR_POT_SELECT = 0xffffffff;

    private int potNum = 0;
    private int pot_margin, pot_diameter;
    private int color_pot, color_pot_select;

    /**
     * Index of the highlighted dot, kept so setCheckedPot can restore that dot's normal colour
     * before it moves the highlight.
     */
    private int checkedPotPos = 0;
    private Context context;

    public PotView(Context context) {
        super(context);
        init(context, null);

    }

    public PotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public PotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        this.context = context;

        // When there are no attributes, the colours, count, margin and diameter keep their zero
        // field defaults, so the row starts empty.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PotView);
            if (typedArray != null) {
                color_pot = typedArray.getColor(R.styleable.PotView_pot_color, DEFAULT_COLOR_POT);
                color_pot_select = typedArray.getColor(R.styleable.PotView_pot_check_color, DEFAULT_COLOR_POT_SELECT);
                potNum = typedArray.getInteger(R.styleable.PotView_pot_num, 0);
                // The fallbacks are 4dp of margin and 8dp of diameter, converted to pixels;
                // getDimension returns a float, which is truncated here.
                pot_margin = (int) typedArray.getDimension(R.styleable.PotView_pot_margin, DisplayUtil.dip2px(4));
                pot_diameter = (int) typedArray.getDimension(R.styleable.PotView_pot_diameter, DisplayUtil.dip2px(8));
                typedArray.recycle();
            }

        }

        setPotNum(potNum);
    }

    /**
     * Discards all existing dots and creates num new ones in the normal colour, then highlights
     * index 0. A count of zero or less leaves the layout empty.
     */
    public void setPotNum(int num) {
        removeAllViews();

        potNum = num;
        if (potNum <= 0) {
            return;
        }

        for (int i = 0; i < num; i++) {
            //背景设置
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setSize(pot_diameter, pot_diameter);
            gradientDrawable.setColor(color_pot);

            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(gradientDrawable);

            // The margin is applied on all four sides, so two neighbouring dots are 2 × pot_margin
            // apart.
            LayoutParams layoutParams = new LayoutParams(pot_diameter, pot_diameter);
            layoutParams.leftMargin = pot_margin;
            layoutParams.rightMargin = pot_margin;
            layoutParams.topMargin = pot_margin;
            layoutParams.bottomMargin = pot_margin;

            imageView.setLayoutParams(layoutParams);

            addView(imageView);
        }
        setCheckedPot(0);

    }

    /**
     * Only the upper bound is checked. A negative pos makes getChildAt return null, so no dot is
     * coloured, but checkedPotPos still takes the value.
     */
    public void setCheckedPot(int pos) {
        if (pos >= potNum) {
            return;
        }

        // The checkedPotPos < potNum guard skips a stale index left over after setPotNum shrank
        // the row. When pos equals the current index, the dot is simply recoloured to the checked
        // colour again.
        if (pos != checkedPotPos && checkedPotPos < potNum) {
            ImageView imageView = (ImageView) getChildAt(checkedPotPos);
            if (imageView != null) {
                GradientDrawable gradientDrawable = (GradientDrawable) imageView.getDrawable();
                gradientDrawable.setColor(color_pot);
            }
        }


        checkedPotPos = pos;
        ImageView imageView = (ImageView) getChildAt(checkedPotPos);
        if (imageView != null) {
            GradientDrawable gradientDrawable = (GradientDrawable) imageView.getDrawable();
            gradientDrawable.setColor(color_pot_select);
        }


    }
}
