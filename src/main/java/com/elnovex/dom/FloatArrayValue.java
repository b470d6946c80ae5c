/*
 * Holds a float array by reference as a Value; equals and hashCode follow the contents through
 * Arrays, so wrappers of equal arrays compare equal and later writes to the array change both.
 */
package com.elnovex.dom;

import java.util.Arrays;

public final class FloatArrayValue extends Value {
    private final float[] mValue;
    
    public FloatArrayValue(float[] value) {
        mValue = value;
    }

    @Override
    public float[] getFloatArray() {
        return mValue;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(mValue);
    }

    @Override
    public boolean equals(Object o) {
        return (o == this) || ((o instanceof FloatArrayValue)
                               && Arrays.equals(mValue, ((FloatArrayValue) o).mValue));
    }

    @Override
    public String toString() {
        return Arrays.toString(mValue);
    }

    @Override
    public int getType() {
        return 11;
    }

}
