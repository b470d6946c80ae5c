// Stand-in for the Ultra-Pull-To-Refresh library (in.srain.cube.views.ptr, load-more fork; not served):
// a frame with a header above and a footer below its content. Dragging the content down past the
// header's height and letting go starts a refresh; dragging it up past the footer's height starts
// a load more (when the handler is a PtrHandler2). refreshComplete() moves the content back.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrFrameLayout extends ViewGroup {

    public final static byte PTR_STATUS_INIT = 1;
    public final static byte PTR_STATUS_PREPARE = 2;
    public final static byte PTR_STATUS_LOADING = 3;
    public final static byte PTR_STATUS_COMPLETE = 4;

    private static final float RESISTANCE = 1.7f;
    private static final float RATIO_OF_HEADER_HEIGHT_TO_REFRESH = 1.2f;

    private View mHeaderView;
    private View mFooterView;
    private PtrHandler mPtrHandler;
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    private final PtrIndicator mIndicator = new PtrIndicator();
    private byte mStatus = PTR_STATUS_INIT;
    private boolean mPullToRefresh = false;
    private boolean mUnderTouch;
    /** true while the header is out (refresh), false while the footer is out (load more) */
    private boolean mHeaderMode = true;
    private boolean mDragging;
    private float mLastY;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooterView(View footer) {
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mFooterView = footer;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public View getFooterView() {
        return mFooterView;
    }

    public View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                return child;
            }
        }
        return null;
    }

    public void addPtrUIHandler(PtrUIHandler ptrUIHandler) {
        if (ptrUIHandler != null && !mUIHandlers.contains(ptrUIHandler)) {
            mUIHandlers.add(ptrUIHandler);
        }
    }

    public void removePtrUIHandler(PtrUIHandler ptrUIHandler) {
        mUIHandlers.remove(ptrUIHandler);
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public boolean isPullToRefresh() {
        return mPullToRefresh;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    public byte getStatus() {
        return mStatus;
    }

    public int getOffsetToRefresh() {
        View bar = mHeaderMode ? mHeaderView : mFooterView;
        int height = bar == null ? 0 : bar.getMeasuredHeight();
        return (int) (height * RATIO_OF_HEADER_HEIGHT_TO_REFRESH);
    }

    /** The distance the header (positive) or footer (negative) is pulled out. */
    public int getOffset() {
        return mHeaderMode ? mIndicator.getCurrentPosY() : -mIndicator.getCurrentPosY();
    }

    public boolean dispatchTouchEventSupper(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled() || getContentView() == null || mPtrHandler == null) {
            return dispatchTouchEventSupper(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mUnderTouch = true;
                mDragging = mIndicator.getCurrentPosY() > 0;
                dispatchTouchEventSupper(ev);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                if (!mDragging && mStatus != PTR_STATUS_LOADING) {
                    if (dy > 0 && mPtrHandler.checkCanDoRefresh(this, getContentView(), mHeaderView)) {
                        mHeaderMode = true;
                        mDragging = true;
                    } else if (dy < 0 && mPtrHandler instanceof PtrHandler2 && mFooterView != null
                            && ((PtrHandler2) mPtrHandler).checkCanDoLoadMore(this, getContentView(), mFooterView)) {
                        mHeaderMode = false;
                        mDragging = true;
                    }
                }
                if (!mDragging) {
                    return dispatchTouchEventSupper(ev);
                }
                float delta = (mHeaderMode ? dy : -dy) / RESISTANCE;
                movePos(Math.max(0, (int) (mIndicator.getCurrentPosY() + delta)));
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mUnderTouch = false;
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                    return true;
                }
                return dispatchTouchEventSupper(ev);
            default:
                return dispatchTouchEventSupper(ev);
        }
    }

    private void movePos(int to) {
        if (to == mIndicator.getCurrentPosY()) {
            return;
        }
        if (mIndicator.getCurrentPosY() == 0 && to > 0 && mStatus == PTR_STATUS_INIT) {
            mStatus = PTR_STATUS_PREPARE;
            for (PtrUIHandler h : new ArrayList<>(mUIHandlers)) {
                h.onUIRefreshPrepare(this);
            }
        }
        mIndicator.setCurrentPos(to);
        if (mUnderTouch && mPullToRefresh && mStatus == PTR_STATUS_PREPARE && to >= getOffsetToRefresh()) {
            startLoading();
        }
        for (PtrUIHandler h : new ArrayList<>(mUIHandlers)) {
            h.onUIPositionChange(this, mUnderTouch, mStatus, mIndicator);
        }
        requestLayout();
        if (to == 0 && mStatus != PTR_STATUS_LOADING) {
            reset();
        }
    }

    /**
     * Puts the content where it rests at once. The library scrolls it there over a set duration.
     */
    private void onRelease() {
        if (mStatus == PTR_STATUS_PREPARE && mIndicator.getCurrentPosY() >= getOffsetToRefresh()) {
            startLoading();
        }
        if (mStatus == PTR_STATUS_LOADING) {
            View bar = mHeaderMode ? mHeaderView : mFooterView;
            movePos(bar == null ? 0 : bar.getMeasuredHeight());
        } else {
            movePos(0);
        }
    }

    private void startLoading() {
        mStatus = PTR_STATUS_LOADING;
        for (PtrUIHandler h : new ArrayList<>(mUIHandlers)) {
            h.onUIRefreshBegin(this);
        }
        if (mHeaderMode) {
            mPtrHandler.onRefreshBegin(this);
        } else {
            ((PtrHandler2) mPtrHandler).onLoadMoreBegin(this);
        }
    }

    /** Starts a refresh as if the header had been pulled out and let go. */
    public void autoRefresh() {
        if (mStatus != PTR_STATUS_INIT || mPtrHandler == null) {
            return;
        }
        mHeaderMode = true;
        mStatus = PTR_STATUS_PREPARE;
        for (PtrUIHandler h : new ArrayList<>(mUIHandlers)) {
            h.onUIRefreshPrepare(this);
        }
        startLoading();
        movePos(mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight());
    }

    /**
     * Acts at once in this stub. The library can keep the loading state for a minimum time and
     * then scrolls the header back.
     */
    public void refreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler h : new ArrayList<>(mUIHandlers)) {
            h.onUIRefreshComplete(this, mHeaderMode);
        }
        if (!mUnderTouch) {
            movePos(0);
        }
        if (mIndicator.getCurrentPosY() == 0) {
            reset();
        }
    }

    private void reset() {
        if (mStatus == PTR_STATUS_INIT) {
            return;
        }
        mStatus = PTR_STATUS_INIT;
        for (PtrUIHandler h : new ArrayList<>(mUIHandlers)) {
            h.onUIReset(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = getOffset();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = getContentView();
        int contentHeight = 0;
        if (content != null) {
            contentHeight = content.getMeasuredHeight();
            content.layout(left, top + offset, left + content.getMeasuredWidth(), top + offset + contentHeight);
        }
        if (mHeaderView != null) {
            int h = mHeaderView.getMeasuredHeight();
            mHeaderView.layout(left, top + offset - h, left + mHeaderView.getMeasuredWidth(), top + offset);
        }
        if (mFooterView != null) {
            int h = mFooterView.getMeasuredHeight();
            int footerTop = top + offset + contentHeight;
            mFooterView.layout(left, footerTop, left + mFooterView.getMeasuredWidth(), footerTop + h);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
