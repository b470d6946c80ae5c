package com.elnovex.widget.inkBrowser.bridge;

import com.elnovex.dom.Element;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;

/**
 * 维护Element和GraphicsNode结构之间关系的Bridge接口。
 */
public interface GraphicsNodeBridge extends Bridge {

	/**
	 * 通过对应的Element建造GraphicsNode(without
	 * building its sub-tree). 返回 null, 假如Element应该被跳过(不是产生Graphicsnode).
	 */
	GraphicsNode createGraphicsNode(BridgeContext ctx, Element e);

	/**
	 * 建造Element的GraphicsNode子树，到给定的图形节点gn.
	 */
	void buildGraphicsNode(BridgeContext ctx, Element e, GraphicsNode gn);

	/**
	 * 通过对应的GraphicsNode建造Element （without building its sub-tree).
	 */
	Element createElement(BridgeContext ctx, GraphicsNode gn);

	/**
	 * 建造GraphicsNode的Element子树，到给定的Element.
	 */
	void buildElement(BridgeContext ctx, GraphicsNode gn, Element pe);

	/** returns true if this graphics node bridge is composite, i.e., it has sub-elements. */
	boolean isComposite();

	/**
	 * 让桥返回true，假如DOM树中有一个元素，当它存在时，有一个对应的图形节点。
	 * 假如桥返回false,buildGraphicsNode() 不创建子节点。
	 */
	boolean getDisplay(Element e);
}
