/*
 * Holds a short array by reference as a Value, compared and hashed by contents.
 */
package com.elnovex.dom;

import java.util.Arrays;

public final class ShortArrayValue extends Value {
    private final short[] mValue;
    
    public ShortArrayValue(short[] value) {
        mValue = value;
    }
    
    /**
     * Allocates a new zero-filled array of the given length; a negative size throws
     * NegativeArraySizeException.
     */
    public ShortArrayValue(int size) {
        mValue = new short[size];
    }
    
    @Override
    public short[] getShortArray() {
        return mValue;
    }
    
    @Override
    public int hashCode() {
        return Arrays.hashCode(mValue);
    }
    
    @Override
    public boolean equals(Object o) {
        // Comparison is element by element, so new ShortArrayValue(2) equals a wrapper of {0, 0}.
        return (o == this) || ((o instanceof ShortArrayValue)
                               && Arrays.equals(mValue, ((ShortArrayValue) o).mValue));
    }
    
    @Override
    public String toString() {
        return Arrays.toString(mValue);
    }

    @Override
    public int getType() {
        return 8;
    }

}
