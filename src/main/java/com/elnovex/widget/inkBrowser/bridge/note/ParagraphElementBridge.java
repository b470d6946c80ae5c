/*
 * Converts a paragraph in both directions between a document element and a ParagraphNode, with
 * ParagraphData as the go-between. On load, createGraphicsNode reads the element's text child,
 * strokes child, range attributes and span attribute. It then builds two editables from the same
 * text, one plain and one carrying a WordSpan per stroke set. On save, buildElement collects the
 * node's WordSpans and span bytes and writes them back as child elements and attributes. A
 * mutation of event type 2 that the superclass leaves unhandled wipes the element and rewrites it
 * from the node.
 */
package com.elnovex.widget.inkBrowser.bridge.note;

import android.text.Spanned;

import com.elnovex.dom.Element;
import com.elnovex.dom.StrokesArrayValue;
import com.elnovex.dom.Value;
import com.elnovex.epen.Strokes;
import com.elnovex.widget.inkBrowser.bridge.AbstractGraphicsNodeBridge;
import com.elnovex.widget.inkBrowser.bridge.Bridge;
import com.elnovex.widget.inkBrowser.bridge.BridgeContext;
import com.elnovex.widget.inkBrowser.bridge.SVGUtilities;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.MutationEvent;
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphEditable;
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphNode;
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphSpans;
import com.elnovex.widget.inkBrowser.gvt.enote.Peditable;
import com.elnovex.widget.inkBrowser.gvt.enote.WordSpan;

import java.util.ArrayList;

public class ParagraphElementBridge extends AbstractGraphicsNodeBridge {

	public GraphicsNode createGraphicsNode(BridgeContext bridgeContext, Element element) {
		// the superclass may return null
		ParagraphNode pNode = (ParagraphNode) super.createGraphicsNode(bridgeContext, element);
		if(pNode != null) {
			buildParagraphNode(bridgeContext, element, pNode);
		}
		
		return pNode;
	}
	
	/**
	 * override me
	 */
	protected void buildParagraphNode(BridgeContext bridgeContext, Element element, ParagraphNode pNode) {
		// Default path is element to ParagraphData to node; a subclass can replace how the node is
		// populated.
		ParagraphData pData = getParagraphData(element);
		fillParagraphNode(pNode, pData);
	}

	protected GraphicsNode instantiateGraphicsNode() {
		return new ParagraphNode();
	}

	public int getLocalName() {
		return 2112;
	}

	@Override
    public int getNodeType() {
		return 100;
	}

	public Bridge getInstance() {
		return new ParagraphElementBridge();
	}

	public void buildElement(BridgeContext bridgeContext, GraphicsNode node, Element elem) {
		super.buildElement(bridgeContext, node, elem);
		ParagraphData pData = getParagraphData((ParagraphNode) node);
		fillElement(elem, pData);
	}

	private ParagraphData getParagraphData(ParagraphNode pNode) {
		ParagraphData pData = new ParagraphData();
		Peditable pEditable = pNode.getStrokePeditable();
		// A node without a stroke editable yields empty text and null strokes, ranges and span
		// bytes, so fillElement writes only the text child.
		if(pEditable == null) {
			pData.text = "";
			return pData;
		}
		Object[] spans = pEditable.getAllSpans();
		int[] starts = pEditable.getAllSpansStarts();
		int[] ends = pEditable.getAllSpansEnds();
		int spanNum = spans.length;
		pData.text = pEditable.toString();
		
		ArrayList<WordSpan> wordSpans = new ArrayList<WordSpan>();
		// These arrays are sized for every span but filled compactly, so entry k is the k-th
		// non-empty WordSpan; e.g. spans [WordSpan 0..3, colour span, WordSpan 4..4, WordSpan
		// 5..9] give starts [0,5] and ends [3,9], with the rest left zero.
		int[] wordSpanStarts = new int[spanNum];
		int[] wordSpanEnds = new int[spanNum];
		for(int i = 0; i < spanNum; i++) {
			Object span = spans[i];
			int start = starts[i];
			int end = ends[i];
			// Empty or reversed ranges are dropped, so a word with no characters stores no
			// strokes.
			if(start< end && span instanceof WordSpan) {
				wordSpanStarts[wordSpans.size()] = start;
				wordSpanEnds[wordSpans.size()] = end;
				WordSpan wdSpan = (WordSpan) span;
				wordSpans.add(wdSpan);
			}
		}
		
		
		int wdNum = wordSpans.size();
		// With no words these stay null, which makes fillElement skip the strokes child and the
		// range attributes.
		pData.strokeData = null;
		pData.wordSpanStart = null;
		pData.wordSpanEnd = null;
		if(wdNum > 0) {
			pData.strokeData = new Strokes[wdNum];
			pData.wordSpanStart = new int[wdNum];
			pData.wordSpanEnd = new int[wdNum];
			
			for(int i = 0; i < wdNum; i++) {
				WordSpan ws = wordSpans.get(i);
				pData.strokeData[i] = ws.getStrokeData();
				pData.wordSpanStart[i] = wordSpanStarts[i];
				pData.wordSpanEnd[i] = wordSpanEnds[i];	
			}
		}

		ParagraphSpans pSpans = pNode.getParagraphSpans();
		pData.spans = pSpans.toBytes();
		
		return pData;
	}
	
	/**
	 * Only appends children and sets attributes, so on a rebuild the caller clears elem first;
	 * pData.text must be non-null because its chars are also passed to the document's addText.
	 */
	private void fillElement(Element elem, ParagraphData pData) {
		// stroke text child element
		Element eText = mBridgeContext.getDocument().createElement(2368);
		eText.setAttribute(576, SVGUtilities.convertString(pData.text));
		mBridgeContext.getDocument().addText(pData.text.toCharArray());
		elem.add(eText);

		if(pData.strokeData != null && pData.strokeData.length > 0) {
			// word span child element holding the strokes
			Element elementStrokes = mBridgeContext.getDocument().createElement(2336);
			Value strokes = new StrokesArrayValue(pData.strokeData);
			elementStrokes.setAttribute(65537, strokes);
			elem.add(elementStrokes);
			// The start and end arrays go on the paragraph element itself, not on the strokes
			// child, and are read back from there.
			elem.setAttribute(880, SVGUtilities.convertIntArray(pData.wordSpanStart));
			elem.setAttribute(896, SVGUtilities.convertIntArray(pData.wordSpanEnd));
		}
		
		// Written only for non-empty bytes, so a paragraph without spans reads back with null
		// spans.
		if(pData.spans != null && pData.spans.length > 0) {
			elem.setAttribute(912, 
					SVGUtilities.convertByteArray(pData.spans));		
		}
	}

	/**
	 * Strokes are taken only if the strokes child holds its stroke value and the paragraph has
	 * both range attributes; otherwise all three fields stay null. Either text child name supplies
	 * the text, the last one wins if several appear, and none leaves text null.
	 */
	private ParagraphData getParagraphData(Element elem) {
		ParagraphData pData = new ParagraphData();
		int childNum = elem.size();
		for (int i = 0; i < childNum; i++) {
			Element child = elem.get(i);
			int localname = child.getName();
			if (localname == 2336) {
				Value strokes = child.getAttribute(65537);
				if (strokes != null) {
					Value starts = elem.getAttribute(880);
					Value ends = elem.getAttribute(896);
					if(starts != null && ends != null) {
						pData.strokeData = strokes.getStrokesArray();
						pData.wordSpanStart = starts.getIntArray();
						pData.wordSpanEnd = ends.getIntArray();
					}
				}
			} else if(localname == 2368	
					|| localname == 2144) {
				pData.text = SVGUtilities.convertString(child.getAttribute(576));
			}
		}
		
		Value pSpans = elem.getAttribute(912);
		if(pSpans != null) {
			pData.spans = pSpans.getByteArray();
		}
		
		return pData;
	}
	
	private void fillParagraphNode(ParagraphNode pNode, ParagraphData pData) {
		String text = pData.text != null ? pData.text : null;
		// Both editables start from the same text: mode 0 stays plain, while mode 1 receives the
		// WordSpans below.
		ParagraphEditable editable = (ParagraphEditable) Peditable.Factory.newInstance(text);
		editable.setMode(0);
		String text2 = pData.text != null ? pData.text : null;
		ParagraphEditable strokePeditable = (ParagraphEditable) Peditable.Factory.newInstance(text2);
		strokePeditable.setMode(1);
		if(pData.strokeData != null && pData.wordSpanStart != null && pData.wordSpanEnd != null) {
			// Clamping to the shortest array keeps mismatched lengths from indexing past an end;
			// e.g. 3 stroke sets, 2 starts and 3 ends give 2 word spans.
			int wordSpanNum = Math.min(
					Math.min(pData.strokeData.length, pData.wordSpanStart.length),
					pData.wordSpanEnd.length);

			for(int i = 0; i < wordSpanNum; i++) {
				// EXCLUSIVE_EXCLUSIVE keeps each word span from growing when text is inserted at
				// its boundaries.
				strokePeditable.setSpan(false, new WordSpan(pData.strokeData[i]), pData.wordSpanStart[i],
						pData.wordSpanEnd[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}				
		}
		
		pNode.setEditable(editable, strokePeditable);
		// pData.spans is null when the element had no span attribute and is passed on unchanged.
		pNode.setParagraphSpans(new ParagraphSpans(pData.spans));
	}
	
	@Override
	public boolean onMutation(MutationEvent evt) {
		// rebuild the element when the paragraph content changed
		if(!super.onMutation(evt) && evt.getEventType() == 2) {
			ParagraphNode node = (ParagraphNode) evt.getTargetNode();
			Element oldElement = mBridgeContext.getElement(node);
			// Children and attributes are cleared first because fillElement only appends; without
			// this each rebuild would add another text and strokes child.
			oldElement.clear();
			oldElement.getAttributes().clear();
			buildElement(mBridgeContext, node, oldElement);
			return true;
		}
		
		return false;
	}

}
