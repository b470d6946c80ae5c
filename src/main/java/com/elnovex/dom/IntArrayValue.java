/*
 * Holds an int array by reference as a Value; equals and hashCode follow the contents through
 * Arrays, so wrappers of equal arrays compare equal and later writes to the array change both.
 */
package com.elnovex.dom;

import java.util.Arrays;

public final class IntArrayValue extends Value {
    private final int[] mValue;
    
    public IntArrayValue(int[] value) {
        mValue = value;
    }
    
    @Override
    public int[] getIntArray() {
        return mValue;
    }
    
    @Override
    public int hashCode() {
        return Arrays.hashCode(mValue);
    }
    
    @Override
    public boolean equals(Object o) {
        return (o == this) || ((o instanceof IntArrayValue)
                               && Arrays.equals(mValue, ((IntArrayValue) o).mValue));
    }
    
    @Override
    public String toString() {
        return Arrays.toString(mValue);
    }

    @Override
    public int getType() {
        return 9;
    }
}
