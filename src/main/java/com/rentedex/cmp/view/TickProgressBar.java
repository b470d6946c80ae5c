/*
 * Draws a small spinner that can end in a tick mark. Showing the view widens it, then a rotating
 * arc runs until finish() or reset() is requested. Those calls only set flags; the circle
 * animator's frame listener reads them and either shrinks the arc into the tick or starts the
 * collapse. All four animators draw into the shared mPath, which onDraw strokes, and each start
 * method cancels the others first so that only one runs. The progressing flag stops a new cycle
 * from starting while one is underway.
 */
package com.rentedex.cmp.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.rentedex.cmp.common.utils.DisplayUtil;

public class TickProgressBar extends View {
    private int mCircleProgress; // range [0,360)
    private int mHookProgress;

    private ValueAnimator mAnimatorCircle;
    private ValueAnimator mAnimatorHook;
    private ValueAnimator mAnimationShow;
    private ValueAnimator mAnimationHide;

    private Paint mPaint = new Paint();
    private Path mPath = new Path();
    private int color = Color.WHITE;

    /**
     * Set by finish(); it is honoured only after at least one full circle period has passed since
     * the circle started.
     */
    private boolean finishWhenNext;
    private boolean resetWhenNext;     // hide on the next circle frame

    /**
     * Wall-clock start of the current circle run, so that finish cannot cut the first lap short.
     */
    private long circleStartTime;
    private boolean[] circleAnimationState = new boolean[2];   // circle animation state: beginning & ending

    private boolean progressing;

    public TickProgressBar(Context context) {
        super(context);
        init();
    }

    public TickProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TickProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(DisplayUtil.dip2px(1f));
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        initAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mPaint);
    }

    public void initAnimation() {
        // Values 0 to 29 times 12 give angles 0 to 348 in 12-degree steps, one lap per 800 ms.
        mAnimatorCircle = ValueAnimator.ofInt(0, 29);
        mAnimatorCircle.setInterpolator(new LinearInterpolator());
        mAnimatorCircle.setDuration(800);
        mAnimatorCircle.setRepeatMode(ValueAnimator.RESTART);
        mAnimatorCircle.setRepeatCount(ValueAnimator.INFINITE);
        // A single-element array so that the lambda can store the angle at which the closing phase
        // began.
        final int[] circleEndProgress = {0};
        int width = (int) mPaint.getStrokeWidth();
        mAnimatorCircle.addUpdateListener(animation -> {
            mPath.reset();
            mCircleProgress = (int) animation.getAnimatedValue() * 12;
            // The start of the arc trails the head by 270 degrees. In the beginning phase the
            // sweep equals the progress, so the arc grows from nothing until progress passes 270
            // (first at 276); after that it keeps a fixed 270-degree length.
            int startAngle = mCircleProgress - 270;
            if (circleAnimationState[0] && startAngle > 0) {  // pre-beginning 270
                circleAnimationState[0] = false;
            }
            // Inset by the stroke width so that the stroke is not clipped at the view's edges.
            final RectF rectF = new RectF(width, width, getWidth() - width, getHeight() - width);
            if (finishWhenNext && System.currentTimeMillis() - circleStartTime > animation.getDuration()){
                if (circleAnimationState[1]) {
                    // The remaining sweep is 270 minus the degrees moved since closing began,
                    // adding 360 after a wrap. With the end at 192: progress 12 gives
                    // 270-(372-192)=90, progress 72 gives 30, and progress 84 gives 18, which is
                    // below 24, so the tick starts.
                    int process = mCircleProgress >= circleEndProgress[0]
                            ? 270 - Math.abs(mCircleProgress - circleEndProgress[0])
                            : 270 - Math.abs(mCircleProgress + 360 - circleEndProgress[0]);
                    if (process < 24) {
                        startHockAnimation();
                    } else {
                        mPath.addArc(rectF, startAngle, process);
                    }
                } else {
                    mPath.addArc(rectF, startAngle, circleAnimationState[0] ? mCircleProgress : 270);
                }
                // Closing begins only at progress 192, 204 or 216, the multiples of 12 within 18
                // of 204, so the shrink always starts from about the same spot.
                if (!circleAnimationState[1] && Math.abs(mCircleProgress - 204) < 18) {
                    circleAnimationState[1] = true;
                    circleEndProgress[0] = mCircleProgress;
                }
            } else if (resetWhenNext && !circleAnimationState[0]) {
                startHideAnimation();
            } else {
                mPath.addArc(rectF, startAngle, circleAnimationState[0] ? mCircleProgress : 270);
            }
            postInvalidate();
        });

        // For example, with h = 54 px, d is 2 and hm is 27, so the hook makes 27 steps of 2 px
        // each horizontally and stays about h wide.
        final int h = DisplayUtil.dip2px(18f);
        final int d = h / 30 + 1;
        final int hm = h / d;
        mAnimatorHook = ValueAnimator.ofInt(0, hm);
        mAnimatorHook.setInterpolator(new LinearInterpolator());
        mAnimatorHook.setDuration(500);
        mAnimatorHook.addUpdateListener(animation -> {
            int v = (int) animation.getAnimatedValue();
            // v becomes the pixel delta since the previous frame, so skipped animator values still
            // add up to the right total. The path is not reset here, so the segments accumulate.
            v = (v - mHookProgress) * d;
            mHookProgress = (int) animation.getAnimatedValue();
            // The first 3/8 of the steps go down-right and the rest go up-right, forming the short
            // and long arms of the tick; with hm = 27 the turn comes at step 10.
            if (mHookProgress < hm * 3 / 8) mPath.rLineTo(v, v);
            else mPath.rLineTo(v, -v);
            postInvalidate();
        });
        mAnimatorHook.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Keeps the finished tick on screen for 300 ms before notifying the listener and
                // allowing a new cycle.
                postDelayed(() -> {
                    if (hookEndCallback != null) {
                        hookEndCallback.onEnd();
                    }
                    progressing = false;
                }, 300);
            }
        });

        mAnimationShow = ValueAnimator.ofInt(0, 11);
        mAnimationShow.setInterpolator(new LinearInterpolator());
        mAnimationShow.setDuration(100);
        mAnimationShow.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = getLayoutParams();
            // The width grows in twelfths from h/12 up to h. The view must already have layout
            // params.
            params.width = (h * ((int) animation.getAnimatedValue() + 1)) / 12;
            setLayoutParams(params);
        });
        mAnimationShow.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startCircleAnimation();
            }
        });

        mAnimationHide = ValueAnimator.ofInt(0, 11);
        mAnimationHide.setInterpolator(new LinearInterpolator());
        mAnimationHide.setDuration(100);
        mAnimationHide.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = getLayoutParams();
            // The mirror of the show animation: the width shrinks from 11h/12 down to 0.
            params.width = (h * (11 - (int) animation.getAnimatedValue())) / 12;
            setLayoutParams(params);
        });
        mAnimationHide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                progressing = false;
                mPath.reset();
                postInvalidate();
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only an idle view starts a new cycle; VISIBLE during a running cycle is ignored, and
        // INVISIBLE changes nothing here.
        if (visibility == VISIBLE) {
            if (!progressing) {
                finishWhenNext = false;
                resetWhenNext = false;
                progressing = true;
                startShowAnimation();
            }
        } else if (visibility == GONE) {
            stopAnimations();
            mPath.reset();
            postInvalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimations();
        super.onDetachedFromWindow();
    }

    private void stopAnimations() {
        // The show animator is cancelled first, as its end listener starts the circle.
        mAnimationShow.cancel();
        mAnimatorCircle.cancel();
        mAnimatorHook.cancel();
        mAnimationHide.cancel();
        progressing = false;
    }

    private void startCircleAnimation() {
        mAnimatorCircle.cancel();
        mAnimatorHook.cancel();
        mAnimationShow.cancel();
        mAnimationHide.cancel();
        mPath.reset();
        postInvalidate();
        circleAnimationState[0] = true;
        circleAnimationState[1] = false;
        circleStartTime = System.currentTimeMillis();
        mAnimatorCircle.start();
    }

    private void startHockAnimation() {
        mAnimatorCircle.cancel();
        mAnimatorHook.cancel();
        mAnimationShow.cancel();
        mAnimationHide.cancel();
        mPath.reset();
        // The tick starts at the left edge, centred vertically, and the hook listener adds
        // relative segments from this point.
        mPath.moveTo(0, getHeight() / 2);
        postInvalidate();
        // Reset so that the first hook frame's delta is measured from zero.
        mHookProgress = 0;
        mAnimatorHook.start();
    }

    private void startShowAnimation(){
        mAnimatorCircle.cancel();
        mAnimatorHook.cancel();
        mAnimationShow.cancel();
        mAnimationHide.cancel();
        mAnimationShow.start();
    }

    private void startHideAnimation(){
        mAnimatorCircle.cancel();
        mAnimatorHook.cancel();
        mAnimationShow.cancel();
        mAnimationHide.cancel();
        mAnimationHide.start();
    }

    public void finish() {
        // Acted on by a later circle frame, not immediately.
        finishWhenNext = true;
    }

    public void reset() {
        // Also read by the circle frame listener. The flag is cleared again when the view is next
        // shown.
        resetWhenNext = true;
    }

    public int getColor() {
        return color;
    }

    /**
     * Only the paint changes, so the new colour appears on the next redraw.
     */
    public void setColor(int color) {
        this.color = color;
        mPaint.setColor(color);
    }

    private HockEndListener hookEndCallback;
    public void setHockEndListener(HockEndListener hookEndCallback){
        this.hookEndCallback = hookEndCallback;
    }
    /**
     * Called 300 ms after the tick finishes drawing.
     */
    public interface HockEndListener{
        void onEnd();
    }
}
