package com.elnovex.eink.renderer;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.elnovex.eink.data.AttributeOwner;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.util.Disposable;

/**
 * A **GraphicsNodeRenderer** for the **GraphicsNode**. A GraphicsNodeRenderer is assoicate with
 * a GraphicsNode, the GraphicsNodeRender is reponsable of draw the GraphicsNode on the screen.
 * 
 */

public interface GraphicsNodeRenderer extends AttributeOwner, Disposable {
	
	/**
	 * set the {@link GraphicsNode} data for this render.
	 * @param data
	 */
	void setData(GraphicsNode data);
	
	/**
	 * Called before the [draw] call of the render, this can be used to perform some layout work.
	 */
	void prepareDraw();
	
	/**
	 * Draw the graphics to a canvas.
	 * @param canvas
	 */
	void draw(Canvas canvas);

	/**
	 * Measure bound of the graphicsNodeRenderer. This method can perform some layout work the
	 * renderer and its children.
	 * @param includeChildren
	 * @param usePadding
	 * @return the bound of the graphicRenderer.
	 */
    RectF measure(boolean includeChildren, boolean usePadding);

	/**
	 * get renderer's outline, in its parents coordinates
	 * @return
	 */
	Path getOutline();
	
	/**
	 * get this renderer's parent. if this renderer does not have parent return null
	 * @return parent <code>CompositeGraphicsNodeRenderer</code> 
	 */
	CompositeGraphicsNodeRenderer  getParent();
	
	/**
	 * set the default attributes for this render.
	 * @param defaultAttributes
	 */
	void setDefaultAttributes(Object[] defaultAttributes);
	
	/**
	 * Invalidate this renderer, and cause a repaint.
	 */
	void invalidate();
	
	/**
	 * Invalidate a portion of this renderer's bound, caused a repaint to parts of its bound
	 * @param bound
	 */
	void invalidate(RectF bound);

	/**
	 * Sets the listener {@link OnInvalidateListener} to this renderer
	 * @param listener The listener
	 */	
	void setOnInvalidateListener(OnInvalidateListener listener);	

	/**
	 * Sets a renderer-specific value; its meaning depends on the implementation.
	 */
	void setValue(Integer value);
	
	/**
	 * Makes this renderer visisble or none-visible, the renderer will not do a repaint of the invisible 
	 * renderer.
	 * @param visibility If it is visible or not.
	 */
	void setVisibleNotByAttribute(int visibility);
	
}
