/*
 * Array-backed InputRange in which each getter reads entry index of its own parallel array.
 * Nothing here assigns mCount or the arrays, so they stay zero and null until set through the
 * protected fields, and an index past an array's length throws.
 */
package com.elnovex.recognizer.latest.impl;

import com.elnovex.recognizer.latest.InputRange;

public class InputRangeImpl implements InputRange {
    protected int mCount;
    
    protected int[] mStartStroke;
    protected int[] mStartPoint;
    protected int[] mEndStroke;
    protected int[] mEndPoint;

    @Override
    public int getCount() { 
        return mCount;
    }

    @Override
    public int getStartStroke(int index) {
        return mStartStroke[index];
    }

    @Override
    public int getStartPoint(int index) {
        return mStartPoint[index];
    }

    @Override
    public int getEndStroke(int index) {
        return mEndStroke[index];
    }

    @Override
    public int getEndPoint(int index) {
        return mEndPoint[index];
    }
}
