/*
 * Header view for pull-down refresh, drawn as a ring beside a status label that follows the
 * frame's state callbacks. While the header is dragged, onUIPositionChange swaps between pull and
 * release hints at the refresh threshold. onUIRefreshBegin shows the refreshing label and starts
 * two animators that pulse the ring; onUIRefreshComplete or onUIReset stop them and restore the
 * resting size. onMeasure fixes the height to 50dp and calls initPaint, which centres ring and
 * label across the parent's measured width, falling back to the screen width.
 */
package com.rentedex.cmp.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.rentedex.cmp.lib_three.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

/**
 * CMP下拉刷新实现类
 *
 */
public class CMPPullRefreshUiHandler extends View implements PtrUIHandler {

    private int textColor;

    private float textSize;

    /**
     * Animated stroke width; the ObjectAnimator writes it through setCircleWidth, and each write
     * triggers a redraw.
     */
    private float circleWidth;

    /**
     * Animated radius, shrinking from 8dp toward 4dp while refreshing; reset and completion put it
     * back to defaultRedius.
     */
    private float circleRedius;

    private float circleY;

    private Paint circlePaint;

    private RectF ringRect;

    private Paint textPaint;

    private int circleColor;

    /**
     * Header height in px (50dp); both the vertical centre and the measured height derive from it.
     */
    private float totalHeight;

    private float circleX;

    private float textStartX;

    private float textStartY;

    /**
     * Label currently drawn. The state callbacks replace it, each followed by invalidate so the
     * new text shows.
     */
    private String text;

    /**
     * Resting stroke width used for layout together with defaultRedius, so the label position
     * stays fixed while the ring pulses.
     */
    private float defaultWidth;

    private float defaultRedius;

    private ObjectAnimator widthAnimator;

    private ObjectAnimator rediusAnimator;

    private Context context;

    /**
     * Each constructor stores the context and runs initView itself instead of chaining, so all
     * three end in the same state.
     */
    public CMPPullRefreshUiHandler(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public CMPPullRefreshUiHandler(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public CMPPullRefreshUiHandler(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        PtrLocalDisplay.init(getContext());
        text = context.getString(R.string.cube_ptr_pull_down);
        // The chained assignment starts the live radius at its resting value, as the next line
        // does for the stroke.
        defaultRedius = circleRedius = PtrLocalDisplay.dp2px(8f);
        defaultWidth = circleWidth = PtrLocalDisplay.dp2px(3f);
        // 12sp in px, rounded by the +0.5. scaledDensity follows the user's font scale, so larger
        // system fonts enlarge the label.
        textSize = (context.getResources().getDisplayMetrics().scaledDensity * 12) + 0.5f;
        textColor = context.getResources().getColor(
                R.color.cmp_refresh_text_color);
        circleColor = context.getResources().getColor(
                R.color.cmp_refresh_ring_color);
        totalHeight = PtrLocalDisplay.dp2px(50f);
        // A repeat count of -1 is ValueAnimator.INFINITE; with REVERSE the stroke goes 3dp→5dp→3dp
        // in 400ms legs until cancelled.
        widthAnimator = ObjectAnimator.ofFloat(this, "circleWidth",
                new float[]{PtrLocalDisplay.dp2px(3f),
                        PtrLocalDisplay.dp2px(5f)});
        widthAnimator.setRepeatMode(ValueAnimator.REVERSE);
        widthAnimator.setRepeatCount(-1);
        widthAnimator.setDuration(400);
        // Runs in opposite phase to the width animation: as the stroke reaches 5dp, the radius
        // reaches 4dp.
        rediusAnimator = ObjectAnimator.ofFloat(this, "circleRedius",
                new float[]{PtrLocalDisplay.dp2px(8f),
                        PtrLocalDisplay.dp2px(4f)});
        rediusAnimator.setRepeatMode(ValueAnimator.REVERSE);
        rediusAnimator.setRepeatCount(-1);
        rediusAnimator.setDuration(400);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Resets the text and ring size, and stops the animators.
        widthAnimator.cancel();
        rediusAnimator.cancel();
        text = context.getString(R.string.cube_ptr_pull_down);
        circleWidth = defaultWidth;
        circleRedius = defaultRedius;
        invalidate();

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // Both animators keep repeating from here until onUIRefreshComplete or onUIReset cancels
        // them.
        text = context.getString(R.string.cube_ptr_refreshing);
        widthAnimator.start();
        rediusAnimator.start();
        invalidate();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame, boolean isHeader) {
        // Every registered handler hears completion, the footer included; this header ignores load
        // completions so their end does not overwrite its label.
        if (!isHeader) {
            return;
        }
        text = context.getString(R.string.cube_ptr_refresh_complete);
        widthAnimator.cancel();
        rediusAnimator.cancel();
        circleWidth = defaultWidth;
        circleRedius = defaultRedius;
        invalidate();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch,
                                   byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();
        // Dragged back under the offset, e.g. offset 120px with lastPos 125 and currentPos 115.
        // The hint changes only while the finger is down in the prepare state.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                // Pull-to-refresh mode starts refreshing at the offset itself, so its hint differs
                // from release mode's plain pull-down text.
                if (frame.isPullToRefresh()) {
                    text = context.getString(R.string.cube_ptr_pull_down_to_refresh);
                } else {
                    text = context.getString(R.string.cube_ptr_pull_down);
                }
                invalidate();
            }
        } else if (currentPos > mOffsetToRefresh
                && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                if (!frame.isPullToRefresh()) {
                    text = context
                            .getString(R.string.cube_ptr_release_to_refresh);
                    invalidate();
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to totalHeight exactly; width follows the parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                (int) totalHeight, MeasureSpec.EXACTLY));
        // initPaint runs on every measure, so centring tracks the current text and the parent's
        // latest width.
        initPaint();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Metrics are reloaded first so the screen-width fallback reflects the new orientation.
        PtrLocalDisplay.init(getContext());
        initPaint();
    }

    private void initPaint() {
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(defaultWidth);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        int width = PtrLocalDisplay.SCREEN_WIDTH_PIXELS;
        // The parent's measured width is preferred once it is known. Before the parent has
        // measured it reads 0, and the screen width is used. In a 720px parent on a 1080px screen,
        // the block centres on 720.
        if (getParent() != null && ((ViewGroup) getParent()).getMeasuredWidth() != 0) {
            width = ((ViewGroup) getParent()).getMeasuredWidth();
        }
        float textWidth = textPaint.measureText(text);
        // At density 2 with a 100px label: (6+16)*2+12+100=156, so in a 720px parent startX=282,
        // circleX=304 and textStartX=338.
        float totalWidth = (defaultWidth + defaultRedius) * 2
                + PtrLocalDisplay.dp2px(6f) + textWidth;
        float startX = (width - totalWidth) / 2;
        circleX = startX + defaultWidth + defaultRedius;
        circleY = totalHeight / 2;
        textStartX = circleX + (defaultWidth + defaultRedius)
                + PtrLocalDisplay.dp2px(6f);
        // Adds the baseline offset to the vertical centre so the label lines up with the ring,
        // which also sits at totalHeight/2.
        textStartY = totalHeight / 2 + getBaseline(textPaint);
        ringRect = new RectF();
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return super.getLayoutParams();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bounds follow the live radius each frame while the centre stays at the layout position,
        // so the ring shrinks and grows in place.
        ringRect.left = circleX - circleRedius;
        ringRect.right = circleX + circleRedius;
        ringRect.top = circleY - circleRedius;
        ringRect.bottom = circleY + circleRedius;
        circlePaint.setStrokeWidth(circleWidth);
        // A full 360° stroked sweep without the centre produces a hollow ring.
        canvas.drawArc(ringRect, 0, 360, false, circlePaint);
        canvas.drawText(text, textStartX, textStartY, textPaint);
    }

    /**
     * Returns the distance from a text line's centre to its baseline: half the ascent-to-descent
     * height minus the descent. With ascent -28 and descent 8 it returns 10.
     */
    public static float getBaseline(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
    }

    public float getCircleWidth() {
        return circleWidth;
    }

    public void setCircleWidth(float circleWidth) {
        this.circleWidth = circleWidth;
        invalidate();
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * Only stored; it takes effect when initPaint next runs on measure or configuration change, as
     * with the two colour setters.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public float getCircleRedius() {
        return circleRedius;
    }

    public void setCircleRedius(float circleRedius) {
        this.circleRedius = circleRedius;
        invalidate();
    }

}
