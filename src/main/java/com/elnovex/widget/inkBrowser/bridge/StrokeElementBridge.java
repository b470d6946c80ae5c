package com.elnovex.widget.inkBrowser.bridge;

import com.elnovex.dom.Element;
import com.elnovex.dom.StrokesValue;
import com.elnovex.dom.Value;
import com.elnovex.epen.Strokes;
import com.elnovex.pennable.content.ink.impl.StrokeImpl;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.MutationEvent;
import com.elnovex.widget.inkBrowser.gvt.ShapeNode;
import com.elnovex.widget.inkBrowser.gvt.StrokeNode;

/**
 * This class is responsible for binding the stroke element and the
 * associated GraphicsNode. It creates a StrokeNode (a shape) based on the 
 * stroke Element. And builds back element when the specified mutation event
 * happens on the StrokeNode.
 */
public class StrokeElementBridge extends SVGShapeElementBridge {

	/**
	 * Returns the node type handled by this bridge.
	 */
	public int getNodeType(){
		return 0;
	}
	public int getLocalName(){
		return 32;
	}
	
	/**
     * Creates a StrokeNode.
     */
    protected GraphicsNode instantiateGraphicsNode() {
        return new StrokeImpl(mBridgeContext.getInk());
    }

    /**
     * Also drops the element from its parent and unbinds it when it carries neither stroke data
     * nor attribute 640, so callers must not use the element after this returns.
     */
    protected void buildShape(BridgeContext ctx, Element e, ShapeNode shapeNode) {
    	super.buildShape(ctx, e, shapeNode);
        StrokeNode strokNode = (StrokeNode) shapeNode;
        // stroke data attribute
        Value attr = e.getAttribute(48);
        boolean invalidPath = false;
        if( attr == null || 
        		attr.getObject() == null){
        	// Invalidate path!
        	invalidPath = true;
        }else{
        	Strokes strokes = (Strokes)attr.getObject();
        	strokNode.setStrokeData(strokes);
        }
        
        attr = e.getAttribute(304);
        if (attr != null) {
        	strokNode.setId( attr.getInt() );
        }
        // an element carrying attribute 640 is kept even without stroke data
        attr = e.getAttribute(640);
        // Attribute 640 clears the removal flag, so an element with it stays in the tree even with
        // no stroke data.
        invalidPath &= attr == null;
        
        // remove invalidate path!
        if (invalidPath) {
        	// The element is taken out of its parent first and only then unbound, so the bridge
        	// context no longer maps it to a node.
        	Element parent = e.getParent();
        	parent.remove(e);
			ctx.unbind(e);
        }
    }
    
    public void buildElement(BridgeContext ctx, GraphicsNode node, Element self){
    	super.buildElement(ctx, node, self);
    	StrokeNode strokeNode = (StrokeNode)node;
        Strokes strokes = strokeNode.getStrokeData();
        
        // With no stroke data, attribute 48 is not written and any value already on the element
        // stays.
        if (strokes != null) {
        	self.setAttribute(48, new StrokesValue(strokes));
        }
        self.setAttribute(304, SVGUtilities.convertInt(strokeNode.getId()));
    }
    
    
    
    public boolean onMutation(MutationEvent me){
    	// If the base class has already handled the event, this returns false without writing
    	// anything.
    	if( super.onMutation(me) ) return false;
		switch( me.getEventType() ){
		// If attributes are changed..
		case 2:
			int attrName = me.getAttrName();
			StrokeNode strokeNode = (StrokeNode)me.getTargetNode();
			switch(attrName){
			case 48:
			{
				Element e = mBridgeContext.getElement(strokeNode);
				// A change to the stroke data returns true, while an id change returns false.
				e.setAttribute(attrName, new StrokesValue(strokeNode.getStrokeData()));
				return true;
			}
			case 304:
			{
				Element e = mBridgeContext.getElement(strokeNode);
				e.setAttribute(attrName, SVGUtilities.convertInt(strokeNode.getId()));
				break;
			}
			}
			return false;
		}
		return false;
    }
	
}
