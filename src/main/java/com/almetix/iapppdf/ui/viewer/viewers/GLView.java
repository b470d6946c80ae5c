package com.almetix.iapppdf.ui.viewer.viewers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.almetix.iapppdf.core.DecodeServiceBase;
import com.almetix.iapppdf.core.Page;
import com.almetix.iapppdf.core.ViewState;
import com.almetix.iapppdf.core.models.DocumentModel;
import com.almetix.iapppdf.ui.viewer.IView;
import com.almetix.iapppdf.ui.viewer.ViewerActivityController;

/**
 * Shows the document's pages stacked top to bottom and scrolls through them.
 */
public class GLView implements IView {
    private final ViewerActivityController base;
    private final PagesView view;

    public GLView(ViewerActivityController base) {
        this.base = base;
        this.view = new PagesView(base);
    }

    public ViewerActivityController getBase() {
        return base;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public int getWidth() {
        return view.getWidth();
    }

    @Override
    public int getHeight() {
        return view.getHeight();
    }

    @Override
    public int getScrollX() {
        return view.getScrollX();
    }

    @Override
    public int getScrollY() {
        return view.getScrollY();
    }

    @Override
    public boolean isScrollFinished() {
        return view.scroller.isFinished();
    }

    @Override
    public void forceFinishScroll() {
        view.scroller.forceFinished(true);
    }

    @Override
    public void redrawView() {
        // postInvalidate may be called from any thread, unlike invalidate.
        view.postInvalidate();
    }

    @Override
    public void startFling(float vX, float vY, Rect limits) {
        // Velocities are negated because a finger moving down gives a positive velocity while the
        // scroll position must decrease. The limits bound the scroll position as min/max x, then
        // min/max y.
        view.scroller.fling(view.getScrollX(), view.getScrollY(), -(int) vX, -(int) vY,
                limits.left, limits.right, limits.top, limits.bottom);
        view.postInvalidate();
    }

    @Override
    public void startPageScroll(int dx, int dy) {
        // Each animation step is applied in computeScroll after the invalidate.
        view.scroller.startScroll(view.getScrollX(), view.getScrollY(), dx, dy);
        view.postInvalidate();
    }

    @Override
    public void onDestroy() {
        view.scroller.forceFinished(true);
    }

    /**
     * Draws the pages at the committed zoom and scrolls vertically only.
     */
    static class PagesView extends View {
        final OverScroller scroller;
        final ViewerActivityController base;
        final GestureDetector gestures;
        final android.graphics.Paint highlight = new android.graphics.Paint();

        PagesView(final ViewerActivityController base) {
            super(base.getActivity());
            this.base = base;
            this.scroller = new OverScroller(base.getActivity());
            this.gestures = new GestureDetector(base.getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                    // dy is the finger travel since the last event, positive when moving up, so it
                    // is added. The result stays between 0 and maxScrollY.
                    scrollTo(getScrollX(), (int) Math.max(0, Math.min(getScrollY() + dy, maxScrollY())));
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                    // Horizontal fling is disabled: x velocity is 0 and the x range is 0 to 0. The
                    // y range matches the drag clamp.
                    scroller.fling(getScrollX(), getScrollY(), 0, -(int) vy, 0, 0, 0, (int) maxScrollY());
                    postInvalidate();
                    return true;
                }
            });
        }

        float maxScrollY() {
            DocumentModel model = base.getDocumentModel();
            Page last = model.getPageObject(model.getPageCount() - 1);
            // Bottom of the last page minus the view height, never negative. For example, pages
            // ending at 5000 px in an 800 px view allow scrolling to 4200.
            return last == null ? 0 : Math.max(0, last.getBounds(base.getZoomModel().getZoom()).bottom - getHeight());
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Only the width drives layout, since page heights follow from it. A width of 0 is
            // stored as 1.
            base.getDocumentModel().setViewWidth(w);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return gestures.onTouchEvent(event);
        }

        @Override
        public void computeScroll() {
            // Keeps requesting frames until the scroller reports it is done.
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
                postInvalidate();
            }
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            DocumentModel model = base.getDocumentModel();
            float zoom = base.getZoomModel().getZoom();
            for (int i = 0; i < model.getPageCount(); i++) {
                RectF b = model.getPageObject(i).getBounds(zoom);
                // The current page is the first whose bottom lies below the view's middle. For
                // example, an 800 px view at scroll 1000 has its middle at 1400.
                if (b.bottom > t + getHeight() / 2) {
                    // Reported only on change, with an empty file name, unlike jumpToPage.
                    if (i != model.getCurrentViewPageIndex()) {
                        model.setCurrentPageIndex(i);
                        base.getActivity().currentPageChanged((i + 1) + "/" + model.getPageCount(), "");
                    }
                    break;
                }
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            DecodeServiceBase service = base.getDecodeService();
            // Nothing is drawn until a document is open.
            if (service.document == null) {
                return;
            }
            DocumentModel model = base.getDocumentModel();
            ViewState state = ViewState.get(base);
            for (int i = 0; i < model.getPageCount(); i++) {
                RectF b = state.getBounds(model.getPageObject(i));
                // Pages wholly outside the visible band are skipped. Each visible page is rendered
                // anew on every draw.
                if (b.bottom < getScrollY() || b.top > getScrollY() + getHeight()) {
                    continue;
                }
                Bitmap page = service.document.getPage(i)
                        .renderBitmap(state, (int) b.width(), (int) b.height(), new RectF(0, 0, 1, 1))
                        .toBitmap().getBitmap();
                canvas.drawBitmap(page, b.left, b.top, null);
                if (DecodeServiceBase.isNeedHighlight && base.getSearchText() != null) {
                    // hits are in page units from the page's top; the page is drawn b.width() wide
                    float scale = b.width() / service.document.getPage(i).getWidth();
                    highlight.setColor(base.getHighlightColor());
                    // Set after setColor, which also sets alpha and would otherwise override it.
                    highlight.setAlpha(96);
                    for (RectF hit : service.document.getPage(i).searchText1(base.getSearchText())) {
                        canvas.drawRect(b.left + hit.left * scale, b.top + hit.top * scale,
                                b.left + hit.right * scale, b.top + hit.bottom * scale, highlight);
                    }
                }
            }
        }
    }
}
