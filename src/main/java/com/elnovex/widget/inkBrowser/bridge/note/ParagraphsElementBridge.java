/*
 * Handles the paragraphs container element: group-element bridge behaviour is inherited unchanged,
 * only the created node becomes a ParagraphsNode, and getInstance hands out a fresh bridge on each
 * call.
 */
package com.elnovex.widget.inkBrowser.bridge.note;

import com.elnovex.widget.inkBrowser.bridge.Bridge;
import com.elnovex.widget.inkBrowser.bridge.SVGGElementBridge;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphsNode;

public class ParagraphsElementBridge extends SVGGElementBridge {

	public Bridge getInstance() {
		return new ParagraphsElementBridge();
	}

	protected GraphicsNode instantiateGraphicsNode() {
		return new ParagraphsNode();
	}

	public int getLocalName() {
		return 2416;
	}
	
	@Override
    public int getNodeType() {
		return 101;
	}
}
