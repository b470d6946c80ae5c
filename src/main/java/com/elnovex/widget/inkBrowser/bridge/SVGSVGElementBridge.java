/*
 * Extends the group bridge for the root canvas node, carrying a document rectangle between
 * attribute 112 of the element and the node. Creating a node reads the rectangle from the element,
 * and building an element writes it back. An attribute-modified event for 112 copies the node's
 * current rectangle into the element.
 */
package com.elnovex.widget.inkBrowser.bridge;

import android.graphics.RectF;

import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.widget.inkBrowser.gvt.CanvasGraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.MutationEvent;

public class SVGSVGElementBridge extends SVGGElementBridge {

    @Override
    public Bridge getInstance() {
        return new SVGSVGElementBridge();
    }

    @Override
    protected GraphicsNode instantiateGraphicsNode() {
        return new CanvasGraphicsNode();
    }

    @Override
    public GraphicsNode createGraphicsNode(BridgeContext ctx, Element element) {
        CanvasGraphicsNode node = (CanvasGraphicsNode) super
                .createGraphicsNode(ctx, element);
        // convertRectF returns SVGUtilities' reused scratch RectF, or null when the attribute is
        // absent or not a float array, and that object is what the node receives.
        RectF rectF = SVGUtilities.convertRectF(element
                .getAttribute(112));
        node.setDocumentRect(rectF);

        return node;
    }

    @Override
    public boolean onMutation(MutationEvent event) {
        // Insert, remove and clear events already handled by the group bridge end here with false;
        // only events it declined go on.
        if (super.onMutation(event)) {
            return false;
        }

        int eventType = event.getEventType();

        // attribute modified
        if (eventType != 2) {
            return false;
        }

        CanvasGraphicsNode node = (CanvasGraphicsNode) event.getTargetNode();
        Element element = mBridgeContext.getElement(node);

        int attrName = event.getAttrName();

        switch (attrName) {
        case 112:
            Value value = SVGUtilities.convertRectF(node.getDocumentRect());
            element.setAttribute(112, value);
            break;
        default:
            return false;
        }

        return true;
    }

    @Override
    public void buildElement(BridgeContext ctx, GraphicsNode node,
            Element element) {
        super.buildElement(ctx, node, element);
        CanvasGraphicsNode svgNode = (CanvasGraphicsNode) node;

        RectF docRectF = svgNode.getDocumentRect();

        // A node without a rectangle leaves attribute 112 unwritten rather than passing null.
        if (docRectF != null) {
            element.setAttribute(112,
                    SVGUtilities.convertRectF(docRectF));
        }
    }

    @Override
    public int getLocalName() {
        return 2048;
    }

    @Override
    public int getNodeType() {
        return 4;
    }
}
