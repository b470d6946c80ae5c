/*
 * Draws a white check mark from two round-capped 5dp strokes inside a 38 by 27dp box. All sizes
 * are converted to pixels once in init.
 */
package com.rentedex.cmp.m3_base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rentedex.cmp.common.utils.DisplayUtil;

public class RightView extends View {
    private Paint mPaint;
    private int width;
    private int height;
    private int dp_13;
    private int half_line;

    public RightView(Context context) {
        super(context);
        init();
    }

    public RightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(DisplayUtil.dip2px(5));
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        this.width = DisplayUtil.dip2px(38);
        this.height = DisplayUtil.dip2px(27);
        this.dp_13 = DisplayUtil.dip2px(13);
        // Half the stroke width, used as an inset so the round caps are not cut off at the box
        // edges.
        this.half_line = DisplayUtil.dip2px(2.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring uses the default rules, so the view's size comes from its layout params, not
        // from the width and height fields.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The short stroke runs from (2.5dp, 13dp) down to (15.5dp, 24.5dp). The long stroke rises
        // from that point to (35.5dp, 2.5dp).
        canvas.drawLine(half_line, dp_13, dp_13 + half_line, height - half_line, mPaint);
        canvas.drawLine(dp_13 + half_line, height - half_line, width - half_line, half_line, mPaint);
    }
}
