/*
 * Routes submit to recognize with the gathered strokes as float[][]; when there are no strokes it
 * returns INVALID_SESSION_ID without calling recognize.
 */
package com.elnovex.recognizer.latest.impl;

import com.elnovex.recognizer.latest.Recognizer;

public abstract class FloatArrayRecognizerImpl extends FloatArrayHandwritingContext implements Recognizer {
    @Override
    public int submit() {
        if (mStrokes.isEmpty()) {
            return Recognizer.INVALID_SESSION_ID;
        } else {
            return recognize(FloatArrayHandwritingContext.convertStrokeList2Array(mStrokes));
        }
    }
    
    protected abstract int recognize(float[][] strokes);
}
