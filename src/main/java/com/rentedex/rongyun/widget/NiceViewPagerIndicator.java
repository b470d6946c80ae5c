package com.rentedex.rongyun.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The tab strip over a pager, with an indicator under the selected tab: as long as the tab's text or the whole
 * tab, drawn as a line.
 */
public class NiceViewPagerIndicator extends LinearLayout {
    /**
     * EQUAL_TEXT sizes the indicator to the tab's text; EQUAL_TAB sizes it to the whole tab, which
     * is the default.
     */
    public enum IndicatorType {
        EQUAL_TEXT, EQUAL_TAB
    }

    public enum IndicatorShape {
        LINEAR
    }

    private IndicatorType indicatorType = IndicatorType.EQUAL_TAB;
    private IndicatorShape indicatorShape = IndicatorShape.LINEAR;

    public NiceViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns this so the setters can be chained; invalidate redraws with the new length.
     */
    public NiceViewPagerIndicator setIndicatorLengthType(IndicatorType type) {
        indicatorType = type;
        invalidate();
        return this;
    }

    public NiceViewPagerIndicator setIndicatorShapeType(IndicatorShape shape) {
        indicatorShape = shape;
        invalidate();
        return this;
    }
}
