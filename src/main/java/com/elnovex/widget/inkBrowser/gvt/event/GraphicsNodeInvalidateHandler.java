/*
 * Callback for requesting a redraw of either a rectangular area or one graphics node.
 */
package com.elnovex.widget.inkBrowser.gvt.event;

import android.graphics.RectF;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;

public interface GraphicsNodeInvalidateHandler {

	void invalidate(RectF rect);

	void invalidate(GraphicsNode node);

}
