/*
 * Base bridge that copies an element's transform, visibility and read-only attributes into a new
 * graphics node, and the same three values from a node back into an element. Subclasses supply the
 * node and the ids. Both build directions end in initializeDynamicSupport, which binds the pair in
 * the context. In an editable context it also registers this bridge as the node's mutation
 * listener, so onMutation can write node changes back through the stored context.
 */
package com.elnovex.widget.inkBrowser.bridge;

import android.graphics.Matrix;

import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.MutationEvent;
import com.elnovex.widget.inkBrowser.gvt.MutationEventListener;

/**
 * 实现了{@link GraphicsNodeBridge}/{@link MutationEventListener}的基类
 * 
 */
public abstract class AbstractGraphicsNodeBridge implements GraphicsNodeBridge, MutationEventListener 
{
    /**
     * Set in createGraphicsNode and again on binding. onMutation and subclasses reach elements and
     * the document through it, so a bridge shared by several contexts uses the last one set.
     */
    protected BridgeContext mBridgeContext;

    /**
     * {@inheritDoc}
     */
    public GraphicsNode createGraphicsNode(BridgeContext ctx, Element element) {
        // 配置上下文
        mBridgeContext = ctx;
        // The attributes below are applied only when present, so missing ones leave the node as
        // instantiated.
        GraphicsNode gn = instantiateGraphicsNode();

        // 根据Element构建Node元素
        Value attr;
        // 1. 变换矩阵
        attr = element.getAttribute(512);
        if (attr != null) {
            gn.setTransform(SVGUtilities.convertTransform(attr));
        }
        // 2. 可见性
        attr = element.getAttribute(480);
        if (attr != null) {
            gn.setVisible(SVGUtilities.convertBoolean(attr, true));
        }
        // 3. 只读属性
        attr = element.getAttribute(496);
        if (attr != null) {
            // Inverted: a true read-only value makes the node non-editable, with false as the
            // fallback given to convertBoolean.
            gn.setEditable(!SVGUtilities.convertBoolean(attr, false));
        }

        return gn;
    }
    
    protected abstract GraphicsNode instantiateGraphicsNode();

    /**
     * {@inheritDoc}
     */
    public void buildGraphicsNode(BridgeContext ctx, Element element, GraphicsNode node) {
        initializeDynamicSupport(ctx, element, node);
    }

    /**
     * 为图形节点创建动态支持。
     */
    protected void initializeDynamicSupport(BridgeContext ctx, Element element, GraphicsNode node) {
        // 既非交互又是只读时，无需绑定
        if (!(ctx.isInteractive()) && ctx.isReadOnly()) {
            // Static and read-only: the pair is not bound, so context lookups for it return null
            // and no listener is set.
            return;
        }

        ctx.bind(element, node);
        mBridgeContext = ctx;

        if (!ctx.isReadOnly()) {
            node.setMutationEventListener(this);
        }
    }
    
    /**
     * MutationListener方法: 处理属性修改事件，把节点的变换、可见性和只读属性写回Element。
     */
public boolean onMutation(MutationEvent evt) {
        if (evt.getEventType() == 2) {

            int attrName = evt.getAttrName();
            GraphicsNode node = evt.getTargetNode();
            Element element = mBridgeContext.getElement(node);
            
            if (element == null) {
                return false;
            }
            GraphicsNode related = evt.getRelatedNode();
            if (related != null) {
                Element childElement = mBridgeContext.getElement(related);
                // Removing then adding moves the related child element to the end, e.g. children
                // [a, b, c] with related b become [a, c, b].
                element.remove(childElement);
                element.add(childElement);
            }

            switch (evt.getAttrName()) {
            case 512:
                Matrix transform = node.getTransform();
                element.setAttribute(attrName, 
                                     SVGUtilities.convertTransform(transform));
                break;
            case 480:
                element.setAttribute(attrName, 
                                     SVGUtilities.convertBoolean(node.isVisible() ? Boolean.TRUE : Boolean.FALSE));
                break;
            case 496:
                // Stored inverted, matching createGraphicsNode: an editable node writes false.
                element.setAttribute(attrName, 
                                     SVGUtilities.convertBoolean(node.isEditable() ? Boolean.FALSE : Boolean.TRUE));
                break;
            default:
                // Other attributes return false, which lets an overriding subclass handle them
                // after calling super.
                return false;
            }

            return true;
        }
        return false;
    }

    public Element createElement(BridgeContext ctx, GraphicsNode node) {
        return ctx.getDocument().createElement(getLocalName());
    }

    public void buildElement(BridgeContext ctx, GraphicsNode node, Element element) {
        Matrix transform = node.getTransform();
        // Only non-default values are written: a null or identity transform, a visible node and an
        // editable node leave their attribute absent, which createGraphicsNode reads back as no
        // change.
        if (transform != null && !transform.isIdentity()) {
            element.setAttribute(512, SVGUtilities.convertTransform(transform));
        }

        if (!node.isVisible()) {
            element.setAttribute(480, SVGUtilities.convertBoolean(Boolean.FALSE));
        }
        
        if (!node.isEditable()) {
            element.setAttribute(496, SVGUtilities.convertBoolean(Boolean.TRUE));
        }
        
        initializeDynamicSupport(ctx, element, node);
    }

    public boolean isComposite() {
        return false;
    }

    public boolean getDisplay(Element e) {
        // Returning true makes GVTBuilder.build create a node for every element of this kind.
        return true;
    }
    
    public Bridge getInstance() {
        // Returns the shared instance, so even in dynamic contexts all elements of this kind use
        // one bridge unless a subclass overrides this.
        return this;
    }
}
