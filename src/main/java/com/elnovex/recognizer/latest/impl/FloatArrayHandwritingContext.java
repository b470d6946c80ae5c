/*
 * Stores strokes as flat float arrays. addStroke copies each point's x and y into a new array
 * twice the point count long and appends it to mStrokes, so later changes to the Stroke do not
 * affect what was added. Subclasses turn the list into float[][] when they submit, and clear
 * empties it.
 */
package com.elnovex.recognizer.latest.impl;

import com.elnovex.recognizer.latest.HandwritingContext;
import com.elnovex.recognizer.latest.Stroke;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * 将Stroke转换成float[]的过程
 * 
 */
public abstract class FloatArrayHandwritingContext implements HandwritingContext {

    /**
     * A zero-length float[][] handed to toArray so the list produces an array of type float[][]
     * rather than Object[].
     */
    private static final float[][] STROKE_ARRAY = (float[][]) Array.newInstance(float.class, 0, 0);
    
    /**
     * 已添加的笔画，每个笔画为交替存放的x、y坐标
     */
    protected List<float[]> mStrokes = new ArrayList<float[]>(); 

    protected static float[][] convertStrokeList2Array(List<float[]> strokes) {
        return strokes.toArray(STROKE_ARRAY);
    }
    
    private static float[] convertStroke2FloatArray(Stroke stroke) {
        int pointCount = stroke.getPointCount();
        // A stroke of 3 points gives 6 floats laid out as x0, y0, x1, y1, x2, y2.
        float[] floatStroke = new float[pointCount * 2];
        for (int i = 0; i < pointCount; i++) {
            floatStroke[2 * i] = stroke.getX(i);
            floatStroke[2 * i + 1] = stroke.getY(i);
        }
        return floatStroke;
    }

    @Override
    public void addStroke(Stroke stroke) {
        float[] floatStroke = convertStroke2FloatArray(stroke);
        mStrokes.add(floatStroke);
    }
    
    @Override
    public void clear() {
        clearStrokes();
    }
    
    protected void clearStrokes() {
        mStrokes.clear();
    }
}
