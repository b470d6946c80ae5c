package com.almetix.iapppdf.ui.viewer.views;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

/**
 * The frame the user places a signature image with; it reports its rectangle while moving
 * (flag 2) and when let go (flag 1).
 */
public class LocateSignatureView extends AreaView {

    public interface ILocatePosition {
        void setLocatePosition(RectF rectF, int flag);
    }

    private ILocatePosition locatePosition;

    public LocateSignatureView(Context context, View pageView, int viewWidth, int viewHeight, RectF frame) {
        super(context, pageView, viewWidth, viewHeight, frame);
    }

    public void setLocatePosition(ILocatePosition locatePosition) {
        this.locatePosition = locatePosition;
    }

    @Override
    protected void onFrameChanged(int flag) {
        // Frame changes go unreported until a listener is set. The rectangle is read at the moment
        // of each change, so the listener always sees the frame where it is now.
        if (locatePosition != null) {
            locatePosition.setLocatePosition(getFloatFrameRect(), flag);
        }
    }
}
