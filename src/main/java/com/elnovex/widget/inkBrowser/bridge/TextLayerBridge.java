/*
 * Binds a TextLayerNode to its element. createGraphicsNode reads font, spacing, ascent, padding
 * and page size attributes into the node and registers it on the BridgeContext. buildElement
 * writes all of these attributes back, and onMutation keeps the element in step with the node.
 * Besides attribute changes, onMutation handles two structural events: it builds an element for a
 * related node under this element, or removes and unbinds the element bound to that node.
 */
package com.elnovex.widget.inkBrowser.bridge;

import android.graphics.RectF;

import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.MutationEvent;
import com.elnovex.widget.inkBrowser.gvt.TextLayerNode;

/**
 * This class is responsible for binding the text layer element and
 * the associated TextLayerNode. It creates a TextLayerNode based on the 
 * text layer element.
 *
 */
public class TextLayerBridge extends AbstractGraphicsNodeBridge {

	/**
	 * Returns the node type handled by this bridge.
	 */
	public int getNodeType(){
		return 6;
	}
	public int getLocalName(){
		return 2176;
	}

	/**
	 * Returns true since the TextLayerNode that this bridge creates is composite.
	 */
	public boolean isComposite() {
		return true;
	}

	@Override
	protected GraphicsNode instantiateGraphicsNode() {
		return new TextLayerNode();
	}
	
	/*
     * (non-Javadoc)
     * @see com.elnovex.widget.inkBrowser.bridge.AbstractGraphicsNodeBridge#createGraphicsNode(com.elnovex.widget.inkBrowser.bridge.BridgeContext, com.elnovex.dom.Element)
     */
    public GraphicsNode createGraphicsNode(BridgeContext ctx, Element e){
		TextLayerNode gn = (TextLayerNode)super.createGraphicsNode( ctx, e );
    	// Attributes are read only when the superclass returned a node. Absent size, style,
    	// spacing and ascent fall back to 16, 0, 1.3, 3 and 0, and page height and width fall back
    	// to 0.
    	if( gn != null ){
	    	// 'font-family' attribute
    		Value attr = e.getAttribute( 688 );
	    	if (attr != null) {
	    		gn.setFontFamily(SVGUtilities.convertString(attr));
	    	}
	    	// 'font-size' attribute
	    	gn.setFontSize(SVGUtilities.convertFloat(
	    			e.getAttribute(704),
	    			// default is 16pt
	    			16.0F));
	    	
	    	// 'font-style' attribute
	    	gn.setFontStyle(SVGUtilities.convertInt(
	    			e.getAttribute(720),
	    			// default is 0
	    			0));
	    	
	    	// 'spacingmult' attribute
	    	gn.setSpacingMult(SVGUtilities.convertFloat(
	    			e.getAttribute(432),
	    			// default is 1.3
	    			1.3F ));

	    	// 'spacingadd' attribute
	    	gn.setSpacingAdd(SVGUtilities.convertFloat(
	    			e.getAttribute(448),
	    			// default is 3pt
	    			3.0F ));

	    	// ascent
	    	gn.setAscent(SVGUtilities.convertFloat(
	    			e.getAttribute(464),
	    			// default is 0
	    			0.0F));

	    	// padding
	    	gn.setPadding(SVGUtilities.convertRectF(
	    			e.getAttribute(784)));
	    	
			// height
	    	gn.setPageHeight(SVGUtilities.convertFloat(
	    			e.getAttribute(960),
	    			// default is 0
	    			0));

			// width
	    	gn.setPageWidth(SVGUtilities.convertFloat(
	    			e.getAttribute(944),
	    			// default is 0
	    			0));
    	}
    	// Runs whether or not gn is null, so the context's text-layer node is set to this call's
    	// result either way.
    	ctx.setTextLayerNode(gn);
		return gn;
    }
    
	public void buildElement(BridgeContext ctx, GraphicsNode node, Element self){
		super.buildElement(ctx, node, self);
		// Unlike the text bridges, every attribute is written, even when it equals its read-side
		// fallback. A null family or padding is handed to the converter as it is.
		TextLayerNode gn = (TextLayerNode) node;

	    // 'font-family' attribute
		self.setAttribute(688, SVGUtilities.convertString(gn.getFontFamily()));

	    // 'font-size' attribute
	    self.setAttribute(704,
	    		SVGUtilities.convertFloat(gn.getFontSize()));
	
	    // 'font-style' attribute
	    self.setAttribute(720,
	    		SVGUtilities.convertInt(gn.getFontStyle()));

    	// 'spacingmult' attribute
    	self.setAttribute(432,
    			SVGUtilities.convertFloat(gn.getSpacingMult()));

    	// 'spacingadd' attribute
    	self.setAttribute(448,
    			SVGUtilities.convertFloat(gn.getSpacingAdd()));

    	// ascent
    	self.setAttribute(464,
    			SVGUtilities.convertFloat(gn.getAscent()));
    	
    	// padding
    	self.setAttribute(784,
    			SVGUtilities.convertRectF(gn.getPadding()));
    	
		// height
    	self.setAttribute(960,
    			SVGUtilities.convertFloat(gn.getPageHeight()));
    	// width
    	self.setAttribute(944,
    			SVGUtilities.convertFloat(gn.getPageWidth()));
	}
	
	public boolean onMutation(MutationEvent me){
    	// A true result from the superclass makes this return false without touching the element.
    	if( super.onMutation(me) ) return false;
		int attrName = me.getAttrName();
		// If attributes are changed..
		TextLayerNode textLayerNode = (TextLayerNode)me.getTargetNode();
		// The bound element is fetched before the event type is checked, so the lookup happens for
		// every event.
		Element self = mBridgeContext.getElement(textLayerNode);
		if(me.getEventType() == 2 ){
			// Each case rereads the node's current value. Attribute numbers with no case fall to
			// default and change nothing, yet the event is still reported as handled.
			switch(attrName){
			case 688:
			{
				String family = textLayerNode.getFontFamily();
				self.setAttribute(attrName, SVGUtilities.convertString(family));
				break;
			}
			case 704:
			{
				float size = textLayerNode.getFontSize();
				self.setAttribute(attrName, SVGUtilities.convertFloat(size));
				break;
			}
			case 720:
			{
				int styles = textLayerNode.getFontStyle();
				self.setAttribute(attrName, SVGUtilities.convertInt(styles));
				break;
			}
			case 432:
			{
				float spacingmult = textLayerNode.getSpacingMult();
				self.setAttribute(attrName, SVGUtilities.convertFloat(spacingmult));
				break;
			}
			case 448:
			{
				float spacingadd = textLayerNode.getSpacingAdd();
				self.setAttribute(attrName, SVGUtilities.convertFloat(spacingadd));
				break;
			}
			case 464:
			{
				float ascent = textLayerNode.getAscent();
				self.setAttribute(attrName, SVGUtilities.convertFloat(ascent));
				break;
			}
			case 784:
			{
				RectF padding = textLayerNode.getPadding();
				self.setAttribute(attrName, SVGUtilities.convertRectF(padding));
				break;
			}
			case 960:
			{
				float height = textLayerNode.getPageHeight();
				self.setAttribute(attrName, SVGUtilities.convertFloat(height));
				break;
			}
			case 944:
			{
				float width = textLayerNode.getPageWidth();
				self.setAttribute(attrName, SVGUtilities.convertFloat(width));
				break;
			}
			default :
			{
				break;
			}
			}
			return true;
		}else if( me.getEventType() == 0 ){
			// For event type 0, the GVT builder builds an element for the related node, with self
			// passed as the element to build into.
			GraphicsNode relative = me.getRelatedNode();
			mBridgeContext.getGVTBuilder().buildElement(mBridgeContext, relative, self);
			return true;
		}else if( me.getEventType() == 1 ){
			GraphicsNode relative = me.getRelatedNode();
			// For event type 1, the element bound to the related node is removed from self and
			// then unbound. If the node has no bound element nothing changes, but true is still
			// returned.
			Element child = mBridgeContext.getElement(relative);
			if( child != null ) {
				self.remove(child);
				mBridgeContext.unbind(child);
			}
			return true;
		}
		// Any other event type is reported as not handled.
		return false;
    }
}
