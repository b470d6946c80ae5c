/*
 * Turns pen and finger input on a text block into cursor placement, typed or recognized text,
 * deletion, line breaks, word selection and paste, editing a tree of paragraph and character nodes
 * through their Editable sequences. Each touch point is first mapped into document space, then
 * sent either to the click-tracking cursor path or to the selection path, which moves the start
 * and end character nodes held by WordSelection. Edits are wrapped in UndoRedo actions built here,
 * and each action re-places the cursor on redo and undo. After an edit, reLayout asks the renderer
 * and scroll controller to lay out again and queues MSG_REFRESH_CURSOR, whose handler recomputes
 * the cursor and shows or hides it. onLoad must run first, because it creates the WordSelection
 * and scroll controller and binds both cursors to the view.
 */
package com.elnovex.widget.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.Editable;
import com.elnovex.eink.data.Flattenable;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.data.draft.CharNode;
import com.elnovex.eink.data.draft.ParagraphNode;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.data.event.Event;
import com.elnovex.eink.data.event.EventListener;
import com.elnovex.eink.data.event.EventTarget;
import com.elnovex.eink.data.impl.ArrayNodeSequence;
import com.elnovex.eink.data.impl.EditableImpl;
import com.elnovex.eink.recognizer.InkRecognizer;
import com.elnovex.eink.renderer.InkRenderer;
import com.elnovex.eink.renderer.Selection;
import com.elnovex.eink.style.TextBlockStyle;
import com.elnovex.eink.undoredo.ActionHelper;
import com.elnovex.eink.util.ArraysUtil;
import com.elnovex.eink.util.ClipBoardUtils;
import com.elnovex.eink.util.Helper;
import com.elnovex.eink.util.undoredo.UndoRedo;
import com.elnovex.epen.Strokes;
import com.elnovex.widget.InkView;
import com.elnovex.widget.ui.shape.resource.ResourceManager;

import java.util.ArrayList;

public class TextBlockInputUI extends FullScreenWritingUI {

    /**
     * onLoad posts the first MSG_REFRESH_CURSOR this many milliseconds late rather than at once,
     * so the first cursor placement reads a settled layout.
     */
    private static final int LAYOUT_DELAY = 500;

    /**
     * Message codes for mHandler. onLoad also passes the handler to the scroll controller, so
     * these codes can arrive from there as well as from this class.
     */
    public static final int MSG_REFRESH_CURSOR = 100;

    public static final int MSG_SHOW_PASTE = 101;

    public static final int MSG_HIDE_PASTE = 102;

    /**
     * Tracks a cursor-mode gesture from down through its moves, so that up can tell a tap from a
     * drag. mSelectedClicker does the same job in selection mode, which keeps the traces of the
     * two paths apart.
     */
    private Clicker mClicker = new Clicker();

    private Clicker mSelectedClicker = new Clicker();

    /**
     * Set once the first non-click move of a gesture has been rewritten into ACTION_DOWN. Every
     * cursor-mode down clears it again, so the rewrite happens at most once per gesture.
     */
    private boolean mClickFristChange;

    /**
     * The editing caret. Insertion, deletion, line breaks and paste all start from its paragraph
     * and character node. onUnload clears it and sets it to null, and onLoad creates it again if
     * it is missing.
     */
    private Cursor mCursor = new Cursor();

    /**
     * A second Cursor used only for hit tests while a selection is dragged. Anchoring it to the
     * pen point leaves the editing caret where it was.
     */
    private Cursor mSelection = new Cursor();

    /**
     * Decided on each pen ACTION_DOWN and kept for the rest of that gesture. It is true only when
     * selection is requested and the block has at least one child; while true, moves and up go to
     * the selection handlers instead of the cursor handler.
     */
    private boolean mOnSelection = false;

    ResourceManager mRm = ResourceManager.getDefault();

    Drawable mPasteDrawable = mRm.getDrawable("eben_paste");

    /**
     * Whether the cursor was last shown. showPasteButton positions the button only when this is
     * true, because the button's bounds come from the cursor top.
     */
    private boolean mIsShowCursor;

    /**
     * Guards hidePasteButton, so dismiss is only called on a button that was positioned, and stops
     * repeated MSG_SHOW_PASTE posts from the paste helpers.
     */
    private boolean mIsShowPasteButton;

    private PasteButtonView mPasteButton;

    /**
     * Chunk length for long single-line pastes in pasteInPattern. For example, 250 characters
     * become chunks of 100, 100 and 50.
     */
    private int mSplitStrNum = 100;

    private TextBlockScrollController mTextScroll;

    private TextBlockScrollController.OnTextPatternScrollListener mOnTextPatternScrollListener;

    private WordSelection mWordSelection;

    /**
     * Whether the last selection down landed on the start handle or the end handle.
     * getSelectionType and convertPointF read both flags on every move of that gesture.
     */
    boolean mIsIntersectStart = false;

    boolean mIsIntersectEnd = false;

    /**
     * Indices, in the block sequence, of the character chosen by reSelection when a free drag
     * begins. noSelectionLabel compares the moving point's index with them to decide which end of
     * the selection follows the pen.
     */
    private int mDownStartIndex = -1;

    private int mDownEndIndex = -1;

    /**
     * Current start and end characters of the selection. Each handler that changes one of them
     * pushes both to WordSelection.
     */
    private CharNode mFirstNode;

    private CharNode mLastNode;

    /**
     * Last selection point in document coordinates, possibly shifted by convertPointF.
     * reSelection, isStopSelection and the move handlers share it.
     */
    private PointF mPointF;

    /**
     * Results of getSelectionType: no handle, start handle or end handle dragged.
     */
    private static final int SELECTION_NO_LABEL = 0;

    private static final int SELECTION_START = 1;

    private static final int SELECTION_END = 2;

    private InkView mInkView;

    /**
     * Accepts only ParagraphNode hits, so isStopSelection asks the renderer for the paragraph
     * under the point rather than any node there.
     */
    private Selection.Filter mParagraphNodeFilter = new Selection.Filter() {

        @Override
        public boolean onSelect(GraphicsNode node) {
            if (node instanceof ParagraphNode) {
                return true;
            }
            return false;
        }

    };

    /**
     * Set on each selection down. The first free-drag move then restarts the selection at the pen
     * point through reSelection and clears the flag, so later moves only extend that new
     * selection.
     */
    private boolean mFirstIntoMove = false;

    /**
     * Cursor and paste-button work runs as queued messages, so the edit methods and the model
     * listener post requests rather than drawing inline.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_CURSOR:
                    // onUnload sets mCursor to null, and messages posted before that can still
                    // arrive afterward.
                    if (mCursor == null)
                        break;
                    // The cursor is located first, so the range test below uses its position in
                    // the current layout.
                    mCursor.locateCursor();
                    if (!mCursor.outOfRange()) {
                        mIsShowCursor = true;
                        mCursor.showCursor();
                    } else {
                        mIsShowCursor = false;
                        mCursor.hideCursor();
                    }
                    break;
                case MSG_SHOW_PASTE:
                    if (mCursor == null)
                        break;
                    // Runs after any refresh queued ahead of it. For example, in
                    // handleLongClickEvent the refresh sets mIsShowCursor before showPasteButton
                    // reads it.
                    showPasteButton();
                    break;
                case MSG_HIDE_PASTE:
                    hidePasteButton();
                    break;
                default:
                    break;
            }
        };
    };

    public TextBlockInputUI() {
        super();
    }

    public TextBlockInputUI(InkRecognizer recoginizer) {
        super(recoginizer);
    }

    @Override
    public void onLoad(InkView inkView) {
        super.onLoad(inkView);
        mInkView = inkView;
        // A current pattern of 1 keeps the soft keyboard hidden; any other value shows it.
        if (inkView.getCurrentPattern() == 1) {
            showSoftInput(false);
        } else {
            showSoftInput(true);
        }
        // These objects exist only from here on. Until onLoad runs, setOnWordSelectionListener and
        // the touch handlers have no WordSelection or scroll controller to use.
        mWordSelection = new WordSelection(inkView);
        mTextScroll = new TextBlockScrollController(this);
        mTextScroll.setHandler(mHandler);
        if (mCursor == null) {
            mCursor = new Cursor();
        }
        mCursor.setInkView(inkView);
        // The cursor is anchored and located. If that position falls outside the visible range, it
        // moves back to the head of the block.
        mCursor.anchorCursor();
        mCursor.locateCursor();
        if (mCursor.outOfRange()) {
            mCursor.anchorCursorToHead();
        }

        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_CURSOR, LAYOUT_DELAY);
        if (mSelection == null) {
            mSelection = new Cursor();
        }
        mSelection.setInkView(inkView);
        // The selection cursor gets the same view and an anchor of its own, so the first selection
        // hit test has a block to search.
        mSelection.anchorCursor();
        mClicker.setDensity(inkView.getWindowdensity());
        mSelectedClicker.setDensity(inkView.getWindowdensity());
        // Each onLoad adds one more model listener that queues cursor refreshes.
        addEventListener();
    }

    @Override
    public void onUnload() {
        // The keyboard, selection marks and paste button are hidden while the cursor still exists.
        // After that the cursor is cleared and set to null, and the superclass unloads last.
        showSoftInput(false);
        mWordSelection.hideSelectionStatu();
        hidePasteButton();
        if (mSelection != null) {
            mSelection = null;
        }
        if (mCursor != null) {
            mCursor.clear();
            mCursor = null;
        }
        super.onUnload();
    }

    @Override
    protected boolean handleFingerEvent(MotionEvent e) {
        // The event's location is rewritten in document space, so the scroll controller and the
        // cursor code both read mapped coordinates.
        PointF fingerPoint =new PointF();
        PointF pf = new PointF(e.getX(), e.getY());
        handleSetPointTranslate(pf.x, pf.y, fingerPoint);
        e.setLocation(fingerPoint.x, fingerPoint.y);
        setCursorVisiable(true);
        setWordSelectionVisiable(false);
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mHandler.sendEmptyMessage(MSG_HIDE_PASTE);
        }
        boolean isScrollOld = mTextScroll.handleFinger(e);
        // The non-short-circuit | makes the cursor click tracking run even when the scroll
        // controller has already handled the event.
        return isScrollOld | onTouchTrueForCursor(e);
    }

    @Override
    protected boolean handlePenEvent(MotionEvent e) {
        PointF penPoint =new PointF();
        PointF pf = new PointF(e.getX(), e.getY());
        handleSetPointTranslate(pf.x, pf.y, penPoint);
        e.setLocation(penPoint.x, penPoint.y);
        // The mode is chosen only on down; later events of the gesture follow it. Entering
        // selection hides the caret, and any other down shows it, clears the selection marks and
        // queues hiding the paste button.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mOnSelection = isSelected(e) && haveChild();
            if (mOnSelection) {
                setCursorVisiable(false);
            } else {
                setCursorVisiable(true);
                setWordSelectionVisiable(false);
                mHandler.sendEmptyMessage(MSG_HIDE_PASTE);
            }
        }
        if (mOnSelection) {
            return onTouchForSelection(e);
        }
        return onTouchTrueForCursor(e);
    }

    /**
     * Selection is requested either by the view's selected mode or by holding the stylus secondary
     * button during the event.
     */
    private boolean isSelected(MotionEvent e) {
        if (getInkView().isSelectedMode()) {
            return true;
        } else {
            int buttonState = e.getButtonState();
            if ((buttonState & MotionEvent.BUTTON_SECONDARY) == MotionEvent.BUTTON_SECONDARY) {
                return true;
            }
            return false;
        }
    }

    /**
     * True only when the cursor's block exists and its sequence has at least one node, so
     * selection never starts on an empty block.
     */
    private boolean haveChild() {
        TextBlockNode node = mCursor.getTextBlockNode();
        if (node == null) {
            return false;
        }
        NodeSequence seq = node.getNodeSequence();
        if (seq == null || seq.length() == 0) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean handleLongClickEvent(PointF pf) {
        // pf is mapped in place, so the caller's point object ends up in document coordinates.
        handleSetPointTranslate(pf.x, pf.y, pf);
        mCursor.anchorCursor(pf, true);
        mHandler.sendEmptyMessage(MSG_REFRESH_CURSOR);
        // The paste button is queued only when the clipboard has content, and only after the
        // cursor refresh that it depends on.
        if (getInkView() != null
                && ClipBoardUtils.isHasPasteContent(getInkView().getContext())) {
            mHandler.sendEmptyMessage(MSG_SHOW_PASTE);
        }
        return true;
    }

    /**
     * Each button calls paste with the context captured here. showPasteButton creates the button
     * once and reuses it.
     */
    private PasteButtonView getPasteButton(final Context context) {
        PasteButtonView pasteView = new PasteButtonView(context);
        pasteView.setBackground(mPasteDrawable);
        pasteView
                .setOnClickPasteButtonListener(new PasteButtonView.OnClickPasteButtonListener() {

                    @Override
                    public void doPaste() {
                        paste(context);
                    }
                });
        return pasteView;
    }

    public void paste(Context context) {
        // An active selection is deleted first, so the pasted text replaces it at the selection
        // start.
        if (isSelectWord()) {
            deleteSelection();
        }
        hidePasteButton();
        setWordSelectionVisiable(false);
        String pasteStr = ClipBoardUtils.paste(context);
        if (pasteStr == null)
            return;
        TextBlockNode node = mCursor.getTextBlockNode();
        if (node == null)
            return;

        // Blocks whose style value is 2 take the chunked path in pasteInPattern, which stops when
        // a chunk does not fit.
        TextBlockStyle str = node.getAttribute(TextBlockStyle.class);
        if (str != null
                && str.getValue().intValue() == 2) {
            pasteInPattern(pasteStr);
            return;
        }

        if (!pasteStr.contains("\n")) {
            inputText(pasteStr);
            setCursorVisiable(true);
        } else {
            // The text is split on newlines with a break between pieces, so "ab\ncd" inserts "ab",
            // breaks the line and inserts "cd". String.split drops trailing empty pieces, so
            // "ab\n" inserts only "ab" and adds no break.
            String[] pasteStrs = pasteStr.split("\n");
            for (int i = 0; i <= pasteStrs.length - 1; i++) {
                inputText(pasteStrs[i], null, true, true);
                if (i != pasteStrs.length - 1) {
                    breakLine();
                }
            }
        }

        if (mInkView != null) {
            // The view is told about the whole pasted string once, after all the pieces are in.
            mInkView.onAgentAction(pasteStr);
        }

    }

    private void pasteInPattern(String pasteStr) {
        if (!pasteStr.contains("\n")) {
            if (pasteStr.length() <= mSplitStrNum) {
                inputSingleText(pasteStr, null, true);
                setCursorVisiable(true);
            } else {
                // Ceiling division into chunks. For 250 characters, len is 2 plus 1 for the
                // remainder of 50, giving substrings [0,100), [100,200) and [200,250).
                int len = pasteStr.length() / mSplitStrNum;
                if (pasteStr.length() % mSplitStrNum > 0) {
                    len = len + 1;
                }
                String[] pasteStrs = new String[len];
                for (int t = 0; t < len; t++) {
                    if (t != len - 1) {
                        pasteStrs[t] = pasteStr.substring(mSplitStrNum * t,
                                mSplitStrNum * t + mSplitStrNum);
                    } else {
                        pasteStrs[t] = pasteStr.substring(mSplitStrNum * t,
                                pasteStr.length());
                    }
                }

                for (int i = 0; i <= pasteStrs.length - 1; i++) {
                    // Stops at the first chunk that inputMultiModeText reports as not fitting;
                    // later chunks are dropped.
                    if (!inputMultiModeText(pasteStrs[i], null, true)) {
                        break;
                    }
                }
            }
        } else {
            String[] pasteStrs = pasteStr.split("\n");
            for (int i = 0; i <= pasteStrs.length - 1; i++) {
                // Each line is inserted, then a break is added before the next line. A line that
                // does not fit, or a failed break, ends the paste there.
                if (inputMultiModeText(pasteStrs[i], null, true)) {
                    if (i != pasteStrs.length - 1) {
                        if (!breakLine()) {
                            break;
                        }
                    }
                } else {
                    break;
                }

            }
        }
        if (mInkView != null) {
            mInkView.onAgentAction(pasteStr);
        }
    }

    public void showPasteButton() {
        // A button already showing is dismissed first, so calling this again repositions it at the
        // current cursor.
        if (mIsShowPasteButton)
            hidePasteButton();

        if (mPasteButton == null) {
            mPasteButton = getPasteButton(getInkView().getContext());
        }
        // With the cursor hidden the button stays unpositioned and the flag stays false, so
        // hidePasteButton will not dismiss it.
        if (mIsShowCursor) {
            mPasteButton.setPosition(getPasteButtonBounds());
            mIsShowPasteButton = true;
        }
    }

    /**
     * Centres the drawable horizontally on the cursor top and places it directly above. For
     * example, top (200, 300) with a 40 by 30 drawable gives (180, 270, 220, 300); the int width
     * is halved with integer division.
     */
    private RectF getPasteButtonBounds() {
        PointF top = mCursor.getCursorTop();
        RectF rect = new RectF(top.x - mPasteDrawable.getIntrinsicWidth() / 2,
                top.y - mPasteDrawable.getIntrinsicHeight(),
                top.x + mPasteDrawable.getIntrinsicWidth() / 2, top.y);
        return rect;
    }

    public void hidePasteButton() {
        if (mIsShowPasteButton) {
            mPasteButton.dismiss();
            mIsShowPasteButton = false;
        }
    }

    public void setOnTextPatternScrollListener(TextBlockScrollController.OnTextPatternScrollListener l) {
        mOnTextPatternScrollListener = l;
    }

    /**
     * Needs onLoad to have run, since mWordSelection is only created there.
     */
    public void setOnWordSelectionListener(WordSelection.OnWordSelectionListener l) {
        mWordSelection.setOnWordSelectionListener(l);
    }

    /**
     * These queries return null, or false, before onLoad has created the WordSelection.
     */
    public String getSelectionString() {
        return mWordSelection == null ? null : mWordSelection.getString();
    }

    public String getSelectionStringWithBreak() {
        return mWordSelection == null ? null : mWordSelection
                .getStringWithBreakLine();
    }

    public boolean isSelectWord() {
        return mWordSelection == null ? false : mWordSelection.isSelected();
    }

    /**
     * Selects from the first node to the last node of the selection cursor's block and records
     * both ends in mFirstNode and mLastNode. An empty or missing block leaves the selection as it
     * was.
     */
    public void selectionAllWord() {
        if (mWordSelection == null) {
            return;
        }
        TextBlockNode node = mSelection.getTextBlockNode();
        if (node == null) {
            return;
        }
        NodeSequence seq = node.getNodeSequence();
        if (seq == null || seq.length() == 0) {
            return;
        }
        CharNode start = (CharNode) seq.nodeAt(0);
        mFirstNode = start;
        CharNode end = (CharNode) seq.nodeAt(seq.length() - 1);
        mLastNode = end;
        mWordSelection.setStartEndNode(start, end);
    }

    public WordSelection getSelection() {
        return mWordSelection;
    }

    /**
     * Collapses the selection to the single character under mPointF and records its index as both
     * drag origins. It returns false when the point hits no block, and the old selection marks are
     * hidden first in either case.
     */
    private boolean reSelection() {
        mWordSelection.hideSelectionStatu();
        mSelection.anchorCursor(mPointF, false);
        CharNode charNode = mSelection.getCharNode();
        TextBlockNode node = mSelection.getTextBlockNode();
        if (node == null) {
            return false;
        }
        NodeSequence seq = node.getNodeSequence();
        mWordSelection.setTextBlockNode(node);
        mFirstNode = charNode;
        mLastNode = charNode;
        mDownStartIndex = seq.indexOf(mFirstNode);
        mDownEndIndex = seq.indexOf(mLastNode);
        mWordSelection.setStartEndNode(mFirstNode, mLastNode);
        return true;
    }

    /**
     * Moves the start only to a character at or before the current end, so the start cannot pass
     * the end. For example, with the end at index 5, a pen over index 7 is ignored. It returns
     * true only when the start changed.
     */
    private boolean selectionStartLabel(TextBlockNode node) {
        NodeSequence seq = node.getNodeSequence();
        CharNode charNode = mSelection.getCharNode();
        if (mFirstNode == null || !mFirstNode.equals(charNode)) {
            if (seq.indexOf(charNode) <= seq.indexOf(mLastNode)) {
                mFirstNode = charNode;
                mWordSelection.setStartEndNode(mFirstNode, mLastNode);
                return true;
            }
        }
        return false;
    }

    /**
     * Mirror of selectionStartLabel: the end moves only to a character at or after the current
     * start. It returns true only when the end changed.
     */
    private boolean selectionEndLabel(TextBlockNode node) {
        NodeSequence seq = node.getNodeSequence();
        CharNode charNode = mSelection.getCharNode();
        if (mLastNode == null || !mLastNode.equals(charNode)) {
            if (seq.indexOf(charNode) >= seq.indexOf(mFirstNode)) {
                mLastNode = charNode;
                mWordSelection.setStartEndNode(mFirstNode, mLastNode);
                return true;
            }
        }
        return false;
    }

    /**
     * Free drag from the origin chosen by reSelection. For example, a down at index 4 gives start
     * = end = 4. A move to 9 satisfies 9 >= 4, so the end becomes 9, giving [4,9]. A move back to
     * 2 is below 4 and at most the origin end 4, so the start becomes 2, giving [2,9]. A missing
     * end is first filled with the current character.
     */
    private void noSelectionLabel(TextBlockNode node) {
        NodeSequence seq = node.getNodeSequence();
        CharNode charNode = mSelection.getCharNode();
        if (null == mLastNode) {
            mLastNode = charNode;
        }
        if (null == mFirstNode) {
            mFirstNode = charNode;
        }
        int index = seq.indexOf(charNode);
        if (index >= this.mDownStartIndex) {
            if (!mLastNode.equals(charNode)) {
                mLastNode = charNode;
            }
        } else if (index <= this.mDownEndIndex) {
            if (!mFirstNode.equals(charNode)) {
                mFirstNode = charNode;
            }
        }
        mWordSelection.setStartEndNode(mFirstNode, mLastNode);
    }

    /**
     * Shifts the point while a handle is dragged. For the end handle, x moves left by the drawable
     * width less twice PIXEL_TOLERANCE; for the start handle, x moves right by the width. In both
     * cases y moves up by the height, which is halved for the pen. For example, the start handle
     * at (100, 200) with a 20 by 40 drawable gives (120, 180) for the pen. When both flags are
     * set, the point is left unchanged.
     */
    private void convertPointF(boolean isPen) {

        float width = mWordSelection.getCursorDrawableWidth();
        float height = mWordSelection.getCursorDrawableHeight();
        if (isPen) {
            height = height / 2;
        }
        if (mIsIntersectStart || mIsIntersectEnd) {
            if (mIsIntersectEnd && !mIsIntersectStart) {
                mPointF = new PointF(mPointF.x - width
                        + 2 * WordSelection.PIXEL_TOLERANCE, mPointF.y
                        - height);
            } else if (!mIsIntersectEnd && mIsIntersectStart) {
                mPointF = new PointF(mPointF.x + width, mPointF.y - height);
            }
        } else {
            mPointF = new PointF(mPointF.x, mPointF.y);
        }
    }

    /**
     * Returns a handle type only when exactly one handle was hit on down. Both handles, or
     * neither, count as SELECTION_NO_LABEL.
     */
    private int getSelectionType() {
        if (mIsIntersectStart || mIsIntersectEnd) {
            if (mIsIntersectEnd && !mIsIntersectStart) {
                return SELECTION_END;
            } else if (!mIsIntersectEnd && mIsIntersectStart) {
                return SELECTION_START;
            }
        }
        return SELECTION_NO_LABEL;
    }

    /**
     * Returning true makes the caller skip this move, so the selection keeps its last valid ends.
     */
    private boolean isStopSelection(TextBlockNode node) {
        // 0. 超出选择所有的区域
        GraphicsNode startParagraphNode = getInkRender().getSelection()
                .getNode(mPointF, mParagraphNodeFilter);
        if (startParagraphNode == null) {
            return true;
        }
        // 1. 判断当前的选中结束点是不是在可视区域内
        if (isVisibility(node, mSelection.getCharNode())) {
            return false;
        } else {
            return true;
        }
    }

    private boolean onTouchForSelection(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        mPointF = new PointF(x, y);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mFirstIntoMove = true;
                mHandler.sendEmptyMessage(MSG_HIDE_PASTE);
                // The down starts a fresh click trace and records which handle, if any, the point
                // hit, for the moves that follow.
                mSelectedClicker.stratTrace(x, y);

                mIsIntersectStart = mWordSelection.isIntersectStart(mPointF);
                mIsIntersectEnd = mWordSelection.isIntersectEnd(mPointF);
                break;
            case MotionEvent.ACTION_MOVE:
                // While the gesture still counts as a click, a move only extends the trace and
                // leaves the selection untouched.
                if (mSelectedClicker.isClick()) {
                    mSelectedClicker.trace(x, y);
                    break;
                }
                convertPointF(true);
                // The selection cursor is anchored at the shifted point, and its block and
                // character drive the label handlers below.
                mSelection.anchorCursor(mPointF, false);
                TextBlockNode node = mSelection.getTextBlockNode();
                if (node == null) {
                    break;
                }
                mWordSelection.setTextBlockNode(node);
                if (isStopSelection(node)) {
                    break;
                }
                int selectionType = getSelectionType();
                if (selectionType == SELECTION_NO_LABEL) {
                    if (mFirstIntoMove) {
                        reSelection();
                        mFirstIntoMove = false;
                    }
                    noSelectionLabel(node);
                } else if (selectionType == SELECTION_START) {
                    selectionStartLabel(node);
                } else if (selectionType == SELECTION_END) {
                    selectionEndLabel(node);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap in selection mode leaves selection: the marks are hidden, the caret is
                // shown and placed at the tap point.
                if (!mSelectedClicker.isClick()) {
                    break;
                }
                setCursorVisiable(true);
                setWordSelectionVisiable(false);
                anchorCursor(mSelectedClicker);
                break;
            default:
                break;
        }
        // Returns true for every action, so the whole gesture is consumed while selection mode is
        // active.
        return true;
    }

    /**
     * True only when the character belongs to the block and its measured rectangle lies fully
     * inside the block's measured rectangle.
     */
    private boolean isVisibility(TextBlockNode node, CharNode charNode) {
        NodeSequence seq = node.getNodeSequence();
        if (!seq.contains(charNode)) {
            return false;
        }
        RectF nodeRect = getInkRender().measure(node, true);
        RectF charNodeRect = getInkRender().measure(charNode, true);
        if (!nodeRect.contains(charNodeRect)) {
            return false;
        }
        return true;
    }

    /**
     * Uses mInkView, so it must not run before onLoad has set it.
     */
    private void showSoftInput(boolean show) {
        View view = mInkView;
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            // Focus is requested first; only when that succeeds is the view made focusable and
            // focus requested again.
            if (getInkView().requestFocus()) {
                getInkView().setFocusableInTouchMode(true);
                getInkView().setFocusable(true);
                getInkView().requestFocus();
            }
            // If showSoftInput returns false, a toggle on the view's window is tried instead.
            if (!imm.showSoftInput(view, 0)) {
                imm.toggleSoftInputFromWindow(view.getWindowToken(), 2, 0);
            }
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private boolean onTouchTrueForCursor(MotionEvent e) {
        onTouchForCursor(e);
        return true;
    }

    /**
     * Same click tracking as onTouchTrueForCursor, but reports the event as not consumed.
     */
    private boolean onTouchFalseForCursor(MotionEvent e) {
        onTouchForCursor(e);
        return false;
    }

    private void onTouchForCursor(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mClickFristChange = false;
                mClicker.stratTrace(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the gesture is no longer a click, its first move is rewritten to
                // ACTION_DOWN on the shared event object, so code that reads this event after it
                // returns sees a fresh down. Later non-click moves are ignored.
                if (!mClicker.isClick()) {
                    // 第一次滑动，启动编辑，重启Action_DOWN事件
                    if (!mClickFristChange) {
                        mClickFristChange = true;
                        e.setAction(MotionEvent.ACTION_DOWN);
                    }
                    break;
                }
                mClicker.trace(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // The cursor is placed on up only when the whole gesture stayed a click.
                if (!mClicker.isClick()) {
                    break;
                }
                anchorCursor(mClicker);
                break;
            default:
                break;
        }
        return;
    }

    private void anchorCursor(Clicker clicker) {
        // A tap that places the cursor also brings up the keyboard. The cursor is then anchored at
        // the point the clicker recorded, and a refresh is queued.
        showSoftInput(true);
        PointF pf = new PointF(clicker.getX(), clicker.getY());
        mCursor.anchorCursor(pf, true);
        mHandler.sendEmptyMessage(MSG_REFRESH_CURSOR);
    }

    @Override
    public int onScrawlFinished(Strokes strokes) {
        // A stroke that counts as a tap is consumed here with 1 and not recognized. A
        // delete-symbol stroke removes one character; every other stroke goes to the superclass.
        if (mClicker.isClick()) {
            return 1;
        }
        if (Helper.isDeleteSymbol(strokes)) {
            deleteText();
            return 1;
        }
        return super.onScrawlFinished(strokes);

    }

    @Override
    public void endEdit() {
        super.endEdit();
        // After the cursor is cleared, a block left with no nodes is removed through an undoable
        // delete. This happens only when its style exists and its value is not 2; a block with no
        // style is kept.
        if (mCursor != null) {
            mCursor.clear();
            if (mCursor.getTextBlockNode() != null) {
                NodeSequence seq = mCursor.getTextBlockNode()
                        .getNodeSequence();
                if (seq == null || seq.length() == 0) {
                    TextBlockStyle str = mCursor.getTextBlockNode()
                            .getAttribute(TextBlockStyle.class);
                    if (str != null
                            && str.getValue().intValue() != 2) {
                        removeGraphicNode(mCursor.getTextBlockNode());
                    }
                }
            }
        }
        showSoftInput(false);
        mWordSelection.hideSelectionStatu();
        hidePasteButton();
    }

    public void resetCursorNode() {
        if (mCursor != null) {
            mCursor.resetAnchor();
        }
    }

    /**
     * The deletion goes through addAndDoAction, so it is recorded for undo. It happens only when
     * the root's node sequence is Editable.
     */
    private void removeGraphicNode(GraphicsNode node) {
        RootGraphicsNode rootNode = getInkView().getInkData();
        NodeSequence seq = rootNode.getNodeSequence();
        if (seq instanceof Editable) {
            addAndDoAction(ActionHelper.createDeleteAction(
                    (Editable) seq, node));
        }
    }

    @Override
    protected void doRecognizerChar(String recoChar) {
        if (recoChar == null || recoChar.length() == 0) {
            return;
        }
        // "\n" breaks the line and "\b" deletes one character. Text with embedded newlines is
        // split as in paste, and anything else is inserted as is.
        if (recoChar.equals("\n")) {
            breakLine();
        } else if (recoChar.equals("\b")) {
            deleteText();
        } else if (recoChar.contains("\n")) {
            String[] pasteStrs = recoChar.split("\n");
            for (int i = 0; i <= pasteStrs.length - 1; i++) {
                inputText(pasteStrs[i], null, true, true);
                if (i != pasteStrs.length - 1) {
                    breakLine();
                }
            }
        } else {
            inputText(recoChar, null, true, true);
        }
    }

    /**
     * The cursor is hidden when asked to, or when it lies out of range even if asked to show.
     * Showing locates it first, and mIsShowCursor tracks the result.
     */
    public void setCursorVisiable(boolean visible) {
        if (mCursor == null)
            return;
        mCursor.setVisiable(visible);
        if (!visible || mCursor.outOfRange()) {
            mCursor.hideCursor();
            mIsShowCursor = false;
        } else {
            mCursor.locateCursor();
            mCursor.showCursor();
            mIsShowCursor = true;
        }
    }

    public void setWordSelectionVisiable(boolean visible) {
        if (mWordSelection == null)
            return;
        if (visible) {
            mWordSelection.showSelectionStatu();
        } else {
            mWordSelection.hideSelectionStatu();
        }
    }

    /**
     * Both cursors are moved to the block, so later typing and selection hit tests work in the
     * same block.
     */
    public void focus(TextBlockNode textBlockNode) {
        mCursor.focus(textBlockNode);
        mSelection.focus(textBlockNode);
    }

    public boolean inputText(String str) {
        return inputText(str, null, true, true);
    }

    /**
     * Returns true without inserting when the cursor has no paragraph or the paragraph is not
     * editable. Otherwise it returns reLayout's result, which is false when the layout overflowed
     * to the scroll listener.
     */
    public boolean inputText(String str, Object[] attr, boolean undoable, boolean focus) {
        ParagraphNode paragraphNode = mCursor.getParagraphNode();
        if (paragraphNode == null) {
            return true;
        }
        Editable editable = getEditable(paragraphNode);
        if (editable == null) {
            return true;
        } else {
            int index = 0;
            CharNode charNode = mCursor.getCharNode();
            if (charNode != null) {
                // The text goes after the cursor character, at indexOf + 1. A null cursor
                // character inserts at 0.
                index = editable.indexOf(charNode);
                index++;
                // At a line start the caret stands before its character. For the paragraph's first
                // character this inserts at 0. For a later one, for example at index 5, the cursor
                // steps back one character and the text goes to index 5, still before that
                // character.
                if (index == 1 && mCursor.isLineBegin()) {
                    mCursor.setLineAfter(true);
                    index = 0;
                } else if (mCursor.isLineBegin()) {
                    mCursor.setCursorToPreCharNode();
                    mCursor.setLineAfter(true);
                    index = index - 1;
                }
            } else if (mCursor.isLineBegin()) {
                mCursor.setLineAfter(true);
            }

            if (str != null && str.length() > 0) {
                NodeSequence seq = createCharNodeSequence(str, attr);
                // Both paths insert at index and put the cursor on the last inserted character;
                // only the undoable one records the action. Null or empty text inserts nothing but
                // still relayouts.
                if (undoable) {
                    addAndDoAction(insertTextAction(editable, index, seq));
                } else {
                    editable.insert(index, seq);
                    moveCursorToLastNode(seq);
                }
            }
        }
        return reLayout(true, focus);
    }

    /**
     * Inserts one character per call without focus, so "abc" becomes three inserts and three
     * relayouts. It stops at the first insert that reports false.
     */
    public boolean inputSingleText(String str, Object[] attr, boolean undoable) {
        int size = str.length();
        for (int i = 0; i < size; i++) {
            String itemStr = str.substring(i, i + 1);
            if (!inputText(itemStr, attr, undoable, false)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false whenever the whole-string insert reports false, whatever the per-character
     * pass does; pasteInPattern stops at that point.
     */
    public boolean inputMultiModeText(String str, Object[] attr,
            boolean undoable) {
        if (!inputText(str, attr, undoable, false)) {
            inputSingleText(str, attr, undoable);
            return false;
        }
        return true;
    }

    /**
     * The selection is replaced with new character nodes, and the cursor goes to the last of them.
     */
    public void replace(String str) {
        NodeSequence seq = createCharNodeSequence(str, null);
        mWordSelection.replace(seq);
        moveCursorToLastNode(seq);
    }

    /**
     * One CharNode per char of the string, so a surrogate pair becomes two nodes and an empty
     * string gives an empty sequence. attr is applied to each node when given.
     */
    public NodeSequence createCharNodeSequence(String str, Object[] attr) {
        ArrayList<GraphicsNode> list = new ArrayList<GraphicsNode>(str.length());
        for (int i = 0; i < str.length(); i++) {
            CharNode node = GraphicsNodeFactory.newCharNode();
            if (attr != null) {
                node.setAttributes(attr);
            }
            node.setText("" + str.charAt(i));

            list.add(node);
        }
        NodeSequence seq = new ArrayNodeSequence(list);
        return seq;
    }

    public boolean breakLine() {
        ParagraphNode paragraphNode = mCursor.getParagraphNode();
        if (paragraphNode == null) {
            return true;
        }
        NodeSequence seq = paragraphNode.getNodeSequence();
        // An empty paragraph gets a new empty paragraph after it.
        if (seq == null || seq.length() == 0) {
            insertParagraph(paragraphNode, false);
            return true;
        } else {
            CharNode cur = mCursor.getCharNode();
            if (cur == null) {
                // With no cursor character the cursor stands before the first character, so a new
                // empty paragraph is inserted before this one.
                insertParagraph(paragraphNode, true);
                return true;
            } else {
                int index = seq.indexOf(cur);
                // A cursor on the last character, or on a character not found here, also appends
                // an empty paragraph after this one.
                if (index == -1 || index == seq.length() - 1) {
                    insertParagraph(paragraphNode, false);
                    return true;
                } else {
                    // The split goes after the cursor character unless the caret is at a line
                    // start. For example, "hello" with the cursor on index 2 splits at 3 into
                    // "hel" and "lo".
                    if (!mCursor.isLineBegin()) {
                        index = index + 1;
                    }
                    ParagraphNode next = paragraphNode.split(index);
                    appendNewParagraph(paragraphNode, next, false);
                    moveCursorToParagraphHead(next);

                    // The split has already been applied, so the action is only recorded with
                    // addAction, not run again.
                    addAction(getSplitAction(paragraphNode, index, next, false,
                            false));
                    mCursor.locateCursor();
                    // If the new cursor position is out of the visible range, the view scrolls by
                    // one line before the relayout.
                    if (mCursor.outOfRange()) {
                        mCursor.scrollOneLine();
                    }
                    return reLayout(true, true);
                }
            }

        }
    }

    /**
     * Inserts a new empty paragraph among the siblings, after the current one or before it. The
     * cursor goes to the paragraph that now follows the break: the new one, or the existing one
     * when before is true. The sibling index is recorded so the insert can be replayed.
     */
    private void insertParagraph(ParagraphNode paragraphNode, boolean before) {
        ParagraphNode next = GraphicsNodeFactory.newParagraphNode();
        final int index = appendNewParagraph(paragraphNode, next, before);
        if (before) {
            moveCursorToParagraphHead(paragraphNode);
        } else {
            moveCursorToParagraphHead(next);
        }
        addAction(getSplitAction(paragraphNode, index, next, true, before));
        reLayout(true, true);
    }

    public void deleteSelection() {
        TextBlockNode textBlockNode = mCursor.getTextBlockNode();
        if (textBlockNode == null) {
            return;
        } else {
            // The cursor is moved to the selection's start character and its paragraph, so the
            // cursor refers to a paragraph that still exists after the deletion.
            CharNode startCharNode = mWordSelection.getStartNode();
            if (startCharNode.getParent() != null) {
                mCursor.setCharNode(startCharNode);
                mCursor.setParagraphNode((ParagraphNode) startCharNode
                        .getParent());
            }
            ParagraphNode paragraphNode = mCursor.getParagraphNode();
            if (paragraphNode == null) {
                return;
            } else {
                Editable editable = getEditable(textBlockNode);
                if (editable == null) {
                    return;
                }
                // The node returned by the deletion decides where the cursor goes: null puts it at
                // the paragraph's tail; otherwise it goes to the node before the returned one.
                CharNode charNode = (CharNode) mWordSelection.delete();
                if (charNode == null) {
                    moveCursorToParagrahTail(paragraphNode);
                } else {
                    moveCursorToPreNode(editable, charNode);
                }
            }
        }
    }

    public void deleteText() {
        deleteText(true);
    }

    public void deleteText(boolean undoable) {
        ParagraphNode paragraphNode = mCursor.getParagraphNode();
        if (paragraphNode == null) {
            return;
        } else {
            Editable editable = getEditable(paragraphNode);
            if (editable == null) {
                return;
            } else {
                CharNode charNode = mCursor.getCharNode();
                // With the cursor at the paragraph head, Backspace merges this paragraph into the
                // previous one. In the first paragraph nothing happens.
                if (charNode == null || mCursor.isHeadCharNode()) {
                    ParagraphNode preR = getPreParagraph(paragraphNode);
                    if (preR != null) {
                        moveCursorToParagrahTail(preR);
                        NodeSequence seq = preR.select(CharNode.class);
                        // The merge point is the previous paragraph's character count, which undo
                        // uses. For example, "abc" and "de" merge to "abcde" at index 3.
                        int index = 0;
                        if (seq != null) {
                            index = seq.length();
                        }
                        mergeParagraph(preR, paragraphNode);
                        addAction(getMergeAction(preR, index, paragraphNode));
                    }
                } else {
                    // At a line start the character before the caret is the one deleted, so the
                    // cursor steps back first.
                    if (mCursor.isLineBegin()) {
                        mCursor.setCursorToPreCharNode();
                        charNode = mCursor.getCharNode();
                        mCursor.setLineAfter(true);
                    }
                    if (undoable) {
                        addAndDoAction(deleteTextAction(editable, charNode));
                    } else {
                        moveCursorToPreNode(editable, charNode);
                        editable.delete(charNode);
                    }
                }
                mCursor.setLineAfter(true);
            }
        }
        reLayout(false, true);
    }

    /**
     * The attributes are applied to the cursor character through the block's sequence. The cursor
     * is then set to whatever node sits at the same index afterward.
     */
    public void changeTextAttribute(Object[] attr) {
        CharNode charNode = mCursor.getCharNode();
        if (charNode == null) {
            return;
        }

        int index = mCursor.getTextBlockNode().getNodeSequence()
                .indexOf(charNode);
        if (charNode != null) {
            EditableImpl editable = ((EditableImpl) mCursor.getTextBlockNode()
                    .getNodeSequence());
            NodeSequence seq = new ArrayNodeSequence(ArraysUtil.toList(charNode));

            editable.setAttributes(seq, attr);
        }
        if (index != -1) {
            mCursor.setCharNode((CharNode) mCursor.getTextBlockNode()
                    .getNodeSequence().nodeAt(index));
        }

        reLayout(true, true);

    }

    /**
     * insert = false replays a split at index, with next already holding the tail; insert = true
     * replays inserting the empty paragraph next at sibling index, and before chooses where the
     * cursor goes.
     */
    private UndoRedo.Action getSplitAction(final ParagraphNode paragraph,
            final int index, final ParagraphNode next,
            final boolean insert, final boolean before) {
        return new UndoRedo.Action() {

            @Override
            public void redo() {
                Editable editable = getEditable(paragraph);
                if (editable == null) {
                    return;
                }
                if (mCursor != null) {
                    mCursor.setLineAfter(false);
                }
                // Redo of a split drops the characters from index on from this paragraph and
                // appends next after it. For example, with index 3, "hello" keeps "hel".
                if (!insert) {
                    editable.delete(editable.subSequence(index,
                            editable.length()));

                    appendNewParagraph(paragraph, next, false);
                    moveCursorToParagraphHead(next);
                } else {
                    if (before) {
                        moveCursorToParagraphHead(paragraph);
                    } else {
                        moveCursorToParagraphHead(next);
                    }
                    insertLocateParagraph(paragraph, next, index);
                }
            }

            @Override
            public void undo() {
                Editable editable = getEditable(paragraph);
                // Undo of a split merges next back in and puts the cursor on the character at
                // index, so undoing the "hel" / "lo" split lands on index 3.
                if (!insert) {
                    mergeParagraph(paragraph, next);
                    if (index == 0 && mCursor != null) {
                        mCursor.setLineAfter(false);
                    }
                    moveCursorToIndex(editable, index);
                } else {
                    // Undo of an insert removes next. The cursor goes to the head of this
                    // paragraph when next was before it, and to its tail otherwise.
                    deleteLocateParagraph(paragraph, next);
                    if (before) {
                        if (mCursor != null) {
                            mCursor.setLineAfter(false);
                        }
                        moveCursorToParagraphHead(paragraph);
                    } else {
                        if (mCursor != null) {
                            mCursor.setLineAfter(true);
                        }
                        moveCursorToParagrahTail(paragraph);
                    }
                }
            }
        };
    }

    /**
     * Replays the merge done by deleteText at a paragraph head; index is the length of the first
     * paragraph before the merge.
     */
    private UndoRedo.Action getMergeAction(final ParagraphNode paragraph,
            final int index, final ParagraphNode next) {
        return new UndoRedo.Action() {

            @Override
            public void redo() {
                if (mCursor != null) {
                    mCursor.setLineAfter(true);
                }
                moveCursorToParagrahTail(paragraph);
                mergeParagraph(paragraph, next);
            }

            @Override
            public void undo() {
                Editable editable = getEditable(paragraph);
                if (editable == null) {
                    return;
                }

                // Undo removes next's characters, [index, index + length of next), from the merged
                // paragraph and inserts next again after it. For example, index 3 with a length of
                // 2 removes [3, 5).
                NodeSequence seq = editable.subSequence(index, index
                        + next.getNodeSequence().length());
                editable.delete(seq);
                appendNewParagraph(paragraph, next, false);
                if (mCursor != null) {
                    mCursor.setLineAfter(false);
                }
                moveCursorToParagraphHead(next);
            }
        };
    }

    /**
     * Redo inserts seq at index and puts the cursor on its last node.
     */
    private UndoRedo.Action insertTextAction(final Editable editable,
            final int index, final NodeSequence seq) {
        return new UndoRedo.Action() {

            @Override
            public void redo() {
                if (editable != null) {
                    editable.insert(index, seq);
                    moveCursorToLastNode(seq);
                }
            }

            @Override
            public void undo() {
                if (editable != null) {
                    editable.delete(seq);
                    // Undo puts the cursor on the last character before index. When nothing
                    // precedes it and the block style value is 2, the cursor goes to the paragraph
                    // head instead.
                    NodeSequence preSeq = editable.subSequence(0, index);
                    moveCursorToLastNode(preSeq);
                    if (preSeq != null && preSeq.length() == 0) {
                        if (mCursor != null) {
                            TextBlockStyle str = mCursor.getTextBlockNode()
                                    .getAttribute(TextBlockStyle.class);
                            if (str != null
                                    && str.getValue().intValue() == 2) {
                                moveCursorToParagraphHead(mCursor
                                        .getParagraphNode());
                            }
                        }
                    }
                }
            }
        };

    }

    public UndoRedo.Action deleteTextAction(final Editable editable,
            final GraphicsNode node) {
        // The index is captured before any deletion, so undo puts the node back where it was.
        final int index = editable.indexOf(node);
        return new UndoRedo.Action() {

            @Override
            public void redo() {
                if (editable != null) {
                    moveCursorToPreNode(editable, node);
                    editable.delete(node);
                }
            }

            @Override
            public void undo() {
                if (editable != null) {
                    editable.insert(index, node);
                    moveCursorToCurNode(editable, node);
                }
            }
        };
    }

    /**
     * Returns the index at which next went in, counted among the parent's ParagraphNode children,
     * and inserts next into the parent's node sequence at that index. It returns -1 when the
     * parent is missing or not Flattenable, and skips the insert when that sequence is not
     * Editable.
     */
    private int appendNewParagraph(ParagraphNode paragraphNode,
            ParagraphNode next, boolean before) {
        CompositeGraphicsNode compositeGraphicsNode = paragraphNode.getParent();
        if (compositeGraphicsNode != null
                && compositeGraphicsNode instanceof Flattenable) {
            Flattenable flat = (Flattenable) compositeGraphicsNode;

            NodeSequence seq = flat.select(ParagraphNode.class);
            int index = 0;
            if (seq != null) {
                if (before) {
                    index = seq.indexOf(paragraphNode);
                } else {
                    index = seq.indexOf(paragraphNode) + 1;
                }
            }
            NodeSequence editableSeq = flat.getNodeSequence();
            if (editableSeq instanceof Editable) {
                ((Editable) editableSeq).insert(index, next);
            }
            return index;
        }
        return -1;
    }

    /**
     * Puts next back into the parent's node sequence at the stored index; used by the redo of a
     * paragraph insert.
     */
    private void insertLocateParagraph(ParagraphNode paragraphNode,
            ParagraphNode next, int index) {
        CompositeGraphicsNode compositeGraphicsNode = paragraphNode.getParent();
        if (compositeGraphicsNode != null
                && compositeGraphicsNode instanceof Flattenable) {
            Flattenable flat = (Flattenable) compositeGraphicsNode;
            NodeSequence editableSeq = flat.getNodeSequence();
            if (editableSeq instanceof Editable) {
                ((Editable) editableSeq).insert(index, next);
            }
        }
    }

    /**
     * Removes next from the parent's node sequence; used by the undo of a paragraph insert.
     */
    private void deleteLocateParagraph(ParagraphNode paragraphNode,
            ParagraphNode next) {
        CompositeGraphicsNode compositeGraphicsNode = paragraphNode.getParent();
        if (compositeGraphicsNode != null
                && compositeGraphicsNode instanceof Flattenable) {
            Flattenable flat = (Flattenable) compositeGraphicsNode;
            NodeSequence editableSeq = flat.getNodeSequence();
            if (editableSeq instanceof Editable) {
                ((Editable) editableSeq).delete(next);
            }
        }
    }

    private void mergeParagraph(ParagraphNode paragraphNode,
            ParagraphNode next) {
        CompositeGraphicsNode compositeGraphicsNode = paragraphNode.getParent();
        if (compositeGraphicsNode == null) {
            return;
        }
        Editable editable = getEditable(compositeGraphicsNode);
        if (editable == null) {
            return;
        }
        // next is taken out of the parent first, and its content is then merged into
        // paragraphNode.
        editable.delete(next);
        paragraphNode.merge(next);
    }

    /**
     * Returns null for the first paragraph, for one not found among its siblings, or when the
     * parent is missing or not Flattenable.
     */
    private ParagraphNode getPreParagraph(ParagraphNode paragraphNode) {
        CompositeGraphicsNode compositeGraphicsNode = paragraphNode.getParent();
        if (compositeGraphicsNode == null) {
            return null;
        } else {
            if (compositeGraphicsNode instanceof Flattenable) {
                NodeSequence seq = ((Flattenable) compositeGraphicsNode)
                        .select(ParagraphNode.class);
                if (seq == null) {
                    return null;
                }
                int index = seq.indexOf(paragraphNode);
                if (index <= 0 || index > seq.length() - 1) {
                    return null;
                }
                GraphicsNode n = seq.nodeAt(index - 1);
                return (ParagraphNode) n;
            }
        }
        return null;
    }

    /**
     * When the scroll controller reports the layout out of bounds, the listener gets the focus
     * flag and false is returned, with no invalidate or cursor refresh. Otherwise the block's
     * bounds are redrawn and a refresh is queued.
     */
    private boolean reLayout(boolean redraw, boolean focus) {
        getInkRender().prepareDraw();
        TextBlockNode node = mCursor.getTextBlockNode();
        boolean out = mTextScroll.anchorLayoutScroll(node, redraw);
        Rect rect = getBound(node);

        if (out) {
            mOnTextPatternScrollListener.onTextPatternAction(focus);
            return false;
        }
        if (rect != null) {
            getInkView().invalidate(rect);
        } else {
            getInkView().invalidate();
        }
        mHandler.sendEmptyMessage(MSG_REFRESH_CURSOR);
        return true;

    }

    /**
     * Must run before the node is removed. A node at index 0, or not found, sets the cursor
     * character to null, which is the paragraph start; otherwise the cursor goes to the node
     * before it, for example index 2 for index 3.
     */
    private void moveCursorToPreNode(NodeSequence seq, GraphicsNode node) {
        if (seq == null || mCursor == null) {
            return;
        }
        int index = seq.indexOf(node);
        if (index <= 0 || index > seq.length() - 1) {
            mCursor.setCharNode(null);
            mHandler.sendEmptyMessage(MSG_REFRESH_CURSOR);
            return;
        }

        GraphicsNode n = seq.nodeAt(index - 1);
        if (n instanceof CharNode) {
            mCursor.setCharNode((CharNode) n);
            mHandler.sendEmptyMessage(MSG_REFRESH_CURSOR);
        }
    }

    /**
     * Same rule as moveCursorToPreNode, but the cursor goes to the node itself; a node at index 0
     * also leaves the cursor at the paragraph start.
     */
    private void moveCursorToCurNode(NodeSequence seq, GraphicsNode node) {
        if (seq == null || mCursor == null) {
            return;
        }
        int index = seq.indexOf(node);
        if (index <= 0 || index > seq.length() - 1) {
            mCursor.setCharNode(null);
            mHandler.sendEmptyMessage(MSG_REFRESH_CURSOR);
            return;
        }

        GraphicsNode n = seq.nodeAt(index);
        if (n instanceof CharNode) {
            mCursor.setCharNode((CharNode) n);
            mHandler.sendEmptyMessage(MSG_REFRESH_CURSOR);
        }
    }

    /**
     * An empty or null sequence leaves the cursor where it was.
     */
    private void moveCursorToLastNode(NodeSequence seq) {
        if (seq == null || seq.length() == 0 || mCursor == null) {
            return;
        }
        GraphicsNode n = seq.nodeAt(seq.length() - 1);
        if (n instanceof CharNode) {
            mCursor.setCharNode((CharNode) n);
            mHandler.sendEmptyMessage(MSG_REFRESH_CURSOR);
        }
    }

    /**
     * An index of -1, or one past the end, leaves the cursor unchanged.
     */
    private void moveCursorToIndex(NodeSequence seq, int index) {
        if (seq == null || seq.length() == 0 || mCursor == null
                || index == -1 || index >= seq.length()) {
            return;
        } else {
            GraphicsNode n = seq.nodeAt(index);
            if (n instanceof CharNode) {
                mCursor.setCharNode((CharNode) n);
                mHandler.sendEmptyMessage(MSG_REFRESH_CURSOR);
            }
        }

    }

    /**
     * Only the paragraph is set here; the character node is left to Cursor.setParagraphNode.
     */
    private void moveCursorToParagraphHead(ParagraphNode paragraphNode) {
        if (mCursor == null) {
            return;
        }

        mCursor.setParagraphNode(paragraphNode);
        mHandler.sendEmptyMessage(MSG_REFRESH_CURSOR);
    }

    /**
     * The cursor goes to the paragraph's last CharNode; an empty paragraph sets only the
     * paragraph.
     */
    private void moveCursorToParagrahTail(ParagraphNode paragraphNode) {
        if (mCursor == null) {
            return;
        }

        mCursor.setParagraphNode(paragraphNode);
        NodeSequence seq = paragraphNode.select(CharNode.class);
        if (seq != null && seq.length() > 0) {
            mCursor.setCharNode((CharNode) seq.nodeAt(seq.length() - 1));
        }
        mHandler.sendEmptyMessage(MSG_REFRESH_CURSOR);
    }

    /**
     * Returns null unless the node is Flattenable with an Editable sequence; callers treat null as
     * nothing to edit.
     */
    private Editable getEditable(GraphicsNode paragraphNode) {
        if (paragraphNode instanceof Flattenable) {
            NodeSequence seq = ((Flattenable) paragraphNode).getNodeSequence();
            if (seq instanceof Editable) {
                return (Editable) seq;
            }
        }
        return null;
    }

    private InkRenderer getInkRender() {
        InkView view = getInkView();
        return (view != null) ? view.getInkEditor().getInkRenderer() : null;
    }

    public Cursor getCursor() {
        return mCursor;
    }

    private RectF getBounds(GraphicsNode node) {
        InkRenderer render = getInkRender();
        return (render != null) ? render.measure(node, true) : null;
    }

    /**
     * roundOut gives the smallest integer rectangle covering the float bounds. For example, (1.2,
     * 3.7, 10.1, 20.0) becomes (1, 3, 11, 20). Without a renderer the result is an empty Rect.
     */
    private Rect getBound(GraphicsNode node) {
        RectF rf = getBounds(node);
        Rect rect= new Rect();
        if (rf != null) {
            rf.roundOut(rect);
        }
        return rect;
    }

    @Override
    public void onViewSizeChanged(int w, int h) {
        mHandler.sendEmptyMessage(MSG_REFRESH_CURSOR);
    }

    private void addEventListener() {
        // Any model event on the root queues a cursor refresh, so the cursor follows edits made
        // elsewhere, including undo and redo.
        EventListener l = new EventListener() {
            @Override
            public void handleEvent(Event event) {
                mHandler.sendEmptyMessage(MSG_REFRESH_CURSOR);
            }
        };

        RootGraphicsNode root = getInkView().getInkData();
        if (root instanceof EventTarget) {
            ((EventTarget) root).addEventListener(l, true);
        }
    }

    /**
     * x and y are read before pointTrans is written, so the same PointF may be passed as input and
     * output. Without a renderer the matrix stays identity and the point is copied unchanged.
     */
    public void handleSetPointTranslate(float x, float y, PointF pointTrans) {
        Matrix docTransform = new Matrix();
        if (getInkRender() != null) {
            getInkRender().getDocTransform(docTransform);
        }
        Helper.mapPoint(x,y,docTransform,pointTrans);

    }

    public CharNode getCursorCharNode() {
        if (mCursor == null) {
            return null;
        }
        return mCursor.getCharNode();
    }

    public PointF getCursorTop() {
        if (mCursor == null) {
            return null;
        }
        return mCursor.getCursorTop();
    }

    public PointF getCursorBottom() {
        if (mCursor == null) {
            return null;
        }
        return mCursor.getCursorBottom();
    }

    /**
     * Same as onTouchForSelection but without click detection: every move edits the selection, and
     * up does nothing.
     */
    private boolean onPenTouchForSelection(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        mPointF = new PointF(x, y);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mFirstIntoMove = true;
                mHandler.sendEmptyMessage(MSG_HIDE_PASTE);
                mIsIntersectStart = mWordSelection.isIntersectStart(mPointF);
                mIsIntersectEnd = mWordSelection.isIntersectEnd(mPointF);
                break;
            case MotionEvent.ACTION_MOVE:
                convertPointF(true);
                mSelection.anchorCursor(mPointF, false);
                TextBlockNode node = mSelection.getTextBlockNode();
                if (node == null) {
                    break;
                }
                mWordSelection.setTextBlockNode(node);
                if (isStopSelection(node)) {
                    break;
                }
                int selectionType = getSelectionType();
                if (selectionType == SELECTION_NO_LABEL) {
                    if (mFirstIntoMove) {
                        reSelection();
                        mFirstIntoMove = false;
                    }
                    noSelectionLabel(node);
                } else if (selectionType == SELECTION_START) {
                    selectionStartLabel(node);
                } else if (selectionType == SELECTION_END) {
                    selectionEndLabel(node);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Chooses selection mode on down in the same way as handlePenEvent, but outside selection mode
     * it returns false and leaves the event to its caller.
     */
    protected boolean handleTextpatternPenEvent(MotionEvent e) {
        PointF penPoint =new PointF();
        PointF pf = new PointF(e.getX(), e.getY());
        handleSetPointTranslate(pf.x, pf.y, penPoint);
        e.setLocation(penPoint.x, penPoint.y);
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mOnSelection = isSelected(e) && haveChild();
            if (mOnSelection) {
                setCursorVisiable(false);
            } else {
                setCursorVisiable(true);
                setWordSelectionVisiable(false);
                mHandler.sendEmptyMessage(MSG_HIDE_PASTE);
            }

        }
        if (mOnSelection) {
            return onPenTouchForSelection(e);
        } else {
            return false;
        }

    }

    /**
     * Fingers can only drag the selection handles. Down is consumed only on a handle hit. A move
     * that hits no handle returns false, and a move stopped by a missing block or by
     * isStopSelection falls through to false.
     */
    private boolean onFingleTouchForSelection(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        mPointF = new PointF(x, y);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mHandler.sendEmptyMessage(MSG_HIDE_PASTE);
                mIsIntersectStart = mWordSelection.isIntersectStart(mPointF);
                mIsIntersectEnd = mWordSelection.isIntersectEnd(mPointF);
                if (mIsIntersectStart || mIsIntersectEnd) {
                    return true;
                } else {
                    return false;
                }
            case MotionEvent.ACTION_MOVE:
                // The finger path shifts the point by the full handle height, where the pen path
                // uses half.
                convertPointF(false);
                mSelection.anchorCursor(mPointF, false);
                TextBlockNode node = mSelection.getTextBlockNode();
                if (node == null) {
                    break;
                }
                mWordSelection.setTextBlockNode(node);
                if (isStopSelection(node)) {
                    break;
                }
                int selectionType = getSelectionType();
                if (selectionType == SELECTION_NO_LABEL) {
                    return false;
                } else if (selectionType == SELECTION_START) {
                    selectionStartLabel(node);
                } else if (selectionType == SELECTION_END) {
                    selectionEndLabel(node);
                }
                return true;
            case MotionEvent.ACTION_UP:
                return false;
            default:
                return false;
        }
        return false;
    }

    protected boolean handleFingerTouchEvent(MotionEvent e) {
        PointF penPoint =new PointF();
        PointF pf = new PointF(e.getX(), e.getY());
        handleSetPointTranslate(pf.x, pf.y, penPoint);
        e.setLocation(penPoint.x, penPoint.y);
        return onFingleTouchForSelection(e);
    }

    /**
     * Dispatches on the tool type of the first pointer: stylus to the pen selection path, finger
     * to handle dragging, anything else false.
     */
    public boolean onTextBlockEvent(MotionEvent e) {
        if (e.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
            return handleTextpatternPenEvent(e);
        } else if (e.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
            return handleFingerTouchEvent(e);
        }
        return false;
    }

    /**
     * Tests only ACTION_DOWN; the event's location is rewritten into document space as a side
     * effect.
     */
    public boolean isInStartOrEndArea(MotionEvent e) {
        PointF penPoint =new PointF();
        PointF pf = new PointF(e.getX(), e.getY());
        handleSetPointTranslate(pf.x, pf.y, penPoint);
        e.setLocation(penPoint.x, penPoint.y);
        if(e.getAction()==MotionEvent.ACTION_DOWN){
            boolean intersectStart = mWordSelection.isIntersectStart(penPoint);
            boolean intersectEnd = mWordSelection.isIntersectEnd(penPoint);
            if(intersectStart||intersectEnd){
                return true;
            }else{
                return false;
            }
        }
        return false;
    }

    public void  setCursor(PointF pf){
        if(mCursor==null||mHandler==null){
            return;
        }
        // pf is mapped in place, so the caller's point ends up in document coordinates.
        handleSetPointTranslate(pf.x, pf.y, pf);
        mCursor.anchorCursor(pf, true);
        mHandler.sendEmptyMessage(MSG_REFRESH_CURSOR);
    }

    public void hideSelectionStatu(){
        mWordSelection.hideSelectionStatu();
        setCursorVisiable(true);
    }

    /**
     * Leaves mOnSelection unchanged; only the visible state is reset.
     */
    public void cancelSelected(){
        if(mOnSelection){
            setCursorVisiable(true);
            setWordSelectionVisiable(false);
            mHandler.sendEmptyMessage(MSG_HIDE_PASTE);
        }
    }

    /**
     * Places the cursor at the pen point and queues the paste button when the clipboard has
     * content and no button is showing. This happens only when the paragraph is empty or the
     * cursor is at a line end, and any selection marks are hidden first.
     */
    public boolean showPasteByPen(float x, float y){
        PointF pf = new PointF();
        if(mCursor!=null&&mHandler!=null){
            handleSetPointTranslate(x, y, pf);
            mCursor.anchorCursor(pf, true);
        }
        ParagraphNode paragraphNode = mCursor.getParagraphNode();
        if (paragraphNode == null) {
            return false;
        }
        NodeSequence seq = paragraphNode.getNodeSequence();
        if ((seq == null || seq.length() == 0)
                && getInkView() != null
                && ClipBoardUtils.isHasPasteContent(getInkView().getContext())
                && !mIsShowPasteButton) {
            hideSelectionStatu();
            mHandler.sendEmptyMessage(MSG_SHOW_PASTE);
            return true;
        }
        if (mCursor.isLineEnd() && getInkView() != null
                && ClipBoardUtils.isHasPasteContent(getInkView().getContext())
                && !mIsShowPasteButton) {
            hideSelectionStatu();
            mHandler.sendEmptyMessage(MSG_SHOW_PASTE);
                return true;
            }
        return false;
    }

    /**
     * An empty paragraph, or a cursor at a line end with clipboard content, offers paste.
     * Otherwise the whole paragraph from first to last character is selected. If exactly those
     * nodes are already selected, compared by reference, it returns with nothing changed.
     */
    public void doFingleSelection(TextBlockNode node) {
        if(mWordSelection!=null&&mCursor!=null){
            mWordSelection.setTextBlockNode(node);
            ParagraphNode paragraphNode = mCursor.getParagraphNode();
            if (paragraphNode == null) {
                return;
            } else {
                NodeSequence seq = paragraphNode.getNodeSequence();
                if (seq == null || seq.length() == 0) {
                    if (getInkView() != null
                            && ClipBoardUtils.isHasPasteContent(getInkView()
                                    .getContext()) && !mIsShowPasteButton) {
                        mHandler.sendEmptyMessage(MSG_SHOW_PASTE);
                    }
                } else {
                    if (mCursor.isLineEnd() && getInkView() != null
                            && ClipBoardUtils.isHasPasteContent(getInkView()
                                    .getContext())) {
                        if (!mIsShowPasteButton)
                            mHandler.sendEmptyMessage(MSG_SHOW_PASTE);
                    } else {

                        mFirstNode = (CharNode) seq.nodeAt(0);
                        mLastNode = (CharNode) seq.nodeAt(seq.length() - 1);
                        if (mFirstNode == mWordSelection.getStartNode() &&
                               mLastNode == mWordSelection.getEndNode()) {
                            return;
                        }
                        mWordSelection.setStartEndNode(mFirstNode, mLastNode);
                        setCursorVisiable(false);
                        hidePasteButton();
                    }

                }

            }
        }
    }

    public boolean doHandleLongEvent(PointF pf) {
        return handleLongClickEvent(pf);
    }

    public void setSelection(boolean selected) {
        mOnSelection = selected;
    }
}
