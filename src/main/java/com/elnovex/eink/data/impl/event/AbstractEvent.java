/*
 * Base event holding a fixed type code, the target and current target, a stop-propagation flag and
 * a batch-end flag. Listeners can only set the flag through the public stopPropagation, while the
 * package-private setters let EventSupport reset it and move the current target during dispatch.
 */
package com.elnovex.eink.data.impl.event;

import com.elnovex.eink.data.event.Event;
import com.elnovex.eink.data.event.EventTarget;

public abstract class AbstractEvent implements Event {

	private final short mEventType;

	/**
	 * Reset to false at the start of each dispatch.
	 */
	protected boolean mStopPropagation = false;

	protected EventTarget mTarget;

	protected EventTarget mCurrentTarget;

	/**
	 * Defaults to true, so an event counts as ending a batch unless setBatchEnd(false) is called.
	 */
	private boolean mBatchEnd = true;

	public AbstractEvent(short eventType) {
		mEventType = eventType;
	}

	@Override
	public short getEventType() {
		return mEventType;
	}

	@Override
	public EventTarget getCurrentTarget() {
		return mCurrentTarget;
	}

	@Override
	public EventTarget getTarget() {
		return mTarget;
	}

	@Override
	public void stopPropagation() {
		mStopPropagation = true;
	}

	boolean getStopPropagation() {
		return mStopPropagation;
	}

	void stopPropagation(boolean stop) {
		mStopPropagation = stop;
	}

	void setCurrentTarget(EventTarget currentTarget) {
		mCurrentTarget = currentTarget;
	}

	void setTarget(EventTarget target) {
		mTarget = target;
	}

	@Override
	public boolean isBatchEnd() {
		return mBatchEnd;
	}

	public void setBatchEnd(boolean batchEnd) {
		mBatchEnd = batchEnd;
	}
}
