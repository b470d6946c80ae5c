/*
 * Lays out a paragraph's renderer children into lines and draws an end-of-paragraph mark after
 * them. When the inherited measure flag is set, prepareDraw clears the line records, reads the
 * layout width and runs flow. Flow walks the layoutable children left to right and starts a new
 * line when the next child would overflow the width. For each line it records the start, top and
 * bottom in mLineInfoList and positions the line's children by paragraph alignment, indent and
 * vertical line alignment. Style attributes are looked up on this renderer, then its parent, with
 * fixed defaults. Line queries read the records left by the last flow.
 */
package com.elnovex.eink.renderer.impl;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.draft.ParagraphNode;
import com.elnovex.eink.data.impl.TextBlockNodeImpl;
import com.elnovex.eink.renderer.GraphicsNodeRenderer;
import com.elnovex.eink.renderer.Layoutable;
import com.elnovex.eink.style.LineAlignmentSpan;
import com.elnovex.eink.style.LineSpacing;
import com.elnovex.eink.style.LineSpacingType;
import com.elnovex.eink.style.Padding;
import com.elnovex.eink.style.ParagraphAlignmentSpan;
import com.elnovex.eink.style.ParagraphLayoutWidth;
import com.elnovex.eink.style.TextBlockStyle;
import com.elnovex.eink.style.TextIndent;
import com.elnovex.eink.style.TextIndentType;
import com.elnovex.widget.ui.shape.resource.ResourceManager;

import java.util.List;
import java.util.ListIterator;

/**
 * Draft Renderer Structure
 * RootRenderer
 *  |----- TextBlockRenderer
 *       |------- ParagraphRenderer
 *              |-------- CharRenderer
 *              |-------- HandlingCharRenderer
 *              |-------- ImageRenderer
 *              |-------- LayoutGraphicNode
 *              |-------- SpanTextRI
 */

public class ParagraphNodeRI extends LayoutGraphicNodeRenderer implements Layoutable {

    /**
     * Line spacing type under which a line grows by a fraction of its own height; other types
     * treat the spacing as a minimum line height.
     */
    public static final int SINGLE_LINESPACE = 1;
    /**
     * Default spacing, scaled by screen density in getLineSpacing.
     */
    public static final float AMOUNT_LINESPACE = 48f;
    /**
     * Layout width used when neither this renderer nor its parent has a ParagraphLayoutWidth.
     */
    private static final float DEFAULT_LAYOUT_WIDTH = 30f;
    
    // Common use variables.
    private LineInfoList mLineInfoList = new LineInfoListImpl();
    /**
     * Number of layoutable children placed by the last flow; children left after an early exit
     * from the loop are not counted.
     */
    private int mChildCount = 0;
    /**
     * Index of the last recorded line; -1 means none, and recordLineInfo increments it before
     * writing.
     */
    private int mCurrentLine = -1;
    
    // Variables for implement Layoutable interface.
    private float mDesireWidth = 0;
    /**
     * mDesireWidth and mDesireHeight hold flow's widest line and its total height; mLeft and mTop
     * hold the offset passed to layout, which getTransform and getLineRectF add.
     */
    private float mDesireHeight = 0;
    private float mLeft = 0;
    private float mTop = 0;
    
    /**
     * Maximum line width, read in prepareDraw before flow compares each child against it.
     */
    private float mLayoutWidth;
    /**
     * Cached transform and bounds, rebuilt only when their dirty bits are set.
     */
    private Matrix mMatrix;
    private RectF mBounds;
    /**
     * Node sequence captured at the last measure; getLineNodes maps render indices into it.
     */
    private NodeSequence mGvtChilds;
    /**
     * Read during flow: the first flag selects the first-line indent in getLayoutLineLeft, and the
     * last flag removes justify gaps.
     */
    private boolean mIsFirstLine = false;
    private boolean mIsLastLine = false;
    /**
     * End-of-paragraph mark; when the resource manager gives null, calculateEnterBounds returns
     * null and draw skips it.
     */
    Drawable mEnterDrawable;
    ResourceManager mRm = ResourceManager.getDefault();
    
    
    ParagraphNodeRI(GraphicsNode raw) {
        super(raw);
        mEnterDrawable = mRm.getDrawable("eben_enter");
    }
    
    @Override 
    public ParagraphNode getData() {
        return (ParagraphNode) super.getData();
    }
    
    protected LineInfoList getLineInfoList() {
        return mLineInfoList;
    }
    
    @Override
    public void prepareDraw() {
        super.prepareDraw();
        // Measures only while a layout request is pending. The layout width is set before measure
        // because flow's break test uses it. The flag is reset last, so if measuring throws, the
        // request stays pending.
        if (isMeasure()) {
            clear();
            mGvtChilds = getData().getNodeSequence();
            
            setLayoutWidth();
            
            measure();
            
            resetMeasure();
        }
    }
    
    @Override
    public void draw(Canvas g) {
        super.draw(g);
        
        // The mark is drawn only for paragraphs whose parent data node is a TextBlockNodeImpl.
        GraphicsNode pn = getData().getParent();
        if (!(pn instanceof TextBlockNodeImpl)) {
            return;
        }
        
        Rect bounds = calculateEnterBounds();
        if (bounds == null) {
            return;
        }
        
        // For text block style 2, skip the enter mark when it lies beyond the padded width.
        TextBlockStyle tbs = pn.getAttribute(TextBlockStyle.class);
        if (tbs != null && (tbs.getValue() == 2)) {
            Padding padding = getAttributeByParent(Padding.class);
            if (padding != null && bounds.left >= (mBounds.width() + padding.getValue().left)) {
                return;
            }
        }
        
        drawEnter(g, bounds);
    }
    
    /**
     * Places the mark 3 units right of the last child's box, or of the paragraph's own left edge
     * when there are no children, mapped through this renderer's transform, with its top at the
     * vertical middle of that box. Its size is the drawable's intrinsic size times the screen
     * density cast to int: density 1.5 scales by 1, and an intrinsic width of 16 at density 2
     * gives 32.
     */
    private Rect calculateEnterBounds() {
        Rect enterBounds = null;

        List<GraphicsNodeRenderer> children = getChildren();
        float innerLeft = 0;
        float innerTop = 0;
        float innerHeight = 0;
        if (children != null && children.size() != 0) {
            RectF localBounds = children.get(children.size() - 1).measure(true, false);
            
            RectF innerBounds = new RectF();
            getTransform().mapRect(innerBounds, localBounds);
            innerLeft = innerBounds.right + 3f;
            innerTop = innerBounds.top;
            innerHeight = innerBounds.height();
        } else {
            RectF localBounds = getBounds();
            RectF innerBounds = new RectF();
            getTransform().mapRect(innerBounds, localBounds);
            innerLeft = innerBounds.left + 3f;
            innerTop = innerBounds.top;
            innerHeight = innerBounds.height();
        }
        
        float enterX = innerLeft;
        float enterY = innerTop + innerHeight / 2f;
        if (mEnterDrawable == null) {
            return null;
        }
        int mul = (int) getInkPaint().getScreenDensity();
        // Maybe should add Baseline dy, make ink text display well
        enterBounds = new Rect((int)enterX, (int)enterY, (int)enterX + mEnterDrawable.getIntrinsicWidth() * mul, 
                (int)enterY + mEnterDrawable.getIntrinsicHeight() * mul);
        return enterBounds;
    }
    
    private void drawEnter(Canvas g, Rect bounds) {
        mEnterDrawable.setBounds(bounds);
        mEnterDrawable.draw(g);
    }
    
    // Implements Layoutable interface methods.------------------------
    @Override
    public void measure() {
        // Measuring is the whole flow pass, which also positions every placed child.
        flow();
    }

    @Override
    public float getDesiredWidth() {
        return mDesireWidth;
    }

    @Override
    public float getDesiredHeight() {
        return mDesireHeight;
    }

    /**
     * Stores the paragraph's offset within its parent; getTransform and getLineRectF add it to
     * local positions.
     */
    @Override
    public void layout(float left, float top) {
        mLeft = left;
        mTop = top;
        invalidateAllCache();
    }

    @Override
    protected Matrix getTransform() {
        // Rebuilds only when this dirty bit is set. It starts from a copy of the inherited
        // transform, or identity, then appends the layout offset so that children placed in
        // paragraph coordinates land at mLeft, mTop. The mask then clears only that bit.
        if ((mDirtyFlags & 0x8000000) != 0) {
            Matrix lm =  super.getTransform();
            if (lm != null) {
                mMatrix = new Matrix(lm);
            } else {
                mMatrix = new Matrix();
            }
            mMatrix.postTranslate(mLeft, mTop);
            mDirtyFlags &= 0xf7ffffff;
        }
        return mMatrix;
    }
    
    @Override
    public RectF getBounds() {
        // Recomputed only when this dirty bit is set, and the mask below clears only that bit;
        // with at most one line the width is the full layout width even when the text is shorter.
        if ((mDirtyFlags & 0x1000000) != 0){
            mBounds = super.getBounds();
            if (mChildCount == 0 || getLineCount() <= 1) {
                // At most one line: use layout width and a single line height.
                float textHeight = calculationLineHeight(getInkPaint().getTextHeight());
                mBounds.set(0, 0, mLayoutWidth, textHeight);
            } else {
                // The paragraph has more than one line so use desire width and height.
                mBounds.set(0, 0, mDesireWidth, mDesireHeight);
            }
            mDirtyFlags &= 0xfeffffff;
        }
        return mBounds;
    }
    //-----------------------------------------------------------------------
    
    public void setLayoutWidth() {
        mLayoutWidth = getParaLayoutWidth().getValue();
    }
    
    private void clear() {
        mCurrentLine = -1;
        if (mLineInfoList != null) {
            mLineInfoList.clear();
        }
    }
    
    /**
     * @return how many lines contain the paragraph.
     */
    public int getLineCount() {
      return mLineInfoList.getLineCount();
    }
    
    /**
     * @param line The line of index
     * @return the line's height,
     * @category special line is -1, can not get line height.
     *           If it has not leaf,also return text hegiht.
     */
    public float getLineHight(int line) {
        // Height is the recorded descent minus the line top.
        if (line != -1 && mChildCount != 0) {
            return mLineInfoList.getLineDescent(line)
                    - mLineInfoList.getLineTop(line);
        }
        // Fallback: one line's height from the paint's text height, after line spacing.
        return calculationLineHeight(getInkPaint().getTextHeight());
    }
    
    /**
     * @param line
     * @return the local line width.
     */
    public float getLineWidth(int line) {
        float lw = 0;
        int startIndex = mLineInfoList.getLineStart(line);
        int endIndex = line == (mLineInfoList.getLineCount() - 1) ? mChildCount
                : mLineInfoList.getLineStart(line + 1);
        for (int i = startIndex; i < endIndex; i ++) {
            CharNodeRI render = (CharNodeRI) getLayoutableChild(i);
            lw += render.getDesiredWidth();
        }
        return lw;
    }
    
    /**
     * @param line 
     * @return the line Rect at paragraph
     * @catgory It consider to the layout alignmentspan,The right align and the Justify
     *          do not consider to last-line indent now.
     */
    public RectF getLineRectF(int line) {
        ParagraphAlignmentSpan as = getAlignStyle();
        RectF bound = null;
        float top = mLineInfoList.getLineTop(line);
        float descent = mLineInfoList.getLineDescent(line);
        float lw = getLineWidth(line);
        // Spare width on this line; with a layout width of 100 and a line width of 60, case 1
        // starts the box at mLeft + 20 and case 2 at mLeft + 40. Case 3 stretches every line but
        // the last to the layout width. For any other value the result is null.
        float charsAdvance = mLayoutWidth - lw;
        switch (as.getValue()) {
            case 0:
                bound = new RectF(mLeft, mTop + top, mLeft + lw, mTop + descent);
                break;
            case 1:
                bound = new RectF(mLeft + charsAdvance / 2, mTop + top, mLeft
                        + lw + charsAdvance / 2, mTop + descent);
                break;
            case 2:
                bound = new RectF(mLeft + charsAdvance, mTop + top, mLeft + lw
                        + charsAdvance, mTop + descent);
                break;
            case 3:
                if (line == getLineCount() - 1) {
                    bound = new RectF(mLeft, mTop + top, mLeft + lw, mTop
                            + descent);
                } else {
                    bound = new RectF(mLeft, mTop + top, mLeft + mLayoutWidth,
                            mTop + descent);
                }

                break;
        }
        
        return bound;
    }
    
    /**
     * @param line the index of paragrah line
     * @return the node sequence contain in this line, or null if there are no children.
     */
    public NodeSequence getLineNodes(int line) {
        // Converts the line's first render index and the next line's start (or the last placed
        // child plus one) to positions in mGvtChilds and returns that half-open range.
        int start = getIndexInGvt(mLineInfoList.getLineStart(line));
        if (start == -1) return null;
        if (mChildCount == 0) return null;
        int end = line == (mLineInfoList.getLineCount() - 1) ? getIndexInGvt(mChildCount -1) + 1 
                : getIndexInGvt(mLineInfoList.getLineStart(line + 1));
        return mGvtChilds.subSequence(start, end);
    }
    
    /**
     * @return the index in GVT tree, -1 is error.
     * @param renderIndex the local tree index.
     */
    private int getIndexInGvt(int renderIndex) {
        // TODO
        // At the leafless or invalid node such as line node,this will return the error,need to fix.
        if (getChildren() == null || getChildren().size() == 0) return -1;
        // Takes the layoutable child at this render index, casts it to GraphicsNodeRI and returns
        // the position of its data node in the captured sequence.
        GraphicsNodeRenderer render = (GraphicsNodeRenderer) getLayoutableChild(renderIndex);
        return mGvtChilds.indexOf(((GraphicsNodeRI) render).getData());
    }
    
    /**
     * Greedy line filling: each layoutable child is added to the current line until it would
     * overflow. A line is positioned only when the next line starts or the loop ends, because its
     * spare width is known only then.
     */
    private void flow() {
        float width = 0f;
        float height = 0f;
        float layoutLeft = getFirstLineLeft();
        // Index of the last laid out child.
        int childIndex = -1;
        int lineStartIndex = 0;
        float lineHeight = 0f;
        // Relative top of the current line.
        float layoutTop = 0f;
        // Widest line so far.
        float layoutDesireWidth = 0f;
        mIsFirstLine = true;
        mIsLastLine = false;
        for (ListIterator<GraphicsNodeRenderer> iterator = listIterator(); iterator.hasNext();) {
            GraphicsNodeRenderer leaf = iterator.next();
            // Non-layoutable children are skipped, so indices counted here are among the
            // layoutable children only; getLayoutableChild maps them back.
            if (!(leaf instanceof Layoutable)) {
                continue;
            }
            Layoutable layoutable = (Layoutable) leaf;
            float leafWidth = layoutable.getDesiredWidth();
            // Check fisrt line size, if does not have child in first line will
            // jump out of the loop.
            if(isBreakLine(leafWidth, mLayoutWidth) && layoutLeft == 0f) {
                // layoutLeft is also 0 at the start of a later line with no indent, so a child
                // wider than the layout width there also ends flow, leaving it and every later
                // child unplaced.
                break;
            }
            
            if (isBreakLine(layoutLeft + leafWidth, mLayoutWidth) && layoutLeft != 0f) {
                recordLineInfo(lineStartIndex, layoutTop, calculationLineHeight(lineHeight));
                // offset the rect to the next line.
                lineStartIndex = childIndex + 1;
                // lineStartIndex, already moved to this child, serves as the end index; the start
                // comes from the line just recorded.
                layoutLineByAlignmentSpan(lineStartIndex, layoutLeft);
                // Cleared only after the first line is positioned, so that line still gets the
                // first-line indent.
                mIsFirstLine = false;
                // Calculate the next line relative top position.
                layoutTop += calculationLineHeight(lineHeight);
                layoutLeft = getUnFirstLineLeft();
                lineHeight = 0f;
            }
            
            lineHeight = Math.max(lineHeight, layoutable.getDesiredHeight());
            layoutLeft += leafWidth;
            layoutDesireWidth = Math.max(layoutDesireWidth, layoutLeft);
            childIndex++;
        }
        // The final line is always recorded, so every flow leaves at least one line; with no
        // placed children it starts at 0 and its height is calculationLineHeight(0).
        recordLineInfo(lineStartIndex, layoutTop, calculationLineHeight(lineHeight));
        // Turns the last index into a count (2 becomes 3 in the example), used as the last line's
        // end and stored in mChildCount.
        childIndex += 1;
        // Set before the last line is positioned so justify alignment adds no gaps to it.
        mIsLastLine = true;
        layoutLineByAlignmentSpan(childIndex, layoutLeft);
        
        // Total height is the last line's top plus its spaced height; width is the widest line,
        // indent included.
        height = layoutTop + calculationLineHeight(lineHeight);
        width = layoutDesireWidth;
        mDesireHeight = height;
        mDesireWidth = width;
        mChildCount = childIndex;
    }
    
    /**
     * For type SINGLE_LINESPACE the line grows by half its height times the spacing value: height
     * 20 with value 1 gives 30, and with value 2 gives 40. Any other type uses the value as a
     * minimum: height 20 with value 48 gives 48, and height 60 stays 60.
     */
    protected float calculationLineHeight(float lineHeight) {
        float realLineHeight = lineHeight;
        LineSpacingType lst = getLineSpacingType();
        LineSpacing lineSpacing = getLineSpacing();
        if (lst.getType() == SINGLE_LINESPACE) {
            realLineHeight = lineHeight + lineHeight / 2 * (lineSpacing.getValue());
        } else {
            float lh = lineSpacing.getValue();
            realLineHeight = lineHeight < lh ? lh : lineHeight;
        }
        
        return realLineHeight;
    }
    
    /**
     * Appends a record and fills it; the descent is the line's bottom edge, its top plus its
     * spaced height.
     */
    private void recordLineInfo(int startIndex, float lineTop, float lineHeight) {
        mLineInfoList.autoAddLine();
        mCurrentLine++;
        mLineInfoList.setLineStart(mCurrentLine, startIndex);
        mLineInfoList.setLineTop(mCurrentLine, lineTop);
        mLineInfoList.setLineDescent(mCurrentLine, lineTop + lineHeight);
    }
    
    /**
     * Shares out the spare width, mLayoutWidth minus charsWidth, where charsWidth includes the
     * indent. Case 0 adds no shift, case 1 shifts by half, case 2 by all of it, and case 3 splits
     * it between the gaps of lines other than the last. Example: width 100, line ending at 80 with
     * three children: case 1 shifts by 10; case 3 adds 10 after each child.
     */
    private void layoutLineByAlignmentSpan(int endIndex, float charsWidth) {
        float charsAdvance = mLayoutWidth - charsWidth;
        float translateLeft = 0;
        float charGap = 0;
        int startIndex = mLineInfoList.getLineStart(mCurrentLine);
        float lineDescent = mLineInfoList.getLineDescent(mCurrentLine);
        float lineTop = mLineInfoList.getLineTop(mCurrentLine);
        ParagraphAlignmentSpan as = getAlignStyle();
        int lineCharCount = endIndex - startIndex;
        switch (as.getValue()) {
            case 0:
                translateLeft = 0;
                break;
            case 1:
                translateLeft = charsAdvance / 2;
                break;
            case 2:
                translateLeft = charsAdvance;
                break;
            case 3:
                translateLeft = 0;
                if (mIsLastLine) {
                    charGap = 0;
                } else {
                    charGap = charsAdvance / (lineCharCount - 1);
                }
                break;
            default:
                translateLeft = -1;
                break;
        }
        layoutLine(startIndex, endIndex, translateLeft, lineTop, lineDescent,
                charGap);
    }
    
    /**
     * Places children start to end-1 one after another, starting at translateLeft plus the current
     * indent. Each child is set vertically inside the line box by getLayoutLineTop, and the next
     * one starts after this child's width plus charGap.
     */
    private void layoutLine(int start, int end, float translateLeft, float lineTop, float descent, float charGap){
        for (int i = start; i < end; i++) {
            Layoutable layoutable = getLayoutableChild(i);
            layoutable.layout(getLayoutLineLeft(translateLeft),
                    getLayoutLineTop(lineTop, descent, layoutable.getDesiredHeight()));
            translateLeft += layoutable.getDesiredWidth() + charGap;
        }
    }
    
    /**
     * Counts only Layoutable children, so index n is the n-th layoutable one, and the result is
     * null past the end; each call walks from the first child.
     */
    private Layoutable getLayoutableChild(int index) {
        for (GraphicsNodeRenderer child : getChildren()) {
            if (child instanceof Layoutable && index-- == 0) {
                return (Layoutable) child;
            }
        }
        return null;
    }
    
    /**
     * Reads mIsFirstLine at call time, so the indent follows whichever line flow is positioning.
     */
    private float getLayoutLineLeft(float left) {
        float desire = 0;
        if (mIsFirstLine) {
            desire = getFirstLineLeft();
        } else {
            desire = getUnFirstLineLeft();
        }
        return left + desire;
    }
    
    /**
     * Indent types 1, 3 and 4 indent the first line by the TextIndent value; type 2 and unknown
     * types use 0.
     */
    private float getFirstLineLeft() {
        float indentValue = 0;
        TextIndentType indentType = getTextIndentType();
        TextIndent indent = getTextIndent();
        switch (indentType.getType()) {
            case 1:
                indentValue = indent.getValue();
                break;
            case 2:
                indentValue = 0;
                break;
            case 3:
                indentValue = indent.getValue();
                break;
            case 4:
                indentValue = indent.getValue();
                break;
        }
        return indentValue;
    }
    
    /**
     * Type 1 and unknown types leave later lines at 0; types 2, 3 and 4 indent them by the
     * TextIndent value.
     */
    private float getUnFirstLineLeft() {
        float indentValue = 0;
        TextIndentType indentType = getTextIndentType();
        TextIndent indent = getTextIndent();
        switch (indentType.getType()) {
            case 1:
                indentValue = 0;
                break;
            case 2:
                indentValue = indent.getValue();
                break;
            case 3:
                indentValue = indent.getValue();
                break;
            case 4:
                indentValue = indent.getValue();
                break;
        }
        return indentValue;
    }
    
    /**
     * Sets a child of height lineHeight inside a line from lineTop to descent: case 0 at the top,
     * 1 centred, 2 on the bottom. For a line from 0 to 30 and a child of 20 these give 0, 5 and
     * 10; unknown values give 0.
     */
    private float getLayoutLineTop(float lineTop, float descent, float lineHeight){
        float dy = 0;
        LineAlignmentSpan la = getLineAlignmentSpan();
        switch (la.getValue()) {
            case 0:
                dy = lineTop;
                break;
            case 1:
                dy = lineTop + (descent - lineTop - lineHeight) / 2;
                break;
            case 2:
                dy = descent - lineHeight;
                break;
        }
        return dy;
    }
    
    private TextIndentType getTextIndentType() {
        TextIndentType indentType = getAttributeByParent(TextIndentType.class);
        // With no attribute, type 1 applies, so only the first line is indented.
        if (indentType == null) {
          indentType = new TextIndentType(1);
        }
        return indentType;
    }
    
    private TextIndent getTextIndent() {
        TextIndent indent = getAttributeByParent(TextIndent.class);
        if (indent == null) {
          indent =  new TextIndent(0f);
        }
        return indent;
    }
    
    private ParagraphAlignmentSpan getAlignStyle() {
        ParagraphAlignmentSpan as = new ParagraphAlignmentSpan(0);
        as = getAttributeByParent(ParagraphAlignmentSpan.class);
        if (as == null) {
            as = new ParagraphAlignmentSpan(0);
        }
        return as;
    }
    
    private LineSpacingType getLineSpacingType() {
        LineSpacingType lineSpacingType = new LineSpacingType(2);
        lineSpacingType = getAttributeByParent(LineSpacingType.class);
        // Default type 2 makes the spacing value a minimum line height.
        if (lineSpacingType == null) {
            lineSpacingType = new LineSpacingType(2);
        }
        return lineSpacingType;
    }

    private LineSpacing getLineSpacing() {
        
        float lineSpaceAmount = AMOUNT_LINESPACE * getInkPaint().getScreenDensity();
        // A zero density would make the default spacing zero, so the unscaled 48 is used instead.
        if (lineSpaceAmount == 0f) {
            lineSpaceAmount = AMOUNT_LINESPACE; 
        }
        LineSpacing lineSpacing = new LineSpacing(lineSpaceAmount);
        lineSpacing = getAttributeByParent(LineSpacing.class);
        if (lineSpacing == null) {
            lineSpacing = new LineSpacing(lineSpaceAmount);
        }
        return lineSpacing;
    }
    
    private LineAlignmentSpan getLineAlignmentSpan() {
        LineAlignmentSpan lineAlignmentSpan = new LineAlignmentSpan(2);
        lineAlignmentSpan = getAttributeByParent(LineAlignmentSpan.class);
        // Default 2 aligns children to the bottom of each line.
        if (lineAlignmentSpan == null) {
            lineAlignmentSpan = new LineAlignmentSpan(2);
        }
        return lineAlignmentSpan;
    }
    
    private ParagraphLayoutWidth getParaLayoutWidth() {
        ParagraphLayoutWidth width = new ParagraphLayoutWidth(DEFAULT_LAYOUT_WIDTH);
        width = getAttributeByParent(ParagraphLayoutWidth.class);
        if (width == null) {
            width = new ParagraphLayoutWidth(DEFAULT_LAYOUT_WIDTH);
        }
        return width;
    }
    
    /**
     * Looks only one level up: this renderer's attribute, else the parent renderer's; null when
     * neither has one or there is no parent.
     */
    @SuppressWarnings("unchecked")
    private <T> T getAttributeByParent(Class<T> className) {
        T te = getAttribute(className);
        if (te == null && getParent() != null) {
            // Fall back to the parent's attribute.
            te = getParent().getAttribute(className);
        }
        return te;
    }
    
    /**
     * The test is strictly greater, so content that exactly fills the width (100 of 100) stays on
     * the line.
     */
    private boolean isBreakLine(float width, float layoutWidth) {
        // TODO if have CenterSpaceAligment, the advance will changed by other offiset.
            return width > layoutWidth;
    }
    
}
