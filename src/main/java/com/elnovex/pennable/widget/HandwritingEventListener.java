package com.elnovex.pennable.widget;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.elnovex.pennable.content.ink.Strokes;

public interface HandwritingEventListener {
    /**
     * REMOVE and RESERVE are small values while TRACE and HIDE are separate bits, so those two can
     * be OR-ed onto a response.
     */
    final static int NOT_HANDLED = 0;
    final static int REMOVE = 1;
    final static int RESERVE = 2;
    final static int TRACE = 16;
    final static int HIDE = 32;
    /**
     * User is going to write a new stroke at the point in the Ink.
     * @param point
     * @return The response to stroke start
     */
    public int onStrokeStart(PendingStrokes pendingStrokes, PointF point);
    
    
    public int onPenMove(MotionEvent event);
    
    /**
     * User just finished processing the {@code pendingStrokes}
     * @param pendingStrokes The strokes already drawn.
     * @return The response to stroke end
     */
    public int onStrokeEnd(PendingStrokes pendingStrokes);

    /**
     * Strokes drawn but not yet committed, offered to a listener so it can drop some or all of
     * them.
     */
    interface PendingStrokes {
        void remove(Strokes strokes);

        void clear();

        Strokes getStrokes();
        
        int size();
    }
}
