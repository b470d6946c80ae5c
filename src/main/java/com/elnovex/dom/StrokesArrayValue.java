/*
 * Wraps a Strokes array as a Value of type TYPE_ARRAY_STROKES; equals, hashCode and toString
 * compare and print it element by element.
 */
package com.elnovex.dom;

import com.elnovex.epen.Strokes;

import java.util.Arrays;

public final class StrokesArrayValue extends Value {
    private final Strokes[] mValue;

    public StrokesArrayValue(Strokes[] value) {
        mValue = value;
    }

    public StrokesArrayValue(int size) {
        // Slots start null; callers fill them through the array getStrokesArray returns, since
        // that same array is kept.
        mValue = new Strokes[size];
    }

    public Strokes[] getStrokesArray() {
        return mValue;
    }

    public int hashCode() {
        return Arrays.hashCode(mValue);
    }

    public boolean equals(Object object) {
        return object == this
                || object instanceof StrokesArrayValue && Arrays.equals(mValue, ((StrokesArrayValue) object).mValue);
    }

    public String toString() {
        return Arrays.toString(mValue);
    }

    public int getType() {
        return TYPE_ARRAY_STROKES;
    }
}
