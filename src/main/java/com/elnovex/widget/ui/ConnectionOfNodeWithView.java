package com.elnovex.widget.ui;

import com.elnovex.eink.data.GraphicsNode;

/**
 * Bridges audio graphics nodes to the views that show them. AudioOnlyUI calls this only when it is
 * non-null.
 */
public interface ConnectionOfNodeWithView {

    /**
     * 给node添加 NodeView 视图
     * 
     * @param node
     */
    void addNodeView(GraphicsNode node);

    /**
     * 将录制完成的node的状态置为正常状态
     * 
     * @param node
     */
    void onSetNotRecording(GraphicsNode node);

    /**
     * audio播放完成后的处理
     * 
     * @param node
     */
    void onSetNotPlaying(GraphicsNode node);

    /**
     * 停止所有录制播放action
     */
    void stopPatternAction();

    /**
     * 移除所有的NodeView视图
     */
    void removeAllView();

    /**
     * 移除一个对象的视图
     * 
     * @param node
     */
    void removeOneView(GraphicsNode node);

    /**
     * 设置node att= selected
     * 
     * @param node
     */
    void onDrawSelected(GraphicsNode node);

    /**
     * 重画
     * 
     * @param node
     */
    void onDrawViewByNode(GraphicsNode node);

    /**
     * 新插入对象时的初始化视图
     * 
     * @param node
     */
    void initNodeView(GraphicsNode node);

}
