/*
 * Holds one Strokes object as a TYPE_STROKE value and renders its sampled points as text.
 */
package com.elnovex.dom;

import com.elnovex.epen.Strokes;

public final class StrokesValue extends ObjectValue {
    public StrokesValue(Strokes value) {
        super(value);
    }
    
    public String toString() {
        Strokes strokes = (Strokes) mValue;
        StringBuilder sb = new StringBuilder();
        // A null Strokes gives an empty string.
        if (strokes != null) {
            int 	len = strokes.getPointCount();
            float[] pts = strokes.getPoints();
            float[] ps = strokes.getPressures();
            long[]  times = strokes.getEventTimes();
            sb.append("[" + strokes.getPointCount()+": ");
            for (int i = 0; i < len; i++) {
                sb.append('(');
                // Points are packed as x,y pairs, so point i sits at 2i and 2i+1, while pressure
                // and time use index i.
                sb.append(pts[2 * i]);
                sb.append(", ");
                sb.append(pts[2 * i + 1]);
                sb.append(", ");
                sb.append(ps[i]);
                // Times print only when present; one point gives "[1: (x, y, p, t), ]".
                if (null != times && times.length > 0) {
                    sb.append(", ");
                    sb.append(times[i]);
                }
                sb.append("), ");
            }
            sb.append("]");
        }
        return sb.toString();
    }

    public int getType() {
        return TYPE_STROKE;
    }
}
