/*
 * Carries pen strokes between an element's attribute 48 and a StrokesNode in both directions.
 * Reading casts the attribute's object to Strokes and stores it on the node, creating one if
 * needed; writing wraps the node's stroke data in a StrokesValue.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.dom.StrokesValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.StrokesNode;
import com.elnovex.epen.Strokes;

public class StrokesBridge extends AbstractBridge {

	@Override
	public GraphicsNode buildGraphicsNode(GraphicsNode node, Element element) {
		Value v= element.getAttribute(48);
		// Without the attribute the node is returned as given, possibly null.
		if(v!=null){
			Strokes strokes=(Strokes)v.getObject();
			if(node==null){
				node=GraphicsNodeFactory.newStrokesNode();
			}
			StrokesNode strokesNode=(StrokesNode)node;
			strokesNode.setStrokeData(strokes);
		}
		return node;
	}

	@Override
	public Element buildElement(Document doc, GraphicsNode node) {
		StrokesNode strokesNode=(StrokesNode)node;
		Strokes strokes=strokesNode.getStrokeData();
		Element e=doc.createElement(getLocalName());
		e.setAttribute(48, new StrokesValue(strokes));
		return e;
	}

	@Override
	public int getLocalName() {
		return 32;
	}
}
