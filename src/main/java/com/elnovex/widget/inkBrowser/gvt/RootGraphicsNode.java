/*
 * Sits at the top of a graphics node tree. It paints and reports bounds by delegating to its first
 * child, which it casts to CanvasGraphicsNode, and it forwards dirty rectangles to an optional
 * invalidate handler. It also keeps a lazily created list of tree-wide change listeners, which
 * callers add to and remove from.
 */
package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.elnovex.widget.inkBrowser.gvt.event.GraphicsNodeChangeListener;
import com.elnovex.widget.inkBrowser.gvt.event.GraphicsNodeInvalidateHandler;

import java.util.ArrayList;
import java.util.List;

public class RootGraphicsNode extends CompositeGraphicsNode {

    public final static String TAG = "GraphicsNode";

    private List<GraphicsNodeChangeListener> mTreeGraphicsNodeChangeListeners = null;

    /**
     * Assumes child 0 exists and is a CanvasGraphicsNode; a child of any other type makes the cast
     * throw ClassCastException.
     */
    public CanvasGraphicsNode getSVGNode() {
        return (CanvasGraphicsNode) get(0);
    }

    private GraphicsNodeInvalidateHandler mInvalidateHandler;

    /**
     * Does nothing until a handler has been set through setInvalidateHandler.
     */
    public void invalidate(RectF dirty) {
        if (mInvalidateHandler != null) {
            mInvalidateHandler.invalidate(dirty);
        }
    }

    @Override
    public CompositeGraphicsNode invalidateChildInParent(RectF dirtyRect){
        // The root hands the rectangle to the handler and returns null instead of a parent node.
        invalidate(dirtyRect);
        return null;
    }

    @Override
    public void paint(Canvas canvas) {
        getSVGNode().paint(canvas);
    }

    /**
     * Returns null when prepend is true, otherwise the node's own transform.
     */
    @Override
    public Matrix getGlobalTransform(boolean prepend) {
        if (prepend) {
            return null;
        }
        return mTransform;
    }

    @Override
    public RectF getBounds() {
        CanvasGraphicsNode svgNode = getSVGNode();
        // Uses the child's global bounds, so the root's own bounds are already in global
        // coordinates, and getGlobalBounds can return the same value.
        return svgNode == null ? null : svgNode.getGlobalBounds();
    }

    @Override
    public RectF getGlobalBounds() {
        return getBounds();
    }

    /**
     * Returns the mTreeGraphicsNodeChangeListeners.
     */
    public List<GraphicsNodeChangeListener> getTreeGraphicsNodeChangeListeners() {
        // Created on first access, so even a call to removeTreeGraphicsNodeChangeListener
        // allocates the list.
        if (mTreeGraphicsNodeChangeListeners == null) {
            mTreeGraphicsNodeChangeListeners = new ArrayList<GraphicsNodeChangeListener>();
        }
        return mTreeGraphicsNodeChangeListeners;
    }

    public void addTreeGraphicsNodeChangeListener(GraphicsNodeChangeListener listener) {
        getTreeGraphicsNodeChangeListeners().add(listener);
    }

    public void removeTreeGraphicsNodeChangeListener(GraphicsNodeChangeListener listener) {
        getTreeGraphicsNodeChangeListeners().remove(listener);
    }

    public void setInvalidateHandler(GraphicsNodeInvalidateHandler handler) {
        mInvalidateHandler = handler;
    }

    /**
     * Returns this root graphics node.
     */
    @Override
    public RootGraphicsNode getRoot() {
        return this;
    }
}
