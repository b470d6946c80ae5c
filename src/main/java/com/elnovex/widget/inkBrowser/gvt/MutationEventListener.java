package com.elnovex.widget.inkBrowser.gvt;

/**
 * Listeners are called synchronously on the thread that changed the node.
 */
public interface MutationEventListener {
	/**
	 * A MutationEvent has just been received.
	 * 
	 * @return if processed or not
	 */
	boolean onMutation(MutationEvent event);
}
