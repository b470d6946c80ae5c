/*
 * Lets the user pick graphics nodes on the ink canvas by tap, by dragging a dashed rectangle, or
 * by a finger long press, and shows a copy/paste/cut popup for the result. onTouch tracks
 * DOWN/MOVE/UP, draws the dashed zone while dragging, and on UP selects either by rectangle or by
 * point through the renderer's Selection and the filters below. SelectionState holds the picked
 * nodes and a changed flag; each entry point mutates it, then fires listener callbacks and resets
 * the flag. longPressDeal handles finger events first: it arms a delayed CheckForLongPress that
 * runs SimpleDealForOnTouch, and the resulting mHasPerformedLongPress flag makes onTouch skip its
 * own tap selection and menu. Subclasses supply refreshSelection, onSelectedChanged and
 * getSelectBounds, which do nothing here.
 */
package com.elnovex.widget.ui;

import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.elnovex.eink.data.AudioNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.ImageNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.SpanTextNode;
import com.elnovex.eink.data.StrokesNode;
import com.elnovex.eink.data.draft.CharNode;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.data.impl.ArrayNodeSequence;
import com.elnovex.eink.renderer.Selection;
import com.elnovex.eink.style.TextBlockStyle;
import com.elnovex.eink.util.ArraysUtil;
import com.elnovex.eink.util.ClipBoardUtils;
import com.elnovex.eink.util.Helper;
import com.elnovex.widget.InkCanvas;
import com.elnovex.widget.InkView;
import com.elnovex.widget.UI;
import com.elnovex.widget.ui.painter.ShapeCanvasPainter;

import java.util.ArrayList;
import java.util.List;

/**
 * Every touch path ends in SelectionState; the popup is positioned from getSelectBounds, so
 * without an override it is placed at whatever rectangle the caller passed in.
 */
public class SelectionUI extends UI.AbstractUI {

    /**
     * Tolerance used by isClick: a pointer within 10 on both axes of the DOWN point counts as a
     * tap. For example, DOWN (100,100) and UP (108,95) is a tap, but UP (112,95) is a drag.
     */
    private static final int SELECTION_ZONE_MIN_DISTANCE = 10;
    private static final int ZONE_GHOST_TEMPLATE_WIDTH = 10;
    /**
     * Dash pattern of 5 drawn, 5 skipped, giving the zone outline its dashed look.
     */
    private static final DashPathEffect ZONE_GHOST_PATH_EFFECT = new DashPathEffect(new float[]{5F, 5F}, 0F);
    /**
     * Closed square outline over a 10-by-10 template box, filled in by the static block below and
     * handed to the zone painter in the constructor.
     */
    private static final Path ZONE_GHOST_SHAPE = new Path();

    /**
     * Sole owner of the selected-node list; all selection changes go through it.
     */
    protected SelectionState mSelectionState = new SelectionState();
    static {
        // Static initializers run in text order, so the Path created above already exists when
        // this block traces it.
        ZONE_GHOST_SHAPE.moveTo(0, 0);
        ZONE_GHOST_SHAPE.lineTo(0, ZONE_GHOST_TEMPLATE_WIDTH);
        ZONE_GHOST_SHAPE.lineTo(ZONE_GHOST_TEMPLATE_WIDTH, ZONE_GHOST_TEMPLATE_WIDTH);
        ZONE_GHOST_SHAPE.lineTo(ZONE_GHOST_TEMPLATE_WIDTH, 0);
        ZONE_GHOST_SHAPE.lineTo(0, 0);
    }

    /**
     * Anchor of the current gesture: set on DOWN (and by SimpleDealForOnTouch), used by isClick
     * and as one corner of the dragged zone.
     */
    private PointF mFirstPoint = new PointF();
    private OnSelectedChangedListener mListener = null;
    /**
     * Created on the first showCopyPasteExtendButton call and reused afterwards.
     */
    private CopyPasteAndExtendView mCopyPasteButton;

    /**
     * Type codes understood by getNodeFilter; any other value yields a null filter.
     */
    private int TEXTBLOCK_TYPE = 1;
    private int AUDIO_TYPE = 2;

    /**
     * Set true by isSelectionAndFingle for any finger event and cleared on a finger UP in
     * longPressDeal, where it decides whether the UP is consumed.
     */
    private boolean mIsSelectAction=false;
    /**
     * False while a finger gesture began where a long press was armed; longPressDeal consults it
     * on moves past the tolerance and resets it on UP and CANCEL.
     */
    private boolean mFingleInSelected = true;
    /**
     * Reused points for the finger DOWN position and the latest MOVE position, compared by
     * isDeviationForFingle.
     */
    private PointF fingleFirstPointF = new PointF();
    private PointF movePointF = new PointF();
    /**
     * Tolerance for finger long press: moving more than 10 on either axis cancels the pending long
     * press.
     */
    private float DISTANCE_FOR_DEVIATION = 10;

    public SelectionUI() {
        // mSelectionZonePainter is declared further down, but instance field initializers run
        // before the constructor body, so it is already created here.
        mSelectionZonePainter.getPaint().setPathEffect(ZONE_GHOST_PATH_EFFECT);
        mSelectionZonePainter.setShape(ZONE_GHOST_SHAPE, 0, 0, ZONE_GHOST_TEMPLATE_WIDTH, ZONE_GHOST_TEMPLATE_WIDTH);
    }

    public GraphicsNode[] getSelectedGraphicsNode () {
        // Returns a new array holding the current selection in insertion order; toArray sizes it
        // from the list.
        return mSelectionState.mSelectedElements.toArray(new GraphicsNode[0]);
    }

    public boolean isSelected () {
        return mSelectionState.isSelected();
    }

    /**
     * Replaces the selection with this one node (isZone false), then fires callbacks only if the
     * state flag was set.
     */
    public void selectGraphicNode (GraphicsNode node) {
        handleSelection(node, false);
        if (mSelectionState.isStateChanged()) {
            mSelectionState.fireSelectedChanged();
            mSelectionState.setStateUnchanged();
        }
    }

    /**
     * Adds the sequence's nodes to the current selection without clearing it; duplicates are
     * skipped by SelectionState.
     */
    public void selectGraphicsNodes(NodeSequence sequence) {
        handleSelection(ArraysUtil.toList(sequence));
        if (mSelectionState.isStateChanged()) {
            mSelectionState.fireSelectedChanged();
            mSelectionState.setStateUnchanged();
        }
    }

    /**
     * Does not fire onSelectedChanged itself; the changed flag is left set, so the next caller
     * that checks it (onTouch UP, SimpleDealForOnTouch) fires onEmptySelected.
     */
    public void clearSelection () {
        hideCopyPasteEntendButton();
        mSelectionState.clearSelected();
        refreshSelection();
    }

    public void setOnSelectedChangedListener (OnSelectedChangedListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mFirstPoint.set(x, y);
                break;

            case MotionEvent.ACTION_MOVE:
                // Taps never draw a zone; the rectangle appears only once the pointer leaves the
                // tolerance box around mFirstPoint.
                if (!isClick(x, y)) {
                    // Tool type 1 is MotionEvent.TOOL_TYPE_FINGER, so finger drags draw a zone
                    // only after a long press has fired; stylus and other tools draw at once.
                    if(event.getToolType(0) != 1 || (event.getToolType(0) == 1&& mHasPerformedLongPress)) {
                        drawSelectionZone(x, y);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // The dashed zone is removed before selecting so it never stays on screen after
                // release.
                eraseSelectionZone();
                // Uses the bounds drawSelectionZone last set on the painter; rectangle selection
                // adds to the existing selection instead of replacing it.
                if (!isClick(x, y) && (event.getToolType(0) != 1 || mHasPerformedLongPress)) {
                    RectF rect = new RectF();
                    mSelectionZonePainter.getShapeBounds(rect);
                    handleSelection(rect, true);
                } else if (!mHasPerformedLongPress) {
                    handleSelection(x, y, false);
                }

                /**
                 * 指纹长按添加时显示定制菜单处理
                 */
                if(!mHasPerformedLongPress) {
                    // Example: a tap on empty space clears the selection, the flag is set, and the
                    // filtered list is empty, so the listener gets onEmptySelected.
                    if (mSelectionState.isStateChanged()) {
                        mSelectionState.fireSelectedChanged();
                        mSelectionState.setStateUnchanged();
                    }

                    if (mSelectionState.isSelected()) {
                        // The popup is placed from getSelectBounds; through the handler this runs
                        // after the current touch dispatch returns, otherwise immediately.
                        Runnable runable = new Runnable() {
                            @Override
                            public void run() {
                                RectF rect = new RectF();
                                getSelectBounds(rect);
                                showCopyPasteExtendButton(1, rect);
                            }
                        };

                        InkView inkView = getInkView();
                        if (null != inkView) {
                            inkView.getHandler().post(runable);
                        } else {
                            RectF rect = new RectF();
                            getSelectBounds(rect);
                            showCopyPasteExtendButton(1, rect);
                        }
                    } else if (isClick(x, y)) {
                        RectF rectF = new RectF();
                        rectF.left = x;
                        rectF.top = y;
                        rectF.right = rectF.left + 1;
                        rectF.bottom = rectF.top + 1;

                        showCopyPasteExtendButton(4, rectF);
                    }
                }

                break;
        }

        return true;
    }

    /**
     * 指纹长按判断
     */
    public boolean mHasPerformedLongPress;//保存长按状态
    /**
     * One runnable reused across gestures; it is kept after it fires and nulled only by
     * removeLongPressCallback.
     */
    private CheckForLongPress mPendingCheckForLongPress;

    /**
     * Remove the longpress detection timer.
     */
    public void resetLongPressCallback(View view) {
        // Public hook so owners can cancel a pending long press and clear its flag, e.g. when the
        // gesture is taken over elsewhere.
        removeLongPressCallback(view);
        mHasPerformedLongPress = false;
    }

    private void removeLongPressCallback(View view) {
        if (mPendingCheckForLongPress != null) {
            view.removeCallbacks(mPendingCheckForLongPress);
            mPendingCheckForLongPress = null;
        }
    }

    /**
     * Clears the flag first, so a stale true from a previous gesture cannot leak into this one.
     */
    private void checkForLongClick(View view, float x, float y) {
        mHasPerformedLongPress = false;
        if (mPendingCheckForLongPress == null) {
            mPendingCheckForLongPress = new CheckForLongPress();
        }
        mPendingCheckForLongPress.rememberLongClickPosition(x, y);
        // Fires after the platform long-press timeout unless removeLongPressCallback cancels it
        // first.
        view.postDelayed(mPendingCheckForLongPress, ViewConfiguration.getLongPressTimeout());
    }

    /**
     * Handles a detected long press by calling {@link #SimpleDealForOnTouch}.
     *
     * @return true if we consumed a longclick
     */
    private boolean performLongClick(float x, float y) {
        //长按事件处理
        SimpleDealForOnTouch(x, y);

        return true;
    }

    /**
     * Runs on the view's message queue with the position remembered at DOWN, in document
     * coordinates.
     */
    class CheckForLongPress implements Runnable {

        private float X;
        private float Y;

        public void run() {
            if (performLongClick(X, Y)) {
                mHasPerformedLongPress = true;
            }
        }

        public void rememberLongClickPosition(float x, float y) {
            X = x;
            Y = y;
        }
    }

    /**
     * Maps a view point into document coordinates through the renderer's doc transform. With no
     * renderer the matrix stays identity and the point is copied as is; with no InkView pt is left
     * unchanged.
     */
    public void handleSetPointTranslate(float x, float y, PointF pt) {
        Matrix matrix = new Matrix();
        InkView inkView = getInkView();
        if (inkView != null) {
            if (inkView.getInkEditor().getInkRenderer() != null) {
                inkView.getInkEditor().getInkRenderer().getDocTransform(matrix);
            }

            Helper.mapPoint(x, y, matrix, pt);
        }
    }

    /**
     * 指纹长按处理
     */
    protected boolean longPressDeal(View view, MotionEvent event) {

        //指纹处理触事件发
        if (!isFinglePress(event)) {
            return false;
        }

        if (!isFingleLongPressEnable()) {
            return false;
        }

        PointF pt = new PointF();

        // The caller's event is rewritten in place, so every later handler of this event sees
        // document coordinates.
        handleSetPointTranslate(event.getX(),event.getY(), pt);
        event.setLocation(pt.x, pt.y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                //移动初始化
                removeLongPressCallback(view);
                fingleFirstPointF.x = event.getX();
                fingleFirstPointF.y = event.getY();

                // The long press is armed only when nothing is selected or the press lands on a
                // TextBlockNode or ImageNode; otherwise a finger on a selection is left to other
                // handlers.
                if (!isSelected() || isSelectionInTextBlockOrImageNode(fingleFirstPointF)) {
                    mFingleInSelected = false;
                    //长按逻辑开启
                    checkForLongClick(view, event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:

                //判断长按移动距离
                movePointF.x = event.getX();
                movePointF.y = event.getY();
                // isDeviationForFingle is true while inside the tolerance, so this branch runs
                // once the finger has moved too far.
                if(! isDeviationForFingle(fingleFirstPointF,movePointF)){
                    //移动超出距离,则移除消息
                    hideCopyPasteEntendButton();
                    mHasPerformedLongPress = false;
                    removeLongPressCallback(view);

                    // Past the tolerance the move is consumed only if both flags are true;
                    // otherwise it is passed on.
                    if(!mFingleInSelected)return false;
                    if(!mIsSelectAction) return false;
                }

                // Moves within the tolerance are consumed so they do not start a drag while the
                // long press is pending.
                return true;
            case MotionEvent.ACTION_UP:
                removeLongPressCallback(view);

                // After a long press the UP is consumed, so onTouch does not redo tap selection.
                if (mHasPerformedLongPress) {
                    return true;
                } else {

                    //拦截长按事件
                    hideCopyPasteEntendButton();
                    // A finger UP that belongs to a selection action is consumed once and the flag
                    // is cleared for the next gesture.
                    if(mIsSelectAction ) {
                        mIsSelectAction = false;
                        return true;
                    }

                    //复位
                    mFingleInSelected = true;
                }

                break;
            case  MotionEvent.ACTION_CANCEL:
                // A cancel after the long press fired leaves the runnable reference as is; before
                // it fired, the pending check is removed.
                if (!mHasPerformedLongPress) {
                    //This is a tap, so remove the longpress check
                    removeLongPressCallback(view);
                }
                mFingleInSelected = true;
                break;
        }

        // DOWN and an unconsumed UP fall through to here and continue to other handlers.
        return false;
    }

    /**
     * 移动距离是否超出规定范围
     * @param first 长按收初始坐标
     * @param move 长按结束坐标
     * @return true 在范围内,无需作逻辑处理;反之
     */
    private boolean isDeviationForFingle(PointF first, PointF move) {
        // Checks each axis separately against DISTANCE_FOR_DEVIATION. Example: first (100,100),
        // move (105,112) gives dy 12 > 10, so false.
        return Math.abs(first.x - move.x) <= DISTANCE_FOR_DEVIATION && Math.abs(first.y - move.y) <= DISTANCE_FOR_DEVIATION;
    }

    /**
     * 判断移动事件中,是否选择事件,不属于长按事件
     */
    public void isSelectionAndFingle(MotionEvent event) {

        // Non-finger events change nothing; any finger event marks the gesture as a selection
        // action.
        if (!isFinglePress(event)) { return; }

        mIsSelectAction = true;
        PointF pointF = new PointF(event.getX(), event.getY());

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            // Hit-tests the raw event coordinates as passed in, with the point filter used for
            // taps.
            if(isSelectionInTextBlockOrImageNode(pointF)){
                mFingleInSelected = true;
            }else{
                mFingleInSelected = false;
            }

        }
    }

    /**
     * 判断
     * @param pointF
     * @return 所选事件中是否含有TextBlock或ImageNode
     */
    private boolean isSelectionInTextBlockOrImageNode(PointF pointF) {

        Selection selection = getSelection();
        // With no Selection available the point is treated as a hit, which lets callers still arm
        // the long press and show the copy menu.
        if (selection == null) {return true;}

        // Only the top node accepted by the point filter is checked, so a StrokesNode under the
        // finger never counts.
        GraphicsNode node = selection.getNode(pointF, getPointSelectFilter());
        return (node instanceof TextBlockNode || node instanceof ImageNode);

    }

    @Override
    public void endEdit() {
    }

    /**
     * 是否是指纹触发
     */
    public boolean isFinglePress(MotionEvent event) {
        // The first pointer's tool type decides; other pointers are not checked.
        return event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER;
    }

    /**
     * Inclusive on both axes against SELECTION_ZONE_MIN_DISTANCE.
     */
    private boolean isClick (float x, float y) {
        return Math.abs(x - mFirstPoint.x) <= SELECTION_ZONE_MIN_DISTANCE &&
                Math.abs(y - mFirstPoint.y) <= SELECTION_ZONE_MIN_DISTANCE;
    }

    private ShapeCanvasPainter mSelectionZonePainter = new ShapeCanvasPainter();
    /**
     * Adds the zone painter to the canvas on every MOVE and sets its bounds to the rectangle from
     * mFirstPoint to the current point. Does nothing with no canvas.
     */
    private void drawSelectionZone (float x, float y) {
        InkCanvas canvas = getInkCanvas();
        if (null == canvas) {return;}

        canvas.addDrawable(1, mSelectionZonePainter);
        RectF rect = Helper.getComputedRectangle(mFirstPoint.x, mFirstPoint.y, x, y);
        mSelectionZonePainter.invalidateSelf();
        mSelectionZonePainter.setShapeBounds(rect);
        mSelectionZonePainter.invalidateSelf();
    }

    /**
     * Removes the dashed zone painter; safe to call when no zone was drawn only as far as
     * removeDrawable tolerates it.
     */
    private void eraseSelectionZone () {
        InkCanvas canvas = getInkCanvas();
        if (null == canvas) {return;}
        canvas.removeDrawable(mSelectionZonePainter);
    }

    /**
     * Point selection always replaces (isZone false); a miss clears the whole selection.
     */
    private void handleSelection (float x, float y, boolean isZone) {
        Selection selection = getSelection();
        if (null == selection) {return;}

        PointF pointf = new PointF();
        pointf.set(x, y);

        GraphicsNode node = selection.getNode(pointf, getPointSelectFilter());
        if (null != node) {
            handleSelection(node, isZone);
        } else {
            clearSelection();
        }
    }

    /**
     * Set selection by pointed rectangle.
     */
    public void handleSelection(RectF rect, boolean findOwnerIfSole) {
        Selection selection = getSelection();
        if (null == selection) {return;}

        List<GraphicsNode> nodes = new ArrayList<GraphicsNode>();
        // Uses RECT_SELECT_FILTER, so a dragged zone can pick StrokesNode objects that a tap never
        // picks.
        NodeSequence ns = selection.getMostlyInAreaNodes(rect, RECT_SELECT_FILTER);
        if (ns != null) {
            if (ns.length() == 1) {
                nodes.add(ns.nodeAt(0));
            } else {
                for (int i = 0; i < ns.length(); i++) {
                    nodes.add(ns.nodeAt(i));
                }
            }
        }
        // An empty list leaves the selection and its changed flag as they were.
        handleSelection(nodes);
    }

    /**
     * Called after every selection change so subclasses can redraw; empty here.
     */
    protected void refreshSelection () {}

    private void handleSelection (List<GraphicsNode> element) {
        mSelectionState.addSelecteds(element);
        refreshSelection();
    }

    private void handleSelection (GraphicsNode node, boolean isZone) {
        mSelectionState.addSelected(node, isZone);
        refreshSelection();
    }

    /**
     * Receives the filtered sequence: CharNodes replaced by their owning text block and AudioNodes
     * dropped.
     */
    protected void onSelectedChanged (NodeSequence ns) {}

    /**
     * False for TextBlockNode and CharNode, true for every other node type.
     */
    protected boolean suppportMultipleSelect (GraphicsNode node) {
        return !(node instanceof TextBlockNode) &&
                !(node instanceof CharNode);
    }

    private InkCanvas getInkCanvas () {
        InkView view = getInkView();
        return null == view ? null : view.getInkCanvas();
    }

    /**
     * Assumes an InkView always has an editor with a renderer; only a missing view yields null.
     */
    private Selection getSelection () {
        InkView view = getInkView();
        return null == view ? null :
            view.getInkEditor().getInkRenderer().getSelection();
    }

    protected Selection.Filter getPointSelectFilter () {
        return POINT_SELECT_FILTER;
    }

    protected Selection.Filter getNodeFilter (int type) {
        if (type == TEXTBLOCK_TYPE) {
            return POINT_TEXTBLOCK_FILTER;
        } else if (type == AUDIO_TYPE) {
            return POINT_AUDIO_FILTER;
        }
        return null;
    }

    /**
     * Tap filter: SpanTextNode is rejected before any other check, TextBlockNode is accepted
     * unless its style value is 2 (a missing style is accepted), and AudioNode and ImageNode are
     * accepted.
     */
    static final Selection.Filter POINT_SELECT_FILTER = new Selection.Filter() {
        public boolean onSelect(GraphicsNode node) {
            if (node instanceof SpanTextNode) {
                return false;
            }

            if (node instanceof TextBlockNode) {
                TextBlockStyle tbs = node.getAttribute(TextBlockStyle.class);
                return tbs == null || tbs.getValue().intValue() != 2;
            }

            return (node instanceof AudioNode || node instanceof ImageNode);
        }
    };

    /**
     * Zone filter: everything the tap filter accepts plus StrokesNode.
     */
    public static final Selection.Filter RECT_SELECT_FILTER = new Selection.Filter() {
        public boolean onSelect(GraphicsNode node) {
            return node instanceof StrokesNode || POINT_SELECT_FILTER.onSelect(node);
        }
    };

    /**
     * Accepts only TextBlockNode, rejecting SpanTextNode and ImageNode first.
     */
    static final Selection.Filter POINT_TEXTBLOCK_FILTER = new Selection.Filter() {
        public boolean onSelect(GraphicsNode node) {
            if (node instanceof SpanTextNode || node instanceof ImageNode) {
                return false;
            }

            return node instanceof TextBlockNode;
        }
    };

    /**
     * Accepts only AudioNode, rejecting SpanTextNode, ImageNode and TextBlockNode first.
     */
    static final Selection.Filter POINT_AUDIO_FILTER = new Selection.Filter() {
        public boolean onSelect(GraphicsNode node) {
            if (node instanceof SpanTextNode ||
                    node instanceof ImageNode   ||
                    node instanceof TextBlockNode) {
                return false;
            }

            return node instanceof AudioNode;
        }
    };

    /**
     * Holds the selected nodes in insertion order without duplicates, plus a flag that callers
     * read, fire on, and reset; nothing here resets it automatically.
     */
    protected class SelectionState {
        private List<GraphicsNode> mSelectedElements = new ArrayList<GraphicsNode>();
        private boolean mStateChanged = false;

        boolean isSelected () {
            return !mSelectedElements.isEmpty();
        }

        boolean isStateChanged () {
            return mStateChanged;
        }

        void setStateUnchanged () {
            mStateChanged = false;
        }

        /**
         * A null node is ignored. In zone mode the node is appended if absent; otherwise the list
         * is replaced by this single node.
         */
        void addSelected (GraphicsNode node, boolean isZone) {
            if (null == node) {
                return;
            }

            if (isZone) {
                if (!mSelectedElements.contains(node)) {
                    mSelectedElements.add(node);
                    mStateChanged = true;
                }
            } else {
                // The listener hears onClearSelected before the new node is added, and the flag is
                // set even when the same node is picked again.
                mSelectedElements.clear();
                if (null != mListener) {
                    mListener.onClearSelected();
                }

                mSelectedElements.add(node);
                mStateChanged = true;
            }
        }

        /**
         * Adds each absent node and sets the flag only if at least one was new.
         */
        void addSelecteds (List<GraphicsNode> nodes) {
            for (GraphicsNode node : nodes) {
                if (!mSelectedElements.contains(node)) {
                    mSelectedElements.add(node);
                    mStateChanged = true;
                }
            }
        }

        /**
         * Clears and notifies only when something is selected or the view is in pattern 1;
         * otherwise neither the list nor the flag changes.
         */
        void clearSelected () {
            // 在编辑状态下，即使没有选中对象，也应该调用onClearSelected
            if (isSelected() || (getInkView() != null && getInkView().getCurrentPattern() == 1)) {
                mSelectedElements.clear();
                mStateChanged = true;
                if (null != mListener) {
                    mListener.onClearSelected();
                }
            }
        }

        void fireSelectedChanged () {
            // Listeners and the subclass hook see the filtered sequence, not the raw list.
            NodeSequence ns = filterSelectedCharNode(new ArrayNodeSequence(mSelectedElements));
            onSelectedChanged(ns);
            if (null != mListener) {
                int len = ns.length();
                // Chooses the callback by filtered length: 0 empty, 1 single, 2 or more multiple.
                switch (len) {
                    case 1:
                        mListener.onSingleSelected(ns.nodeAt(0));
                        break;
                    case 0:
                        mListener.onEmptySelected();
                        break;
                    default:
                        mListener.onMutipleSelected(ns);
                        break;
                }
            }
        }

        /**
         * Example: CharNodes a and b inside text block T plus an AudioNode give [T], so
         * onSingleSelected(T) fires. Root lookups that return null are skipped.
         */
        private NodeSequence filterSelectedCharNode(NodeSequence ns) {

            List<GraphicsNode> nodes = new ArrayList<GraphicsNode>();
            for (int i = 0; i < ns.length(); i++) {
                GraphicsNode node = ns.nodeAt(i);
                if (node instanceof CharNode) {
                    GraphicsNode root = getCharNodeRoot(node);
                    if ((null != root)&&!nodes.contains(root)) {
                        nodes.add(root);
                    }
                }
                else if(node instanceof AudioNode){
                    //do nothing for AudioNode
                }
                else {
                    nodes.add(node);
                }
            }

            return new ArrayNodeSequence(nodes);
        }

        /**
         * Walks parents up to the nearest TextBlockNode ancestor; with none, the CharNode itself
         * is returned.
         */
        private GraphicsNode getCharNodeRoot(GraphicsNode node) {
            GraphicsNode root = node;
            GraphicsNode parent = root.getParent();

            while (parent != null) {
                if (parent instanceof TextBlockNode) {
                    return parent;
                }
                parent = parent.getParent();
            }

            return root;
        }
    }

    /**
     * Called from fireSelectedChanged with filtered nodes, and onClearSelected from clearing or
     * replacing the selection.
     */
    public interface OnSelectedChangedListener {
        void onEmptySelected();
        void onSingleSelected(GraphicsNode node);
        void onMutipleSelected(NodeSequence ns);
        void onClearSelected();
    }

    /**
     * Returns without showing anything when the view does not allow copy/paste. The mode value is
     * passed straight to the button view.
     */
    public void showCopyPasteExtendButton(int whichButtonToShow, RectF rect) {
        if (!isAcceptCopyPaste()) {
            return;
        }
        // The button and its listener are built once; each action dismisses the button when done.
        if(mCopyPasteButton == null) {
            mCopyPasteButton = new CopyPasteAndExtendView(this.getInkView().getContext());
            mCopyPasteButton.setOnClickButtonListener(new CopyPasteAndExtendView.OnClickButtonListener() {
                @Override
                public void doCopy() {
                    getInkView().clipboardCopy();
                    mCopyPasteButton.dismiss();
                }

                @Override
                public void doPaste() {
                    // Paste replaces the current selection: the selected nodes are removed before
                    // the clipboard content is placed.
                    getSelectAreaToReplaceByPaste();

                    //如果右边的空间不够pop出来，则抛到左边来
                    RectF rect = mCopyPasteButton.getPasteRectF();

                    int mPasteWidth = getInkView().getWidth();
                    Rect pasteSource = getInkView().getRectFromClipboard(getInkView().clipboardPaste());

                    // Example: view width 1000, left 800, paste width 300: 200 < 300, so left
                    // becomes 1000 - 300 - 30 = 670 and right 970.
                    if(mPasteWidth - rect.left < pasteSource.width()) {
                        rect.left = getInkView().getWidth() - pasteSource.width() - 30;
                        rect.right = rect.left + pasteSource.width();
                    }
                    // Moves the paste rectangle down by one button height below the popup
                    // position.
                    rect.top += mCopyPasteButton.getButtonHeight();
                    rect.bottom += mCopyPasteButton.getButtonHeight();
                    getInkView().paste(getInkView().clipboardPaste(), rect);
                    mCopyPasteButton.dismiss();
                }

                @Override
                public void doCut() {
                    getInkView().clipboardCut();
                    mCopyPasteButton.dismiss();
                }
            });
        }

        mCopyPasteButton.setShowButton(whichButtonToShow);
        mCopyPasteButton.setPosition(rect);
    }

    /**
     * Does nothing when copy/paste is disabled or the button has never been created.
     */
    public void hideCopyPasteEntendButton() {
        if (!isAcceptCopyPaste()) {
            return;
        }
        if (mCopyPasteButton != null) {
            mCopyPasteButton.dismiss();
        }
    }

    /**
     * With an empty selection nothing moves or is removed.
     */
    public void getSelectAreaToReplaceByPaste() {
        if (!mSelectionState.isSelected()) {
            return;
        }

        RectF rect = new RectF();
        getSelectBounds(rect);//获取选择框范围

        if (null != mCopyPasteButton) {
            mCopyPasteButton.setPosition(rect);
            // Selected nodes are removed only when the button exists, after it has been moved to
            // the selection bounds.
            getInkView().removeSelectedNodes();
        }
    }

    /**
     * False with no InkView attached.
     */
    public boolean isAcceptCopyPaste () {
        InkView view = getInkView();
        return view != null ? view.isCopyPasteEnable() : false;
    }

    /**
     * Subclasses fill rect with the selection bounds; here rect is left unchanged.
     */
    protected void getSelectBounds(RectF rect) {
    }


    /**
     * 处理长点消息通知
     *
     * @param x x坐标
     * @param y y坐标
     */

    public void SimpleDealForOnTouch(float x, float y) {
        /**
         * 处理长按逻辑
         */
        mFirstPoint.set(x, y);
        // Long press always replaces the selection (isZone false) or clears it on a miss, then
        // fires callbacks if the state changed.
        handleSelection(x, y, false);
        if (mSelectionState.isStateChanged()) {
            mSelectionState.fireSelectedChanged();
            mSelectionState.setStateUnchanged();
        }

        /** 状态
         * 为空:在手势状态下 菜单:粘贴,菜单类型:POPUP
         * 在编辑状态下 显示TextAndImage类型的编辑属性菜单
         */
        RectF rect = new RectF();
        rect.left = x;
        rect.top = y;
        rect.right = rect.left + 1;
        rect.bottom = rect.top + 1;

        // The copy menu (mode 1) shows only when the pressed point hits a text block or image;
        // otherwise the paste menu (mode 4) shows only if the clipboard returns content.
        if (isSelectionInTextBlockOrImageNode(mFirstPoint)) {

            RectF rectF = new RectF();
            getSelectBounds(rectF);//获取选择框范围

            //显示复制、粘贴菜单
            showCopyPasteExtendButton(1, rectF);

        } else {
            //显示粘贴菜单
            if (null != getInkView() && null != ClipBoardUtils.paste(getInkView().getContext(), 0)) {
                showCopyPasteExtendButton(4, rect);
            }

        }

    }

    /**
     * False with no InkView attached, which disables finger long press in longPressDeal.
     */
    public boolean isFingleLongPressEnable() {
        InkView inkView = getInkView();
        return inkView != null ? inkView.isFingleLongPressEnable() : false;
    }

    /**
     * Works on select in place: while some node of the given type lies fully inside it, the
     * rectangle is moved up by reduce and searched again. Example: top 50, bottom 80, reduce 20
     * gives 30..60; if a node is fully inside that too, 10..40, then it stops since 10 < 20.
     */
    public void getIntersectingNode(RectF select, int type, float reduce) {

        RectF rect = new RectF(select);
        Selection selection = getSelection();
        if (null == selection) {
            return;
        }

        // A null filter from an unknown type is passed through to getIntersectingNodes as is.
        NodeSequence ns = selection.getIntersectingNodes(select, getNodeFilter(type));
        if (null == ns || ns.length() == 0) {
            return;
        }

        for(int index = 0; index < ns.length(); index++) {
            // Only the first fully contained node triggers a shift; the break stops the loop after
            // the recursive call.
            if (selection.isNodeEntirelyInArea(ns.nodeAt(index), select)) {
                rect.set(select);
                // The shift is skipped when it would push the top above zero, leaving rect equal
                // to the original select.
                if (rect.top >= reduce) {
                    rect.top -= reduce;
                    rect.bottom -= reduce;
                    getIntersectingNode(rect, type, reduce);
                    break;
                }
            }
        }

        // Writes back the shifted rectangle, or the original one if no shift happened.
        select.set(rect);
    }

}
