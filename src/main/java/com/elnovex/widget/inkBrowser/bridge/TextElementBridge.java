/*
 * Mirrors a TextNode and its document element into each other, using two kinds of child element:
 * 2368 holds the content text, and 2160 holds candidate text with a byte array of lengths.
 * buildShape reads area, font, ascent, spacing and line attributes into a new TextContent with
 * fixed fallbacks, then scans the children by name for content and candidate data. buildElement
 * writes back each field that differs from those fallbacks and appends the children that have
 * text. onMutation copies one changed field, or rewrites the matching child, on the bound element.
 */
package com.elnovex.widget.inkBrowser.bridge;

import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.MutationEvent;
import com.elnovex.widget.inkBrowser.gvt.ShapeNode;
import com.elnovex.widget.inkBrowser.gvt.TextNode;

import java.util.ArrayList;

public class TextElementBridge extends SVGShapeElementBridge {
	
	/**
	 * Returns the node type handled by this bridge.
	 */
	@Override
	public int getNodeType() {
		return 7;
	}

	/**
	 * Returns the local name of the handled element.
	 */
	@Override
	public int getLocalName() {
		return 2144;
	}
	
	@Override
	protected GraphicsNode instantiateGraphicsNode() {
		return new TextNode();
	}

	@Override
	protected void buildShape(BridgeContext ctx, Element e,
			ShapeNode shapeNode) {
		super.buildShape(ctx, e, shapeNode);
		TextNode textNode = (TextNode) shapeNode;
		TextNode.TextContent textContent = new TextNode.TextContent();
		Value attr;
		
		attr = e.getAttribute(112);
        if (attr != null) {
        	textContent.setEditArea(SVGUtilities.convertRectF(attr));
        }
        attr = e.getAttribute(688);
        if (attr != null) {
        	textContent.mFontFamily = SVGUtilities.convertString(attr);
        }
        // Absent size, ascent, style and spacing fall back to 25, 0, 0, 1.3 and 3, which differ
        // from the text box bridge. buildElement omits exactly these values, so a spacing
        // multiplier of 1.3 is never written and reads back as 1.3.
        textContent.mFontSize = SVGUtilities.convertFloat(e.getAttribute(704),
        		25.0F);
        textContent.mAscent = SVGUtilities.convertFloat(e.getAttribute(464),
        		0.0F);
        textContent.mFontStyle = SVGUtilities.convertInt(e.getAttribute(720),
        		0);
        textContent.mSpacingMult = SVGUtilities.convertFloat(e.getAttribute(432),
        		1.3F);
        textContent.mSpacingAdd = SVGUtilities.convertFloat(e.getAttribute(448),
        		3.0F);
        attr = e.getAttribute(736);
        if (attr != null) {
        	textContent.mLinesStart = attr.getIntArray();
        }
        attr = e.getAttribute(752);
        if (attr != null) {
        	textContent.mLinesLeftBottom = attr.getFloatArray();
        }
        // Children are matched by name, not by position, so content and candidate children may
        // appear in any order and unknown children are skipped. If a name repeats, the last child
        // carrying the attribute wins. An element without children never reaches setContent.
        if (e.size() > 0) {
        	String content = null;
        	String candidateText = null;
        	ArrayList<Byte> candidateTextLengths = null;
        	
        	int count = e.size();
			for (int i = 0; i < count; i++) {
			    Element child = e.get(i);
			    
			    switch (child.getName()) {
			    case 2160:
			    	Value textAttr = child.getAttribute(592);
					if (textAttr != null) {
						candidateText = SVGUtilities.convertString(textAttr);
					}
					Value textLengthsAttr = child.getAttribute(1120);
					if (textLengthsAttr != null) {
						// Each byte is boxed in order, so the bytes {2, 1, 4} become a list of
						// three Byte values 2, 1, 4. Without a 1120 attribute the list stays null,
						// even when candidate text was read.
						byte[] bytes = textLengthsAttr.getByteArray();
						candidateTextLengths = new ArrayList<Byte>(bytes.length);
						for (int j = 0; j < bytes.length; j++) {
							candidateTextLengths.add(Byte.valueOf(bytes[j]));
						}
					}
					break;
					
				case 2368:
					Value attrValue = child.getAttribute(576);
					if (attrValue != null) {
						content = SVGUtilities.convertString(attrValue);
					}
					break;
			    }
			}
			
			// Any of the three arguments may be null here, depending on which children and
			// attributes were present.
			textContent.setContent(content, candidateText, candidateTextLengths);
        }
        
        textNode.setTextContent(textContent);
	}
	
	@Override
	public void buildElement(BridgeContext ctx, GraphicsNode node, Element self){
		super.buildElement(ctx, node, self);
		TextNode textNode = (TextNode)node;
		TextNode.TextContent textContent = textNode.getTextContent();
		
		if (textContent.mArea != null) {
			self.setAttribute(112, SVGUtilities.convertRectF(textContent.mArea));
		}
		if (textContent.mFontFamily != null) {
			self.setAttribute(688, SVGUtilities.convertString(textContent.mFontFamily));
		}
		if (textContent.mFontSize != 25.0F) {
			self.setAttribute(704, SVGUtilities.convertFloat(textContent.mFontSize));
		}
		if (textContent.mAscent != 0.0F) {
			self.setAttribute(464, SVGUtilities.convertFloat(textContent.mAscent));
		}
		if (textContent.mFontStyle != 0) {
			self.setAttribute(720, SVGUtilities.convertInt(textContent.mFontStyle));
		}
		// The test is exact float equality: only the literal fallbacks are skipped, so a computed
		// multiplier of 1.2999999F is still written.
		if (textContent.mSpacingMult != 1.3F) {
			self.setAttribute(432, SVGUtilities.convertFloat(textContent.mSpacingMult));
		}
		if (textContent.mSpacingAdd != 3.0F) {
			self.setAttribute(448, SVGUtilities.convertFloat(textContent.mSpacingAdd));
		}
		if (textContent.mLinesStart != null) {
			self.setAttribute(736, SVGUtilities.convertIntArray(textContent.mLinesStart));
		}
		if (textContent.mLinesLeftBottom != null) {
			self.setAttribute(752, SVGUtilities.convertFloatArray(textContent.mLinesLeftBottom));
		}
		
		// The content child is appended before the candidate child, but buildShape finds both by
		// name, so reading back does not depend on this order. Only the content is passed to
		// addText.
		String content = textContent.getContent();
		if (content != null) {
			Element contentEle = mBridgeContext.getDocument().createElement(2368);
			contentEle.setAttribute(576, SVGUtilities.convertString(content));
			self.add(contentEle);
			
			//Add text to document.
			mBridgeContext.getDocument().addText(content.toCharArray());
		}
		
		String candidateText = textContent.getCandidateText();
		if (candidateText != null) {
			Element candidateEle = mBridgeContext.getDocument().createElement(2160);
			candidateEle.setAttribute(592, SVGUtilities.convertString(candidateText));
			candidateEle.setAttribute(1120,
										SVGUtilities.convertByteArray(textContent.getCandidateTextLenghts()));
			self.add(candidateEle);
		}
	}

	@Override
	public boolean onMutation(MutationEvent me){
    	// A true result from the superclass ends handling with false, and every other path also
    	// returns false.
    	if( super.onMutation(me) ) return false;
		switch( me.getEventType() ){
		// If attributes are changed..
		case 2:
			int attrName = me.getAttrName();
			TextNode textNode = (TextNode)me.getTargetNode();
			Element e = mBridgeContext.getElement(textNode);
			TextNode.TextContent textContent = textNode.getTextContent();
			switch (attrName) {
			case 112:
				e.setAttribute(attrName, SVGUtilities.convertRectF(textContent.mArea));
				break;
			// Only the first 2368 child is updated. With no such child nothing is written, and the
			// new content lives on the node alone.
			case 576:
				int count = e.size();
				for (int i = 0; i < count; i++) {
				    Element child = e.get(i);
				    int childName = child.getName();
				    if (childName == 2368) {
				    	child.setAttribute(attrName, SVGUtilities.convertString(textContent.getContent()));
				    	break;
				    }
				}
				break;
			// Here the event's attribute number is the candidate child's element name. A null
			// candidate text removes the first 2160 child; otherwise that child's 592 text and
			// 1120 lengths are rewritten. The labelled break exits right after, so the shifted
			// child list and the old count are never reused. If no candidate child exists, none is
			// created.
			case 2160:
				count = e.size();
				childloop: for (int i = 0; i < count; i++) {
				    Element child = e.get(i);
				    int childName = child.getName();
				    if (childName == 2160) {
				    	if (textContent.getCandidateText() == null) {
				    		e.remove(child);
				    	} else {
							child.setAttribute(592, SVGUtilities.convertString(textContent.getCandidateText()));
							child.setAttribute(1120,
									SVGUtilities.convertByteArray(textContent.getCandidateTextLenghts()));
				    	}
				    	break childloop;
				    }
				}
				break;
			case 688:
				e.setAttribute(attrName, SVGUtilities.convertString(textContent.mFontFamily));
				break;
			case 704:
				e.setAttribute(attrName, SVGUtilities.convertFloat(textContent.mFontSize));
				break;
			case 464:
				e.setAttribute(attrName, SVGUtilities.convertFloat(textContent.mAscent));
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
