/*
 * Implements HandwritingEventListener with all three callbacks returning NOT_HANDLED, so a
 * subclass can override just the events it reacts to.
 */
package com.elnovex.pennable.widget;

import android.graphics.PointF;
import android.view.MotionEvent;

public class AbstractHandwritingEventListener implements HandwritingEventListener {

    @Override
    public int onPenMove(MotionEvent event) {
        return NOT_HANDLED;
    }

    @Override
    public int onStrokeStart(PendingStrokes pendingStrokes, PointF point) {
        return NOT_HANDLED;
    }

    @Override
    public int onStrokeEnd(PendingStrokes pendingStrokes) {
        return NOT_HANDLED;
    }

}
