/*
 * Stroke backed by one flat array of alternating x and y values; addStrokesTo wraps each row of a
 * float[][] and passes it to the context in row order.
 */
package com.elnovex.recognizer.latest.helper;

import com.elnovex.recognizer.latest.HandwritingContext;
import com.elnovex.recognizer.latest.Stroke;

public final class FloatArrayStroke implements Stroke {
    private final float[] mPoints;
    
    /**
     * The array is kept without copying; an odd length such as 5 floats throws RuntimeException,
     * because no pair would be complete.
     */
    public FloatArrayStroke(float[] points) {
        mPoints = points;
        if (isOdd(points.length)) {
            throw new RuntimeException();
        }
    }

    @Override
    public int getPointCount() {
        return mPoints.length / 2;
    }

    @Override
    public float getX(int index) {
        // Point 2 reads indices 4 and 5; an index at or beyond getPointCount throws
        // ArrayIndexOutOfBoundsException.
        return mPoints[index * 2];
    }

    @Override
    public float getY(int index) {
        return mPoints[index * 2 + 1];
    }

    private boolean isOdd(float number) {
        return 0 != (number % 2);
    }
    
    public static void addStrokesTo(HandwritingContext recognizer, float[][] strokes) {
        for (int i = 0; i < strokes.length; i++) {
            recognizer.addStroke(new FloatArrayStroke(strokes[i]));
        }
    }
}
