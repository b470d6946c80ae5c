package com.almetix.iapppdf.ui.viewer.stubs;

import android.graphics.Rect;
import android.view.View;

import com.almetix.iapppdf.ui.viewer.IView;

/**
 * Stands for the document view until the real one is made: it has no size and ignores every
 * request.
 */
public class ViewStub implements IView {
    /**
     * One shared instance is enough because the stub holds no state.
     */
    public static final ViewStub STUB = new ViewStub();

    @Override
    public View getView() {
        // Callers must handle null: there is no View to attach or scroll.
        return null;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public int getScrollX() {
        return 0;
    }

    @Override
    public int getScrollY() {
        return 0;
    }

    @Override
    public boolean isScrollFinished() {
        // Reports scrolling as finished, so nothing waits on the stub.
        return true;
    }

    @Override
    public void forceFinishScroll() {
    }

    @Override
    public void redrawView() {
    }

    @Override
    public void startFling(float vX, float vY, Rect limits) {
    }

    @Override
    public void startPageScroll(int dx, int dy) {
    }

    @Override
    public void onDestroy() {
    }
}
