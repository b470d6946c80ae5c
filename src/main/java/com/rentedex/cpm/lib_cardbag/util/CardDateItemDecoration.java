/*
 * Decorates a RecyclerView by reserving a fixed gap below every item and drawing a centred date
 * caption inside that gap under every fifth item. The constructor picks the gap: dividerHeight is
 * either the given pixel value or three times a 16sp text size. getItemOffsets and onDraw both
 * read that shared value, so the text lands inside the reserved space.
 */
package com.rentedex.cpm.lib_cardbag.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class CardDateItemDecoration extends RecyclerView.ItemDecoration {
    private int bottom = 16;

    //文字边界
    private Rect mBounds;
    //文字画笔
    private Paint mPaint;
    //文字大小
    private float mTextSize;
    //分割线高度
    private float lineHeight;
    //分割线+文字标题高度，作为最终item的间距
    private float dividerHeight;

    /**
     * 文字颜色
     */
    private final static int DEFAULE_COLOR_TEXT = 0xffA6A6A6;
    /**
     * 分割线颜色
     */
    private final static int DEFAULE_COLOR_LINE = 0xffA6A6A6;

    /**
     * This constructor draws with the default paint text size and uses the given bottom gap
     * as the item spacing.
     */
    public CardDateItemDecoration(int bottom){
        this.bottom = bottom;
        mPaint = new Paint();
        mTextSize = mPaint.getTextSize();
        mPaint.setColor(DEFAULE_COLOR_TEXT);
        mPaint.setAntiAlias(true);
        mBounds = new Rect();
        dividerHeight = bottom;
    }

    /**
     * Converts 16sp to pixels for the text; where one sp equals 2 pixels that gives 32px text,
     * making dividerHeight 96px.
     */
    public CardDateItemDecoration(Context context){
        mPaint = new Paint();
        mTextSize = sp2px(context,16);
        mPaint.setTextSize(mTextSize);
        mPaint.setColor(DEFAULE_COLOR_TEXT);
        mPaint.setAntiAlias(true);
        mBounds = new Rect();
        lineHeight = dp2px(context,1);
        dividerHeight = mTextSize*3;

    }

    //sp转px
    private float sp2px(Context context,int spVal){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, context.getResources().getDisplayMetrics());
    }

    private float dp2px(Context context,int dpVal){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dpVal,context.getResources().getDisplayMetrics());
    }

    //每5个item在其下方绘制一次日期文字
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        for(int layoutPosition = 0 ;layoutPosition<childCount;layoutPosition++){
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) parent.getChildAt(layoutPosition).getLayoutParams();
            // Tests the adapter layout position, not the index among visible children, so captions
            // stay under positions 0, 5, 10 and so on while scrolling.
            if(params.getViewLayoutPosition()%5 == 0){
                View child = parent.getChildAt(layoutPosition);
                //日期文字暂为固定值
                String string = "2021-04-22 周三";
                mPaint.setColor(DEFAULE_COLOR_LINE);
                mPaint.getTextBounds(string, 0, string.length(), mBounds);
                // Text as wide as the row or wider is drawn from the left edge, with its baseline
                // on the item's bottom edge.
                if(mBounds.width() >= child.getWidth()){
                    canvas.drawText(string, 0, child.getBottom(), mPaint);
                }else {
                    // Centres the text: a 1080px row and 300px text give startX 390. The operands
                    // are ints, so an odd difference rounds down.
                    float startX = (child.getWidth()-mBounds.width())/2;
                    float x = mBounds.width();
                    // The baseline sits at the middle of the gap plus a quarter of the text size;
                    // with a 96px gap and 32px text that is 56px below the item.
                    canvas.drawText(string, startX,dividerHeight/2+child.getBottom()+mTextSize*0.25f, mPaint);
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the same bottom gap, truncated to whole pixels, whether or not a caption
        // is drawn under it.
        outRect.set(0,0,0,(int) (dividerHeight));
    }

}
