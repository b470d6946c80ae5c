package com.elnovex.eink.renderer;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.elnovex.eink.data.GraphicsNode;

import java.util.ListIterator;

/**
 * A renderer with children; child order and child-to-parent coordinate mapping are defined here.
 */
public interface CompositeGraphicsNodeRenderer extends GraphicsNodeRenderer{

	/**
	 * an iterator for draw order
	 * @return a iterator of GraphicsNodeRenderer
	 */
	ListIterator<GraphicsNodeRenderer> listIterator();
	
	/**
	 * get the Matrix to transform a child's coordinate to present coordinate
	 * @param child
	 * @param result
	 */
	void getChildPosition(GraphicsNode child, Matrix result);

	/**
	 * Invalidate a child.
	 * @param child
	 * @param bound
	 */
	void invalidateChild(GraphicsNodeRenderer child, RectF bound);

}
