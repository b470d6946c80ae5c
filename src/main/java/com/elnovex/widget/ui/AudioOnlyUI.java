/*
 * Keeps the ink view's audio nodes in step with a ConnectionOfNodeWithView handler that draws
 * their views. onLoad fetches the handler from the InkView and onUnload drops it, so every call
 * that reaches the handler first checks it for null. Nodes are tracked in the inner collection
 * without duplicates, while the selection state lives on each node as an AudioSelected attribute
 * whose value 1 marks it selected. Loading clears both the list and the views, then re-adds every
 * audio node with its selection reset to 0; adding a single node deselects and redraws the others.
 * Touches are never consumed here.
 */
package com.elnovex.widget.ui;

import android.view.MotionEvent;
import android.view.View;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.style.AudioSelected;
import com.elnovex.eink.style.AudioStatus;
import com.elnovex.eink.util.ArraysUtil;
import com.elnovex.widget.InkView;
import com.elnovex.widget.UI;

import java.util.ArrayList;
import java.util.List;

public class AudioOnlyUI extends UI.AbstractUI {

    /**
     * Ordered list of tracked audio nodes; duplicates are rejected with contains, which uses
     * equals and costs a linear scan per node.
     */
    protected class AudioViewCollection {

        /** 当前编辑器中的音频对象列表 */
        private List<GraphicsNode> mAudioNodeList = new ArrayList<GraphicsNode>();

        /**
         * 当前是否有音频对象
         * 
         * @return true 有音频对象 false 没有音频对象
         */
        boolean isHasAudioNode() {
            return !mAudioNodeList.isEmpty();
        }

        /**
         * 清除所有当前控制对象
         */
        void clearAudioNodes() {
            mAudioNodeList.clear();
        }

        /**
         * 添加一些新添加的音频对象
         * 
         * @param nodeList
         *            新加入的要管理的音频对象
         */
        void addAudioNodes(List<GraphicsNode> nodeList) {
            for (GraphicsNode node : nodeList) {
                if (!mAudioNodeList.contains(node)) {
                    mAudioNodeList.add(node);
                }
            }
        }

        /**
         * 添加新的音频对象
         * 
         * @param node
         */
        void addAudioNode(GraphicsNode node) {

            if (!mAudioNodeList.contains(node)) {
                mAudioNodeList.add(node);
            }
        }

        /**
         * 移除一个音频对象
         * 
         * @param node
         *            要移除的音频对象
         */
        void removeAudioNode(GraphicsNode node) {
            if (mAudioNodeList.contains(node)) {
                mAudioNodeList.remove(node);
            }
        }

        /**
         * 返回其他处于录制或播放状态的audio对象
         * 
         * @param node
         *            录制停止 的audio对象
         * @return 其他处于录制或播放状态的 audio对象
         */
        GraphicsNode getOtherRunStatusAudioNode(GraphicsNode node) {

            // Returns the first node other than the given one whose AudioStatus value is 4 or 1,
            // in list order, or null if there is none.
            for (GraphicsNode audioNode : mAudioNodeList) {
                if (audioNode != node) {
                    AudioStatus audioStatus = audioNode
                            .getAttribute(AudioStatus.class);
                    if (audioStatus.getValue().intValue() == 4
                            || audioStatus.getValue().intValue() == 1) {
                        return audioNode;
                    }
                }
            }
            return null;
        }

        /**
         * 返回所有非selectNode的 处于selected状态下的audio对象
         * 
         * @param selectNode
         * @return 返回所有非selectNode的 处于Selected状态下的audio对象
         */
        public GraphicsNode[] getSelectedAudioView(GraphicsNode selectNode) {
            // Clears the selection flag to 0 on every other node that has value 1 and returns them
            // so their views can be redrawn; the flag is changed here even if no handler is set
            // later. It returns null, not an empty array, as soon as a node without AudioSelected
            // is met, leaving nodes earlier in the list already cleared.
            List<GraphicsNode> selectedNode = new ArrayList<GraphicsNode>();
            for (GraphicsNode rNode : mAudioNodeList) {
                if (rNode != selectNode) {
                    AudioSelected audioSelectStatus = rNode
                            .getAttribute(AudioSelected.class);
                    if (audioSelectStatus == null) {
                        return null;
                    }
                    if (audioSelectStatus.getValue().intValue() == 1) {
                        audioSelectStatus
                                .setSelected(0);
                        selectedNode.add(rNode);
                    }
                }
            }
            return selectedNode.toArray(new GraphicsNode[0]);
        }

        /**
         * 返回处于selected状态下的audio对象
         * 
         * @return
         */
        public GraphicsNode getSelectedStatusNode() {
            // Returns the first node in list order with value 1; meeting a node without the
            // attribute stops the scan with null.
            for (GraphicsNode rNode : mAudioNodeList) {
                AudioSelected audioSelectStatus = rNode
                        .getAttribute(AudioSelected.class);
                if (audioSelectStatus == null) {
                    return null;
                }
                if (audioSelectStatus.getValue().intValue() == 1) {
                    return rNode;
                }
            }
            return null;
        }
    }

    protected AudioViewCollection mEventCollection = new AudioViewCollection();

    private ConnectionOfNodeWithView mAudioViewHandler;

    public AudioOnlyUI() {
    }

    @Override
    public void endEdit() {
    }

    @Override
    public void onLoad(InkView v) {
        super.onLoad(v);
        resetAudioViewListener(v);
    }

    public void resetAudioViewListener(InkView v) {

        // Replaces the handler each time; the callers below tolerate a null value.
        mAudioViewHandler = v.getNodeViewListener();
    }

    @Override
    public void onUnload() {
        mAudioViewHandler = null;
        super.onUnload();
    }

    /**
     * 加载音频对象
     * 
     * @param inkView
     *            底层文档对象
     */
    public void loadEventCollection(InkView inkView) {
        // The handler is taken from getInkView(), the view given to onLoad, while the nodes come
        // from the inkView argument. Old nodes and views are removed before reading, so a document
        // with no audio leaves the collection empty.
        resetAudioViewListener(getInkView());
        removeAudioNodes(inkView);
        NodeSequence mAllAudioNodes = inkView.getAllAudioNode();
        if (mAllAudioNodes.length() < 1) {
            return;
        }
        handleAddAudioNodes(mAllAudioNodes);

    }

    /**
     * 检测到audio对象插入的事件后的处理
     * 
     * @param newNode
     *            新插入的音频对象
     * @param inkView
     *            装载的文档对象
     */
    public void handleAddAudioNode(GraphicsNode newNode, InkView inkView) {
        if (mAudioViewHandler != null) {
            mAudioViewHandler.addNodeView(newNode);
        }
        mEventCollection.addAudioNode(newNode);
        // Passing false clears and redraws every other selected node, so no other node stays
        // marked selected.
        setToSelected(newNode, false);

    }

    /**
     * 检测到audio对象插入的事件后的处理
     * 
     * @param mAllNodes
     *            需要处理的所有audio对象
     */
    public void handleAddAudioNodes(NodeSequence mAllNodes) {
        List<GraphicsNode> mAllAudioNodesList = ArraysUtil.toList(mAllNodes);
        int size = mAllAudioNodesList.size();
        if (size < 1) {
            return;
        }

        for (int i = 0; i < size; i++) {
            AudioSelected audioSelectAttr = mAllAudioNodesList.get(i)
                    .getAttribute(AudioSelected.class);
            // Every node leaves this loop with an AudioSelected value of 0, the attribute being
            // created when absent, so later selection scans find it on nodes added here.
            if (audioSelectAttr != null) {
                audioSelectAttr.setSelected(0);
            } else {
                audioSelectAttr = new AudioSelected(0);
                mAllAudioNodesList.get(i).setAttribute(audioSelectAttr);
            }
            if (mAudioViewHandler != null) {
                mAudioViewHandler.initNodeView(mAllAudioNodesList.get(i));
            }
        }
        // Added to the collection only after each view is initialised; nodes already tracked are
        // skipped.
        mEventCollection.addAudioNodes(mAllAudioNodesList);
    }

    /**
     * 移除对象后的处理
     * 
     * @param node
     *            移除的音频对象
     */
    public void handleRemoveAudioNode(GraphicsNode node) {
        mEventCollection.removeAudioNode(node);
        if (mAudioViewHandler != null) {
            mAudioViewHandler.removeOneView(node);
        }

    }

    /**
     * 停止所有action与recordAction
     */
    public void stopPatternAction() {
        if (mAudioViewHandler != null) {
            mAudioViewHandler.stopPatternAction();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false lets an enclosing UI pass the touch on to its other handlers.
        return false;
    }

    /**
     * 移除所有音频对象
     * 
     * @param inkView
     *            装载该音频的文档对象
     */
    public void removeAudioNodes(InkView inkView) {
        mEventCollection.clearAudioNodes();
        if (mAudioViewHandler != null) {
            mAudioViewHandler.removeAllView();
        }

    }

    /**
     * 设置 node 的选择状态
     * 
     * @param node
     *            要改变状态的音频对象
     * @param selected
     *            true 重画 node 的选中状态 false 取消其他音频对象的选中状态
     */
    public void setToSelected(GraphicsNode node, boolean selected) {
        // With true only the given node is redrawn; with false the given node is left alone and
        // every other selected node is cleared and redrawn. Example: nodes A (1), B (1), C (0) and
        // setToSelected(A, false) sets B to 0 and redraws only B.
        if (selected) {
            if (mAudioViewHandler != null && node != null) {
                mAudioViewHandler.onDrawSelected(node);
            }
        } else {
            GraphicsNode[] nodes = mEventCollection.getSelectedAudioView(node);
            if (mAudioViewHandler == null || nodes == null || nodes.length < 1) {
                return;
            }
            for (GraphicsNode rNode : nodes) {
                mAudioViewHandler.onDrawSelected(rNode);
            }
        }
    }

    /**
     * 返回当前选中的对象
     * 
     * @return
     */
    public GraphicsNode getSelectAudioNode() {
        return mEventCollection.getSelectedStatusNode();
    }

}
