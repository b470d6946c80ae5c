/*
 * Maps a group element to a composite graphics node and keeps the element's child list in step
 * with structural changes to that node. onMutation first lets the parent bridge try the event, and
 * only if that declines does it handle insertion, removal and clearing. Any other event type
 * returns false, which lets subclasses such as the svg bridge go on to handle attribute changes
 * after calling it.
 */
package com.elnovex.widget.inkBrowser.bridge;

import com.elnovex.dom.Element;
import com.elnovex.widget.inkBrowser.gvt.CompositeGraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.MutationEvent;

public class SVGGElementBridge extends AbstractGraphicsNodeBridge {
    @Override
    public Bridge getInstance() {
        return new SVGGElementBridge();
    }

    @Override
    protected GraphicsNode instantiateGraphicsNode() {
        return new CompositeGraphicsNode();
    }

    @Override
    public boolean onMutation(MutationEvent event) {
        // Work here runs only when the parent bridge did not consume the event.
        if (!super.onMutation(event)) {
            GraphicsNode targetNode = event.getTargetNode();
            Element element = mBridgeContext.getElement(targetNode);
            GraphicsNode childNode = event.getRelatedNode();
            int mutationType = event.getEventType();

            switch (mutationType) {
            case 0: {
                // node inserted
                mBridgeContext.getGVTBuilder().buildElement(mBridgeContext, childNode,
                        element);
                return true;
            }

            case 1: {
                // node removed
                Element childElement = mBridgeContext.getElement(childNode);
                // A removed node with no bound element changes nothing in the element tree but
                // still counts as handled.
                if (childElement != null) {
                    element.remove(childElement);
                    mBridgeContext.unbind(childElement);
                }
                return true;
            }

            case 3: {
                // all children cleared
                element.clear();
                return true;
            }

            default:
                return false;
            }
        }
        return false;
    }

    @Override
    public int getLocalName() {
        return 2208;
    }

    @Override
    public int getNodeType() {
        return 0;
    }

    @Override
    public boolean isComposite() {
        return true;
    }
}
