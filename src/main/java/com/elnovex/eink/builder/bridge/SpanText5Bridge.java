/*
 * Expands a span element into span-text nodes added under the given composite node. Each child
 * tagged 2240 becomes a span-text node whose paragraph holds one strokes-text node per character,
 * and gets a layout rectangle from the parent's width and height, the child's layout array and the
 * margins, a fixed text size, and the parent's foreground colour if set. Margins take effect only
 * if setMargins runs before building.
 */
package com.elnovex.eink.builder.bridge;

import android.graphics.Rect;
import android.graphics.RectF;

import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.HandwritingTextNode;
import com.elnovex.eink.data.SpanTextNode;
import com.elnovex.eink.data.draft.ParagraphNode;
import com.elnovex.eink.data.impl.CharNodeImpl;
import com.elnovex.eink.style.ForegroundColor;
import com.elnovex.eink.style.LayoutRectF;
import com.elnovex.eink.style.TextFont;
import com.elnovex.eink.style.TextIndent;
import com.elnovex.eink.style.TextSize;

import java.util.ArrayList;
import java.util.List;

public class SpanText5Bridge extends AbstractBridge {

	private static final float DEF_TEXT_H=30.0f;

	private Rect mMargins=new Rect(0,0,0,0);

	@Override
	public GraphicsNode buildGraphicsNode(GraphicsNode node, Element element) {
		// Both attributes are read before the empty check, so the parent needs them even with no
		// children.
		float width=element.getAttribute(64).getFloat();
		float height=element.getAttribute(80).getFloat();
		int N=element.size();
		if (N == 0) return node;
		Value foregroundColor=element.getAttribute(256);
		ArrayList<GraphicsNode> nodes = new ArrayList<GraphicsNode>();
		for (int i = 0; i < N; i++) {
			Element e = element.get(i);
			if (e.getName() == 2240) {
				GraphicsNode n=buildSpanTextNodeOnce(null, e);
				Value v=e.getAttribute(112);
				if(v!=null){
					float[] arr=v.getFloatArray();
					// Example: margins (10,20,10,20), width 600, height 800 and arr[1] of 50 give
					// the rectangle (10,70,590,780); arr[0] is not used here.
					RectF rect=new RectF(mMargins.left ,arr[1]+mMargins.top,width-mMargins.right , height-mMargins.bottom);
					LayoutRectF lay=new LayoutRectF(rect);
					n.setAttribute(lay);
				}
				n.setAttribute(new TextSize(DEF_TEXT_H));
				if(foregroundColor!=null){
					n.setAttribute(new ForegroundColor(foregroundColor.getInt()));
				}
				nodes.add(n);
			}
		}
		GraphicsNodeFactory.addChildren((CompositeGraphicsNode)node, nodes);
		return node;
	}

	public void setMargins(int left,int top, int right,int bottom){
		mMargins=new Rect(left,top, right, bottom);
	}

	public void buildSpanTextNode(GraphicsNode node, Element element){
		buildGraphicsNode(node, element);
	}

	/**
	 * Builds one span: the paragraph is attached before any text is read, indented by the first
	 * float of the element's layout array, and each child tagged 2144 adds one strokes-text node
	 * per character, each wrapping one CharNodeImpl.
	 */
	private GraphicsNode buildSpanTextNodeOnce(SpanTextNode node, Element element) {
		if (node == null) node=GraphicsNodeFactory.newSpanTextNode();

		int N=element.size();
		if (N==0) return node;

		ParagraphNode paragraph=GraphicsNodeFactory.newParagraphNode();

		List<GraphicsNode> children = new ArrayList<GraphicsNode>();
		children.add(paragraph);
		GraphicsNodeFactory.addChildren(node, children );

		element.get(0);
		Value layoutRectF=element.getAttribute(112);
		if(layoutRectF!=null){
			float[] arr=layoutRectF.getFloatArray();
			paragraph.setAttribute(new TextIndent(arr[0]));
		}

		for (int i=0;i<N;i++){
			Element e=element.get(i);
			if (e.getName()==2144) {
				char[] chars=e.getAttribute(576).getCharArray();
				String text;
				try {
					// A null char array makes the whole span return early, skipping any later text
					// children.
					text = new String(chars, 0,chars.length);
				} catch (NullPointerException ex){
					ex.printStackTrace();
					return node;
				}
				ArrayList<GraphicsNode> textNodes=new ArrayList<GraphicsNode>();
				for (int j=0;j<text.length();j++){
					CharNodeImpl n=new CharNodeImpl();
					n.setText(text.substring(j, j+1));
					HandwritingTextNode hwt=GraphicsNodeFactory.newStrokesTextNode();
					children.clear();
					children.add(n);
					GraphicsNodeFactory.addChildren(hwt, children);
					textNodes.add(hwt);
				}
				if(textNodes.size()>0){
					GraphicsNodeFactory.addChildren(paragraph,textNodes);
					paragraph.setAttribute(new TextFont("FZKT_GB18030.TTF"));
				}
			}
		}
		return node;
	}

	@Override
	public int getLocalName() {
		return 2176;
	}
}
