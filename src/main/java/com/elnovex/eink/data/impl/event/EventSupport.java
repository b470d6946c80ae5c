/*
 * Per-node listener registry with two lazily created lists, one for capture and one for normal
 * listeners. The static dispatchEvent resets the event and collects the target's ancestors, root
 * first. It runs each ancestor's capture listeners, then the target's normal listeners, and it
 * stops moving on once a listener has called stopPropagation. Capture listeners on the target and
 * normal listeners on ancestors are not run by dispatchEvent.
 */
package com.elnovex.eink.data.impl.event;

import com.elnovex.eink.data.event.Event;
import com.elnovex.eink.data.event.EventListener;
import com.elnovex.eink.data.impl.GraphicsNodeImpl;

public class EventSupport {

	private EventListenerList mNormalListenerlist = null;

	private EventListenerList mCaptureListenerlist = null;

	public EventSupport() {
		super();

	}

	/**
	 * Each list is created on its first registration. A listener already in that list, by
	 * identity, is not added again.
	 */
	public void addEventListener(EventListener listener, boolean isUseCapture) {
		if (isUseCapture) {
			if (mCaptureListenerlist == null)
				mCaptureListenerlist = new EventListenerList();
		} else {
			if (mNormalListenerlist == null)
				mNormalListenerlist = new EventListenerList();

		}

		EventListenerList listenerList = isUseCapture ? mCaptureListenerlist
				: mNormalListenerlist;

		if (listenerList.contains(listener) == false) {
			listenerList.add(listener);
		}
	}

	public void removeEventListener(EventListener listener, boolean isUseCapture) {
		if (isUseCapture) {
			if (mCaptureListenerlist != null)
				mCaptureListenerlist.remove(listener);
		} else {
			if (mNormalListenerlist != null)
				mNormalListenerlist.remove(listener);
		}
	}

	public EventListenerList getEventListeners(boolean isUseCapture) {
		// May return null if no listener was ever added for that phase.
		return isUseCapture ? mCaptureListenerlist : mNormalListenerlist;
	}

	public boolean isEmptyEventListener() {
		return  (mCaptureListenerlist.size() == 0 || mNormalListenerlist
				.size() == 0);
	}

	/**
	 * Runs the capture listeners of the target's ancestors from the root
	 * down, then the normal listeners of the target itself.
	 */
	public static void dispatchEvent(GraphicsNodeImpl target, Event event) {
		// The event must be an AbstractEvent, or the cast throws. A null event passes the cast and
		// returns at the check below.
		AbstractEvent e = (AbstractEvent) event;
		if (e == null) {
			return;
		}

		e.setTarget(target);
		// Clears a flag left set by an earlier dispatch of the same event object.
		e.stopPropagation(false);

		GraphicsNodeImpl[] ancestorNodes = getAncestors(target);

		for (int i = 0; i < ancestorNodes.length; ++i) {
			// Checked only between nodes, so every listener of the node that called
			// stopPropagation still runs, and the remaining ancestors and the target are skipped.
			if (e.getStopPropagation()) {
				break;
			}

			GraphicsNodeImpl ancestorNode = ancestorNodes[i];
			e.setCurrentTarget(ancestorNode);
			fireEventListeners(ancestorNode, e, true);
		}

		if (!e.getStopPropagation()) {
			e.setCurrentTarget(target);
			fireEventListeners(target, e, false);
		}
	}

	private static void fireEventListeners(GraphicsNodeImpl node, Event event,
			boolean isUseCapture) {
		EventSupport eventSupport = node.getEventSupport();
		if (eventSupport == null) {
			return;
		}

		EventListenerList listenerList = eventSupport
				.getEventListeners(isUseCapture);
		if (listenerList == null) {
			return;
		}

		EventListener[] listeners = listenerList.getEventListeners();
		if (listeners == null) {
			return;
		}

		// Loops over a snapshot array, so listeners added or removed during handling take effect
		// only on the next dispatch.
		for (int i = 0; i < listeners.length; ++i) {
			EventListener listener = listeners[i];
			try {
				listener.handleEvent(event);
			} catch (ThreadDeath td) {
				throw td;
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	/**
	 * Counts the ancestors first, then fills the array from the end, so index 0 is the root and
	 * the last entry is the direct parent. For example, target C under B under A gives [A, B], and
	 * a target with no parent gives an empty array.
	 */
	private static GraphicsNodeImpl[] getAncestors(GraphicsNodeImpl target) {
		int						level;
		GraphicsNodeImpl		parent;
		GraphicsNodeImpl		ancestorNodes[];

		level = 0;
		for (parent = target.getParent(); parent != null; parent = parent.getParent()) {
			level += 1;
		}

		ancestorNodes = new GraphicsNodeImpl[level];
		parent = target.getParent();

		for (level -= 1; level >= 0; level -= 1) {
			ancestorNodes[level] = parent;
			parent = parent.getParent();
		}
		return ancestorNodes;
	}
}
