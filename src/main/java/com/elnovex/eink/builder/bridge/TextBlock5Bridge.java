/*
 * Builds a text-block graphics node from one element in one of two ways: character data under
 * attribute 576 becomes a paragraph of one char node per character, otherwise an outline Path
 * under attribute 640 becomes a shape node. Character data wins when both are present; with
 * neither, the node passes through unchanged.
 */
package com.elnovex.eink.builder.bridge;

import android.graphics.Path;

import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.ShapeNode;
import com.elnovex.eink.data.draft.CharNode;
import com.elnovex.eink.style.TextFont;

import java.util.ArrayList;
import java.util.List;

/**
 * text node bridge
 *
 */
public class TextBlock5Bridge extends AbstractBridge {

	@Override
	public GraphicsNode buildGraphicsNode(GraphicsNode node, Element element) {
		
		if(element.getAttribute(576) != null){
			node = buildTextBlockCharNodeOnce(node, element);
		}else if(element.getAttribute(640) != null){
			node = buildTextBlockCharNodeByPath(node, element);
		}
		return node;
	}

	/**
	 * Reuses the given node as a ShapeNode, so a node of another kind fails the cast.
	 */
	private GraphicsNode buildTextBlockCharNodeByPath(GraphicsNode node, Element element) {
		if(node==null){
			node=GraphicsNodeFactory.newShapeNode();
		}
		try {
			Value v=element.getAttribute(640);
			if(v==null) return null;
			Path path=(Path)v.getObject();
			ShapeNode shapeNode=(ShapeNode)node;
			shapeNode.setOutline(path);
		} catch (NullPointerException ex){
			ex.printStackTrace();
			return node;
		}
		return node;
	}

	private GraphicsNode buildTextBlockCharNodeOnce(GraphicsNode node, Element element) {
		
		if (node == null){
			node = GraphicsNodeFactory.newParagraphNode();
		}

		// A null char array makes the method return the node without children; a paragraph created
		// above is still returned.
		String text;
		try {
			char[] chars = element.getAttribute(576).getCharArray();
			text = new String(chars, 0,chars.length);
		} catch (NullPointerException ex){
			ex.printStackTrace();
			return node;
		}
		
		List<GraphicsNode> children = new ArrayList<GraphicsNode>();
		for (int i = 0; i < text.length(); i++) {
			CharNode cn = GraphicsNodeFactory.newCharNode();
			cn.setText(text.substring(i,i+1));
			children.add(cn);
		}
		
		// Empty text adds no children and sets no font.
		if(children.size()>0){
			GraphicsNodeFactory.addChildren((CompositeGraphicsNode) node, children);
			node.setAttribute(new TextFont("FZKT_GB18030.TTF"));
		}
		return node;
	}

	@Override
	public int getLocalName() {
		return 2144;
	}

	
}
