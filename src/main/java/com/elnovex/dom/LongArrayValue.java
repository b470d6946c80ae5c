/*
 * Holds a long array by reference as a Value; equals and hashCode follow the contents through
 * Arrays, so wrappers of equal arrays compare equal and later writes to the array change both.
 */
package com.elnovex.dom;

import java.util.Arrays;

public final class LongArrayValue extends Value {
    private final long[] mValue;
    
    public LongArrayValue(long[] value) {
        mValue = value;
    }

    @Override
    public long[] getLongArray() {
        return mValue;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(mValue);
    }

    @Override
    public boolean equals(Object o) {
        return (o == this) || ((o instanceof LongArrayValue)
                               && Arrays.equals(mValue, ((LongArrayValue) o).mValue));
    }

    @Override
    public String toString() {
        return Arrays.toString(mValue);
    }

    @Override
    public int getType() {
        return 10;
    }

}
