package com.elnovex.widget.inkBrowser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.elnovex.pennable.content.ink.Ink;
import com.elnovex.pennable.content.ink.Renderer;
import com.elnovex.pennable.content.ink.impl.InkObject;
import com.elnovex.pennable.content.ink.impl.RendererImpl;
import com.elnovex.pennable.widget.PennableLayout;
import com.elnovex.eink.util.Helper;
import com.elnovex.widget.inkBrowser.cache.Cache;
import com.elnovex.widget.inkBrowser.cache.FullCache;
import com.elnovex.widget.inkBrowser.gvt.CompositeGraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;

import java.io.IOException;
import java.util.ArrayList;

/**
 * <p>
 * This class encapsulates the core functionality of ink browser.
 * </p>
 * 
 */
public class InkBrowser {
    
    /**
     * Only CACHE_ALL is accepted; createCache rejects CACHE_NEEDED_BLOCKS.
     */
    public static final int CACHE_ALL = 0;
    public static final int CACHE_NEEDED_BLOCKS = 1;

    // Ink object data .
    protected InkObject mInkObject = new InkObject();
    // Default renderer object
    protected RendererImpl mRenderer = new RendererImpl();
    // Default cache object
    protected Cache mCache;

    private int mCacheStyle;

    // Helper to transform a point to origin.
    protected PointF mTempPoint = new PointF();

    // The width and height of the visible area.
    protected int mViewWidth = 0;
    protected int mViewHeight = 0;

    // Viewport for cache, in coordinates relative to the top-left corner.
    private Rect mViewport = new Rect();

    // Ink browser listener.
    protected InkBrowserListener mInkBrowserListener = null;

    // Cache to increase performance.
    private RectF mTempRectF = new RectF();
    private Region mTempRegion = new Region();
    private Path mTempPath = new Path();

    /**
     * Helper variable to implement getIntersectingNodes
     * 
     * @see #getIntersectingNodes
     */
    Paint mIntersetPaint = new Paint();

    private PennableLayout.DrawMode mDrawMode = PennableLayout.DrawMode.Cache;

    /**
     * Constructor.
     */
    public InkBrowser() {
        mIntersetPaint.setStyle(Paint.Style.STROKE);
        attachRendererListener(mRenderer);
    }

    private void attachRendererListener(final RendererImpl renderer) {
        // A transform change invalidates the whole visible area in document coordinates.
        renderer.addListener(new RendererImpl.Listener() {
            @Override
            public void onTransformChanged() {
                if (renderer != mRenderer) {
                    return;
                }
                fireRendererModified();
                flush();
            }
        });
    }

    /**
     * 设置生成ink的DrawMode(绘图模式).
     * 
     * @param drawMode
     */
    public void setDrawMode(PennableLayout.DrawMode drawMode) {
        mDrawMode = drawMode;
    }

    /**
     * Returns the ink object corresponding to this ink browser.
     * 
     * @return
     */
    public InkObject getInk() {
        return this.mInkObject;
    }

    /**
     * Sets the ink object to this ink browser. Shall not be called with <em>null</em>.
     * 
     * @param ink The new ink object.
     */
    public void setInk(Ink ink) {
        // Setting the same object again does nothing; any other object that is not an InkObject
        // throws.
        if (mInkObject != ink) {
            if (!(ink instanceof InkObject)) {
                throw new RuntimeException("Incorrect instance of Ink.");
            }
            InkObject prevInkObject = mInkObject;
            mInkObject = (InkObject) ink;
            // Listeners are told before the new ink is prepared, so they may see it not yet ready.
            fireInkChange(prevInkObject, mInkObject);
            // Document setup and canvas-rect updates are done under the ink object's lock.
            synchronized (mInkObject) {
                if (!mInkObject.isReady()) {
                    // An ink that is not ready gets a fresh document the size of the current view.
                    newDocument(mViewWidth, mViewHeight);
                }
                if (mInkObject.getGVTTree() != null) {
                    mInkObject.getGVTTree().getSVGNode().setCanvasRect(0, 0, mViewWidth, mViewHeight);
                }
            }
            if (mDrawMode == PennableLayout.DrawMode.Cache) {
                // Makes sure a cache exists before it is pointed at the new ink.
                setCacheStyle(mCacheStyle);
                if (mCache != null) {
                    mCache.setData(mInkObject);
                }
            }
            // Called outside the synchronized block, as flush must not hold the ink lock.
            flush();
        }
    }

    /**
     * Returns the width of the visible area of this view.
     * 
     * @return The width of the visible area of this view (in pixels).
     */
    public float getWidth() {
        return mViewWidth;
    }

    /**
     * Returns the height of visible area of this view.
     * 
     * @return The height of the visible area of this view (in pixels).
     */
    public float getHeight() {
        return mViewHeight;
    }

    /**
     * Returns the renderer corresponding to this ink browser.
     * 
     * @return The renderer object.
     */
    public RendererImpl getRenderer() {
        return mRenderer;
    }

    /**
     * Set the renderer corresponding to this ink browser. Shall not be called
     * with <em>null</em>.
     * 
     * @param renderer The renderer of the new ink object.
     */
    public void setRenderer(Renderer renderer) {
        if (mRenderer != renderer) {
            if (!(renderer instanceof RendererImpl)) {
                throw new RuntimeException("Incorrect instance of Renderer.");
            }
            RendererImpl prevRenderer = mRenderer;
            mRenderer = (RendererImpl) renderer;
            attachRendererListener(mRenderer);
            fireRendererChange(prevRenderer, mRenderer);
            if (mDrawMode == PennableLayout.DrawMode.Cache) {
                setCacheStyle(mCacheStyle);
                if (mCache != null) {
                    mCache.setRenderer(mRenderer);
                }
            }
        }
    }

    /**
     * Creates a brand new document.
     * 
     * @param width Width of document rect.
     * @param height Height of document rect.
     */
    public void newDocument(float width, float height) {
        mInkObject.newDocument(width, height);
        mInkObject.invalidate(null);
    }

    /**
     * Flushes the ink object. This method shall not be called with the lock of
     * InkObject held.
     */
    public void flush() {
        flush(null);
    }

    /**
     * Flushes the ink object. This method shall not be called with the lock of
     * InkObject held.
     * 
     * @param bounds The region to be flushed. If none is specified, the whole
     *            area is marked as dirty.
     */
    public void flush(RectF bounds) {
        // With no bounds given, the whole view rect in screen coordinates is used.
        if (bounds == null) {
            // the whole region is not accurate but it will persist
            bounds = new RectF(0, 0, mViewWidth, mViewHeight);
        }
        Matrix s2d = getScreen2DocTransform();
        // Screen rect mapped in place into document coordinates before invalidating.
        s2d.mapRect(bounds);
        mInkObject.invalidate(bounds);
    }

    /**
     * Parses a binary object. This method shall not be called with the lock of
     * InkObject held.
     * 
     * @param object A binary object.
     */
    public void parse(byte[] object) {
        mInkObject.parse(object);
        flush();
    }

    /**
     * Serializes this ink browser into binary format. This method shall not be
     * called with the lock of InkObject held.
     * 
     * @return The serialized data.
     * @throws IOException
     */
    public byte[] serialize() throws IOException {
        return mInkObject.serialize();
    }

    /**
     * Determines if this ink browser is ready.
     * 
     * @return <em>true</em> if the ink is ready.
     */
    public boolean isReady() {
        return mInkObject != null && mInkObject.isReady();
    }

    /**
     * Determines if the documennt of this ink browser is empty.
     * 
     * @return <em>true</em> if the documennt of this ink browser is empty.
     */
    public boolean isDocumentEmpty() {
        return mInkObject != null && mInkObject.isDocumentEmpty();
    }

    /**
     * Exports bitmap from the specified rect(which is relative to the current
     * viewport, the top-left of which is regarded as coordinate origin.)
     * 
     * @param rect The dest rect.
     * @return The bitmap.
     */
    public Bitmap getBitmap(Rect rect) {
        if (mCache != null) {
            return mCache.exportBitmap(rect);
        } else {
            return null;
        }
    }

    /**
     * Sets the visibility of an shape node.
     * 
     * @param shapeNode The shape node.
     * @param visible Whether the shape node should be shown.
     */
    public void showShapeNode(GraphicsNode shapeNode, boolean visible) {
        shapeNode.setVisible(visible);
        shapeNode.invalidate();
    }

    /**
     * Gets the shape node at specified position.
     * 
     * @param pos position in screen coordinates.
     * @return The shape node at specified position. If no shape exists, a null
     *         is returned.
     */
    public GraphicsNode getShapeNode(PointF pos) {
        PointF posInNDC = new PointF();
        Matrix transform = getScreen2DocTransform();
        Helper.transform(transform, pos, posInNDC);
        // Throws if the GVT tree is null, as for a document that is not ready.
        return mInkObject.getGVTTree().getNode(posInNDC);
    }

    /**
     * Gets the shape node at specified position.
     * 
     * @param pos position in screen coordinates.
     * @param exceptThatShapeIDs
     * @return The shape node at specified position. If no shape exists, a null
     *         is returned.
     */
    public GraphicsNode getShapeNodeExceptThat(PointF pos, int[] exceptThatShapeIDs) {
        PointF posInNDC = new PointF();
        Matrix transform = getScreen2DocTransform();
        Helper.transform(transform, pos, posInNDC);
        return mInkObject.getGVTTree().getNodeExceptThat(posInNDC, exceptThatShapeIDs);
    }

    /**
     * Gets the shape nodes in the specified area.
     * 
     * @param area The specified area(in screen coordinates).
     * @return The shape nodes in the specified area. If all specified elements
     *         are not found, an empty list is returned.
     */
    public ArrayList<GraphicsNode> getShapeNodes(RectF area) {
        ArrayList<GraphicsNode> shapeNodeList = new ArrayList<GraphicsNode>();

        RectF areaInNDC = new RectF(area);
        getScreen2DocTransform().mapRect(areaInNDC);

        // Always true here, as the list was just created.
        if (shapeNodeList.isEmpty()) {
            mInkObject.getGVTTree().getNodesMostlyInArea(areaInNDC, shapeNodeList);
        }
        return shapeNodeList;
    }

    /**
     * This function will return all the elements that intersect with the
     * polygon specified in the trace. If {@code trace} is not closed, the
     * start-point and end-point will be automatically connected to form a
     * closed one.
     * 
     * @param trace The trace formed by a succession of ordered points.
     * @param width The width indicating the drawing width.
     * @return Nodes which intersect with the {@code trace}.
     */
    public ArrayList<GraphicsNode> getIntersectingNodes(Path trace, float width) {
        ArrayList<GraphicsNode> shapeNodeList = new ArrayList<GraphicsNode>();
        Region traceReg = new Region();
        RectF traceBounds = new RectF();
        // fill path
        Path fillPath = new Path();
        mIntersetPaint.setStrokeWidth(width);
        // Turns the trace into a filled outline as wide as the stroke, so thin lines still have
        // area to test.
        mIntersetPaint.getFillPath(trace, fillPath);

        computeRegion(traceReg, fillPath);
        // Bounds come from the widened outline, so they cover the whole region.
        fillPath.computeBounds(traceBounds, true);

        Matrix doc2Screen = mRenderer.getDoc2ScreenTransform();
        intersectTrace(mInkObject.getGVTTree(), traceReg, traceBounds, doc2Screen, shapeNodeList);
        return shapeNodeList;
    }

    /**
     * Clips the path's region to its truncated integer bounds; the result is in screen pixels.
     */
    private void computeRegion(Region region, Path path) {
        RectF bounds = mTempRectF;
        path.computeBounds(bounds, true);
        int left = (int) bounds.left;
        int top = (int) bounds.top;
        int right = (int) bounds.right;
        int bottom = (int) bounds.bottom;
        region.set(left, top, right, bottom);
        region.setPath(path, region);
    }

    /**
     * Recursively collects the shape nodes under {@code node} whose outline,
     * mapped to screen coordinates, intersects {@code trace}.
     * 
     * @param node
     * @param trace
     * @param traceBounds
     * @param doc2Screen
     * @param result
     */
    private void intersectTrace(GraphicsNode node, Region trace, RectF traceBounds,
            Matrix doc2Screen, ArrayList<GraphicsNode> result) {
        // Shares mTempRectF with computeRegion; safe only because this value is read before
        // computeRegion is called.
        RectF nodeBounds = mTempRectF;

        RectF globalBounds = node.getGlobalBounds();
        if (globalBounds == null) {
            return;
        }

        // for fast test
        doc2Screen.mapRect(nodeBounds, globalBounds);
        // The bounds check skips whole subtrees that do not overlap the trace.
        boolean hasIntersection = nodeBounds.intersect(traceBounds);
        if (!hasIntersection)
            return;

        if (node instanceof CompositeGraphicsNode) { // for composite nodes
            CompositeGraphicsNode compositeNode = (CompositeGraphicsNode) node;
            for (GraphicsNode childNode : compositeNode.getChildren()) {
                intersectTrace(childNode, trace, traceBounds, doc2Screen, result);
            }
        }
        else { // for shape node
            Path globalOutline = node.getGlobalOutline();
            if (globalOutline == null) {
                return;
            }
            Path nodeOutlineInScreen = mTempPath;
            nodeOutlineInScreen.set(globalOutline);
            nodeOutlineInScreen.transform(doc2Screen);

            Region nodeRegion = mTempRegion;
            // mTempRegion and mTempPath are reused, so this method is not reentrant across
            // threads.
            computeRegion(nodeRegion, nodeOutlineInScreen);

            // Note that the region here is not so accurate that sometimes it
            // will pick out some intersecting elements
            boolean intersects = nodeRegion.op(trace, Region.Op.INTERSECT);
            if (intersects) {
                result.add(node);
            }
        }
    }

    /**
     * Destroys the ink browser.
     */
    public void dispose() {
        mInkBrowserListener = null;
        if (mCache != null) {
            mCache.dispose();
            mCache = null;
        }
    }

    /**
     * Sets cache style.
     * 
     * @param cacheStyle
     */
    public void setCacheStyle(int cacheStyle) {
        // Rebuilds the cache only when the style changes or none exists, passing the current ink,
        // renderer, size and viewport.
        if (cacheStyle != mCacheStyle || mCache == null) {
            mCacheStyle = cacheStyle;
            mCache = createCache(cacheStyle);
            mCache.setData(mInkObject);
            mCache.setRenderer(mRenderer);
            mCache.setCanvasSize(mViewWidth, mViewHeight);
            mCache.setViewport(mViewport);
        }
    }

    /**
     * Factory method for creating cache. Overrides this to provide customized
     * cache.
     * 
     * @param cacheStyle
     * @return
     */
    protected Cache createCache(int cacheStyle) {
        Cache cache;
        if (cacheStyle == CACHE_NEEDED_BLOCKS) {
            // Only full caching is supported; asking for block caching throws.
            throw new IllegalArgumentException();
        }
        cache = new FullCache();
        cache.setCallback(new Cache.Callback() {
            @Override
            public void invalidate(RectF dirtyBounds) {
                // The listener is read on each call, so callbacks stop after dispose clears it.
                if (mInkBrowserListener != null) {
                    mInkBrowserListener.invalidate(dirtyBounds);
                }
            }
        });
        return cache;
    }

    /**
     * Sets the canvas size.
     * 
     * @param width
     * @param height
     */
    public void setCanvasSize(int width, int height) {
        // Zero or negative sizes are ignored, so the last valid size is kept.
        if (width < 1 || height < 1) {
            return;
        }
        mViewWidth = width;
        mViewHeight = height;
        if (mDrawMode == PennableLayout.DrawMode.Cache) {
            setCacheStyle(mCacheStyle);
            if (mCache != null) {
                mCache.setCanvasSize(mViewWidth, mViewHeight);
            }
        }
        synchronized (mInkObject) {
            // isReady makes sure the GVT tree exists before the canvas rect is set.
            if (isReady()) {
                mInkObject.getGVTTree().getSVGNode().setCanvasRect(0, 0, mViewWidth, mViewHeight);
            }
        }
    }

    /**
     * Sets the viewport. Note viewport shall be a rect in screen coordinates(
     * top-left is regarded as the coordinate origin).
     * 
     * @param viewport
     */
    public void setViewport(Rect viewport) {
        // Copied into a field so a cache created later starts with this viewport.
        mViewport.set(viewport);
        if (mDrawMode == PennableLayout.DrawMode.Cache) {
            setCacheStyle(mCacheStyle);
            if (mCache != null) {
                mCache.setViewport(viewport);
            }
        }
    }

    /**
     * Draws the ink browser (including the background graphics).
     * 
     * @param canvas
     */
    public void draw(Canvas canvas) {
        if (mInkObject.getGVTTree() != null) {
            // When a cache exists, drawing goes only through it; otherwise the tree is painted
            // straight with the document-to-screen transform.
            if (mCache != null) {
                mCache.draw(canvas);
                return;
            }
        }
        if (mInkObject.getGVTTree() != null) {
            Matrix d2s = mRenderer.getDoc2ScreenTransform();
            // draw according to current transform
            canvas.save();
            canvas.concat(d2s);
            mInkObject.getGVTTree().paint(canvas);
            canvas.restore();
        }
    }

    public boolean isOpaque() {
        return false;
    }

    // ////////////////////////////////////////////////////////////////
    //
    // The following methods are used to deal with SVG objects.
    //
    // ///////////////////////////////////////////////////////////////
    /**
     * Sets the current document rect.
     * 
     * @param rectF
     */
    public void setDocumentRectF(RectF rectF) {
        // Needs a ready ink: the GVT tree must be non-null.
        synchronized (mInkObject) {
            mInkObject.getGVTTree().getSVGNode().setDocumentRect(rectF);
            mInkObject.getGVTTree().invalidate();
        }
    }

    /**
     * Gets the current document rect.
     * 
     * @return The current document rect.
     */
    public RectF getDocumentRectF() {
        return mInkObject.getGVTTree().getSVGNode().getDocumentRect();
    }

    /**
     * Gets the current canvas rect.
     * 
     * @return The current canvas rect.
     */
    public RectF getCanvasRectF() {
        return mInkObject.getGVTTree().getSVGNode().getCanvasRect();
    }

    /**
     * 当前的倍率，X和Y方向倍率相同
     * 
     * @param dest
     */
    public void copyScale(PointF dest) {
        mRenderer.copyScale(dest);
    }

    /**
     * 获取View变换矩阵，效果为ink变换。
     * 
     * @param dest 变换矩阵。
     */
    public void copyViewTransform(Matrix dest) {
        mRenderer.getViewTransform(dest);
    }

    /**
     * 获取View变换矩阵
     * 
     * @return
     */
    public Matrix getViewTransform() {
        return mRenderer.getDoc2ScreenTransform();
    }

    /**
     * Gets the “screen to doc” transform matrix
     */
    public Matrix getScreen2DocTransform() {
        return mRenderer.getScreen2DocTransform();
    }

    /**
     * Sets listener on this ink view
     * 
     * @param inkBrowserListener
     */
    public void setInkBrowserListener(InkBrowserListener inkBrowserListener) {
        mInkBrowserListener = inkBrowserListener;
    }

    // ==================UI module drive===================
    protected void fireRendererModified() {
        if (mInkBrowserListener != null) {
            mInkBrowserListener.onRendererModified(this);
        }
    }

    protected void fireInkChange(InkObject oldObj, InkObject newObj) {
        if (mInkBrowserListener != null) {
            mInkBrowserListener.onInkChange(this, oldObj, newObj);
        }
    }

    protected void fireRendererChange(RendererImpl oldRenderer, RendererImpl newRenderer) {
        if (mInkBrowserListener != null) {
            mInkBrowserListener.onRendererChange(this, oldRenderer, newRenderer);
        }
    }

    public void fireUpdate() {
        fireRendererModified();
        // Old values are sent as null, so listeners must accept null for the previous ink and
        // renderer.
        fireInkChange(null, mInkObject);
        fireRendererChange(null, mRenderer);
    }

}
