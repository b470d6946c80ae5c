/*
 * Fills a paragraph node, created if none is given, with one CharNodeImpl per UTF-16 code unit
 * decoded from the byte array in attribute 576, and gives it the default font once any character
 * is added.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.impl.CharNodeImpl;
import com.elnovex.eink.style.TextFont;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class TextBridge extends AbstractBridge {

	static final String DEF_TEXT_FONT="FZKT_GB18030.TTF";

	@Override
	public GraphicsNode buildGraphicsNode(GraphicsNode node, Element element) {
		if(node==null){
			node=GraphicsNodeFactory.newParagraphNode();
		}
		Value v=element.getAttribute(576);
		if(v!=null){
			byte[] arr=v.getByteArray();
			try {
				// Two bytes per unit, low byte first: bytes 0x41,0x00 decode to the single char A.
				String text=new String(arr, 0, arr.length, "UTF-16LE");
				List<GraphicsNode> textNodes=new ArrayList<GraphicsNode>();
				// A surrogate pair is split into two char nodes, since substring works per code
				// unit.
				for (int j=0;j<text.length();j++){
					CharNodeImpl n=new CharNodeImpl();
					n.setText(text.substring(j, j+1));
					textNodes.add(n);
				}
				if(textNodes.size()>0){
					GraphicsNodeFactory.addChildren((CompositeGraphicsNode)node,textNodes);
					node.setAttribute(new TextFont(DEF_TEXT_FONT));
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return node;
	}

	@Override
	public int getLocalName() {
		return 2368;
	}

}
