/*
 * Renders an ink node tree through a parallel tree of renderers, with each GraphicsNode mapped to
 * its GraphicsNodeRenderer in a HashMap that buildRenderer shares with the root renderer. Drawing
 * goes either through a Cache, which calls back into drawRenderer and forwards invalidations to
 * the listener, or straight onto the canvas under the view transform. A listener registered on the
 * node tree turns attribute, batch attribute, mutation and before-changed events into a dirty
 * rectangle and hands it to onInvalidate. Pan, rotate and scale edit mViewTransform and invalidate
 * the whole view. Exports draw the same renderer tree into a new bitmap, and
 * setExportDrawTransform can arm a separate paint and transform for the next export.
 */
package com.elnovex.eink.renderer.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.elnovex.cache.Cache;
import com.elnovex.cache.impl.CacheFactory;
import com.elnovex.eink.data.CanvasGraphicsNode;
import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.data.draft.ParagraphNode;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.data.event.AttributeEvent;
import com.elnovex.eink.data.event.BeforeChangedEvent;
import com.elnovex.eink.data.event.Event;
import com.elnovex.eink.data.event.EventListener;
import com.elnovex.eink.data.event.EventTarget;
import com.elnovex.eink.data.event.MutationEvent;
import com.elnovex.eink.data.impl.CanvasGraphicsNodeImpl;
import com.elnovex.eink.data.impl.event.MutationEventImpl;
import com.elnovex.eink.renderer.GraphicsNodeRenderer;
import com.elnovex.eink.renderer.InkRenderer;
import com.elnovex.eink.renderer.LayoutInfo;
import com.elnovex.eink.renderer.OnInvalidateListener;
import com.elnovex.eink.renderer.Selection;
import com.elnovex.eink.style.InkPaint;
import com.elnovex.util.NotImplementedException;
import com.elnovex.utils.latest.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * The document-to-view mapping lives in mViewTransform; its inverse is recomputed into
 * mDocTransform each time it is requested.
 */
public class InkRenderImpl implements InkRenderer 
{
    
    /**
     * The data tree being rendered; setInkData sets it and dispose clears it.
     */
    protected RootGraphicsNode mNodeTree;

    /**
     * Root of the renderer tree built from mNodeTree; it stays null until a non-null tree is set,
     * and the drawing paths check it before use.
     */
    private RootGraphicsNodeRI mRendererTree;

    /**
     * Handed to the root renderer through setHashMap; measure, getOutline and
     * getGraphicsNodeRenderer all look nodes up here.
     */
    private HashMap<GraphicsNode, GraphicsNodeRenderer> mRenderElements = new HashMap<GraphicsNode, GraphicsNodeRenderer>();

    /**
     * Installed as the renderer tree's default paint on every prepareDraw call; setScreenDensity
     * adjusts its density.
     */
    private InkPaint mDrawPaint = new InkPaint(1);

    /**
     * Swapped in as mDrawPaint for a single exportBitmap call once setExportDrawTransform has
     * armed it.
     */
    private InkPaint mExportDrawPaint = new InkPaint(1);

    /**
     * Holds the normal draw paint while an armed export runs, so it can be put back afterwards.
     */
    private InkPaint mExportInkPaint;

    private OnInvalidateListener mInvlidateListener;

    private Matrix mViewTransform = new Matrix();

    private Matrix mDocTransform = new Matrix();

    private Matrix mExportTransform = new Matrix();

    /**
     * The matrix exportBitmap actually concatenates: a copy of mExportTransform when an export is
     * armed, otherwise of mViewTransform.
     */
    private Matrix mExportViewTransform = new Matrix();
    
    /**
     * View size from setCacheSize; onInvalidate(null) uses it to build a whole-view dirty
     * rectangle.
     */
    private int mViewWidth = 0, mViewHeight = 0;
    
    private Cache mCache;
    
    /**
     * Set by setExportDrawTransform and cleared by the next exportBitmap, so an armed export
     * applies to one bitmap only.
     */
    private boolean isExportBitmap = false;
    
    /**
     * Export paint density saved before setExportDrawTransform overrides it, and restored after
     * the armed export.
     */
    private float mPaintDensity = 1.0f;


    /**
     * Does nothing when the same tree is passed again; otherwise it rebuilds renderers, registers
     * the listener with the capture flag true, and creates or clears the cache when caching is
     * enabled.
     */
    public void setInkData(RootGraphicsNode nodeTree)
    {
        if (nodeTree != mNodeTree)
        {
            mNodeTree = nodeTree;
            // Renderers are built before the listener is attached, so handled events can look up
            // renderers for the new tree's nodes.
            buildRenderer();
            if( mNodeTree != null )
                ((EventTarget) mNodeTree).addEventListener(mCacheEventListener1, true);
            if( mCacheEnable )
                initCache();
        }
    }

    public void setViewPort(Rect viewPort)
    {
        // Rounding out a RectF built from an integer Rect gives back the same edges, so the cache
        // receives a rect equal to viewPort.
        RectF r = new RectF(viewPort);
        Rect iR = new Rect();
        r.roundOut(iR);
        if( mCache != null )
            mCache.setViewport(iR);
    }

    public void setDefaultAttributes(Object[] attributes)
    {
        // Requires a tree to have been set, because mRendererTree is only assigned in
        // buildRenderer.
        mRendererTree.setAttributes(attributes);
    }
    

    /**
     * Reuses an existing cache by clearing it, otherwise obtains one from the factory; in both
     * cases the transform source and callback are bound again.
     */
    private void initCache(){
    	if( mCache == null )
    		mCache = CacheFactory.getInstance(0);
    	else
    		mCache.clear();
    	
        mCache.setTransform(this);
        mCache.setCallback(new Cache.Callback() {
            public void onDraw(Canvas canvas)
            {
                // The cache renders into its canvas through drawRenderer, which runs prepareDraw
                // before drawing the tree.
                drawRenderer(canvas);
            }

            public void onInvalidate(RectF invalidRect)
            {
                if( mInvlidateListener != null )
                    mInvlidateListener.onInvalidate(invalidRect);
            }
        });
    }
    
    /**
     * 获取一个集合节点中的所有图元的总矩形大小
     * 
     * @param finalBox
     * @param brushSequence
     */
    private void getNodesBounds(RectF finalBox, NodeSequence brushSequence){
    	// Bounds come from each renderer's own measure; nodes without a renderer or with a null
    	// box are skipped. RectF.union replaces an empty rect, so a fresh RectF(0,0,0,0) grows to
    	// exactly the first box.
    	if(finalBox == null || brushSequence == null){
    		return;
    	}
    	GraphicsNodeRenderer renderer;
    	RectF box;
    	for(int i = 0, length = brushSequence.length(); i < length; i++){
    		renderer = getGraphicsNodeRenderer(brushSequence.nodeAt(i));
    		if(renderer != null){
	    		// Unlike this.measure, this box is not mapped through the node's global transform
	    		// or mViewTransform.
	    		box = renderer.measure(true, false);
	            if(box != null){	            	
	            	finalBox.union(box);
	            }
    		}
    	}
    }
    
    /**
     * 获取一个集合节点中的所有图元的总矩形大小
     * 
     * @param finalBox
     * @param brushSequence
     */
    private void getNodesBatchBounds(RectF finalBox, NodeSequence brushSequence){
    	if(finalBox == null || brushSequence == null){
    		return;
    	}
    	// prepareDraw runs once, before any renderer in the loop receives its new attribute
    	// values.
    	prepareDraw();
    	final int length = brushSequence.length();
    	GraphicsNodeRenderer renderer;
    	RectF box;
    	for(int i = 0; i < length; i++){
    		GraphicsNode node = brushSequence.nodeAt(i);
    		renderer = getGraphicsNodeRenderer(node);
    		((GraphicsNodeRI)renderer).onGraphicsNodeAttributeChange(node);
    		if( renderer != null ){
    			// When a node sits in a group, the enclosing group is measured, so a change to one
    			// member dirties the whole group's area.
    			GraphicsNode tempNode = node.getParent();
    			if( tempNode != null && ( ! (tempNode instanceof CanvasGraphicsNodeImpl) ) )
    				node = tempNode;
    			// this.measure returns view coordinates: the global node transform is applied
    			// first, then mViewTransform.
    			box = measure(node, true);
    			if(box != null){	            	
    				finalBox.union(box);
    			}
    		}
    	}
    }
    
    private void handleBeforeChangedEvent( BeforeChangedEvent event, RectF refreshBounds ){
    	GraphicsNode parent = event.getParent();
    	// A canvas parent unions its changing nodes' own boxes; any other parent is measured as a
    	// whole in view coordinates.
    	if(parent instanceof CanvasGraphicsNodeImpl){// parent is canvas node
    		getNodesBounds( refreshBounds, event.getChangingNodes());
    	}else{
    		RectF dirtyRegion = this.measure(parent, true);
            if(dirtyRegion != null)
            	refreshBounds.union(dirtyRegion);
    	}
    }
    
    /**
     * A null node sequence leaves refreshBounds empty, so no invalidation follows.
     */
    private void handleBacthAttributeEvent( AttributeEvent event, RectF refreshBounds ){
        NodeSequence brush = event.getChangingNodes();
        if (brush == null) {
            return;
        }
        getNodesBatchBounds( refreshBounds, brush );
    }
    
    private void handleAttributeEvent( AttributeEvent event, RectF refreshBounds ){
        GraphicsNode node = event.getChangeNode();
        if (node == null) {
            return;
        }
        // The renderer first takes the node's new values, and prepareDraw runs before the area is
        // measured.
        final GraphicsNodeRI renderer = (GraphicsNodeRI) getGraphicsNodeRenderer(node);
        // set new value into renderer
        renderer.onGraphicsNodeAttributeChange(node);
        prepareDraw();

        // measure the enclosing group unless the node sits directly on the canvas
        GraphicsNode parent = node.getParent();
        if( parent != null && ( ! (parent instanceof CanvasGraphicsNodeImpl) ) )
            node = parent;
        
        RectF dirtyRegion = this.measure(node, true);
        if (dirtyRegion != null)
        	refreshBounds.union(dirtyRegion);
    }
    
    private CompositeGraphicsNodeRI getParentRenderer( MutationEvent event ){
    	// Returns null when the parent has no renderer or its renderer is not composite; the
    	// mutation cases then skip both the update and the refresh.
    	GraphicsNode parentNode = ((MutationEventImpl) event).getParent();
        GraphicsNodeRenderer parentRenderer = getGraphicsNodeRenderer(parentNode);
        if (parentRenderer instanceof CompositeGraphicsNodeRI) {
        	return (CompositeGraphicsNodeRI) parentRenderer;
        }
        return null;
    }

    private void getParentBounds( RectF refreshBounds, GraphicsNodeRenderer node ){
        // The node's global transform is post-concatenated with the view transform, so the
        // combined matrix maps node coordinates straight to view coordinates.
        Matrix nodeTrans = getSelection().getNodeGlobalTransform(node, false);
        nodeTrans.postConcat(mViewTransform);
        RectF refreshRect1 = node.measure(true, true);
        
        RectF refreshRect = new RectF();
        // A null measure leaves a zero rect; once mapped it is still empty, so no invalidation
        // follows.
        if( refreshRect1 != null )
        {
            refreshRect.set( refreshRect1 );
        }
        if (nodeTrans != null) {
            nodeTrans.mapRect(refreshRect);
        }
        // Uses set rather than union, so refreshBounds is overwritten; in the replace case the
        // second call keeps only the area computed last.
        refreshBounds.set(refreshRect);
    }
    
    private void calRefreshBounds( GraphicsNode refSrc, GraphicsNodeRenderer refNode, NodeSequence seq, RectF refreshBounds ){
        // A canvas parent unions the per-node boxes of seq. Any other parent refreshes its
        // renderer's whole area, or the area of its renderer's parent when the parent is a
        // ParagraphNode.
        if( refSrc instanceof CanvasGraphicsNode )
        {
        	getNodesBounds( refreshBounds, seq );
        }
        else
        {
        	if( refSrc instanceof ParagraphNode )
            {
            	refNode = refNode.getParent();
            }
        	
        	getParentBounds( refreshBounds, refNode );
        }
    }
    
    /**
     * Defaults to true, so setInkData creates a cache unless setCacheEnable(false) is called
     * first.
     */
    private boolean mCacheEnable = true;
    
    /**
     * Empty until setWindowBound is called; while it is empty, setCacheSize only records the view
     * size.
     */
    private Rect mWindowBound = new Rect();
    
    private EventListener mCacheEventListener1 = new EventListener(){
        // Each handler adds its dirty area into one fresh rect. Event types other than 1, 2, 4 and
        // 5 only log, and an empty result triggers no invalidation.
        public void handleEvent(Event event)
        {
            RectF refreshBounds = new RectF();
            switch( event.getEventType() ){
            case 1: // attribute event
                AttributeEvent attrEvent = (AttributeEvent) event;
                handleAttributeEvent( attrEvent , refreshBounds );
                break;
            case 5: // batch attribute event
            	attrEvent = (AttributeEvent) event;
            	handleBacthAttributeEvent( attrEvent, refreshBounds );
            	break;
            case 2: // mutation event
                final MutationEvent mutationEvent = (MutationEvent) event;
                handleMutationEvent( mutationEvent, refreshBounds );
                break;
            case 4: // before changed event
              final BeforeChangedEvent beforeEvent = (BeforeChangedEvent) event;
              handleBeforeChangedEvent( beforeEvent, refreshBounds );
            }
            Log.print("refresh", "Start-- InkRenderer handleEvent " + "event.getType = " + event.getEventType() + ", rect = " + refreshBounds.toString());
            if( !refreshBounds.isEmpty() )
                onInvalidate(refreshBounds);
        }};
            
            /**
             * Changed types are 1 append, 2 insert, 3 remove, 4 replace and 5 move. Append, insert
             * and move update the parent renderer first and then measure the new nodes.
             */
            private void handleMutationEvent( MutationEvent mutationEvent, RectF refreshBounds ){
                final NodeSequence changedNodes = mutationEvent.getNewChildrenChanged();
                final NodeSequence oldnodes = mutationEvent.getOldChildrenChanged();
                GraphicsNode refSrc = mutationEvent.getParent();
                CompositeGraphicsNodeRI parentRenderer = getParentRenderer( mutationEvent );
                
                switch( mutationEvent.getChangedType() ){
                case 1: // append
                    if (parentRenderer != null)
                {
                    parentRenderer.onGraphicsNodeAppend(changedNodes);
                    prepareDraw();
                    calRefreshBounds( refSrc , parentRenderer, changedNodes, refreshBounds );
                }
                    break;
                case 5: // move
                    if( parentRenderer != null ){
                    	parentRenderer.onGraphicsNodeMove(changedNodes, mutationEvent.getHashNodes());
                    	prepareDraw();
                    	calRefreshBounds( refSrc , parentRenderer, changedNodes, refreshBounds );
                    }
                    break;
                case 2: // insert
                        GraphicsNode referenceNode = mutationEvent.getReferenceNode();
                        if (parentRenderer != null) {
                            parentRenderer.onGraphicsNodeInsert(referenceNode, changedNodes);
                            prepareDraw();
                    calRefreshBounds( refSrc , parentRenderer, changedNodes, refreshBounds );
                        }
                        break;
                case 3: // remove
                    if (parentRenderer != null) {
                    	// The old nodes are measured before onGraphicsNodeRemove runs, while their
                    	// renderers still describe the area they cover.
                    	calRefreshBounds( refSrc , parentRenderer, oldnodes, refreshBounds );
                        parentRenderer.onGraphicsNodeRemove(oldnodes);
                        prepareDraw();
                    }
                    break;
                case 4: // replace
                    if( parentRenderer != null ){
                    	// Replace measures the old nodes before the swap and the new ones after
                    	// it, so both areas reach refreshBounds.
                    	calRefreshBounds( refSrc , parentRenderer, oldnodes, refreshBounds );
                    	parentRenderer.onGraphicsNodeReplace(oldnodes, changedNodes);
                    	prepareDraw();
                    	calRefreshBounds( refSrc , parentRenderer, changedNodes, refreshBounds );
                    }
                    break;
                }
            }
            

    public void setCacheSize(int width, int height)
    {
    	// The view size is stored even when no cache exists, because onInvalidate(null) depends on
    	// it.
    	mViewWidth = width;
    	mViewHeight = height;
    	if( mCache != null && !mWindowBound.isEmpty() ){
    		// The cache's maximum size is the larger side of the window bound; for example, a 1080
    		// by 1920 window gives 1920.
    		int max = mWindowBound.height() > mWindowBound.width() ? mWindowBound.height() : mWindowBound.width();
    		mCache.setMaxSize(max);
    		
        	Log.print("test", "InkRendererImpl setCacheSize(): width = " + width + " ,height = " + height 
        			+ " ," + "windowBound = " + mWindowBound.toString() + " ,maxSize = " + max);
	        mCache.setCanvasSize( width, height );    		
    	}
    }
    
    public void setDocSize( int width, int height ){
    	// Requires a non-null tree, and it only applies the size when the focus node is a
    	// CanvasGraphicsNode.
    	CompositeGraphicsNode focusNode = mNodeTree.getFocusNode();
    	if( focusNode instanceof CanvasGraphicsNode ){
    		((CanvasGraphicsNode)focusNode).setCanvasSize(width, height);
    	}
    }
    
    public void draw(Canvas canvas)
    {
        // With a cache, the cache draws its own content. Without one, the tree is drawn under the
        // view transform, and save/restore leaves the caller's canvas matrix unchanged.
        if( mCache != null ){
        	mCache.draw(canvas);
        }else{
	        if(mRendererTree != null) {
	            canvas.save();
	            canvas.concat(mViewTransform);
	            drawRenderer(canvas);
	            canvas.restore();
	        }
        }
    }

    private void drawRenderer(Canvas canvas)
    {
        // prepareDraw reinstalls mDrawPaint before every draw, so the export paint swap in
        // exportBitmap takes effect here.
        prepareDraw();
        mRendererTree.draw(canvas);
    }

    /**
     * Returns null for a node without a renderer; otherwise a new rect in view coordinates, which
     * is a mapped zero rect when the renderer's measure returns null.
     */
    public RectF measure(GraphicsNode node, boolean doTransform)
    {
        GraphicsNodeRenderer nodeRenderer = mRenderElements.get(node);
        if (nodeRenderer == null) {
            return null;
        }
        Matrix nodeTrans = getSelection().getNodeGlobalTransform(nodeRenderer, false);
        RectF r1 = nodeRenderer.measure(true, true);
        RectF r = new RectF();
        if( r1 != null )
        {
        	r.set( r1 );
        }
        if (nodeTrans != null) {
            nodeTrans.mapRect(r);
        }
        if (mViewTransform != null) {
            mViewTransform.mapRect(r);
        }
        return r;
    }

    private SelectionImpl mSelection;

    public Selection getSelection()
    {
        // The selection is created on first use and bound to this renderer.
        if (mSelection == null)
        {
            mSelection = new SelectionImpl(this);
        }
        return mSelection;
    }
    
    public void setObjectTransform( Matrix objTransform )
    {
    }
    
    public void getObjectTransform( Matrix objectMatrix ){
        throw new NotImplementedException();
    }

    public void getViewTransform(Matrix viewTransform)
    {
        viewTransform.set(mViewTransform);
    }

    public void getDocTransform(Matrix docTransform)
    {
        // Matrix.invert leaves mDocTransform unchanged and returns false when the view transform
        // is singular, for example after scaling by zero.
        mViewTransform.invert(mDocTransform);
        docTransform.set(mDocTransform);
    }

    public void setViewTransform(Matrix viewTransform)
    {
        // move, rotate and scale pass mViewTransform itself, so for them this copy changes nothing
        // and its effect is clearing the selection.
        mViewTransform.set(viewTransform);
        if (mSelection != null)
        {
            mSelection.clear();
        }
        Log.print("refresh", "setViewTransform() " + "viewTransform = " + viewTransform.toString());
    }

    
    public void setExportTransform( Matrix exportTransform ){
        mExportTransform.set(exportTransform);
        Log.print("refresh", "setExportTransform() viewTransform = " + exportTransform.toString());
    }

    public void move(float offsetX, float offsetY)
    {
        Log.v("InkView", "InkRenderImpl.........move...offsetX = " + offsetX + ", offsetY = " + offsetY);
        // Zero offsets return early without an invalidation. postTranslate works in view pixels,
        // so move(10, 0) shifts content 10 pixels right at any zoom.
        if (offsetX != 0f || offsetY != 0f) {
            mViewTransform.postTranslate(offsetX, offsetY);
            setViewTransform(mViewTransform);
            Log.v("InkView", "InkRenderImpl.........move...onInvalidate");
            onInvalidate(null);
        }
    }

    public void rotate(float rotate, float cx, float cy)
    {
        if (rotate != 0)
        {
            // postRotate turns the view about the view point (cx, cy), after all existing mapping.
            mViewTransform.postRotate(rotate, cx, cy);
            setViewTransform(mViewTransform);
            onInvalidate(null);
        }
    }

    public void scale(float cx, float cy)
    {
        // Passes its two arguments on as sx and sy, with flag true.
        scale(cx, cy, true);
    }

    public void scale(float sx, float sy, boolean flag)
    {
        if (flag)
        {
            // preScale applies before the existing transform, so it scales in document space about
            // the document origin; when flag is false, nothing happens.
            mViewTransform.preScale(sx, sy);
            setViewTransform(mViewTransform);
            onInvalidate(null);
        }
    }

    public void dispose()
    {
        // Releases the cache and forgets the node tree; mRendererTree and the renderer map are
        // left as they are.
        mNodeTree = null;
        if( mCache != null ){
            mCache.dispose();
            mCache = null;
        }
    }

    public void setOnInvalidateListener(OnInvalidateListener listener)
    {
        mInvlidateListener = listener;
    }

    public void prepareDraw()
    {
        if(mRendererTree != null){
            // The default paint is set on every call so that whichever paint mDrawPaint holds at
            // that moment is used.
            mRendererTree.setDefaultInkPaint(mDrawPaint);
            mRendererTree.prepareDraw();
        }
    }

    public void setCache(Cache cache){
        // A null argument is ignored; setCacheEnable(false) is the path that drops the cache.
        if(cache != null)
            mCache = cache;
    }
    
    public Path getOutline(GraphicsNode node) {
        GraphicsNodeRenderer renderer = mRenderElements.get(node);
        if (renderer == null) {
            return null;
        }
        Matrix nodeMatrix = getSelection().getNodeGlobalTransform(renderer, false);
        Path outlinePath = renderer.getOutline();
        Path selectionPath = new Path();
        // Without a node matrix, the outline is mapped by the view transform only; otherwise the
        // node matrix is applied first and the view transform second.
        if (nodeMatrix == null) {
            outlinePath.transform(mViewTransform, selectionPath);
            return selectionPath;
        }
        if (outlinePath == null) {
            return null;
        }
        outlinePath.transform(nodeMatrix, selectionPath);
        selectionPath.transform(mViewTransform);
        return selectionPath;
    }
    
    public GraphicsNodeRenderer newGraphicsNodeRenderer(GraphicsNode node){
        return RendererFactory.newNodeRenderer(node);
    }

    RootGraphicsNodeRI getRendererTree()
    {
        return mRendererTree;
    }

    
    protected void buildRenderer() {
        if(mNodeTree != null) {
    	        GraphicsNodeRenderer renderer = newGraphicsNodeRenderer(mNodeTree);
            // The root is stored in the map before setHashMap and buildChildRenderer run.
            mRenderElements.put(mNodeTree, renderer);
            mRendererTree = (RootGraphicsNodeRI)renderer;
            mRendererTree.setHashMap(mRenderElements);
            mRendererTree.buildChildRenderer();
        }
    }

    /**
     * Returns the renderer built for the given node, or null if there is none.
     * 
     * @param brush
     * @return
     */
    public GraphicsNodeRenderer getGraphicsNodeRenderer(GraphicsNode brush)
    {
        return mRenderElements.get(brush);
    }
    
    public void setGraphicsNodeValue(GraphicsNode rootNode,NodeSequence seq, Integer value )
    {
    	mRendererTree.onGraphicsNodeSetValue(rootNode,seq,value);
    }
    
    public void setGraphicsNodeVisible( NodeSequence seq, Integer visible )
    {
        mRendererTree.onGraphicsNodeSetVisible( seq, visible );
    }

    public Bitmap exportBitmap(Rect bounds)
    {
        // Exports at one output pixel per unit of bounds.
        return exportBitmap(bounds, bounds.width(), bounds.height());
    }
    
    public Bitmap exportBitmap(Rect bounds, int width, int height)
    {
        if (bounds == null || bounds.isEmpty())
        {
            return null;
        }

        final int left = bounds.left;
        final int right = bounds.right;
        final int top = bounds.top;
        final int bottom = bounds.bottom;

        if (right <= left || bottom <= top)
        {
            return null;
        }

        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        canvas.translate(-left, -top);
        // The translate followed by a scale about (left, top) maps (x, y) to ((x-left)*sx,
        // (y-top)*sy). For bounds (100, 50, 300, 150) at 100 by 50 pixels, sx is 0.5, so (300,
        // 150) lands on the bitmap corner (100, 50).
        canvas.scale((float) width / (right - left), (float) height / (bottom - top), left, top);
        
        // swap in the export paint and transform for this one export
        if( isExportBitmap ){
            mExportViewTransform.set(mExportTransform);
            // The normal paint is parked in mExportInkPaint, and mDrawPaint becomes the export
            // paint that drawRenderer then installs.
            mExportInkPaint = mDrawPaint;
            mDrawPaint = mExportDrawPaint;
        }else
        	mExportViewTransform.set(mViewTransform); 

        if (mRendererTree != null)
        {
            canvas.save();
            canvas.concat( mExportViewTransform );
            drawRenderer(canvas);
            canvas.restore();
        }
        
        if( isExportBitmap ){
            // Clears the flag, restores the export paint's saved density and puts the normal paint
            // back into the tree immediately, so screen drawing is unaffected.
            isExportBitmap = false;
            mExportDrawPaint.setScreenDensity(mPaintDensity);
            mDrawPaint = mExportInkPaint;
        	if( mRendererTree != null )
        		mRendererTree.setDefaultInkPaint(mDrawPaint);
        }
        
        return bitmap;
    }

    public boolean exportBitmapToFile(Rect bounds, int width, int height, File toFile)
    {
        if (bounds == null || bounds.isEmpty())
        {
            return false;
        }

        final int left = bounds.left;
        final int right = bounds.right;
        final int top = bounds.top;
        final int bottom = bounds.bottom;

        if (right <= left || bottom <= top)
        {
            return false;
        }
        final float scaleX = (float) width / (right - left);
        final float scaleY = (float) height / (bottom - top);
        boolean result = false;
        Bitmap bitmap = null;
        BufferedOutputStream os = null;
        try
        {
            // RGB_565 has no alpha channel, so the canvas is filled white first. This path always
            // uses the view transform and the current draw paint.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
            canvas.translate(-left, -top);
            canvas.scale(scaleX, scaleY, left, top);
            
            if( mRendererTree != null )
            {
                canvas.save();
                canvas.concat(mViewTransform);
                drawRenderer(canvas);
                canvas.restore();
            }
            os = new BufferedOutputStream(new FileOutputStream(toFile));
            // PNG is lossless, so the quality argument of 100 has no effect; the result is
            // whatever compress reports, and it stays false when an exception is thrown.
            result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (os != null)
            {
                try
                {
                    os.close();                
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            
            // The bitmap is recycled after writing, because it is never returned to the caller.
            if (bitmap != null)
            {
            bitmap.recycle();
        }
        }
        return result;
    }
    
    public LayoutInfo getLayoutInfo(TextBlockNode textNode){
        GraphicsNodeRenderer renderer = getGraphicsNodeRenderer(textNode);
        if(renderer == null)
            return null;
        // The renderer found for a TextBlockNode is cast to LayoutInfo.
        return (LayoutInfo)renderer;
    }
    
    @Override
    public void onInvalidate( RectF dirtyRegion )
    {
        // A null region means the whole view: (0, 0, width, height) is mapped through the inverse
        // view transform, so a view scaled by 2 at 800 by 600 gives (0, 0, 400, 300).
        if( dirtyRegion == null ){
            dirtyRegion = new RectF( 0 , 0 , mViewWidth , mViewHeight );
            getDocTransform( mDocTransform );
            mDocTransform.mapRect(dirtyRegion);
        }
        
        if( mCache != null )
            mCache.invalidate( dirtyRegion );
        else
            mInvlidateListener.onInvalidate( dirtyRegion );
    }
    
    @Override
    public void setWindowBound(Rect bounds)
    {
    	// The Rect reference is stored rather than copied, so later changes the caller makes to it
    	// show up in setCacheSize.
    	mWindowBound = bounds;
    }
    
    @Override
    public void setCacheEnable(boolean enable)
    {
    	mCacheEnable = enable;
    	// Disabling disposes the cache; enabling creates a new cache or clears the existing one
    	// and rebinds it.
    	if( !mCacheEnable ){
    		if( mCache != null ){
    			mCache.dispose();
    		}
            mCache = null;
    	}else{
    		initCache();
    	}
    }
    
    @Override
    public void setScreenDensity(float density) {
        final float[] values = new float[9];
        // values[0] is the MSCALE_X entry, which under rotation also carries the cosine of the
        // angle. With a view scale of 2 and a density of 3, the paint density becomes 1.5.
        mViewTransform.getValues(values);
        // compensate for the current horizontal view scale
        float scale = density / values[0];
        mDrawPaint.setScreenDensity(scale);
    }
    
    @Override
    public void setExportDrawTransform( float density ){
        final float[] values = new float[9];
        mExportTransform.getValues(values);
        // Reads mExportTransform, so setExportTransform must be called first; the export paint's
        // previous density is saved so exportBitmap can restore it.
        float scale = density / values[0];
        mPaintDensity = mExportDrawPaint.getScreenDensity();
        mExportDrawPaint.setScreenDensity(scale);
        isExportBitmap = true;
    }
    
}
