/*
 * Tracks whether a composite renderer must re-measure, and spreads that need through the renderer
 * tree. Requests travel upward: marking a node also marks every enclosing
 * LayoutGraphicNodeRenderer, so outer containers re-measure when an inner one changes. A new data
 * node, or an append, insert, remove or replace on it, marks this node. An attribute change
 * instead marks each direct layout child, and each of those marks this node and its ancestors in
 * turn. Subclasses check isMeasure before measuring and call resetMeasure afterwards.
 */
package com.elnovex.eink.renderer.impl;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.renderer.GraphicsNodeRenderer;

import java.util.List;

public class LayoutGraphicNodeRenderer
    extends CompositeGraphicsNodeRI
{
    /**
     * Starts true so the first measuring pass always runs.
     */
    private boolean mNeedMeasure = true;
    
    protected LayoutGraphicNodeRenderer(GraphicsNode node) {
        super(node);
    }
    
    public void setData(GraphicsNode node) {
        super.setData(node);
        this.requsetLayout();
    }
    
    /**
     * queryReMeasure
     * @return true: it need remeasure
     */     
    protected boolean isMeasure() {
        return mNeedMeasure;
    }
    
    /**
     * resetMeasure 
     */     
    protected void resetMeasure() {
        mNeedMeasure = false;
    }  
    
    /**
     * requsetLayout: ask parent remeasure
     */
    protected void requsetLayout() {
        // Ancestors are marked before this node; the climb stops at the first parent that is not a
        // LayoutGraphicNodeRenderer.
        if (mParent instanceof LayoutGraphicNodeRenderer)
        {
            final LayoutGraphicNodeRenderer pc = 
                (LayoutGraphicNodeRenderer) mParent;
            pc.requsetLayout();
        }
        
        mNeedMeasure = true;
    }
    
    /**
     * dispatchChildRequestLayout: invalidate all child layout
     */
    protected void dispatchChildRequestLayout() {
        final List<GraphicsNodeRenderer> list = this.getChildren();
        for (GraphicsNodeRenderer child : list) {
            if (child instanceof LayoutGraphicNodeRenderer){
                final LayoutGraphicNodeRenderer lc = (LayoutGraphicNodeRenderer) child;
                lc.requsetLayout();
            }
        }
    }
     
    protected void onGraphicsNodeAttributeChange(GraphicsNode  targetNode) {
        super.onGraphicsNodeAttributeChange(targetNode);
        // Attributes set here can change how layout children measure (ParagraphNodeRI reads them
        // through its parent), so each child is invalidated.
        dispatchChildRequestLayout();
    }
    
    protected void onGraphicsNodeAppend(NodeSequence graphicsNodes) {
        super.onGraphicsNodeAppend(graphicsNodes);   
        this.requsetLayout();
    }
    
    protected void onGraphicsNodeInsert(GraphicsNode afterNode, NodeSequence graphicsNodes) {
        super.onGraphicsNodeInsert(afterNode, graphicsNodes);
        this.requsetLayout();
    }
    
    protected void onGraphicsNodeRemove(NodeSequence graphicsNodes) {
        super.onGraphicsNodeRemove(graphicsNodes);
        this.requsetLayout();
    }
    
    protected void onGraphicsNodeReplace(NodeSequence oldGraphicsNodes, NodeSequence newGraphicsNode) {
        super.onGraphicsNodeReplace(oldGraphicsNodes, newGraphicsNode);
        this.requsetLayout();
    }
}
