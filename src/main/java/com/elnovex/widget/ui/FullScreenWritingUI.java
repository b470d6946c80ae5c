/*
 * Collects stylus strokes into a batch and feeds each one to an ink recognizer, delivering a
 * result only after writing pauses. Touches pass first through long-press detection; by default
 * finger input is not consumed, and stylus input goes to the stroke painter, whose stroke start
 * and end hooks build the batch. Each recognizer completion is posted to a handler, delayed until
 * at least 600 ms have passed since the last stroke ended. It is applied only if its id matches
 * the most recent stroke. Applying it removes the painter's drawable from the canvas, calls the
 * subclass hooks with the text and the strokes, and marks the batch finished so the next stroke
 * starts a new one.
 */
package com.elnovex.widget.ui;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elnovex.eink.recognizer.InkRecognizer;
import com.elnovex.eink.recognizer.InkRecognizerFactory;
import com.elnovex.epen.Strokes;
import com.elnovex.epen.StrokesRenderer;
import com.elnovex.widget.InkView;

import java.util.ArrayList;
import java.util.List;

public class FullScreenWritingUI extends ScrawlOnlyUI {
	// Strokes
	private ArrayList<Strokes> mStrokesDataList = new ArrayList<Strokes>();
	private RecognizerCallBack mCallback = new RecognizerCallBack();
	/**
	 * Id returned for the latest stroke added to the recognizer; it is -1 while a stroke is in
	 * progress, so earlier results fail the id match in the handler.
	 */
	private int mRecognizeID = -1;

	// delay handling
	private long mLatestRtime = 0;
	/**
	 * True once a batch is done; the next stroke start then clears the painter and the batch.
	 */
	protected boolean mIsFinishReco = true;

	private InkRecognizer mRecognizer;
	/**
	 * Set only when this object created the recognizer, so disposeRecognizer never disposes one
	 * passed to the constructor.
	 */
	protected boolean mIsMyselfRecognizer = false;

	// Long click
	private Clicker mClicker = new Clicker();
	private static final long LONG_CLICK_TIME = 600;
	private static final long RECOGNIZE_WAITING_MILLIONS = 600;
	private static final int REQUEST_RECOGNIZER = 1;
	private static final int FINISH_RECOGNIZER = 2;

	private InkRecognizerFactory mRecognizerFactory = new InkRecognizerFactory();

	/** 是否是执行第一次长按 **/
	private boolean mIsExecuteOnce = true;
	private long mCurrentTime = 0;
	/**
	 * Set while a long press is active; pen and finger handlers are skipped until the pointer is
	 * released.
	 */
	private boolean mIsLongClick = false;
	

	public FullScreenWritingUI(InkRecognizer recognizer) {
		mRecognizer = recognizer;
	}

	public FullScreenWritingUI() {
	}

	public void onLoad(InkView inkView) {
		super.onLoad(inkView);

		mStrokesDataList = new ArrayList<Strokes>();
		mClicker.setDensity(inkView.getWindowdensity());

		initRecognizer(inkView.getContext());
	}

	private void initRecognizer(Context context) {
		if (mRecognizer == null) {
			mRecognizer = mRecognizerFactory.createRecognizer(context);
			mIsMyselfRecognizer = true;
		}
	}

	public void onUnload() {
		mIsFinishReco = true;
		// The listener is detached and the painter's drawable is taken off the canvas before the
		// batch is dropped.
		mStrokePainter.setHandwritingEventListener(null);

		if (mStrokePainter.getDrawable() != null) {
			InkView inkView = getInkView();
			if (inkView != null) {
				inkView.getInkCanvas().removeDrawable(
						2,
						mStrokePainter.getDrawable());
			}
		}

		if (mStrokesDataList != null) {
			mStrokesDataList.clear();
			// The batch list stays null until the next onLoad creates a new one.
			mStrokesDataList = null;
		}
		disposeRecognizer();

		super.onUnload();
	}

	private void disposeRecognizer() {
		if (mIsMyselfRecognizer && mRecognizer != null) {
			mRecognizer.dispose();
			mIsMyselfRecognizer = false;
			mRecognizer = null;
		}
	}

	protected boolean isHandlePenEvent(MotionEvent event) {
		return event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS;
	}

	protected boolean isHandleFingerEvent(MotionEvent event) {
		return event.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS;
	}

	protected boolean handleFingerEvent(MotionEvent event) {
		return false;
	}

	protected boolean handlePenEvent(MotionEvent event) {
		return mStrokePainter.onTouch(getInkView(), event);
	}
	protected boolean handleLongClickEvent(PointF pointF) {
		return true;
	}

	public boolean onTouch(View v, MotionEvent event) {

		boolean isHandled = true;
		// A long press takes priority over the other branches. Its handler runs once per press,
		// and later events of the same press are consumed.
		if (isLongClick(event)) {
			if (mIsExecuteOnce) {
				final PointF pointF = new PointF(mClicker.getX(), mClicker.getY());
				isHandled = handleLongClickEvent(pointF);
				mIsExecuteOnce = false;
			}
		} else if (isHandleFingerEvent(event) && !mIsLongClick) {
			isHandled = handleFingerEvent(event);
		} else if (isHandlePenEvent(event) && !mIsLongClick) {
			isHandled = handlePenEvent(event);
		} else {
			// Only reached while mIsLongClick is set, since the finger and pen tests between them
			// cover every tool type.
			isHandled = true;
		}
		return isHandled;
	}

	private boolean isLongClick(MotionEvent event) {
		long moveTime;
		// A long press is judged only on move events. The press must still count as a click for
		// mClicker at least 600 ms after the last trace restart; e.g. moves at 300 ms are traced,
		// and a move at 650 ms returns true.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mCurrentTime = System.currentTimeMillis();
			mClicker.stratTrace(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			moveTime = System.currentTimeMillis() - mCurrentTime;
			if (!mClicker.isClick()) {
				mCurrentTime = System.currentTimeMillis();
				mClicker.stratTrace(event.getX(), event.getY());
			} else if (moveTime < LONG_CLICK_TIME) {
				mClicker.trace(event.getX(), event.getY());
			} else if (moveTime >= LONG_CLICK_TIME) {
				mIsLongClick = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Flags are reset here, before onTouch tests them, so the release of a long press
			// reaches the pen or finger handler.
			mIsLongClick = false;
			mIsExecuteOnce = true;
			break;
		}
		return false;
	}

	public void endEdit() {
		mStrokePainter.stopCurrentStroke();
	}

	private void onResponseRecognizer(InkRecognizer.InkResult recoResult) {

		InkView inkView = getInkView();
		if (inkView == null) {
			return;
		}
		mRecognizeID = -1;
		mIsFinishReco = true;

		if (mStrokePainter.getDrawable() != null) {
			inkView.getInkCanvas().removeDrawable(
					2,
					mStrokePainter.getDrawable());
		}
		String recognizeResult = recoResult.getBestResult();
		// Hooks run only for a non-empty best result, but the batch is cleared either way.
		if (recognizeResult != null && recognizeResult.length() != 0) {
			doRecognizerChar(recognizeResult);
			doRecognizerResult(recoResult, mStrokesDataList);
		}
		mStrokesDataList.clear();
	}

	protected void doRecognizerChar(String resultString) {

	}

	protected void doRecognizerResult(InkRecognizer.InkResult result,
			List<Strokes> list) {

	}

	/**
	 * Built with the default constructor, so messages run on the looper of the thread that created
	 * this UI.
	 */
	private Handler mRecognizerHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == FINISH_RECOGNIZER && msg.arg1 == mRecognizeID) {
				onResponseRecognizer((InkRecognizer.InkResult) msg.obj);
			}
		}
	};

	protected int onScrawlFinished(Strokes data) {

		// Returning 1 on the first stroke of a batch makes handStrokeEnd skip recognition; this
		// default returns 2, so strokes go on to the recognizer.
		return 2;
	}

	@Override
	protected int handStrokeStart(MotionEvent event) {
		if (mIsFinishReco) {
			mStrokePainter.clear();
			mStrokesDataList.clear();
			mIsFinishReco = false;
		}

		// Queued results are dropped and the id is reset, so results still in flight also fail the
		// match while the batch grows.
		mRecognizerHandler.removeMessages(FINISH_RECOGNIZER);

		if (mRecognizer != null) {
			mRecognizeID = -1;
		}
		super.handStrokeStart(event);
		// Returns 0 whatever the superclass returned.
		return 0;
	}

	protected int handStrokeEnd(StrokesRenderer renderer) {
		Strokes strokesData = renderer.getData();

		if (mStrokesDataList.size() == 0 && onScrawlFinished(strokesData) == 1) {
			mIsFinishReco = true;
			return 1;
		}
		mStrokesDataList.add(strokesData);
		if (mRecognizer == null) {
			return 2;
		}
		// Time of the latest stroke end; onComplete delays results relative to it.
		mLatestRtime = SystemClock.elapsedRealtime();
		// The recognizer is cleared on the first stroke of a batch, so its input matches
		// mStrokesDataList.
		if (mStrokesDataList.size() == 1) {
			mRecognizer.clear();
		}
		mRecognizer.setEventListener(mCallback);
		mRecognizeID = mRecognizer.addStroke(strokesData.getPoints());
		return 2;
	}

	private class RecognizerCallBack implements InkRecognizer.InkEventListener {

		public void onComplete(int recognizeId, InkRecognizer.InkResult result) {
			Message msg = Message.obtain();
			msg.arg1 = recognizeId;
			msg.obj = result;
			msg.what = FINISH_RECOGNIZER;
			// Remaining wait: a completion 250 ms after the last stroke gives a 350 ms delay,
			// while one after 700 ms gives -100 and an immediate send.
			long dur = RECOGNIZE_WAITING_MILLIONS
					- (SystemClock.elapsedRealtime() - mLatestRtime);

			if (dur > 0) {
				mRecognizerHandler.sendMessageDelayed(msg, dur);
			} else {
				mRecognizerHandler.sendMessage(msg);
			}

		}

		public void onCancel(int recognizeId) {
		}
	}

	/**
	 * Null when no recognizer was given and onLoad has not run, or after unload disposed an owned
	 * one.
	 */
	public InkRecognizer getRecognizer() {
		return mRecognizer;
	}

}
