/*
 * Tracks a text caret inside an InkView document as a text block, paragraph and character node,
 * plus a flag for whether the caret sits after (right edge) or before (left edge) that character.
 * The anchor methods fill these nodes, either from the focused or first text block or from a
 * point. A point is resolved through the renderer's Selection with type filters and half-line
 * probes above and below. locateCursor turns the nodes into top and bottom points from node bounds
 * and global transforms, and showCursor maps them through the view transform into a CaretDrawable.
 * Blinking uses a java.util.Timer whose task posts to a Handler, so the drawable is added and
 * removed on the handler's thread. The expected order is an anchor method, then locateCursor, then
 * showCursor, with hideCursor or clear undoing it.
 */
package com.elnovex.widget.ui;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;

import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.Flattenable;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.draft.CharNode;
import com.elnovex.eink.data.draft.ParagraphNode;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.renderer.GraphicsNodeRenderer;
import com.elnovex.eink.renderer.InkRenderer;
import com.elnovex.eink.renderer.LayoutInfo;
import com.elnovex.eink.renderer.Selection;
import com.elnovex.eink.style.InkPaint;
import com.elnovex.eink.style.TextBlockScroll;
import com.elnovex.eink.style.TextIndent;
import com.elnovex.eink.style.TextSize;
import com.elnovex.eink.util.Helper;
import com.elnovex.widget.InkView;
import com.elnovex.widget.ui.painter.CaretDrawable;

import java.util.Timer;
import java.util.TimerTask;

public class Cursor {
    
    /**
     * Created lazily by showCursor and dropped by clear; the blink handler does nothing while it
     * is null.
     */
    private CaretDrawable mCursorDrawable;
    /**
     * Host view; every renderer lookup goes through it, and getInkRender returns null while it is
     * unset, as after the no-argument constructor.
     */
    private InkView mInkView;
    private static final int LINE_HEIGHT = 20;
    private static final int TEXT_HEIGHT = 20;
    /**
     * Fallback heights used when there is no text block, renderer or layout info; setInkView
     * scales them by window density, so density 1.5 gives (int)(20 * 1.5) = 30.
     */
    private int DEFAULT_LINE_HEIGHT = LINE_HEIGHT;
    private int DEFAULT_TEXT_HEIGHT = TEXT_HEIGHT;
    
    /**
     * Caret end points in the space produced by node global transforms; locateCursor replaces them
     * or leaves them null when it cannot place the caret, and showCursor maps them in place
     * through the view transform, so each showCursor call expects freshly located points.
     */
    private PointF mCursorTopPointF = new PointF();
    private PointF mCursorBottomPointF = new PointF();
    /**
     * Set once the drawable has been added and the blink timer started, so later showCursor calls
     * only move the caret.
     */
    private boolean mShowingCursor = false;
    private boolean mVisiable = true;

    private boolean isEndlineOffset = true; //默认为true，在尾部。

    //当前TextBlock，Paragraph和Char
    private TextBlockNode mTextBlockNode;
    //点击后根据点的坐标确定段落
    private ParagraphNode mParagraphNode;
    //根据坐标确定字符
    private CharNode mCharNode;

    //各个Node的过滤器
    private Selection.Filter mTextBlockNodeFilter = new Selection.Filter() {
        // Accepts only text block nodes, so Selection.getNode ignores any other node type under
        // the point; the two filters below do the same for paragraphs and characters.
        @Override
        public boolean onSelect(GraphicsNode node) {
            return node instanceof TextBlockNode;
        }
    };

    private Selection.Filter mParagraphNodeFilter = new Selection.Filter() {
        @Override
        public boolean onSelect(GraphicsNode node) {
            return node instanceof ParagraphNode;
        }
    };

    private Selection.Filter mCharNodeFilter = new Selection.Filter() {
        @Override
        public boolean onSelect(GraphicsNode node) {
            return node instanceof CharNode;
        }
    };

    /**
     * Stores the view without rescaling the default heights; only setInkView applies window
     * density.
     */
    public Cursor(final InkView view) {
        mInkView = view;
    }

    /**
     * Leaves the view null, so anchorCursor() returns early and renderer lookups yield null until
     * setInkView is called.
     */
    public Cursor() {}

    /**
     * Milliseconds between blink ticks; the timer also fires its first tick immediately.
     */
    private static final int TIMER_BLINK_TIME = 500;
    private Timer mBlinkTimer;
    private TimerTask mBlnkTask;
    private boolean mBlink = true;
    /**
     * Each message adds the caret when mBlink is true and removes it otherwise, then flips the
     * flag, so with 500 ms ticks the caret is on for one tick and off for the next.
     */
    Handler mBlinkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mCursorDrawable != null) {
                if (mBlink) { 
                    mInkView.getInkCanvas().addDrawable(
                            3, mCursorDrawable);
                } else {
                    mInkView.getInkCanvas().removeDrawable(
                            3, mCursorDrawable);
                }
                mBlink = !mBlink;
            }
        }
    };
    
    /**
     * Dereferences the argument to read window density, so a non-null view is required here.
     */
    public void setInkView(InkView mInkView) {
    	this.mInkView = mInkView;
    	DEFAULT_LINE_HEIGHT = (int) (LINE_HEIGHT * mInkView.getWindowdensity());
    	DEFAULT_TEXT_HEIGHT = (int) (TEXT_HEIGHT * mInkView.getWindowdensity());
    }

    /**
     * When set, every anchor method uses this block instead of looking one up, so a point outside
     * it still anchors into it.
     */
    private TextBlockNode mFocusTextBlockNode;
    public void focus(TextBlockNode textBlockNode) {
    	mFocusTextBlockNode = textBlockNode;
    }
    /**
     * 定位cursor的初始位置, 默认定位到最后
     */
    public void anchorCursor() {
    	// Returning before resetAnchor keeps the previous anchor when there is no view.
    	if (mInkView == null){
    		return;
    	}
        // Clearing first means a missing text block leaves all three nodes null, which outOfRange
        // reports as out of range.
        resetAnchor();
        //第一个TextBlock(必须存在), 初始位置为TextBlock的尾部.
        
        if(mFocusTextBlockNode == null)
        	mTextBlockNode = findFirstChild(mInkView.getInkData(), TextBlockNode.class);
        else
        	mTextBlockNode = mFocusTextBlockNode;
        if (mTextBlockNode == null){
            return;
        }
        anchorToTextBlockTail();
    }

    /**
     * 定位cursor到文本的开头位置
     */
    public void anchorCursorToHead() {
        if (mInkView == null) {
            return;
        }
        resetAnchor();
        if(mFocusTextBlockNode == null)
        	mTextBlockNode = findFirstChild(mInkView.getInkData(), TextBlockNode.class);
        else
        	mTextBlockNode = mFocusTextBlockNode;
        if (mTextBlockNode == null) {
            return;
        }
        // Only the paragraph is set and mCharNode stays null, so locateCursor places the caret at
        // the paragraph start, using its indent and the line height.
        mParagraphNode = findFirstChild(mTextBlockNode, ParagraphNode.class);
    }
    
    /**
     * 定位cursor的初始位置，根据传入的点确定
     * @param pos 传入的绝对位置
     * @param setBefore 是否根据传入的点调整cursor在字符的前后位置
     */
    public void anchorCursor(PointF pos, boolean setBefore) {
        // The anchor is cleared before the selection check, so a missing renderer leaves no anchor
        // at all.
        resetAnchor();
        final Selection selection = getSelection();
        if (selection == null) {
            return;
        }
        //  第一步：查找TextBlock（必须是TextBlock）
        if(mFocusTextBlockNode == null){
        	// Without a focused block the point must land inside some text block; otherwise
        	// nothing is anchored.
        	GraphicsNode textBlockNode = selection.getNode(pos, mTextBlockNodeFilter);
            if (textBlockNode != null) {
                mTextBlockNode = (TextBlockNode) textBlockNode;
            }
        }else{
        	mTextBlockNode = mFocusTextBlockNode;
        }
        
        if (mTextBlockNode == null) {
            return;
        }

        //第二步：查找Paragraph（若查找不到，进行二次查找到有效的节点）
        GraphicsNode paragraphNode = selection.getNode(mTextBlockNode,
                pos, mParagraphNodeFilter);

        // A point between lines or in a gap between paragraphs hits no paragraph, so the lookup
        // retries half a line below, then half a line above, before falling back to the end of the
        // block.
        if (paragraphNode == null) {  //寻找上Node
            PointF probe = getProbe(mTextBlockNode, pos, true); //向下查找
            paragraphNode = selection.getNode(mTextBlockNode, probe, mParagraphNodeFilter); //找到段落节点
            if (paragraphNode == null) {
                probe = getProbe(mTextBlockNode, pos, false); //向上查找
                paragraphNode = selection.getNode(mTextBlockNode, probe, mParagraphNodeFilter);
                if (paragraphNode == null) {
                    anchorToTextBlockTail();
                    return;
                }
            }
        }
        mParagraphNode = (ParagraphNode) paragraphNode;

        //第三步：查找char
        GraphicsNode closestCharNode = selection.getNode(paragraphNode, pos, mCharNodeFilter);
        if (closestCharNode == null) {
            PointF probe = getProbe(mTextBlockNode, pos, true); //向下查找
            closestCharNode = selection.getNode(paragraphNode, probe, mCharNodeFilter);

            if (closestCharNode == null) {
                probe = getProbe(mTextBlockNode, pos, false); //向上查找
                closestCharNode = selection.getNode(paragraphNode, probe, mCharNodeFilter);

                if (closestCharNode == null) {
                    // If the paragraph has no characters, mCharNode stays null and locateCursor
                    // uses the paragraph start position.
                    anchorToParagraphTail();
                    return;
                }
            }
        }
        mCharNode = (CharNode) closestCharNode;

        // Without setBefore the caret side is not touched, and resetAnchor does not reset it
        // either, so the previous before/after choice carries over.
        if (setBefore) {
            adjustCursor(pos);
        }
    }

    //获取某点在另外一行中的坐标
    private PointF getProbe(TextBlockNode textBlockNode, 
            PointF pos, boolean under) {
        //获取TextBlock到view坐标的转换矩阵
        Matrix textBlockNodeToInkView = getInkRender().getSelection().getNodeGlobalTransform(textBlockNode, false);
        // The point is shifted in the block's own space, so a scaled block scales the shift too;
        // with a line height of 40 the probe moves 20 units down or up before being mapped back
        // into view space.
        Matrix inkViewToTextBlock = new Matrix();
        textBlockNodeToInkView.invert(inkViewToTextBlock);
        PointF posInTB = new PointF();
        Helper.mapPoint(pos.x, pos.y, inkViewToTextBlock, posInTB);

        float lineHeight = getLineHeight(textBlockNode);
        if (under) {
            posInTB.y += lineHeight/2;
        } else {
            posInTB.y -= lineHeight/2;
        }

        PointF posInInkView = new PointF();
        Helper.mapPoint(posInTB.x, posInTB.y, textBlockNodeToInkView, posInInkView);
        return posInInkView;
    }

    /**
     * 根据传入的pos调整cursor在字符的前后位置
     * @param pos
     */
    private void adjustCursor(PointF pos) {
        // Compares pos.x with the view-space x of the character's left and right top corners; with
        // edges at 100 and 120, a tap at 108 is nearer the left (8 ≤ 12) and a tap at 112 is
        // nearer the right, and an exact tie counts as left.
        RectF b = getBound(mCharNode);
        if (b == null) {
            return;
        }
        Matrix nodeGlobalToViewMatrix = getInkRender().getSelection().
                getNodeGlobalTransform(mCharNode, false);
        if (nodeGlobalToViewMatrix == null) {
            return;
        }
        PointF left = new PointF();
        Helper.mapPoint(b.left, b.top, nodeGlobalToViewMatrix, left);

        PointF right = new PointF();
        Helper.mapPoint(b.right, b.top, nodeGlobalToViewMatrix, right);

        if (Math.abs(left.x - pos.x) <= Math.abs(right.x - pos.x)) {
            // A line head has no earlier character on the same line, so the caret stays on this
            // character but is drawn at its left edge.
            if(isLineHead()){ //如果是行首，不可往前
                isEndlineOffset = false;
                return;
            }
            //如果在charNode的左半边，需要寻找上一个charNode，紧靠着它设置cursor。
            NodeSequence nodeSequence = findChildren(mParagraphNode, CharNode.class);
            if (nodeSequence != null && nodeSequence.length() > 0) {
                int index = nodeSequence.indexOf(mCharNode);
                // For the paragraph's first character, or one not found in the list, mCharNode
                // becomes null, and locateCursor then falls back to the paragraph start.
                mCharNode = index > 0? (CharNode)nodeSequence.nodeAt(index-1) : null;
            }
            isEndlineOffset = true;
        } else {
            //如果在CharNode的右半边，则紧跟着它设置cursor。
            isEndlineOffset = true;
        }
    }

    //当前CharNode是否是行首
    private boolean isLineHead(){
        // Scans every laid-out line of the current block and reports whether the current character
        // is the first node of any line, compared with equals.
        InkRenderer renderer = getInkRender();
        LayoutInfo layoutInfo = null;
        if (renderer != null) {
            layoutInfo = renderer.getLayoutInfo(mTextBlockNode);
        }
        int lineCount = layoutInfo.getLineCount();
        for (int line = 0; line < lineCount; line++) {
            NodeSequence lineNodes = layoutInfo.getLineNodes(line);
            if (lineNodes == null || lineNodes.length() == 0) {
                continue;
            }
            if(lineNodes.nodeAt(0).equals(mCharNode)){
                return true;
            }
        }
        return false;
    }

    //当前CharNode是否是行尾
    public boolean isLineEnd(){
        // Same line scan as isLineHead, but matched against each line's last node.
        InkRenderer renderer = getInkRender();
        LayoutInfo layoutInfo = null;
        if (renderer != null) {
            layoutInfo = renderer.getLayoutInfo(mTextBlockNode);
        }
        int lineCount = layoutInfo.getLineCount();
        for (int line = 0; line < lineCount; line++) {
            NodeSequence lineNodes = layoutInfo.getLineNodes(line);
            if (lineNodes == null || lineNodes.length() == 0) {
                continue;
            }
            if (lineNodes.nodeAt(lineNodes.length()-1).equals(mCharNode)) {
                return true;
            }
        }
        return false;
    }


    /**
     * True only when the caret sits before the paragraph's first character; for a paragraph with
     * no characters it is true whenever the caret is in before mode.
     */
    public boolean isHeadCharNode() {
        //先判断是否是段头，再判断是否在字的左半边
        NodeSequence nodeSequence = findChildren(mParagraphNode, CharNode.class);
        if(nodeSequence == null || nodeSequence.length() == 0){
            return !isEndlineOffset;
        }
        return nodeSequence.nodeAt(0).equals(mCharNode) && !isEndlineOffset;
    }

    /**
     * Moves to the previous character of the paragraph and leaves the before/after flag as it is.
     */
    public void setCursorToPreCharNode(){
        NodeSequence nodeSequence = findChildren(mParagraphNode, CharNode.class);
        if(nodeSequence != null && nodeSequence.length() > 0){
            int currentIndex = nodeSequence.indexOf(mCharNode);
            CharNode charNode = (CharNode)nodeSequence.nodeAt(currentIndex -1);
            setCharNode(charNode);
        }
    }

    /**
     * 定位cursor的全位置（根据chardNode或paragraphNode）
     */
    public void locateCursor(){
        // Clearing first means any early return leaves both points null, which showCursor treats
        // as nothing to draw and outOfRange as out of range.
        mCursorBottomPointF = null;
        mCursorTopPointF = null;
        //根据mCharNode的位置设置cursor的位置。
        if (mCharNode != null) {
            RectF b = getBound(mCharNode);
            if (b == null) {
                return;
            }
            Matrix matrix = getInkRender().getSelection().getNodeGlobalTransform(mCharNode, false);
            if (matrix == null) {
                return;
            }
            float x;
            // With character bounds left 100, right 120, top 10 and bottom 40, after mode gives a
            // caret from (120, 40) up to (120, 10), and before mode the same at x = 100.
            if (isEndlineOffset) {//根据isEndlineOffset来决定在char的左半边还是右半边显示cursor
                x = b.right;
            } else {
                x = b.left;
            }
            PointF cursorBottom = new PointF(x, b.bottom);
            PointF cursorTop = new PointF(x, b.top);

            mCursorBottomPointF =new PointF();
            mCursorTopPointF = new PointF();
            Helper.mapPoint(cursorBottom.x, cursorBottom.y, matrix, mCursorBottomPointF);
            Helper.mapPoint(cursorTop.x, cursorTop.y, matrix, mCursorTopPointF);
        }else if (mParagraphNode != null){//根据段落的位置以及段落缩进等设置cursor的位置
            RectF b = getBound(mParagraphNode);
            if (b != null) {
                Matrix matrix = getInkRender().getSelection().getNodeGlobalTransform(mParagraphNode, false);
                if (matrix == null) {
                    return;
                }
                float l, t;
                float lineHeight = getLineHeight(mTextBlockNode);
                float textHeight = getTextHeight(mTextBlockNode);
                float textIndent = getTextIndent(mParagraphNode);
                // With paragraph bounds at (0, 0), indent 24, line height 40 and text height 30,
                // the caret runs from (24, 40) up to (24, 10), one text height tall and ending one
                // line height below the paragraph top.
                l = b.left + textIndent;
                t = b.top + lineHeight;
                
                PointF cursorBottom = new PointF(l, t);
                PointF cursorTop = new PointF(l, t - textHeight);
                
                mCursorBottomPointF = new PointF();
                mCursorTopPointF = new PointF();
                Helper.mapPoint(cursorBottom.x, cursorBottom.y, matrix, mCursorBottomPointF);
                Helper.mapPoint(cursorTop.x, cursorTop.y, matrix, mCursorTopPointF);
            }
        }
    }

    public void setVisiable(boolean visiable){
        mVisiable = visiable;
    }

    /**
     * 显示cursor
     */
    public void showCursor() {
        // The visibility flag only blocks showing; a caret already on screen stays until
        // hideCursor.
        if(!mVisiable)
            return;
        if(mCursorTopPointF == null || mCursorBottomPointF == null)
            return;
        
        if (mCursorDrawable == null) {
            mCursorDrawable = new CaretDrawable(InkPaint.SCREEN_DENSITY);
        }
        
        // Maps the located points in place into view space, which is why showCursor must follow a
        // fresh locateCursor.
        Matrix vieTransform = new Matrix();
        getInkRender().getViewTransform(vieTransform);
        
        //points 为自然的坐标系
        Helper.mapPoint(mCursorBottomPointF.x, mCursorBottomPointF.y, vieTransform, mCursorBottomPointF);
        Helper.mapPoint(mCursorTopPointF.x, mCursorTopPointF.y, vieTransform, mCursorTopPointF);
        
        mCursorDrawable.setPosition(mCursorBottomPointF, mCursorTopPointF);
        // Only the first show adds the drawable and starts blinking; later calls just reposition
        // the same drawable.
        if (!mShowingCursor) {
            if(mInkView != null) //mInkView可能为null
            mInkView.getInkCanvas().addDrawable(3, mCursorDrawable);
            startBlinkTimer();
            mShowingCursor = true;
        }
    }

    public PointF getCursorTop(){
        return mCursorTopPointF;
    }

    public PointF getCursorBottom(){
        return mCursorBottomPointF;
    }

    /**
     * 隐藏cursor
     */
    public void hideCursor() {
        // stopBlinkTimer also sets mBlink to false, so a tick already queued on the handler
        // removes the caret instead of adding it back.
        stopBlinkTimer();
        if (mCursorDrawable != null) {
            mInkView.getInkCanvas().removeDrawable(3, mCursorDrawable);
            mShowingCursor = false;
        }
    }
    /**
     * 开始闪烁
     */
    void startBlinkTimer() {
        // A cancelled TimerTask or Timer cannot be scheduled again, which is why stopBlinkTimer
        // nulls both and this method builds new ones when they are null.
        if (mBlnkTask == null) {
            mBlnkTask = new TimerTask() {
                @Override
                public void run() {
                    mBlinkHandler.sendEmptyMessage(0);
                }
            };
        }
        if (mBlinkTimer == null) {
            mBlinkTimer = new Timer();
            // First tick runs at once, then every 500 ms at a fixed delay.
            mBlinkTimer.schedule(mBlnkTask, 0, TIMER_BLINK_TIME);
        }
    }
    /**
     * 停止闪烁
     */
    void stopBlinkTimer() {
        mBlink = false;
        if (mBlinkTimer != null) {
            mBlinkTimer.cancel();
            mBlinkTimer = null;
        }
        if (mBlnkTask != null) {
            mBlnkTask.cancel();
            mBlnkTask = null;
        }
    }
    
    /**
     * 隐藏cursor并释放其绘制对象
     */
    public void clear() {
        // Dropping the drawable makes the next showCursor create a fresh one.
        hideCursor();
        mCursorDrawable = null;
    }
    /**
     * 检查cursor的位置是否有效, 需在TextBlock范围内
     * @return true if out of range
     */
    public boolean outOfRange() {
        if (mTextBlockNode == null) {
            return true;
        }
        InkRenderer renderer = getInkRender();
        if (renderer == null) {
            return true;
        }
        RectF b = getBound(mTextBlockNode);
        if (b == null) {
            return true;
        }
        if(mCursorBottomPointF == null || mCursorTopPointF == null)
            return true; //不存在，并不代表在范围之内
        // The block's global transform is inverted to bring the caret points back into the block's
        // measured space; the test compares points in whatever space they hold when called, and
        // after showCursor that includes the view transform.
        Matrix viewToTextBlock = renderer.getSelection().getNodeGlobalTransform(mTextBlockNode, false);
        Matrix textBlockToView = new Matrix();
        viewToTextBlock.invert(textBlockToView);
        PointF bottomCursor = new PointF();
        PointF topCursor = new PointF();
        Helper.mapPoint(mCursorBottomPointF.x, mCursorBottomPointF.y, textBlockToView, bottomCursor);
        Helper.mapPoint(mCursorTopPointF.x, mCursorTopPointF.y, textBlockToView, topCursor);
        float leftSide = bottomCursor.x > topCursor.x? topCursor.x : bottomCursor.x;
        float rightSide = bottomCursor.x > topCursor.x? bottomCursor.x : topCursor.x;
        // With block bounds 0 to 300 wide and 0 to 200 high, a caret at x = 120 from y = 10 to y =
        // 40 is inside and returns false, while a bottom at y = 210 returns true.
        if (leftSide >= b.left && rightSide <= b.right
                && topCursor.y >= b.top && bottomCursor.y <= b.bottom) {
            return false;
        }

        return true;
    }
    /**
     * 将TextBlock的滚动位置减去一个行高
     */
    public void scrollOneLine() {
        // Lowers the block's scroll value by one line height each call; a missing TextBlockScroll
        // counts as 0, so with line height 40 it becomes -40, then -80.
        if (mTextBlockNode == null) {
            return;
        }
        InkRenderer r = getInkRender();
        if (r == null) {
            return;
        }
        GraphicsNodeRenderer tbr = r.getGraphicsNodeRenderer(mTextBlockNode);
        if (tbr == null) {
            return;
        }
        TextBlockScroll tbs = tbr.getAttribute(TextBlockScroll.class);
        float pos = 0;
        if (tbs != null) {
            pos = tbs.getValue();
        }
        float lineHeight = getLineHeight(mTextBlockNode);

        pos -= lineHeight;
        // The new scroll attribute is set on the block's renderer, not on the node itself.
        tbr.setAttribute(new TextBlockScroll(pos));
    }

    public TextBlockNode getTextBlockNode(){
        return mTextBlockNode;
    }

    public ParagraphNode getParagraphNode(){
        return mParagraphNode;
    }

    /**
     * Clearing the character makes locateCursor place the caret at the start of this paragraph.
     */
    public void setParagraphNode(ParagraphNode pNode){
        mParagraphNode = pNode;
        mCharNode = null;
    }

    public CharNode getCharNode(){
        return mCharNode;
    }
    public void setCharNode(CharNode charNode){
        mCharNode = charNode;
    }

    /**
     * Reports before mode only; unlike isLineHead it does not consult layout.
     */
    public boolean isLineBegin(){
        return !isEndlineOffset;
    }

    public void setLineAfter(boolean after){
        isEndlineOffset = after;
    }

    private void anchorToTextBlockTail() {
        // Takes the last character of the whole block across all paragraphs and uses its parent
        // paragraph, but only when that parent is a ParagraphNode.
        NodeSequence charNodes = mTextBlockNode.select(CharNode.class);
        if (charNodes != null && charNodes.length() > 0) {
            CharNode charNode = (CharNode) charNodes.nodeAt(charNodes.length() - 1);
            CompositeGraphicsNode pNode = charNode.getParent();
            if (pNode != null && pNode instanceof ParagraphNode) {
                mParagraphNode =  (ParagraphNode) pNode;
                mCharNode = charNode;
            }
        }
        // An empty block, or a last character whose parent is not a paragraph, leaves the caret at
        // the first paragraph with no character.
        if (mParagraphNode == null) {
            mParagraphNode = findFirstChild(mTextBlockNode, ParagraphNode.class);
        }
    }

    private void anchorToParagraphTail() {
        // Leaves mCharNode unchanged for an empty paragraph; callers reset it beforehand.
        NodeSequence charNodes = findChildren(mParagraphNode, CharNode.class);
        if (charNodes != null && charNodes.length() > 0) {
            mCharNode = (CharNode) charNodes.nodeAt(charNodes.length() - 1);
        }
    }

    /**
     * Only Flattenable nodes can be searched, and "first" is whatever select returns at index 0;
     * the cast to T is unchecked.
     */
    private <T> T findFirstChild(GraphicsNode parent, Class<T> clz) {
        if (parent instanceof Flattenable) {
            NodeSequence result = ((Flattenable) parent).select(clz);
            if (result != null && result.length() > 0) {
                return (T) result.nodeAt(0);
            }
        }
        return null;
    }

    private NodeSequence findChildren(GraphicsNode parent, Class<?> clz) {
        if (parent instanceof Flattenable) {
            return ((Flattenable) parent).select(clz);
        }
        return null;
    }

    /**
     * Leaves the before/after flag and the focused block unchanged.
     */
    public void resetAnchor() {
        mTextBlockNode = null;
        mParagraphNode = null;
        mCharNode = null;
    }

    /**
     * Uses the renderer's layout line height when it is available and falls back to the
     * density-scaled default otherwise.
     */
    private float getLineHeight(TextBlockNode textBlock) {
        if (textBlock == null) {
            return DEFAULT_LINE_HEIGHT;
        }
        InkRenderer renderer = getInkRender();
        if (renderer != null) {
            LayoutInfo layoutInfo = renderer.getLayoutInfo(textBlock);
            if (layoutInfo == null) {
                return DEFAULT_LINE_HEIGHT;
            }
            return layoutInfo.getLineHeight(-1);
        } else {
            return DEFAULT_LINE_HEIGHT;
        }
    }

    /**
     * Computes the font height as |ascent| + |descent| at the block's text size, with screen
     * density divided by the view transform's x scale (index 0 of the Android matrix values), so
     * window density 2 at view scale 2 measures at density 1.
     */
    private float getTextHeight(TextBlockNode textBlock) {
        float textHeight = 0;
        if(textBlock == null)
            return DEFAULT_TEXT_HEIGHT;
        TextSize textSize = textBlock.getAttribute(TextSize.class);
        if (textSize != null) {
            InkPaint inkPaint = new InkPaint();
        
            float[] matrixValues = new float[9];
            Matrix viewTransform = new Matrix();
            if (getInkRender() != null) {
	            getInkRender().getViewTransform(viewTransform);
	            viewTransform.getValues(matrixValues);
	            inkPaint.setScreenDensity(mInkView.getWindowdensity() / matrixValues[0]);
            } else
            	inkPaint.setScreenDensity(mInkView.getWindowdensity());
            inkPaint.setTextSize(textSize.getValue());
            Paint.FontMetrics metrics = inkPaint.getFontMetrics();
            textHeight = Math.abs(metrics.ascent) + Math.abs(metrics.descent);
        } else {
            textHeight = DEFAULT_TEXT_HEIGHT;
        }
        return textHeight;
    }

    /**
     * Missing paragraph or indent attribute gives 0, so the caret starts at the paragraph's left
     * bound.
     */
    private float getTextIndent(ParagraphNode pNode) {
        if (pNode == null) {
            return 0;
        }
        TextIndent indent = pNode.getAttribute(TextIndent.class);
        if (indent != null) {
            return indent.getValue();
        } else {
            return 0;
        }
    }
    
    /**
     * Null without a view; most callers check for this, and the methods that use it directly rely
     * on a view being set.
     */
    private InkRenderer getInkRender() {
        return mInkView != null? mInkView.getInkEditor().getInkRenderer() : null;
    }
    
    private Selection getSelection() {
        InkRenderer ir = getInkRender();
        return ir != null ? ir.getSelection() : null;
    }
    
    /**
     * prepareDraw runs before measuring so the bounds reflect current layout; null means no
     * renderer exists for the node.
     */
    private RectF getBound(GraphicsNode node) {
        InkRenderer renderer = getInkRender();
        if (renderer == null) {
            return null;
        }
        renderer.prepareDraw();
        GraphicsNodeRenderer gnRender = renderer.getGraphicsNodeRenderer(node);
        if (gnRender == null) {
            return null;
        }
        return gnRender.measure(true, true);
    }
}
