/*
 * Writes a ShapeNode out as an element whose attribute 640 wraps the node's outline Path in a
 * PathValue; the node must be a ShapeNode, since it is cast without a check.
 */
package com.elnovex.eink.builder.bridge;

import android.graphics.Path;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.dom.PathValue;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.ShapeNode;

public class ShapeBridge extends AbstractBridge {

	@Override
	public Element buildElement(Document doc, GraphicsNode node) {
		ShapeNode shapeNode=(ShapeNode)node;
		Path path=shapeNode.getOutline();
		Element element= doc.createElement(getLocalName());
		element.setAttribute(640, new PathValue(path));
		return element;
	}

	@Override
	public int getLocalName() {
		return 2432;
	}
}
