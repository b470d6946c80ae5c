/*
 * Group bridge for page nodes that also copies a page rectangle between node and element in
 * createGraphicsNode, buildElement and on mutation.
 */
package com.elnovex.widget.inkBrowser.bridge;

import android.graphics.RectF;

import com.elnovex.dom.Element;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.MutationEvent;
import com.elnovex.widget.inkBrowser.gvt.PageNode;

public class PageNodeElementBridge extends SVGGElementBridge {

	public Bridge getInstance() {
		// A new bridge per lookup lets dynamic contexts give each page its own instance and stored
		// context.
		PageNodeElementBridge b = new PageNodeElementBridge();
		return b;
	}

	protected GraphicsNode instantiateGraphicsNode() {
		return new PageNode(0, 0);
	}

	public GraphicsNode createGraphicsNode(BridgeContext ctx, Element e) {
		PageNode g = (PageNode) super.createGraphicsNode(ctx, e);
		// The cast relies on instantiateGraphicsNode returning a PageNode.
		g.setPageRect(SVGUtilities.convertRectF(e.getAttribute(112)));
		return g;
	}

	public boolean onMutation(MutationEvent evt) {
		// an event already handled by the base class is not reported as handled here
		if (super.onMutation(evt)) {
			return false;
		}
		if (evt.getEventType() == 2) {
			PageNode g = (PageNode) evt.getTargetNode();
			Element e = mBridgeContext.getElement(g);
			switch (evt.getAttrName()) {
	        case 112:
                RectF r = g.getPageRect();
                // Copies the node's current rectangle back into the element.
                e.setAttribute(112, SVGUtilities.convertRectF(r));
	        break;
			default:
			return false;
			}
			return true;
		}
		return false;
	}

	public void buildElement(BridgeContext ctx, GraphicsNode gn, Element pe) {
		super.buildElement(ctx, gn, pe);
		PageNode g = (PageNode) gn;
		RectF r = g.getPageRect();
		// Written unconditionally, unlike the base attributes, which are written only when
		// non-default.
		pe.setAttribute(112, SVGUtilities.convertRectF(r));
	}

	public int getLocalName() {
		return 2064;
	}

	public int getNodeType() {
		return 9;
	}
}
