/*
 * Scrolls the content of a text block vertically under finger drags, storing the offset as a
 * TextBlockScroll attribute on the block's renderer. handleFinger binds the TextBlockNode under an
 * ACTION_DOWN. On each ACTION_MOVE it adds the drag delta to the stored scroll, clamps the result
 * through getScroll, stores it and invalidates the block's transformed bounds. ACTION_UP publishes
 * the final value under "KEY_TEXTBLOCK_SCROLL" in the view's Attributes. anchorLayoutScroll
 * instead jumps an overflowing block to its bottom. setHandler must be called before handleFinger,
 * which sends messages to the handler without a null check.
 */
package com.elnovex.widget.ui;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.renderer.GraphicsNodeRenderer;
import com.elnovex.eink.renderer.InkRenderer;
import com.elnovex.eink.renderer.LayoutInfo;
import com.elnovex.eink.renderer.Selection;
import com.elnovex.eink.style.LayoutRectF;
import com.elnovex.eink.style.Padding;
import com.elnovex.eink.style.TextBlockScroll;
import com.elnovex.eink.style.TextBlockStyle;
import com.elnovex.eink.style.Transform;
import com.elnovex.eink.util.Helper;
import com.elnovex.widget.Attributes;
import com.elnovex.widget.InkView;

/**
 * 控制处理滚动的类，处理滚动属性和重绘对应区域。
 */
public class TextBlockScrollController {
    /**
     * How far past either scroll limit a value may go before getScroll snaps it to the limit.
     */
    private static final float SCROLL_TOLERANCE = 5;
    private Handler mHandler;
    /**
     * Last finger position; it is updated on every move, so each delta is incremental rather than
     * measured from the original down.
     */
    private PointF mFingerDown = new PointF();
    /**
     * The node and its renderer are assigned together in setTextBlockNode; getScroll and
     * resetScroll may fill in the node from the cursor without updating the renderer.
     */
    private TextBlockNode mFlipTextNode;
    private GraphicsNodeRenderer mTextBlockNodeRI;
    private Attributes mAttributes;
    private float mScroll;
    private TextBlockInputUI mInputUI;
    private InkView mInkView;

    /**
     * The input UI must already have its InkView, because setInkView reads its Attributes
     * immediately.
     */
    public TextBlockScrollController(TextBlockInputUI inputUI) {
        mInputUI = inputUI;
        setInkView(inputUI.getInkView());
    }

    private void setInkView(InkView inkView) {
        mInkView = inkView;
        mAttributes = mInkView.getAttributes();
    }

    public void setTextBlockNode(TextBlockNode textNode) {
        mFlipTextNode = textNode;
        mTextBlockNodeRI = getInkRenderer().getGraphicsNodeRenderer(mFlipTextNode);
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    private TextBlockNode getCursorNode() {
        Cursor cursor = mInputUI.getCursor();

        return cursor == null ? null : cursor.getTextBlockNode();
    }

    private InkRenderer getInkRenderer() {
        return mInkView != null ? mInkView.getInkEditor().getInkRenderer() : null;
    }

    private LayoutInfo getLayoutInfo() {
        return getInkRenderer().getLayoutInfo(mFlipTextNode);
    }

    /**
     * Scrollable when the children are taller than the inner height, e.g. children 500 against
     * layout height 300 with padding 10/10 gives 500 > 280.
     */
    private boolean canScroll() {
        return getLayoutInfo().getChildsHeight() > getLayoutBounds().height()
                - getPadding().top - getPadding().bottom;
    }

    /**
     * Falls back to an all-zero RectF when the node has no Padding attribute.
     */
    private RectF getPadding() {
        RectF padding = new RectF();
        Padding tmp = mFlipTextNode.getAttribute(Padding.class);

        if (tmp != null) {
            padding = tmp.getValue();
        }
        return padding;
    }

    protected RectF getLayoutBounds() {
        LayoutRectF layoutBounds = mTextBlockNodeRI.getAttribute(LayoutRectF.class);

        if (layoutBounds == null) { return null; }

        return layoutBounds.getValue();
    }

    private Matrix getTransform() {
        Transform transform = mTextBlockNodeRI.getAttribute(Transform.class);

        if (transform == null) { return null; }

        return transform.getValue();
    }

    /**
     * Layout bounds mapped through the renderer's Transform matrix, or the raw bounds when there
     * is no transform; used as the area to invalidate.
     */
    private RectF getBoundsByMatrix() {
        RectF bounds = getLayoutBounds();
        Matrix matrix = getTransform();

        if (bounds == null) { return null; }

        if (matrix == null) { return bounds; }

        RectF rect = new RectF();

        Helper.mapRect(bounds, matrix, rect);

        return rect;
    }

    /**
     * Writes a scroll of 0 onto the renderer of the bound node, or of the cursor's node when none
     * is bound.
     */
    private void resetScroll() {
        if (mFlipTextNode == null) {
            mFlipTextNode = getCursorNode();
        }

        GraphicsNodeRenderer ri = getInkRenderer().getGraphicsNodeRenderer(mFlipTextNode);

        ri.setAttribute(new TextBlockScroll(0.0f));
    }

    /**
     * newScroll is a delta added to the stored scroll. The result is clamped to [-(childs - height
     * + padding.top + padding.bottom), padding.top]. Example: with childs 500, height 300 and
     * padding 10/10, the range is [-220, 10], and values up to 5 past either end are left as
     * they are.
     */
    public float getScroll(float newScroll) {
        if (mFlipTextNode == null) {
            mFlipTextNode = getCursorNode();
        }

        if (mFlipTextNode == null) { return 0.0f; }

        TextBlockScroll scrollAttr = getInkRenderer().getGraphicsNodeRenderer(
                mFlipTextNode).getAttribute(TextBlockScroll.class);

        // A block without a scroll attribute is initialized to 0 and the requested delta is
        // discarded.
        if (scrollAttr == null) {
            resetScroll();

            return 0.0f;
        }

        mScroll = scrollAttr.getValue();

        mScroll += newScroll;

        RectF padding = getPadding();
        float scrollMax = padding.top;

        // The snap lands exactly on the limit, e.g. stored 8 plus delta 10 gives 18, which is
        // above 10 + 5, so 10 is returned; a result of 14 would be returned as is.
        if (mScroll > scrollMax + SCROLL_TOLERANCE) {
            return mScroll = scrollMax;
        } else {
            RectF bounds = getLayoutBounds();
            float scrollMin = -(getLayoutInfo().getChildsHeight() - bounds.height()
                    + padding.top + padding.bottom);

            if (mScroll < scrollMin - SCROLL_TOLERANCE) { return mScroll = scrollMin; }
        }
        return mScroll;
    }

    public boolean handleFinger(MotionEvent event) {
        float velocityY = 0.0f;
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mHandler.sendEmptyMessage(102);
                mFingerDown.set(x, y);

                GraphicsNode node = getInkRenderer().getSelection().getNode(
                        mFingerDown,
                        mTextBlockNodeFilter);
                // A down that hits no text block keeps the previously bound node.
                if (node != null) {
                    setTextBlockNode((TextBlockNode) node);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are consumed even when nothing is bound or the block does not overflow.
                if (mFlipTextNode == null || mTextBlockNodeRI == null || !canScroll()) {
                    return true;
                }

                // The delta from the previous point, e.g. previous y 400 and y 390 give -10, which
                // moves the content up.
                velocityY = y - mFingerDown.y;
                mScroll = velocityY;
                velocityY = getScroll(velocityY);

                TextBlockScroll scroll = new TextBlockScroll(velocityY);
                mTextBlockNodeRI.setAttribute(scroll);

                mHandler.sendEmptyMessage(100);

                // Resetting the anchor here keeps the next move's delta relative to this event.
                mFingerDown.set(x, y);
                getInkRenderer().onInvalidate(getBoundsByMatrix());
                break;
            case MotionEvent.ACTION_UP:
                if (mFlipTextNode == null || mTextBlockNodeRI == null || !canScroll()) {
                    return true;
                }
                TextBlockScroll attr = mTextBlockNodeRI
                        .getAttribute(TextBlockScroll.class);

                if (attr == null) {
                    velocityY = 0;
                } else {
                    velocityY = attr.getValue();
                }
                // The stored scroll, or 0 when the block has none, is published once the finger
                // lifts.
                mAttributes.putValue("KEY_TEXTBLOCK_SCROLL", velocityY);
                break;
        }
        return true;
    }

    public static interface OnTextPatternScrollListener {
        public void onTextPatternAction(boolean actionDown);
    }

    /**
     * Returns true only when rectify is set and the block style value is 2, leaving the scroll
     * untouched. A block that does not overflow has any nonzero scroll reset to 0. A non-empty
     * block is scrolled to its bottom, e.g. children 500, height 300 and padding 10/10 give -220,
     * which equals the lower clamp limit.
     */
    public boolean anchorLayoutScroll(TextBlockNode textNode, boolean rectify) {
        setTextBlockNode(textNode);

        if (mTextBlockNodeRI == null) {
            return false;
        }

        float currentScroll = 0;
        TextBlockScroll attr = mTextBlockNodeRI
                .getAttribute(TextBlockScroll.class);

        if (attr != null) {
            currentScroll = attr.getValue();
        }

        if (!canScroll()) {
            if (currentScroll != 0) {
                resetScroll();
            }
            return false;
        }

        TextBlockStyle style = textNode.getAttribute(TextBlockStyle.class);
        if (style != null && rectify && style.getValue() == 2) { return true; }

        NodeSequence ns = mFlipTextNode.getNodeSequence();

        if (ns != null && ns.length() != 0) {
            float deltaY = getLayoutInfo().getChildsHeight()
                    - (getLayoutBounds().height() - getPadding().top - getPadding().bottom);

            TextBlockScroll scroll = new TextBlockScroll(-deltaY);
            mTextBlockNodeRI.setAttribute(scroll);

            // Without a character node at the cursor, the new scroll is stored but neither
            // published nor invalidated.
            if (mInputUI.getCursor().getCharNode() == null) { return false; }

            attr = mTextBlockNodeRI.getAttribute(TextBlockScroll.class);

            mAttributes.putValue("KEY_TEXTBLOCK_SCROLL", attr != null ? attr.getValue() : 0);

            getInkRenderer().onInvalidate(getBoundsByMatrix());

            return false;
        }

        return false;
    }

    /**
     * Returns a new rectangle inset on every side by the bound node's padding; srcBounds is not
     * modified.
     */
    public RectF getBoundsByPadding(RectF srcBounds) {
        RectF padding = getPadding();
        RectF bounds = new RectF(
                srcBounds.left + padding.left, srcBounds.top + padding.top,
                srcBounds.right - padding.right, srcBounds.bottom - padding.bottom);

        return bounds;
    }

    /**
     * Returns null when no renderer is available.
     */
    RectF getBounds(GraphicsNode node) {
        InkRenderer ri = getInkRenderer();
        RectF bounds = null;

        if (ri != null) {
            bounds = ri.measure(node, true);
        }

        return bounds;
    }

    private RectF getOriginalBounds(GraphicsNode node, boolean deltaScroll) {
        GraphicsNodeRenderer ri = getInkRenderer().getGraphicsNodeRenderer(node);
        RectF bounds = null;

        if (ri != null) {
            bounds = ri.measure(true, deltaScroll);
        }

        return bounds;
    }

    /**
     * Reads the scroll stored for any given node, defaulting to 0 when it has none.
     */
    float getTextBlockScroll(TextBlockNode node) {
        TextBlockScroll attr = getInkRenderer().getGraphicsNodeRenderer(node)
                .getAttribute(TextBlockScroll.class);

        if (attr != null) { return attr.getValue(); }

        return 0.0f;
    }

    /**
     * Adds scrollDiff to both edges, shifting the rectangle vertically without changing its
     * height.
     */
    private void minusScroll(RectF bounds, float scrollDiff) {
        bounds.top += scrollDiff;
        bounds.bottom += scrollDiff;
    }

    /**
     * Restricts the hit test on finger down to TextBlockNode instances.
     */
    private Selection.Filter mTextBlockNodeFilter = new Selection.Filter() {
        @Override
        public boolean onSelect(GraphicsNode node) {
            return (node instanceof TextBlockNode);
        }
    };
}
