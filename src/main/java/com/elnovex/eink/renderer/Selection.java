package com.elnovex.eink.renderer;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.util.Disposable;

/**
 * DocumentSelection represents a selection. It can be used to select a certain
 * sort of nodes from the document.
 * 
 */
public interface Selection extends Disposable{
    /**
     * Describe wether a piece of GraphicsNode should be selected or not. The
     * filter sets the criteria for the Selection to perform.
     */
    interface Filter {
        /**
         * Called on a filter to decide whether a **GraphicsNode** is acceptable
         * or not.
         * @param candidate The **GraphicsNode** to test.
         * @return Whether this **GraphicsNode** is acceptable or not by this
         *         filter.
         */
        boolean onSelect(GraphicsNode candidate);
    }
    
    /**
     * Get the only one GraphicsNode under the position.
     * @param position
     *            The position to test.
     * @param filter
     *            The filter to filter the not wanted nodes.
     * @return The GraphicsNode if there is any under the position,
     *         otherwise return null.
     */
    GraphicsNode getNode(PointF position, Filter filter);
    
    /**
     * Get the node under the given position inside the given parent.
     * @param parent
     *            The node where to search.
     * @param position
     *            The position to test.
     * @param filter
     *            The filter to filter the not wanted nodes.
     * @return The GraphicsNode under the position.
     */
    GraphicsNode getNode(GraphicsNode parent,PointF position, Filter filter);
    
    /**
     * Get the nodes which is mostly intersection with the given range.
     * @param range
     *            The range to test
     * @param filter
     *            The filter to filter the not wanted nodes
     * @return A sequence contains all the nodes cut by the given range
     */
    NodeSequence getMostlyInAreaNodes(RectF range, Filter filter);

    /**
     * Get the nodes that are inside the given range.
     * @param startPoint
     *            The start point.
     * @param endPoint
     *            The end point.
     * @return The nodes in the given range.
     */
    NodeSequence getSelectedSequence(PointF startPoint, PointF endPoint);
    
    /**
     * Get the nodes cut by the given region.
     * @param range
     *            The range to test.
     * @param filter
     *            The filter to filter the not wanted nodes
     * @return A sequence contains all the nodes cut by the given range.
     */
    NodeSequence getIntersectingNodes(RectF range, Filter filter);

    /**
     * Gets the global transform of a GraphicsNode, this method calculate the 
     * transform of the GraphicsNode in the GraphicsNodeRenderer tree.
     * @param node
     *            The node to get transform
     * @param includeItself
     *            Whether the node's own transform is included
     * @return A Matrix represent the transformation.
     */
    Matrix getNodeGlobalTransform(GraphicsNode node,boolean includeItself);
    /**
     * Same as the GraphicsNode overload but starts from a renderer, which avoids looking up the
     * node's renderer.
     */
    Matrix getNodeGlobalTransform(GraphicsNodeRenderer node,boolean includeItself);

    /**
     * Returns whether this GraphicsNode intersects with the given region.
     * @param textBlockNode The node to check for.
     * @param intersectRegion The coordinates to test.
     * @param matrix The transform applied for the test.
     * @return True when this GraphicsNode intersects with the given region, otherwise false.
     */
    boolean isNodeIntersecting(GraphicsNode textBlockNode, Region intersectRegion, Matrix matrix);
    
    /**
     * Returns whether this GraphicsNodeRenderer lies mostly in the given 
     * RectF area which is in current coordinates
     * @param area A RectF which is in current coordinates.
     * @return true if the GraphicsNodeRenderer lies mostly in the given RectF,otherwise false
     */
    boolean isNodeMostlyInArea(GraphicsNode node, RectF area);

    /**
     * Returns whether this GraphicsNodeRenderer lies entirely in the given 
     * RectF area which is in current coordinates
     * @param selectRect A RectF which is in current coordinates
     * @return true if the GraphicsNodeRenderer lies entirely in the given RectF,otherwise false.
     */
	boolean isNodeEntirelyInArea(GraphicsNode toTestNode, RectF selectRect);
}
