/*
 * Converts a DOM element tree into a graphics node tree and back, doing all per-type work through
 * bridges found in the shared BridgeContext. buildGvtChildren descends the elements:
 * buildGraphicsNodeOnce picks a bridge by element name, builds the node and copies attributes
 * through bridges keyed by attribute key, and composite nodes then get their built children added
 * in one batch. buildDomChildren runs the other way, looking up a bridge by node object and
 * attaching each new element to its parent before visiting the node's children. Any element or
 * node without a bridge is dropped together with its whole subtree, so bridges must be registered
 * before building.
 */
package com.elnovex.eink.builder.impl;

import android.util.SparseArray;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.eink.builder.InkBuilder;
import com.elnovex.eink.builder.bridge.Bridge;
import com.elnovex.eink.builder.bridge.BridgeContext;
import com.elnovex.eink.builder.bridge.SpanText5Bridge;
import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.impl.GraphicsNodeImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public abstract class AbstractInkBuilder implements InkBuilder {
    protected final BridgeContext mBridgeContext;

    /**
     * One SpanText5Bridge per builder, kept across calls, so margins passed to setMargins stay in
     * effect for every later build.
     */
    private SpanText5Bridge mS5b = new SpanText5Bridge();

    public AbstractInkBuilder(BridgeContext bridgeContext) {
        mBridgeContext = bridgeContext;
    }

    public void setMargins(int leftMargin, int topMargin, int rightMargin,
            int bottomMargin) {
        // Margins are only forwarded to mS5b; nothing else in this class reads them.
        mS5b.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
    }

    /**
     * buildGvtChildren:递归构造文档元素对应的GVT结点及其子结点 参数Element:要构造结点的文档元素
     * 
     * 返回GraphicsNode:DOM结点所对应的GVT结点
     */
    protected GraphicsNode buildGvtChildren(Element element) {
        // Because element is already typed Element, this test fails only for null, so a null
        // element yields null.
        if (!(element instanceof Element))
            return null;

        GraphicsNode node = buildGraphicsNodeOnce(element);
        // Leaf nodes are returned as they are and the element's children are never visited, so
        // anything under an element whose bridge builds a non-composite node is not converted.
        if (node == null || !(node instanceof CompositeGraphicsNode)) {
            return node; //当前结点是不包含孩子的结点
        }

        List<GraphicsNode> children = new ArrayList<GraphicsNode>();
        for (int i = 0, size = element.size(); i < size; ++i) {
            Element child = element.get(i);
            //span文本元素由SpanText5Bridge直接构造到当前结点中
            if (child.getName() == 2176) {
                mS5b.buildSpanTextNode(node, child);
                continue;
            }

            // Recursion depth follows element depth; a null result (no bridge, or a null child) is
            // skipped, so the list holds only built nodes.
            GraphicsNode gvtChild = buildGvtChildren(child);
            if (gvtChild != null) {
                //添加合法的结点
                children.add(gvtChild);
            }
        }

        //添加时选中当前结点作为父结点，其children作为子结点。
        CompositeGraphicsNode cgn = (CompositeGraphicsNode) node;
        // All children are attached at once after the loop; addChildren casts to
        // CompositeGraphicsNodeImpl, so the bridge must produce that implementation.
        GraphicsNodeFactory.addChildren(cgn, children);
        return node;
    }

    /**
     * buildGraphicsNodeOnce:从bridge上查出element对应的bridge类，并 且创建分析结果，以便后面的操作。
     * 参数Element：要构造的结点的文档元素
     */
    private GraphicsNode buildGraphicsNodeOnce(Element element) {
        GraphicsNode result;

        // Element bridges are keyed by the element's name code.
        Bridge bridge = mBridgeContext.getBridge(element.getName());
        if (bridge == null) {
            result = null;
        } else {
            // The node is built with no parent; it is linked to its parent only later, through
            // addChildren in the caller.
            GraphicsNode node = bridge.buildGraphicsNode(null, element);
            result = buildGraphicsNodeAttributes(node, element);
        }
        return result;
    }

    /**
     * buildGraphicsNodeAttributes方法:将DOM元素节点的属性经过分析构造新的GVT属性后加入对应的GVT结点。
     * 每个属性构造一个属性对象。
     */
    protected GraphicsNode buildGraphicsNodeAttributes(GraphicsNode node, Element element) {
        GraphicsNode result;

        if (node == null || !(element instanceof Element)) {
            result = node;
        } else {
            Element ele = element;
            SparseArray<Value> attributes = ele.getAttributes();
            for (int i = 0; i < attributes.size(); ++i) {
                // Attribute bridges are looked up by attribute key in the same context as element
                // bridges; keys without a bridge are left off the node.
                Bridge bridge = mBridgeContext.getBridge(attributes.keyAt(i));
                if (bridge != null) {
                    // Each attribute becomes one object passed to setAttribute, in the
                    // SparseArray's ascending key order.
                    node.setAttribute(bridge.buildAttribute(attributes.valueAt(i)));
                }
            }
            result = node;
        }
        return result;
    }

    /**
     * buildDomChildren()：如果是分层结点如CompositeGraphicsNode，则循环迭代地处理其孩子的每一个节点。
     * 其中核心语句：buildDomChildren(doc, element, (GraphicsNodeImpl) iter.next());
     * 递归调用自己。将GVT分层结构转换为DOM树。
     */
    protected void buildDomChildren(Document doc, Element parent,
            GraphicsNode node) {
        // If node has no bridge, nothing is added to parent and its children are not visited.
        Element element = buildDomOnce(doc, node);
        if (element == null)
            return;
        //当前节点必有的操做，添加至父节点，变为孩子。
        parent.add(element);
        //不是CompositeGraphicsNode的结点不包含children
        if (!(node instanceof CompositeGraphicsNode))
            return;
        // Children are visited in iterator order, so DOM child order matches node child order.
        ListIterator<GraphicsNode> iter = ((CompositeGraphicsNode) node)
                .listIterator();
        while (iter.hasNext()) {
            // Each child must be a GraphicsNodeImpl or this cast throws ClassCastException.
            buildDomChildren(doc, element, (GraphicsNodeImpl) iter.next());
        }
    }

    /**
     * buildDomOnce()：将GVT结点转为DOM元素节点,将GVT结点的属性转为DOM结点的属性.
     */
    private Element buildDomOnce(Document doc, GraphicsNode node) {
        Element result;

        // Unlike the element direction, the bridge is chosen from the node object itself.
        Bridge bridge = mBridgeContext.getBridge(node);
        if (bridge == null) {
            result = null;
        } else {
            Element de = bridge.buildElement(doc, node);
            result = buildDomAttributes(de, node);
        }

        return result;
    }

    /**
     * buildDomAttributes方法:将GVT结点Node的属性经过分析构造成新的DOM属性后加入 对应的DOM元素。
     * 每个属性构造一个属性-值。
     */
    protected Element buildDomAttributes(Element element, GraphicsNode node) {
        Element result;

        if (element == null || node == null) {
            result = element;
        } else {
            Bridge bridge;
            // Asking for Object.class gathers every attribute whatever its type; a null array
            // leaves the element without attributes.
            Object[] attrs = node.getAttributes(Object.class);
            if (attrs != null) {
                for (Object attr: attrs) {
                    // The bridge is looked up by the attribute object and supplies both the
                    // attribute name and its DOM value.
                    bridge = mBridgeContext.getBridge(attr);
                    if (bridge != null) {
                        element.setAttribute(bridge.getLocalName(), bridge.buildValue(attr));
                    }
                }
            }
            result = element;
        }
        return result;
    }

    public <T> void registerBridge(Class<T> type, Bridge bridge) {
        // Registration goes into the shared context, so it affects both conversion directions and
        // any subclass using mBridgeContext.
        mBridgeContext.registerBridge(type, bridge);
    }

}
