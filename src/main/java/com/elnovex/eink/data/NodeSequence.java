package com.elnovex.eink.data;

/**
 * 结点序列接口类定义了一种序列遍历的方式。 NodeSequence提供了一种对结点序列操作的通用方式。
 */
public interface NodeSequence {
    /**
     * Negative sentinels that can never be valid indices, so they cannot be mistaken for a real
     * position.
     */
    public static final int NEXT_NODE = -2;

    public static final int PREVIOUS_NODE = -1;

    /**
     * 返回当前序列的长度，也就是当前序列的结点数量。
     *
     * @return 结点序列的长度。
     */
    public int length();

    /**
     * 返回指定索引的结点。
     *
     * @param index
     *            结点的位置。
     * @return 指定索引的结点。
     */
    public GraphicsNode nodeAt(int index);

    /**
     * 将当前结点序列中从start到end的连续结点拷贝到destArr中从offset起始的位置。
     *
     * @param start
     * @param end
     * @param destArr 存储用的结点数组
     * @param offset 数组的起始拷贝偏移
     */
    public void getNodes(int start, int end, GraphicsNode[] destArr, int offset);

    /**
     * Returns a new <tt>NodeSequence</tt> that is a subset of this
     * <tt>NodeSequence</tt>, that starts with inclusive <tt>start</tt>,
     * and extends to exclusive <tt>end</tt>.
     *
     * @param start
     *            the beginning position of subsequence.
     * @param end
     *            the ending position of subsequence.
     *
     * @return a new <tt>NodeSequence</tt> instance having elements
     *         corresponding from <tt>start</tt> to <tt>end-1</tt>.
     */
    public NodeSequence subSequence(int start, int end);

    /**
     * Determines whether this <tt>NodeSequence</tt> contains the specified
     * node.
     * @param node
     *
     * @return <tt>true</tt> if an <tt>NodeSequence</tt> contains the node;
     *         <tt>false</tt> otherwise.
     */
    public boolean contains(GraphicsNode node);

    /**
     * Searches for the specified node and gets the index number.
     * @param node
     *
     * @return index of the node in this sequence.
     */
    public int indexOf(GraphicsNode node);

    /**
     * Return an array containing all of the nodes in this nodeSequence.
     *
     * @return a GraphicsNode[] containing all of the nodes in this nodeSequence
     */
    public GraphicsNode[] toArray();

    public String toString();
}
