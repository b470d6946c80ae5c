/*
 * Graphics node with children, exposed through a ListIterator; AbstractInkBuilder walks this
 * iterator when turning nodes back into elements.
 */
package com.elnovex.eink.data;

import java.util.ListIterator;

/**
 * 复合数据结点。
 * 复合数据结点是一个抽象结点概念，该结点下允许存在纯数据结点或复合数据结点。
 * 因此，数据结构上可以形成多级复合结点层次。
 * 
 * @see GraphicsNode
 */
public interface CompositeGraphicsNode extends GraphicsNode {
    public ListIterator<GraphicsNode> listIterator();
}
