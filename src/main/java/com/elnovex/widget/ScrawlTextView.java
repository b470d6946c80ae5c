/*
 * Turns pen strokes drawn on this view into recognition results. The handwriting listener tracks
 * whether a stroke is in progress and, when a non-empty stroke ends, adds it to the recognizer,
 * submits it and keeps the id that submit returns. The recognizer listener drops completions for
 * any other id and passes each kept result on as intermediate. It then delivers the final result
 * only after the waiting time has passed since the last stroke ended and no stroke is in progress,
 * and afterwards clears both the view and the recognizer.
 */
package com.elnovex.widget;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import com.elnovex.epen.StrokesRecognizer;
import com.elnovex.epen.StrokesRenderer;
import com.elnovex.epen.scrawl.Scrawl;
import com.elnovex.epen.scrawl.ScrawlView;
import com.elnovex.recognizer.latest.EventListener;
import com.elnovex.recognizer.latest.Result;
import com.elnovex.util.Disposable;

/**
 * 支持书写的文本框
 */
public class ScrawlTextView extends ScrawlView implements Disposable {
    private static final String TAG = "ScrawlTextView";
    private static final boolean DEBUG = false;

    /**
     * 默认的识别等待时间
     */
    private static final long DEFAULT_WAITING_TIME = 500;
    /**
     * A stroke stays a click only while its bounding box is narrower and shorter than this, in
     * event coordinates.
     */
    private static final float IS_PEN_CLICK_WIDTH = 5;

    // 是否正在书写
    private boolean mIsWriting = false;
    private StrokesRecognizer mRecognizer;
    /**
     * Holds the id from the latest submit, or -1 before any submit; only a completion with this id
     * is used.
     */
    private int mCurrentRecognizeId;
    /**
     * Taken from elapsedRealtime, so the wait is measured on a monotonic clock.
     */
    private long mLastStrokeEndTime;
    private long mRecognizerWaitingTime = DEFAULT_WAITING_TIME;

    /**
     * 结果回调
     */
    public interface OnResultListener {
        /**
         * 中间结果
         */
        public void onIntermediate(Result intermediateResult);

        /**
         * 最后结果
         */
        public void onResult(Result finalResult);
    }

    private OnResultListener mOnResultListener;

    public ScrawlTextView(Context context) {
        super(context);
        init(context);
    }

    public ScrawlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrawlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setOnResultListener(OnResultListener listener) {
        mOnResultListener = listener;
    }

    /**
     * 设置识别等待时间。默认时间为 {@value #DEFAULT_WAITING_TIME}。
     */
    public void setRecognizerWaitingTime(int millis) {
        // There is no range check; with 0, onComplete delivers at once because the elapsed time is
        // never negative.
        mRecognizerWaitingTime = millis;
    }

    @Override
    public void dispose() {
        disposeRecognizer();
    }

    private void init(Context context) {
        initInkCanvas();
        initRecognizer();
    }

    private void initInkCanvas() {
        this.setHandwritingEventListener(new MyHandwritingEventListener());
    }

    private void initRecognizer() {
        // Starts at -1, so no completion can match before the first submit.
        mCurrentRecognizeId = -1;
        mRecognizer = new StrokesRecognizer(this.getContext());
        mRecognizer.setEventListener(new RecognizerEventListener());
    }

    private void disposeRecognizer() {
        mCurrentRecognizeId = -1;
        if (mRecognizer != null) {
            mRecognizer.dispose();
            mRecognizer = null;
        }
    }
    
    private void sendIntermediate(Result intermediateResult) {
        if (mOnResultListener != null) {
            mOnResultListener.onIntermediate(intermediateResult);
        }
    }

    private class MyHandwritingEventListener extends Scrawl.AbstractHandwritingEventListener {
        private final RectF mStrokeRegion = new RectF();
        private boolean mIsPenClick = true;
        private final PointF mClickPoint = new PointF();

        public int onStrokeStart(MotionEvent e) {
            int type = e.getToolType(0);
            // An eraser stroke leaves the writing state and the click box untouched.
            if (type == MotionEvent.TOOL_TYPE_ERASER) {
                return 1;
            }
            mIsWriting = true;
            mIsPenClick = true;
            float x = e.getX();
            float y = e.getY();
            // Every stroke starts as a click, with a zero-size box at the down point.
            mStrokeRegion.set(x, y, x, y);
            return 18;
        }

        public int onPenMove(final MotionEvent e) {
            if (mIsPenClick) {
                // Batched historical samples are merged as well, so a fast move between events
                // still grows the box.
                final int size = e.getHistorySize();
                for (int i = 0; i < size; ++i)
                    mStrokeRegion.union(e.getHistoricalX(i), e.getHistoricalY(i));
                mStrokeRegion.union(e.getX(), e.getY());
                // For example, a box of 3 by 4 stays a click, while a width of 6 ends it. From
                // then on the guard skips box updates for the rest of the stroke.
                mIsPenClick = mStrokeRegion.width() < IS_PEN_CLICK_WIDTH
                        && mStrokeRegion.height() < IS_PEN_CLICK_WIDTH;

                if (mIsPenClick) {
                    mClickPoint.set(e.getX(), e.getY());
                    return 50;
                }
            }
            return 2;
        }

        @Override
        public int onStrokeEnd(StrokesRenderer strokesRenderer) {
            // Set before the empty check, so even an empty stroke restarts the waiting period.
            mLastStrokeEndTime = SystemClock.elapsedRealtime();
            // An empty stroke is not sent to the recognizer, but it still ends the writing state.
            if (strokesRenderer.getData().isEmpty()) {
                mIsWriting = false;
                return 1;
            }
            mRecognizer.addStroke(strokesRenderer);
            mCurrentRecognizeId = mRecognizer.submit();
            mIsWriting = false;
            return 2;
        }
    }

    private class RecognizerEventListener implements EventListener {

        private Result mResult;

        private int mResultId;

        /**
         * The no-argument Handler uses the looper of the thread that builds the view.
         */
        private final Handler mResultHandler = new Handler();
        
        private final Runnable mSubmitResultRunnable = new Runnable() {
            @Override
            public void run() {
                submitRecognizeResult();
            }
        };

        public RecognizerEventListener() {
            new EditorInfo();
        }
        
        private void submitRecognizeResult() {
            // A result waits if a stroke is in progress or if a newer submit has changed the id.
            // The next matching completion then replaces it.
            if (mResult != null 
                    && !mIsWriting 
                    && mResultId == mCurrentRecognizeId) {
                if (mOnResultListener != null) {
                    mOnResultListener.onResult(mResult);
                }
                // Cleared so that a timer already posted finds nothing to deliver again.
                mResult = null;
                clear();
                mRecognizer.clear();
            }
        }

        // 识别等待时间定时机制：
        // 距上次书写结束已超过识别等待时间则立即提交结果，否则延迟到满足等待时间后再提交
        @Override
        public void onComplete(int id, Result r) {
            // Completions of superseded submissions are ignored entirely, with no intermediate
            // callback.
            if (mCurrentRecognizeId != id)
                return;
            mResult = r;
            mResultId = id;
            
            sendIntermediate(mResult);

            // For example, with a 500 ms wait and a stroke that ended 200 ms ago, delivery is
            // posted for 300 ms later; if it ended 600 ms ago, delivery happens now.
            final long dt = SystemClock.elapsedRealtime() - mLastStrokeEndTime;   // 上次书写结束距现在经过的时间
            // Drops any earlier pending delivery, so only the newest result's timer remains.
            mResultHandler.removeCallbacks(mSubmitResultRunnable);
            if (dt >= mRecognizerWaitingTime) {
                submitRecognizeResult();
            } else {
                mResultHandler.postDelayed(mSubmitResultRunnable, mRecognizerWaitingTime - dt);
            }
        }

        @Override
        public void onCancel(int id) {

        }
    }
}
