/*
 * Answers hit-testing and area-selection queries over the renderer tree held by an InkRenderImpl.
 * Screen points and rectangles are first mapped into document coordinates with the renderer's doc
 * transform. The tree of CompositeGraphicsNodeRI children is then walked recursively, and each
 * renderer's bounds are tested after mapping through its own and its ancestors' transforms. Point
 * lookups walk children from last to first and stop at the first filter match, while rectangle
 * lookups walk forward and collect every match. Region intersection tests keep one cached Region
 * per node until clear() is called.
 */
package com.elnovex.eink.renderer.impl;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.draft.CharNode;
import com.elnovex.eink.data.draft.ParagraphNode;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.data.impl.ArrayNodeSequence;
import com.elnovex.eink.renderer.GraphicsNodeRenderer;
import com.elnovex.eink.renderer.Selection;
import com.elnovex.eink.util.GraphicNodeUtil;
import com.elnovex.eink.util.Helper;
import com.elnovex.utils.latest.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;

public class SelectionImpl implements Selection {

    /**
     * Supplies the renderer tree, the renderer for each node, the doc and view transforms,
     * outlines and measurements; dispose() sets it to null.
     */
    private InkRenderImpl mInkRenderer;
    /**
     * Smallest width and height that a transformed outline must reach before calGraphicsNodeRegion
     * uses the path instead of the plain rounded bounds.
     */
    private static final float MIN_VALUE = 2F;
    /**
     * Filled by isNodeIntersecting and emptied only by clear(); each entry keeps the Region built
     * with the matrix passed on that node's first call.
     */
    private HashMap<GraphicsNode, Region> mGNToRegionMap
                        = new HashMap<GraphicsNode, Region>();
    
    /**
     * The three filters below let getSelectedSequence pick the char, paragraph and text block
     * under a point, each matching by runtime type alone.
     */
    private Filter mCharNodeFilter = new Filter(){
        public boolean onSelect(GraphicsNode node) {
            return (node instanceof CharNode);
        }
    };
    private Filter mParagraphNodeFilter = new Filter(){
        public boolean onSelect(GraphicsNode node) {
            return (node instanceof ParagraphNode);
        }
    };
    private Filter mTextBlockNodeFilter = new Filter(){
        public boolean onSelect(GraphicsNode node) {
            return (node instanceof TextBlockNode);
        }
    };

    public SelectionImpl(InkRenderImpl inkRenderer)
    {
        mInkRenderer = inkRenderer;
    }

    public void dispose()
    {
        mInkRenderer = null;
    }

    /* (non-Javadoc)
     * @see com.elnovex.eink.renderer.Selection#getNode(android.graphics.PointF, com.elnovex.eink.renderer.Selection.Filter)
     */
    public GraphicsNode getNode(PointF screenPoint,
        Filter filter) {
        PointF docPoint = getDocPointF(screenPoint);
        // Searches from the root of the renderer tree and returns null when nothing under the
        // point passes the filter.
        GraphicsNode node = search(
                    mInkRenderer.getRendererTree(), 
                    docPoint, filter);
        return node;
    }

    /* (non-Javadoc)
     * @see com.elnovex.eink.renderer.Selection#getNode(com.elnovex.eink.data.GraphicsNode, android.graphics.PointF, com.elnovex.eink.renderer.Selection.Filter)
     */
    public GraphicsNode getNode(GraphicsNode startNode,PointF screenPoint,
            Filter filter) {
        GraphicsNode searchingNode = startNode;
        GraphicsNode resultNode = null;
        PointF docPoint = getDocPointF(screenPoint);
        // Only a start node whose renderer is a composite gets searched; the start node itself is
        // never tested, and a leaf or an unknown node yields null.
        GraphicsNodeRenderer gnr = mInkRenderer
            .getGraphicsNodeRenderer(searchingNode);
        if (gnr != null && gnr instanceof CompositeGraphicsNodeRI) {
            resultNode = search((CompositeGraphicsNodeRI) gnr, docPoint, filter);
        }
        return resultNode;
    }
    
    /**
     * Fills a fresh Matrix with the doc transform on each call and maps the screen point through
     * it into document coordinates.
     */
    private PointF getDocPointF(PointF screenPoint)
    {
        Matrix mtx = new Matrix();
        mInkRenderer.getDocTransform(mtx);
        PointF docPoint = new PointF();
        
        Helper.mapPoint(screenPoint.x, screenPoint.y, mtx, docPoint);
        return docPoint;
    }
    
    // 从最后一个子节点向前遍历，返回包含该文档坐标点且满足过滤条件的节点
    private GraphicsNode search(CompositeGraphicsNodeRI root, PointF point, Filter filter) {
        GraphicsNode node = null;
        // The iterator is first run to the end so that the loop below can visit children from last
        // to first with previous().
        ListIterator<GraphicsNodeRenderer> listIterator = root.listIterator();
        while (listIterator.hasNext()) {
        	listIterator.next();
        }
        while (listIterator.hasPrevious()) {
            GraphicsNodeRI gnr = (GraphicsNodeRI) listIterator.previous();
            if (gnr == null) {
                continue;
            }
            GraphicsNode gn = gnr.getData();
            // A contained node that passes the filter wins at once. Otherwise a contained
            // container is searched in turn, and a contained leaf that fails is passed over so
            // that an earlier sibling can still match. With a null filter nothing matches, so the
            // result is null.
            if(contain(gnr, point)) {
                if (filter != null && filter.onSelect(gn)) {
                    node = gn;
                    break;
                }
                if (GraphicNodeUtil.isRecursiveNode(gn)) {
                   node = search((CompositeGraphicsNodeRI) gnr, point, filter);
                }
                if (node != null) {
                    break;
                }
            }
        }
        return node;
    }
    
    /**
     * Maps the document point through the inverse of the renderer's global transform (its own and
     * its ancestors' transforms followed by the doc transform), then tests it against the
     * renderer's local bounds; null bounds count as a miss.
     */
    private boolean contain(GraphicsNodeRenderer node, PointF point) {
        RectF bounds = node.measure(true, true);
        
        Matrix mtx = getNodeGlobalTransform(node, false);
        Matrix invertMtx = new Matrix();
        mtx.invert(invertMtx);
        PointF localPoint = new PointF();
        Helper.mapPoint(point.x, point.y, invertMtx, localPoint);

        if(bounds == null) return false;
        return bounds.contains(localPoint.x, localPoint.y);
    }
    
    /**
     * Maps the renderer's local bounds through its global transform and then through the view
     * transform; a null shape gives a zero-size rect instead of null.
     */
    private RectF measure(GraphicsNodeRenderer node)
    {
        RectF shape = node.measure(true, true);
        Matrix mtx = getNodeGlobalTransform(node, false);
        Matrix tmpMtx = new Matrix();
        mInkRenderer.getViewTransform(tmpMtx);
        // postConcat applies the view transform after the global one, so the view step is the last
        // mapping.
        mtx.postConcat(tmpMtx);
        
        RectF bounds_tmp = new RectF();
        
        if(shape != null) {
            bounds_tmp.set(shape);
        }
        if(mtx != null) {
            mtx.mapRect(bounds_tmp);
        }
        
        return bounds_tmp;
    }
    
    /**
     * <p>遍历结点树，检查与文档区域相交的节点
     * 
     * @param root
     * @param rectf
     * @param nodes
     * @param filter
     * @param mostlyIn
     */
    private void search(CompositeGraphicsNodeRI root, RectF rectf,
            ArrayList<GraphicsNode> nodes, final Filter filter, boolean mostlyIn) {
        // Visits children in order and appends matches to nodes, so the result follows tree order.
        // Leaves and containers are judged differently.
        ListIterator<GraphicsNodeRenderer> listIterator = root.listIterator();
        while (listIterator.hasNext()) {
            GraphicsNodeRI gnr = (GraphicsNodeRI) listIterator.next();
            GraphicsNode gn = gnr.getData();
            
            RectF bounds = measure(gnr);
            if (bounds == null) {
                continue;
            }
            
            // A leaf is kept when satisfy passes (plain overlap, or more than half of its own area
            // inside when mostlyIn is set) and the filter is null or accepts it.
            if (!GraphicNodeUtil.isRecursiveNode(gn)) {
                if (satisfy(bounds, rectf, mostlyIn) 
                        && (filter == null || filter.onSelect(gn))) {
                    nodes.add(gn);
                }
            } else {
                // 矩形相交后进行是否在区域内判断
                if (RectF.intersects(bounds, rectf)) {
                    // A container is considered only when its bounds overlap the area. One that
                    // passes a non-null filter is added whole and its children are skipped.
                    // Otherwise its children are searched, so a null filter never adds containers.
                    if (filter != null && filter.onSelect(gn)) // 容器边框不一定在范围内
                        nodes.add(gn);
                    else
                        search((CompositeGraphicsNodeRI) gnr, rectf, nodes, filter, mostlyIn);
                }
            }
        }
    }
    
    /**
     * Example with checkAreaRate: t1 is 10 by 10 (area 100). An overlap of 8 by 7 gives 112 > 100,
     * which is true. An overlap of exactly 5 by 10 gives 100, which is not greater, so exactly
     * half fails.
     */
    private boolean satisfy(RectF t1, RectF t2, boolean checkAreaRate) {
        // 相交判断；checkAreaRate 时要求相交面积超过 t1 面积的一半
        boolean result = RectF.intersects(t1, t2);
        if (checkAreaRate) {
            RectF intersectRect = new RectF();
            if (intersectRect.setIntersect(t1, t2)) {
                result = intersectRect.width() * intersectRect.height() * 2
                                    > t1.width() * t1.height();
            }
        }
        return result;
    }
    
    /**
     * Maps a screen rectangle into document coordinates through a freshly filled doc transform.
     */
    private RectF getDocRectF(RectF rectF)
    {
        Matrix mtx = new Matrix();
        mInkRenderer.getDocTransform(mtx);
        RectF docRectF = new RectF();
        Helper.mapRect(rectF, mtx, docRectF);
        return docRectF;
    }

    /* (non-Javadoc)
     * @see com.elnovex.eink.renderer.Selection#isNodeMostlyInArea(com.elnovex.eink.data.GraphicsNode, android.graphics.RectF)
     */
    public boolean isNodeMostlyInArea(GraphicsNode node, RectF areaInScreen) {
        // A null node, null bounds or a null area all give false rather than an exception.
        if(node == null) return false;
        
        GraphicsNodeRenderer gnr = mInkRenderer
                    .getGraphicsNodeRenderer(node);
        RectF bounds = measure(gnr);
        
        if(bounds == null) return false;
        if(areaInScreen == null) return false;
        
        RectF docRectF = getDocRectF(new RectF(areaInScreen));
        
        RectF intersectRect = new RectF();
        // Rectangles that do not overlap return false before any area is computed.
        if (!intersectRect.setIntersect(docRectF, bounds)) {
            return false;
        }
        
        // Worked case: bounds of 10 by 10 (area 100) and an overlap of 6 by 10 give 120 > 100,
        // which is true; an overlap of 5 by 10 gives false.
        boolean mostlyIn = intersectRect.width()*intersectRect.height() * 2
            > bounds.width()*bounds.height();
        
        return mostlyIn; 
    }

    /* (non-Javadoc)
     * @see com.elnovex.eink.renderer.Selection#isNodeEntirelyInArea(com.elnovex.eink.data.GraphicsNode, android.graphics.RectF)
     */
    public boolean isNodeEntirelyInArea(GraphicsNode node,
            RectF areaInScreen) {
        if(node == null) return false;
        GraphicsNodeRenderer gnr = mInkRenderer
                .getGraphicsNodeRenderer(node);
        RectF bounds = measure(gnr);
        
        if(bounds == null) return false;
        if(areaInScreen == null) return false;
        
        RectF docRectF = getDocRectF(new RectF(areaInScreen));
        
        // Despite its name, this variable holds full containment: every edge of the bounds must
        // lie within the document area.
        boolean mostlyIn = docRectF.contains(bounds); 
        
        return mostlyIn; 
    }
    
    /**
     * The Region starts as the rounded bounds rectangle. If the transformed outline is at least
     * MIN_VALUE wide and high, the outline is clipped to that rectangle and replaces it; thinner
     * outlines keep the plain rectangle.
     */
    private Region calGraphicsNodeRegion(GraphicsNode node, Rect nodeRect,
                                            Matrix mtx) {
        Region theRegion = new Region();
        theRegion.set(nodeRect);
        Path path = mInkRenderer.getOutline(node);
        if (null != mtx)
            path.transform(mtx);
        RectF boundsRectF = new RectF();
        path.computeBounds(boundsRectF, true);
        if ((boundsRectF.width() >= MIN_VALUE) 
                           && (boundsRectF.height() >= MIN_VALUE))
            theRegion.setPath(path, theRegion);
        
        return theRegion;
    }
    
    /**
     * After this, isNodeIntersecting rebuilds each node's Region on its next use.
     */
    public void clear() {
        mGNToRegionMap.clear();
    }
    
    /**
     * Works in two stages: a cheap rejection on the rounded-out bounds, then an exact Region
     * intersection against the cached outline Region. A null node, null bounds or a null area give
     * false.
     */
    public boolean isNodeIntersecting(GraphicsNode node, Region areaInDocument, Matrix mtx) {
        if (null == node)
            return false;
        
        RectF bounds = mInkRenderer.measure(node, false);
        if ((null == bounds) || (null == areaInDocument))
            return false;
        
        RectF boundsRectF = new RectF(bounds);
        if (null != mtx)
            Helper.mapRect(bounds, mtx, boundsRectF);
        
        Rect boundsRect = new Rect();
        // roundOut widens the float bounds to whole units so the integer Region covers them; for
        // example (1.2, 3.7, 5.1, 6.0) becomes (1, 3, 6, 6).
        boundsRectF.roundOut(boundsRect);
        
        Log.print("intersect", "Selection isNodeIntersecting() node's bound = " + boundsRect.toString());
        // quickReject returning true guarantees no overlap, so the exact test is skipped; false
        // only means an overlap is possible.
        if (areaInDocument.quickReject(boundsRect))
            return false;
        
        Region theRegion = null;
        // The first call for a node builds and stores its Region; later calls reuse it even when a
        // different mtx is passed.
        if (!mGNToRegionMap.containsKey(node)) {
            theRegion = calGraphicsNodeRegion(node, boundsRect, mtx);
            mGNToRegionMap.put(node, theRegion);
        } else {
            theRegion = mGNToRegionMap.get(node);
        }
        
        Log.print("intersect", "Selection isNodeIntersecting() node's Region = " + theRegion.toString());
        
        // The intersection is written into a scratch Region, so neither the cached Region nor the
        // area changes. The result is true when the intersection is not empty.
        boolean bOpResult = new Region().op(theRegion, areaInDocument, Region.Op.INTERSECT);
        return bOpResult;
    }
    
    /* (non-Javadoc)
     * @see com.elnovex.eink.renderer.Selection#getIntersectingNodes(android.graphics.RectF, com.elnovex.eink.renderer.Selection.Filter)
     */
    public NodeSequence getIntersectingNodes(RectF areaInScreen, Filter filter) {
        // 仅将区域由屏幕向文档转换一次，而不是所有节点都做
        RectF docRectF = getDocRectF(new RectF(areaInScreen));
        // Any overlap is enough here because mostlyIn is false; the area is converted once instead
        // of once per node.
        ArrayList<GraphicsNode> nodeList = new ArrayList<GraphicsNode>();
        search(mInkRenderer.getRendererTree(),
                docRectF, nodeList, filter, false);
        return new ArrayNodeSequence(nodeList);
    }

    /* (non-Javadoc)
     * @see com.elnovex.eink.renderer.Selection#getMostlyInAreaNodes(android.graphics.RectF, com.elnovex.eink.renderer.Selection.Filter)
     */
    public NodeSequence getMostlyInAreaNodes(RectF areaInScreen, Filter filter) {
        // 仅将区域由屏幕向文档转换一次，而不是所有节点都做
        RectF docRectF = getDocRectF(new RectF(areaInScreen));
        ArrayList<GraphicsNode> nodeList = new ArrayList<GraphicsNode>();
        // Passing true requires leaves to have more than half of their bounds area inside the
        // area.
        search(mInkRenderer.getRendererTree(),
                docRectF, nodeList, filter, true);
        return new ArrayNodeSequence(nodeList);
    }

    /* (non-Javadoc)
     * @see com.elnovex.eink.renderer.Selection#getNodeGlobalTransform(com.elnovex.eink.data.GraphicsNode, boolean)
     */
    public Matrix getNodeGlobalTransform(GraphicsNode node, boolean trimParentCY){
        // Each step postConcats, so for a node transform N and a parent transform P the result is
        // P·N, and a point is moved by the node's own transform first. Nodes without a renderer
        // add nothing, but the walk still continues to their parents. Unlike the renderer
        // overload, no doc transform is appended.
        Matrix mtx = new Matrix();
        
        // With trimParentCY the walk starts at the parent, which leaves out the node's own
        // transform.
        if(trimParentCY) {
            node = node.getParent();
        }
        
        while(node != null) {
            GraphicsNodeRenderer gnr = mInkRenderer.getGraphicsNodeRenderer(node);
            if(gnr != null) {
                GraphicsNodeRI gnri = (GraphicsNodeRI)gnr;
                Matrix tmpMtx = gnri.getTransform();
                if(tmpMtx != null) {
                    mtx.postConcat(tmpMtx);
                }
            }
            node = node.getParent();
        }
        
        return mtx;
    }
    
    /**
     * Needs a char, a text block and a paragraph under point1, and the same text block under
     * point2; when any of these is missing, the result is null.
     */
    public NodeSequence getSelectedSequence(PointF point1, PointF point2) {
        NodeSequence sequence = null;
        CharNode charNode1 = (CharNode)getNode(point1, mCharNodeFilter);
        if(charNode1 == null) {
            return sequence;
        }
        
        TextBlockNode textBlockNode1 = (TextBlockNode)getNode(point1, mTextBlockNodeFilter);
        if(textBlockNode1 == null) {
            return sequence;
        }
        NodeSequence textBlockNodeSequence = textBlockNode1.getNodeSequence();
        
        ParagraphNode paragraphNode1 = 
                    (ParagraphNode)getNode(point1, mParagraphNodeFilter);
        if(paragraphNode1 == null) {
            return sequence;
        }
        NodeSequence paragraphNodeSequence = paragraphNode1.getNodeSequence();
        
        // The first char's position is recorded both within its paragraph and within the whole
        // text block, because the end point decides which sequence is cut.
        int p1Index = paragraphNodeSequence.indexOf(charNode1);
        int tb1Index = textBlockNodeSequence.indexOf(charNode1);
        
        TextBlockNode textBlockNode2 = 
                        (TextBlockNode)getNode(point2, mTextBlockNodeFilter);
        // Using equals means a point2 in another text block falls through to the null result.
        if((textBlockNode2 != null) && textBlockNode1.equals(textBlockNode2)) {
            //需要在同一个TextBlock中
            ParagraphNode paragraphNode2 = 
                (ParagraphNode)getNode(point2, mParagraphNodeFilter);
            // With no paragraph at point2, the selection runs from the first char to the end of
            // the text block.
            if(paragraphNode2 == null) {
                return textBlockNodeSequence.subSequence(tb1Index, 
                                               textBlockNodeSequence.length());
            } else {
                NodeSequence paragraphNodeSequence2 = paragraphNode2.getNodeSequence();
                CharNode charNode2 = (CharNode)getNode(point2, mCharNodeFilter);
                if(paragraphNode1.equals(paragraphNode2)) {//同一个paragraph
                    // Point2 is in the same paragraph but not on a char, so the selection runs
                    // from the first char to the paragraph's end.
                    if(charNode2 == null) {
                        return paragraphNodeSequence.subSequence(p1Index, 
                            paragraphNodeSequence.length());
                    } else {
                        int p2Index = paragraphNodeSequence.indexOf(charNode2);
                        // subSequence gets the indexOf results in ascending order, so point 2
                        // may come before point 1.
                        return paragraphNodeSequence.subSequence(Math.min(p1Index, p2Index),
                                                       Math.max(p1Index, p2Index));
                    }
                } else {//不是同一个paragraph
                    if(charNode2 != null) {
                        int tb2Index = textBlockNodeSequence.indexOf(charNode2);
                        return textBlockNodeSequence.subSequence(Math.min(tb1Index, tb2Index),
                                                       Math.max(tb1Index, tb2Index));
                    } else {
                        // Point2 lies in another paragraph but not on a char, so that paragraph's
                        // last node serves as the end and its index is looked up in the text block
                        // sequence.
                        GraphicsNode lastNode = paragraphNodeSequence2
                                        .nodeAt(paragraphNodeSequence2.length()-1);
                        int tb2Index = textBlockNodeSequence.indexOf(lastNode);
                        return textBlockNodeSequence.subSequence(Math.min(tb1Index, tb2Index),
                                                       Math.max(tb1Index, tb2Index));
                    }
                }
            }
        }
        
        return sequence;
    }
    
    /**
     * Follows renderer parents upward until getParent returns null, which RootGraphicsNodeRI does.
     * Every transform found is postConcat-ed, so the innermost applies first.
     */
    public Matrix getNodeGlobalTransform(GraphicsNodeRenderer node, boolean trimParentCY){
        Matrix mtx = new Matrix();
        
        if(trimParentCY) {
            node = node.getParent();
        }
        
        while(node != null) {
            GraphicsNodeRI gnri = (GraphicsNodeRI)node;
            Matrix tmpMtx = gnri.getTransform();
            if(tmpMtx != null) {
                mtx.postConcat(tmpMtx);
            }
            node = node.getParent();
        }
        
        // The doc transform is appended last, so the result maps local coordinates through every
        // ancestor and then through the doc transform.
        Matrix docMatrix = new Matrix();
        mInkRenderer.getDocTransform(docMatrix);
        mtx.postConcat(docMatrix);
        
        return mtx;
    }
}
