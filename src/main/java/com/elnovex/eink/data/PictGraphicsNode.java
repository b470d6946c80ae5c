package com.elnovex.eink.data;

/**
 * 用于表示矢量图形数据结点，是一个复合结点。
 * 该接口继承于CompositeGraphicsNode复合数据结点接口，因此拥有父节点，子孙结点的功能。
 */

public interface PictGraphicsNode extends CompositeGraphicsNode {
}
