/*
 * Geometry helpers that turn two drag points, a start (x1, y1) and an end (x2, y2), into an
 * axis-aligned rectangle or square in the same coordinates.
 */
package com.elnovex.widget.inkEditor;

import android.graphics.RectF;

public class EditorToolkit {
    public static RectF getComputedRectangle(float x1, float y1, float x2, float y2) {
        RectF r = new RectF(x1, y1, x2, y2);
        // sort() swaps edges so that left <= right and top <= bottom, whatever the drag direction.
        r.sort();
        return r;
    }

    // Square anchored at (x1, y1), extending toward (x2, y2), with the shorter side as its size.
    public static RectF getComputedSquare(float x1, float y1, float x2, float y2) {
        float w;
        float h;
        float size;
        float left;
        float top;
        // Dragging up and left: the square keeps the start corner as its bottom-right. From (10,
        // 20) to (0, 0), w = 10 and h = 20, so size = 10 and the result is (0, 10, 10, 20).
        if (x1 > x2 && y1 > y2) {
            w = x1 - x2;
            h = y1 - y2;
            if (w < h) {
                size = w;
                left = x2;
                top = h - w + y2;
            } else {
                size = h;
                left = w - h + x2;
                top = y2;
            }
        } else if (x1 > x2 && y1 <= y2) {
            w = x1 - x2;
            h = y2 - y1;
            top = y1;
            if (w < h) {
                size = w;
                left = x2;
            } else {
                size = h;
                left = w - h + x2;
            }
        } else if (x1 <= x2 && y1 > y2) {
            w = x2 - x1;
            h = y1 - y2;
            left = x1;
            if (w < h) {
                size = w;
                top = h - w + y2;
            } else {
                size = h;
                top = y2;
            }
        } else {
            // Dragging right and down, or with no motion: the square starts at (x1, y1). Equal
            // points give a zero-size square.
            w = x2 - x1;
            h = y2 - y1;
            left = x1;
            top = y1;
            size = w < h ? w : h;
        }
        return new RectF(left, top, left + size, top + size);
    }

}
