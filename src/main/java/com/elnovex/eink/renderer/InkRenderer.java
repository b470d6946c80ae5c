package com.elnovex.eink.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.elnovex.cache.Cache;
import com.elnovex.cache.Transform;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.util.Disposable;

import java.io.File;

/**
 * An **InkRenderer** is the renderer object of the Ink document. An InkRenderer
 * will render all the nodes of an Ink document.
 */
public interface InkRenderer extends Disposable,Transform{

    /**
     * Sets whether the renderer should use the internal cache for rendering or not.
     * @param isEnable
     */
    void setCacheEnable(boolean isEnable);

    /**
     * Sets the {@link Cache} to use for the InkRenderer, the InkRenderer will
     * use the cache provided by this method.
     * @param cache The cache to use for the InkRenderer
     */
    void setCache(Cache cache);
    
    /**
     * Returns a {@link GraphicsNodeRenderer} for the <code>data</code> node.
     */
    GraphicsNodeRenderer getGraphicsNodeRenderer(GraphicsNode data);

    /**
     * Sets the size of the rendering cache.
     * @param width Width of the cache.
     * @param height Height of the cache.
     */
    void setCacheSize(int width, int height);

    /**
     * Sets the view port of this InkRenderer, this indicates an Rect which in the view coordinates.
     * used for drawing images
     * @param viewport The view port
     */
    void setViewPort(Rect viewport);

    /**
     * Sets the window bound of this InkRenderer, this indicate an Rect which define drawable area
     * @param bound The image bound
     */
    void setWindowBound(Rect bound);

    /**
     * perform some computation of prepare for next draw
     */
    void prepareDraw();

    /**
     * Render the InkRenderer to a canvas.
     * @param canvas The canvas which will use to receive the drawing of this InkRenderer.
     */
    void draw(Canvas canvas);

    /**
     * Called to provide a new ink data, since the ink data is a tree structure
     * with many nodes,it will contains amount of texts, images and graphics.
     * These data will used by this InkRenderer to construct the **GraphicsNodeRenderer**.
     * @param root The root data.
     */
    void setInkData(RootGraphicsNode root);
    
    /**
     * Disposable interface. Disposes all the resource hold by this InkRenderer.
     */
    void dispose();
    
    /**
     * Measure the graphics node render bound in current coordinate, if includeChild is
     * true, the bound includes the bound of it's children,otherwise not.
     * @param node The node to measure
     * @param includeChild If the bound should include the bound of the node's children
     */
    RectF measure(GraphicsNode node, boolean includeChild);


    
    /**
     * Get the Paths outline of the GraphicsNode, this path is returned in current coordinate.
     * @param node The node to measure an outline
     */
    Path getOutline(GraphicsNode node);
    
    /**
     * Sets the listener {@link OnInvalidateListener} to this renderer
     * @param listener The listener
     */		
    void setOnInvalidateListener(OnInvalidateListener listener);
    
    /**
     * Returns layout details for a text block, such as line count and line bounds.
     */
    LayoutInfo getLayoutInfo(TextBlockNode textBlockNode);
    
    /**
     * Entry point for a repaint notification of the given bound in renderer coordinates.
     */
    void onInvalidate(RectF bound);
    
    /**
     * Returns the selection object of this InkRenderer, the selection can be
     * used to select a certain amount of nodes out of the given area or 
     * into the given area.
     * @return A selection can be used to perform selection.
     */
    Selection getSelection();

    /**
     * Sets the default attributes for the ink view, the default attributes
     * will used as the default value of the renderers.
     * @param defaults An object array who indicate the default attributes to set.
     */
	void setDefaultAttributes(Object[] defaults);
    
    
    
	/**
	 * Always builds a new renderer for the node, unlike getGraphicsNodeRenderer, which returns the
	 * one associated with the node.
	 */
	GraphicsNodeRenderer newGraphicsNodeRenderer(GraphicsNode n);
	
    
    /**
     * Sets the export bitmap's caches transform this define a scale which
     * used for export the filling ink data to a specified width and height
     * which stored in the bitmap.
     * @param transform
     */
    void setExportDrawTransform(float transform);

    void setViewTransform(Matrix viewTransform);

    void setExportTransform(Matrix exportTransform);
    
	/**
	 * Exports the ink inside inkBound to a bitmap, scaled by the export transform.
	 */
	Bitmap exportBitmap(Rect inkBound);
	
	/**
	 * imageFormat and quality are passed to the file encoder; the return value reports whether the
	 * file was written.
	 */
	boolean exportBitmapToFile(Rect inkBound, int imageFormat, int quality, File target);

	/**
	 * Screen density used to scale rendering between density-independent and pixel units.
	 */
	void setScreenDensity(float density);
	
	
	/**
	 * Sets the doc size of this ink view
	 * @param width
	 * @param height
	 */
	void setDocSize(int width, int height);
	
	/**
	 * Like exportBitmap(Rect), but the output is fitted to the given width and height.
	 */
	Bitmap exportBitmap(Rect inkBound,int width, int height);

	/**
	 * Sets a value on the renderers of the nodes in seq, with node as their context.
	 */
	void setGraphicsNodeValue(GraphicsNode node, NodeSequence seq,
			Integer value);

	/**
	 * Applies visibility to every renderer of the nodes in seq.
	 */
	void setGraphicsNodeVisible(NodeSequence seq, Integer visible);
	
}
