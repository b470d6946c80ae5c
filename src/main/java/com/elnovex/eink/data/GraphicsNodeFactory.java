/*
 * Static creation point for node types: each method constructs a new implementation object and
 * returns it under its interface type, so callers never name the implementation classes. Nothing
 * is cached or shared, so two calls always give two distinct nodes. addChildren casts the
 * composite to CompositeGraphicsNodeImpl and calls addAll, so passing any other
 * CompositeGraphicsNode implementation throws ClassCastException; AbstractInkBuilder relies on it
 * to attach all built children in one batch.
 */
package com.elnovex.eink.data;

import com.elnovex.eink.data.draft.CharNode;
import com.elnovex.eink.data.draft.ParagraphNode;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.data.impl.AudioNodeImpl;
import com.elnovex.eink.data.impl.CanvasGraphicsNodeImpl;
import com.elnovex.eink.data.impl.CharNodeImpl;
import com.elnovex.eink.data.impl.CompositeGraphicsNodeImpl;
import com.elnovex.eink.data.impl.EditableRootGNI;
import com.elnovex.eink.data.impl.HandwritingTextNodeImpl;
import com.elnovex.eink.data.impl.ImageNodeImpl;
import com.elnovex.eink.data.impl.ParagraphNodeImpl;
import com.elnovex.eink.data.impl.PictGraphicsNodeImpl;
import com.elnovex.eink.data.impl.ReadOnlyRootGNI;
import com.elnovex.eink.data.impl.ShapeNodeImpl;
import com.elnovex.eink.data.impl.SpanTextNodeImpl;
import com.elnovex.eink.data.impl.StrokesNodeImpl;
import com.elnovex.eink.data.impl.TextBlockNodeImpl;

import java.util.Collection;

/**
 * 该类为一个GraphicsNode工厂类，通过该工厂类获得各种类型的GraphicsNode结点。
 */
public class GraphicsNodeFactory {
    /**
     * newStrokesNode()：返回一个新建的笔画节点。
     */
    public static StrokesNode newStrokesNode() {
        // The StrokesNode returned is a leaf type with no child list in its interface.
        return new StrokesNodeImpl();
    }

    /**
     * newCanvasGraphicsNode()：返回一个新建的画布节点。
     */
    public static CanvasGraphicsNode newCanvasGraphicsNode() {
        return new CanvasGraphicsNodeImpl();
    }

    /**
     * newReadOnlyRootGraphicsNode()：返回一个新建的只读GVT树的根节点。
     */
    public static RootGraphicsNode newReadOnlyRootGraphicsNode() {
        // The read-only and editable roots are separate classes; the choice is fixed at creation
        // and no method here converts between them.
        return new ReadOnlyRootGNI();
    }

    /**
     * newEditableRootGraphicsNode()：返回一个新建的可编辑GVT树的根节点。
     */
    public static RootGraphicsNode newEditableRootGraphicsNode() {
        // Returned under the same RootGraphicsNode type as the read-only root, so callers cannot
        // tell the two apart from the declared type.
        return new EditableRootGNI();
    }

    /**
     * newCharNode()：返回一个新建的文字节点。
     */
    public static CharNode newCharNode() {
        return new CharNodeImpl();
    }

    /**
     * newParagraphNode()：返回一个新建的段落节点。
     */
    public static ParagraphNode newParagraphNode() {
        return new ParagraphNodeImpl();
    }

    /**
     * newTextBlockNode()：返回一个新建的文本块节点。
     */
    public static TextBlockNode newTextBlockNode() {
        return new TextBlockNodeImpl();
    }

    /**
     * newImageNode()：返回一个新建的图片节点。
     */
    public static ImageNode newImageNode() {
        return new ImageNodeImpl();
    }

    /**
     * newSpanTextNode()：返回一个新建的Span文本节点。
     */
    public static SpanTextNode newSpanTextNode() {
        // SpanTextNodeImpl is returned as a SpanTextNode, which is itself a TextBlockNode.
        return new SpanTextNodeImpl();
    }

    /**
     * newStrokesTextNode()：返回一个新建的笔画文字节点。
     */
    public static HandwritingTextNode newStrokesTextNode() {
        // The result type is HandwritingTextNode, a composite exposing char, strokes and candidate
        // nodes.
        return new HandwritingTextNodeImpl();
    }

    /**
     * newPictGraphicsNode()：返回一个新建的图模型节点。
     */
    public static PictGraphicsNode newPictGraphicsNode() {
        // The returned PictGraphicsNode is a composite, so it can hold children.
        return new PictGraphicsNodeImpl();
    }

    /**
     * newAudioNode()：返回一个新建的音频模型节点。
     */
    public static AudioNode newAudioNode() {
        return new AudioNodeImpl();
    }

    /**
     * newShapeNode()：返回一个新建的图形模型节点。
     */
    public static ShapeNode newShapeNode() {
        // ShapeNode and StrokesNode declare the same members but are distinct types, so this
        // result cannot stand in where a StrokesNode is required.
        return new ShapeNodeImpl();
    }

    /**
     * addChildren()：用于设置一个组合节点的子节点。
     * 向指定的GraphicsNode结点后面添加所有新的孩子GraphicsNode结点。
     */
    public static void addChildren(CompositeGraphicsNode node,
            Collection<? extends GraphicsNode> children) {
        ((CompositeGraphicsNodeImpl) node).addAll(children);
    }
}
