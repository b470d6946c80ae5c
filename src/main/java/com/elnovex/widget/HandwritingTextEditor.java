/*
 * Stacks a handwriting canvas over an EditText and turns strokes drawn on the canvas into text.
 * Each finished stroke is added to the recognizer and submitted, and the returned id becomes the
 * current id, so only the result of the latest submission is kept. A result is committed through
 * the EditText's input connection once the pen is up and the waiting time since the last stroke
 * end has passed, after which the canvas and the recognizer's strokes are cleared. A short tap
 * instead moves the text cursor to the tapped position.
 */
package com.elnovex.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.elnovex.epen.R;
import com.elnovex.epen.StrokesRecognizer;
import com.elnovex.epen.StrokesRenderer;
import com.elnovex.epen.scrawl.Scrawl;
import com.elnovex.epen.scrawl.ScrawlView;
import com.elnovex.recognizer.latest.EventListener;
import com.elnovex.recognizer.latest.Result;
import com.elnovex.util.Disposable;

/**
 * A editor which supports handwriting input.
 * 
 */
public class HandwritingTextEditor extends FrameLayout implements Disposable {
    private static final String TAG = "HandwritingTextEditor";
    private static final boolean DEBUG = false;

    private static final float DEFALUT_STROKE_WIDTH = 3;
    private static final float DEFAULT_TEXT_SIZE = 30;
    private static final long DEFAULT_WAITING_TIME = 1000;
    /**
     * Tap threshold of 5 dp converted to pixels with the system display metrics; at density 2 this
     * is 10 px.
     */
    private static final float IS_PEN_CLICK_WIDTH = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 5, Resources.getSystem().getDisplayMetrics());

    private final EditText mEditText;
    private ScrawlView mInkCanvas;
    private StrokesRecognizer mRecognizer;
    /**
     * Milliseconds to wait after the last stroke ends before a result is committed.
     */
    private long mRecognizerWaitingTime = DEFAULT_WAITING_TIME;

    /**
     * While true, onComplete drops results and submitRecognizeResult commits nothing.
     */
    private boolean mIsWritting = false;
    /**
     * Id of the latest submission; View.NO_ID before any stroke and after dispose.
     */
    private int mCurrentRecognizeId;
    private long mLastStrokeEndTime;

    public HandwritingTextEditor(Context context) {
        super(context);
        mEditText = new EditText(context);
        init(context);
    }

    public HandwritingTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditText = new EditText(context, attrs);
        init(context);
    }

    public HandwritingTextEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mEditText = new EditText(context, attrs, defStyle);
        init(context);
    }

    /**
     * Order matters: the canvas is added after the EditText so it is drawn above it, and the
     * recognizer listener builds its input connection from the EditText, which must already exist.
     */
    private void init(Context context) {
        initEditText();
        initInkCanvas();
        initRecognizer();
    }

    private void initEditText() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mEditText, params);
        mEditText.setTextSize(DEFAULT_TEXT_SIZE);
        mEditText.setId(R.id.edit_text);
    }

    private void initInkCanvas() {
        mInkCanvas = new ScrawlView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mInkCanvas, params);

        mInkCanvas.setHandwritingEventListener(new MyHandwritingEventListener());
        mInkCanvas.setStrokeWidth(DEFALUT_STROKE_WIDTH);
        
        mInkCanvas.setId(View.NO_ID);
    }

    private void initRecognizer() {
        mCurrentRecognizeId = View.NO_ID;
        mRecognizer = new StrokesRecognizer(getContext());
        mRecognizer.setEventListener(new RecognizerEventListener());
    }

    public EditText getEditText() {
        return mEditText;
    }

    public Scrawl getInkCanvas() {
        return mInkCanvas;
    }

    /**
     * INVISIBLE rather than GONE keeps the canvas laid out over the text while it is hidden.
     */
    public void enableHandwriting(boolean enable) {
        if (enable) {
            mInkCanvas.setVisibility(VISIBLE);
        } else {
            mInkCanvas.setVisibility(INVISIBLE);
        }
    }

    public void showSoftInput(boolean show) {
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // If showSoftInput reports that the keyboard was not shown, falls back to forcing it with
        // a toggle on this view's window.
        if (show) {
            if (!imm.showSoftInput(mEditText, 0)) {
                imm.toggleSoftInputFromWindow(getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            }
        } else {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Compared against differences of elapsedRealtime, so the value is in milliseconds.
     */
    public void setRecognizerWaitingTime(int time) {
        mRecognizerWaitingTime = time;
    }

    @Override
    public void dispose() {
        disposeRecognizer();
    }

    /**
     * Resetting the current id first makes results whose id differs from View.NO_ID fail the id
     * checks in the result listener.
     */
    private void disposeRecognizer() {
        mCurrentRecognizeId = View.NO_ID;
        if (mRecognizer != null) {
            mRecognizer.dispose();
            mRecognizer = null;
        }
    }

    private class MyHandwritingEventListener extends Scrawl.AbstractHandwritingEventListener {
        /**
         * Bounding box of every point of the current stroke, used to tell a tap from writing.
         */
        private final RectF mStrokeRegion = new RectF();
        private boolean mIsPenClick = true;
        private final PointF mClickPoint = new PointF();

        MyHandwritingEventListener() {

        }

        // The returned values are request flags for the scrawl view.
        @Override
        public int onStrokeStart(MotionEvent event) {
            // Eraser strokes skip tap tracking and leave the writing flag unchanged.
            if (event.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER) {
                return 1;
            } else {
                // reset the state.
                mIsWritting = true;
                mIsPenClick = true;
                float x = event.getX();
                float y = event.getY();
                // Both the region and the tap point start at the down position.
                mStrokeRegion.set(x, y, x, y);
                mClickPoint.set(x, y);

                return 18;
            }
        }

        @Override
        public int onPenMove(MotionEvent event) {
            // Once a stroke has left the tap box it is never treated as a tap again, so tracking
            // stops for the rest of that stroke.
            if (mIsPenClick) {
                int historySize = event.getHistorySize();
                // Historical points batched into this event are included so a fast move cannot
                // jump past the threshold unseen.
                for (int i = 0; i < historySize; i++) {
                    mStrokeRegion.union(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                mStrokeRegion.union(event.getX(), event.getY());
                // E.g. with a 10 px threshold, a stroke from (100,100) to (106,104) is still a
                // tap; reaching x 111 makes the width 11 and marks it as writing.
                mIsPenClick = mStrokeRegion.width() < IS_PEN_CLICK_WIDTH && mStrokeRegion.height() < IS_PEN_CLICK_WIDTH;
                if (mIsPenClick) {
                    mClickPoint.set(event.getX(), event.getY());
                    return 50;
                }
            }

            return 2;
        }

        @Override
        public int onStrokeEnd(StrokesRenderer strokes) {
            // A tap that lands at a new cursor offset only moves the selection and returns before
            // recognition; a tap at the current offset falls through and is recognized like any
            // stroke.
            if (mIsPenClick) {
                int cursorPos = mEditText.getOffsetForPosition(mClickPoint.x, mClickPoint.y);
                if (mEditText.getSelectionStart() != cursorPos) {
                    mEditText.setSelection(cursorPos);
                    return 1;
                }
            }
            mIsWritting = false;
            // Recorded so onComplete can measure how long the pen has been up.
            mLastStrokeEndTime = SystemClock.elapsedRealtime();

            mRecognizer.addStroke(strokes);
            // The new id replaces the previous one, so results of earlier submissions are ignored.
            mCurrentRecognizeId = mRecognizer.submit();

            return 2;

        }

    }

    private class RecognizerEventListener implements EventListener {
        private final Handler mResultHandler;
        private final InputConnection mInputConnection;
        private String mResult;
        private int mResultId;

        public RecognizerEventListener() {
            EditorInfo editorInfo = new EditorInfo();
            // Created from the EditText so recognized text is inserted at its cursor as
            // input-method text.
            mInputConnection = mEditText.onCreateInputConnection(editorInfo);
            // Bound to the looper of the thread that creates the editor, so the delayed submit
            // runs on that thread.
            mResultHandler = new Handler();
        }

        private final Runnable mSubmitResultRunnable = new Runnable() {

            @Override
            public void run() {
                submitRecognizeResult();
            }

        };

        private void submitRecognizeResult() {
            // Rechecked when run, because during the delay a new stroke may have started or a
            // newer submission may have replaced this one.
            if (mResult != null && !mIsWritting && mResultId == mCurrentRecognizeId) {
                mInputConnection.commitText(mResult, 1);
                mResult = null;
                mInkCanvas.clear();
                // Clearing both lets the next recognition start from an empty canvas.
                mRecognizer.clear();
            }
        }

        @Override
        public void onComplete(int id, Result result) {
            if (mIsWritting) {
                return;
            }

            if (mCurrentRecognizeId != id) {
                return;
            }
            mResult = result.getBestCandidate();
            mResultId = id;

            // E.g. with a 1000 ms wait and a result arriving 300 ms after the stroke ended, the
            // commit is posted 700 ms later; a result arriving at 1200 ms commits at once.
            long interval = SystemClock.elapsedRealtime() - mLastStrokeEndTime;
            // Drops any pending submit so at most one is queued.
            mResultHandler.removeCallbacks(mSubmitResultRunnable);
            if (interval >= mRecognizerWaitingTime) {
                submitRecognizeResult();
            } else {
                mResultHandler.postDelayed(mSubmitResultRunnable, mRecognizerWaitingTime - interval);
            }
        }

        @Override
        public void onCancel(int id) {

        }

    }
}
