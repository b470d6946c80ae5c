/*
 * Listeners are pushed onto the head of the list, and mSize counts them. getEventListeners builds
 * an array lazily and caches it. Any successful add or remove clears the cache, so the next call
 * rebuilds it.
 */
package com.elnovex.eink.data.impl.event;

import com.elnovex.eink.data.event.EventListener;

/**
 * Singly linked list of event listeners, newest first.
 */
public class EventListenerList {

	private static class Entry {
		EventListener mListener;

		Entry mNext;

		public Entry(EventListener listener, Entry next) {
			mListener = listener;
			mNext = next;
		}

	}

	protected Entry mFirst = null;

	/**
	 * The same cached array is returned on every call until the list next changes.
	 */
	protected EventListener[] mListeners = null;

	protected int mSize = 0;

	public EventListenerList() {
		super();
	}

	public EventListener[] getEventListeners() {
		if (mFirst == null) {
			// With no listeners the result is null, not an empty array, so callers must check for
			// null.
			return null;
		}
		if (mListeners != null) {
			return mListeners;
		}

		mListeners = new EventListener[mSize];
		Entry e = mFirst;
		for (int i = 0; i < mSize; i++, e = e.mNext) {
			mListeners[i] = e.mListener;
		}
		return mListeners;
	}

	public void add(EventListener listener) {
		// Prepending is what puts the newest listener first. No duplicate check is made here.
		mFirst = new Entry(listener, mFirst);
		mListeners = null;
		mSize++;
	}

	public void remove(EventListener listener) {
		if (mFirst == null) {
			return;
		}
		// Listeners are compared by identity, and at most one matching entry is removed.
		if (mFirst.mListener == listener) {
			mFirst = mFirst.mNext;

			mListeners = null;
			mSize--;
		} else {
			for (Entry prev = mFirst, e = prev.mNext; e != null; prev = e, e = e.mNext) {
				if (e.mListener == listener) {
					prev.mNext = e.mNext;

					mListeners = null;
					mSize--;
					break;
				}
			}
		}
	}

	public boolean contains(EventListener listener) {
		for (Entry e = mFirst; e != null; e = e.mNext) {
			if (listener == e.mListener)
				return true;
		}
		return false;
	}

	public int size() {
		return mSize;
	}

}
