/*
 * Holds a double array by reference as a Value; equals and hashCode follow the contents through
 * Arrays, so wrappers of equal arrays compare equal and a null array hashes to 0.
 */
package com.elnovex.dom;

import java.util.Arrays;

public final class DoubleArrayValue extends Value {
    private final double[] mValue;
    
    public DoubleArrayValue(double[] value) {
        mValue = value;
    }

    @Override
    public double[] getDoubleArray() {
        return mValue;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(mValue);
    }

    @Override
    public boolean equals(Object o) {
        return (o == this) || ((o instanceof DoubleArrayValue)
                               && Arrays.equals(mValue, ((DoubleArrayValue) o).mValue));
    }

    @Override
    public String toString() {
        return Arrays.toString(mValue);
    }

    @Override
    public int getType() {
        return 12;
    }

}
