/*
 * Mirrors a TextBoxNode and its document element into each other. buildShape reads area, font,
 * spacing and line attributes, plus the text of the element's first child, into a new TextContent,
 * using fixed fallbacks for absent values. buildElement writes that content back, skipping nulls
 * and values equal to the fallbacks, and appends a 2368 child holding the text. onMutation copies
 * one changed field onto the element that mBridgeContext has bound to the node. The fallbacks and
 * the skip tests must stay equal, or an omitted value would read back changed.
 */
package com.elnovex.widget.inkBrowser.bridge;

import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.MutationEvent;
import com.elnovex.widget.inkBrowser.gvt.ShapeNode;
import com.elnovex.widget.inkBrowser.gvt.TextBoxNode;

public class TextBoxElementBridge extends SVGShapeElementBridge {
	
	/**
	 * Returns the node type handled by this bridge.
	 */
	@Override
	public int getNodeType() {
		return 2;
	}

	/**
	 * Returns the local name of the handled element.
	 */
	@Override
	public int getLocalName() {
		return 2080;
	}
	
	@Override
	protected GraphicsNode instantiateGraphicsNode() {
		return new TextBoxNode();
	}

	@Override
	protected void buildShape(BridgeContext ctx, Element e,
			ShapeNode shapeNode) {
		super.buildShape(ctx, e, shapeNode);
		TextBoxNode textNode = (TextBoxNode) shapeNode;
		// A fresh TextContent is filled on each build and replaces the node's old one. An
		// attribute missing from the element therefore yields the fallback or TextContent's own
		// initial value, never a value left from before.
		TextBoxNode.TextContent textContent = new TextBoxNode.TextContent();
		Value attr;
		
		attr = e.getAttribute(112);
        if (attr != null) {
        	textContent.setEditArea(SVGUtilities.convertRectF(attr));
        }
        attr = e.getAttribute(688);
        if (attr != null) {
        	textContent.mFontFamily = SVGUtilities.convertString(attr);
        }
        
        // Absent size, style and spacing fall back to 16, 0, 1 and 0, the same values buildElement
        // omits. A size of 16 is never written and reads back as 16, while a size of 20 is written
        // and reads back as 20.
        textContent.mFontSize = SVGUtilities.convertFloat(e.getAttribute(704),
        		16.0F);
        
        textContent.mFontStyle = SVGUtilities.convertInt(e.getAttribute(720),
        		0);
        textContent.mSpacingMult = SVGUtilities.convertFloat(e.getAttribute(432),
        		1.0F);
        textContent.mSpacingAdd = SVGUtilities.convertFloat(e.getAttribute(448),
        		0.0F);
        attr = e.getAttribute(736);
        if (attr != null) {
        	textContent.mLinesStart = attr.getIntArray();
        }
        attr = e.getAttribute(752);
        if (attr != null) {
        	textContent.mLinesLeftBottom = attr.getFloatArray();
        }
        
        // Only child 0 is read, and its element name is not checked, so text stored in any later
        // child is ignored.
        if (e.size() > 0) {
			Value textAttr = e.get(0).getAttribute(576);
			if (textAttr != null) {
				textContent.mContent = SVGUtilities.convertString(textAttr);
			}
        }
        
        textNode.setTextContent(textContent);
	}
	
	@Override
	public void buildElement(BridgeContext ctx, GraphicsNode node, Element self){
		super.buildElement(ctx, node, self);
		TextBoxNode textNode = (TextBoxNode)node;
		TextBoxNode.TextContent textContent = textNode.getTextContent();
		
		if (textContent.mArea != null) {
			self.setAttribute(112, SVGUtilities.convertRectF(textContent.mArea));
		}
		if (textContent.mFontFamily != null) {
			self.setAttribute(688, SVGUtilities.convertString(textContent.mFontFamily));
		}
		// The test is exact float equality, so only 16.0F itself is omitted; a size of 15.999999F
		// is still written.
		if (textContent.mFontSize != 16.0F) {
			self.setAttribute(704, SVGUtilities.convertFloat(textContent.mFontSize));
		}
		if (textContent.mFontStyle != 0) {
			self.setAttribute(720, SVGUtilities.convertInt(textContent.mFontStyle));
		}
		if (textContent.mSpacingMult != 1.0F) {
			self.setAttribute(432, SVGUtilities.convertFloat(textContent.mSpacingMult));
		}
		if (textContent.mSpacingAdd != 0.0F) {
			self.setAttribute(448, SVGUtilities.convertFloat(textContent.mSpacingAdd));
		}
		if (textContent.mLinesStart != null) {
			self.setAttribute(736, SVGUtilities.convertIntArray(textContent.mLinesStart));
		}
		if (textContent.mLinesLeftBottom != null) {
			self.setAttribute(752, SVGUtilities.convertFloatArray(textContent.mLinesLeftBottom));
		}
		// The text goes into an appended child, but buildShape reads only child 0, so the text is
		// found again only if self has no earlier children. The same characters are also handed to
		// the document's addText.
		if (textContent.mContent != null) {
			Element contentEle = mBridgeContext.getDocument().createElement(2368);
			contentEle.setAttribute(576, SVGUtilities.convertString(textContent.mContent));
			self.add(contentEle);
			//Add text to document.
			mBridgeContext.getDocument().addText(textContent.mContent.toCharArray());
		}
	}

	@Override
	public boolean onMutation(MutationEvent me){
    	// If the superclass handles the event, this returns false at once. Every other path also
    	// ends in false, whether or not a field was copied.
    	if( super.onMutation(me) ) return false;
		switch( me.getEventType() ){
		// If attributes are changed..
		case 2:
			int attrName = me.getAttrName();
			TextBoxNode textNode = (TextBoxNode)me.getTargetNode();
			Element e = mBridgeContext.getElement(textNode);
			TextBoxNode.TextContent textContent = textNode.getTextContent();
			// Each case rereads the current value from the node and overwrites the attribute with
			// the same number, passing null fields to the converter as they are. Attribute numbers
			// with no case change nothing.
			switch (attrName) {
			case 112:
				e.setAttribute(attrName, SVGUtilities.convertRectF(textContent.mArea));
				break;
			case 576:
				// Assumes the content child is at index 0, the same place buildShape reads it
				// from; an element with no children gets a content child first.
				if (e.size() == 0) {
					e.add(mBridgeContext.getDocument().createElement(2368));
				}
				e.get(0 /*assume the text node is the first*/).
					setAttribute(attrName, SVGUtilities.convertString(textContent.mContent));
				break;
			case 688:
				e.setAttribute(attrName, SVGUtilities.convertString(textContent.mFontFamily));
				break;
			case 704:
				e.setAttribute(attrName, SVGUtilities.convertFloat(textContent.mFontSize));
				break;
			case 720:
				e.setAttribute(attrName, SVGUtilities.convertInt(textContent.mFontStyle));
				break;
			case 432:
				e.setAttribute(attrName, SVGUtilities.convertFloat(textContent.mSpacingMult));
				break;
			case 448:
				e.setAttribute(attrName, SVGUtilities.convertFloat(textContent.mSpacingAdd));
				break;
			case 736:
				e.setAttribute(attrName, SVGUtilities.convertIntArray(textContent.mLinesStart));
				break;
			case 752:
				e.setAttribute(attrName, SVGUtilities.convertFloatArray(textContent.mLinesLeftBottom));
				break;
			}	
		}
		return false;
    }
}
