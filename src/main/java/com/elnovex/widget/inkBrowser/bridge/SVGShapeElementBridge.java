/*
 * Bridges a shape node and its element through four attributes: stroke width (656), stroke color
 * (256), paint style (672) and path (640). Node creation reads whichever of them exist into the
 * node, and buildElement writes the node's values back, skipping those equal to the defaults. An
 * attribute-modified event copies one current node value into the element. Paint style travels as
 * the ordinal of the Paint.Style enum.
 */
package com.elnovex.widget.inkBrowser.bridge;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.elnovex.dom.Element;
import com.elnovex.dom.PathValue;
import com.elnovex.dom.Value;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.MutationEvent;
import com.elnovex.widget.inkBrowser.gvt.ShapeNode;

public class SVGShapeElementBridge extends AbstractGraphicsNodeBridge {

    @Override
    protected GraphicsNode instantiateGraphicsNode() {
        return new ShapeNode();
    }

    @Override
    public GraphicsNode createGraphicsNode(BridgeContext ctx, Element element) {
        ShapeNode node = (ShapeNode) super.createGraphicsNode(ctx, element);
        if (node != null) {
            buildShape(ctx, element, node);
        }
        return node;
    }

    protected void buildShape(BridgeContext ctx, Element element,
            ShapeNode shapeNode) {

        // A missing attribute leaves the node's own value untouched, while a present attribute of
        // the wrong type sets the fallback instead; for example, a color attribute that is not an
        // int sets black.
        Value attr = element.getAttribute(656);
        if (attr != null)
            shapeNode.setStrokeWidth(SVGUtilities.convertFloat(attr, 1));

        attr = element.getAttribute(256);
        if (attr != null)
            shapeNode.setStrokeColor(SVGUtilities.convertInt(attr, Color.BLACK));

        attr = element.getAttribute(672);
        if (attr != null)
            shapeNode.setStyle(SVGUtilities.convertPaintStyle(attr, ShapeNode.DEFAULT_PAINT_STYLE));

        attr = element.getAttribute(640);
        if (attr != null) {
            // The path attribute carries the Path object itself, not an encoded form, so the node
            // receives that instance.
            Path path = (Path) attr.getObject();
            shapeNode.setShape(path);
        }
    }

    @Override
    public Bridge getInstance() {
        return new SVGShapeElementBridge();
    }

    @Override
    public boolean onMutation(MutationEvent event) {
        // Returns false without writing when the parent bridge consumed the event.
        if (super.onMutation(event)) {
            return false;
        }

        int eventType = event.getEventType();

        // attribute modified
        if (eventType != 2) {
            return false;
        }

        ShapeNode node = (ShapeNode) event.getTargetNode();
        Element element = mBridgeContext.getElement(node);

        int attrName = event.getAttrName();

        Value value;
        // Direction is node to element: the attribute named by the event is refreshed from the
        // node's current state, and unknown names return false.
        switch (attrName) {
        case 640:
            value = new PathValue(node.getShape());
            element.setAttribute(attrName, value);
            break;
        case 256:
            value = SVGUtilities.convertInt(node.getStrokeColor());
            element.setAttribute(attrName, value);
            break;
        case 656:
            value = SVGUtilities.convertFloat(node.getStrokeWidth());
            element.setAttribute(attrName, value);
            break;
        case 672:
            // Stored as an ordinal so convertPaintStyle can map it back; STROKE, ordinal 1, is
            // written as IntValue(1).
            value = SVGUtilities.convertInt(node.getStyle().ordinal());
            element.setAttribute(attrName, value);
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

        ShapeNode shapeNode = (ShapeNode) node;
        Value value;

        // only non-default values are written
        float stroke = shapeNode.getStrokeWidth();
        // Values equal to the fallbacks used by buildShape are left out, keeping the element
        // minimal.
        if (stroke != 1) {
            value = SVGUtilities.convertFloat(stroke);
            element.setAttribute(656, value);
        }

        int strokeColor = shapeNode.getStrokeColor();
        if (strokeColor != Color.BLACK) {
            value = SVGUtilities.convertInt(strokeColor);
            element.setAttribute(256, value);
        }
        
        Paint.Style style = shapeNode.getStyle();
        int styleValue = style.ordinal();
        if (style != ShapeNode.DEFAULT_PAINT_STYLE) {
        	value = SVGUtilities.convertInt(styleValue);
            element.setAttribute(672, value);
        }

        Path path = shapeNode.getShape();
        // Null or empty paths are not written, so such a shape produces no path attribute.
        if (path != null && !path.isEmpty()) {
            element.setAttribute(640, new PathValue(shapeNode
                    .getShape()));
        }
    }

    @Override
    public int getLocalName() {
        return 2384;
    }

    @Override
    public int getNodeType() {
        return 1;
    }
}
