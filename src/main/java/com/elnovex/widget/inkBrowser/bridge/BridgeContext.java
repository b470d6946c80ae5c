/*
 * Holds the state of one build: the document, bridges registered under element name and under node
 * type, a two-way element/node binding with a side list of bound strokes, plus the ink and text
 * layer node. setDocument asks the bridge extension to register bridges, and getBridge does so
 * lazily when none exist. The dynamic state and mode set here decide whether bridges bind pairs
 * and listen to node changes. bind and unbind keep both maps and the stroke list in step.
 */
package com.elnovex.widget.inkBrowser.bridge;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.pennable.content.ink.Ink;
import com.elnovex.pennable.content.ink.Stroke;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.TextLayerNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * 编辑器的上下文，它管理DOM文档、Element与GraphicsNode的绑定、Bridge注册以及笔迹等信息。
 */
public class BridgeContext {
	/**
	 * READONLY and EDIT are values of mode, the other three of dynamicStatus; READONLY and STATIC
	 * share 0 but live in separate fields.
	 */
	public static final int READONLY = 0;
	public static final int EDIT = 1;
	public static final int STATIC = 0;
	public static final int INTERACTIVE = 1;
	public static final int DYNAMIC = 2;

	protected Document document;
	protected GVTBuilder gvtBuilder;
	protected HashMap<Integer, Bridge> elementBridgeMap;
	protected HashMap<Integer, Bridge> nodeBridgeMap;
	protected HashMap<Element, GraphicsNode> elementNodeMap;
	protected HashMap<GraphicsNode, Element> nodeElementMap;
	/**
	 * STATIC is neither interactive nor dynamic, INTERACTIVE is interactive only, DYNAMIC is both.
	 */
	private int dynamicStatus = STATIC;
	private int mode = READONLY;

	ArrayList<Stroke> allStrokeNodes = new ArrayList<Stroke>();
	Ink mInk;

	public ArrayList<Stroke> getAllStrokeNodes() {
		// Returns the list itself, so changes made by callers alter the context's stroke tracking.
		return allStrokeNodes;
	}

	private TextLayerNode textLayerNode = null;
	private BridgeExtension mExtension = null;

	public TextLayerNode getTextLayerNode() {
		return textLayerNode;
	}

	public void setTextLayerNode(TextLayerNode textLayerNode) {
		this.textLayerNode = textLayerNode;
	}

	public void setInk(Ink ink) {
		mInk = ink;
	}

	public Ink getInk() {
		return mInk;
	}

	public void reset() {
		// Both maps are created on the first bind, so they are null before it.
		if (nodeElementMap != null || elementNodeMap != null) {
			nodeElementMap.clear();
			elementNodeMap.clear();
			allStrokeNodes.clear();
		}
		textLayerNode = null;
	}

	public Document getDocument() {
		return document;
	}

	protected void setDocument(Document doc) {
		document = doc;
		// Registering again for each new document replaces bridges that share an element name or
		// node type.
		registerSVGBridges();
	}

	public GVTBuilder getGVTBuilder() {
		return gvtBuilder;
	}

	protected void setGVTBuilder(GVTBuilder builder) {
		gvtBuilder = builder;
	}

	/**
	 * 返回图形是不是动态的。
	 */
	public boolean isDynamic() {
		return dynamicStatus == DYNAMIC;
	}

	public boolean isInteractive() {
		return dynamicStatus != STATIC;
	}

	public void setDynamicState(int state) {
		dynamicStatus = state;
	}

	/**
	 * 设置图形对象为静态或动态的
	 */
	public void setDynamic(boolean isDyn) {
		if (isDyn) {
			setDynamicState(DYNAMIC);
		} else {
			setDynamicState(STATIC);
		}
	}

	public void setInteractive(boolean isInter) {
		if (isInter) {
			setDynamicState(INTERACTIVE);
		} else {
			setDynamicState(STATIC);
		}
	}

	public boolean isReadOnly() {
		return mode == READONLY;
	}

	public void setReadOnly(boolean edit) {
		// true selects READONLY, false selects EDIT.
		if (edit)
			mode = READONLY;
		else
			mode = EDIT;
	}

	public Collection<GraphicsNode> getAllGraphicNodes() {
		return elementNodeMap.values();
	}

	public void bind(Element element, GraphicsNode node) {
		if (elementNodeMap == null) {
			elementNodeMap = new HashMap<Element, GraphicsNode>();
			nodeElementMap = new HashMap<GraphicsNode, Element>();
		}

		if (node instanceof Stroke) {
			allStrokeNodes.add((Stroke) node);
		}

		// Binding the same stroke twice puts it in the list twice; unbind removes one occurrence.
		elementNodeMap.put(element, node);
		nodeElementMap.put(node, element);
	}

	public void unbind(Element element) {
		if (elementNodeMap == null)
			return;

		// Read before removal so the reverse entry and the stroke list can be cleaned.
		GraphicsNode node = elementNodeMap.get(element);
		elementNodeMap.remove(element);
		if (node != null) {
			nodeElementMap.remove(node);
			if (node instanceof Stroke) {
				allStrokeNodes.remove(node);
			}
		}
	}

	public GraphicsNode getGraphicsNode(Element element) {
		if (elementNodeMap != null) {
			return elementNodeMap.get(element);
		} else {
			return null;
		}
	}

	public Element getElement(GraphicsNode node) {
		if (nodeElementMap != null) {
			return nodeElementMap.get(node);
		} else {
			return null;
		}
	}

	public String dump() {
		int m = (nodeElementMap == null ? 0 : nodeElementMap.size());
		int n = (elementNodeMap == null ? 0 : elementNodeMap.size());
		return "element size = " + m + ", node size = " + n;
	}

	public boolean hasGraphicsNodeBridge(Element element) {
		if (elementBridgeMap == null || element == null)
			return false;

		int ln = element.getName();
		Bridge bridge = elementBridgeMap.get(ln);
		return bridge instanceof GraphicsNodeBridge;
	}

	public boolean hasGraphicsNodeBridge(GraphicsNode node) {

		if (nodeBridgeMap == null || node == null)
			return false;

		Bridge bridge = nodeBridgeMap.get(node.getNodeType());
		return bridge instanceof GraphicsNodeBridge;
	}

	public Bridge getBridge(GraphicsNode node) {
		if (nodeBridgeMap == null || node == null)
			return null;

		return nodeBridgeMap.get(node.getNodeType());
	}

	public Bridge getBridge(Element element) {
		if (element == null)
			return null;

		return getBridge(element.getName());
	}

	public Bridge getBridge(int exName) {
		if (elementBridgeMap == null)
			registerSVGBridges();
		Bridge b = elementBridgeMap.get(exName);
		if (isDynamic()) {
			// In dynamic contexts each lookup goes through getInstance, so a bridge returning a
			// new object, such as the page bridge, gives each element its own instance, while the
			// others return the shared one.
			b = (b == null) ? null : b.getInstance();
		}
		return b;
	}

	/**
	 * 存放此上下文的Bridge
	 * 
	 * <p>
	 * <b>Warning:</b> 假如BridgeContext与其它上下文共享Bridge，使用这个方法
	 * 可能修改其它BridgeContext对象
	 * </p>
	 */
	public void putBridge(int exName, int type, Bridge b) {
		if (elementBridgeMap == null)
			elementBridgeMap = new HashMap<Integer, Bridge>();
		elementBridgeMap.put(exName, b);

		if (nodeBridgeMap == null)
			nodeBridgeMap = new HashMap<Integer, Bridge>();
		// Element name and node type are stored independently; a later bridge with either key
		// replaces the earlier entry in that map only.
		nodeBridgeMap.put(type, b);
	}

	public void putBridge(Bridge b) {
		putBridge(b.getLocalName(), b.getNodeType(), b);
	}

	public void removeBridge(int exName) {
		if (elementBridgeMap != null) {
			Bridge b = elementBridgeMap.get(exName);
			if (b != null) {
				elementBridgeMap.remove(exName);
				// The node-side entry is removed under the removed bridge's own node type.
				nodeBridgeMap.remove(b.getNodeType());
			}
		}
	}

	private void registerSVGBridges() {
		// Without an extension nothing is registered.
		if (mExtension != null)
			mExtension.registerTags(this);
	}

	public void setBridgeExtension(BridgeExtension extension) {
		mExtension = extension;
	}
}
