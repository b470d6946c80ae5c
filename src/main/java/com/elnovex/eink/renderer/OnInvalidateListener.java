package com.elnovex.eink.renderer;

import android.graphics.RectF;

/**
 * An listener listening to the change of the render, if this happended, the listener will get
 * notification from the renderer
 */
public interface OnInvalidateListener {
	/**
	 * Called on the listener when the renderer previously added the listener it listened has something
	 * change.
	 * @param bound The bound of the changes.
	 * @return If the current bound is dirty or not.
	 */
	boolean onInvalidate(RectF bound);
}
