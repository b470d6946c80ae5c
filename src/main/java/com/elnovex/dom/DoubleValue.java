/*
 * Immutable wrapper for one double.
 */
package com.elnovex.dom;

public final class DoubleValue extends Value {
    private final double mValue;
    
    public DoubleValue(double value) {
        mValue = value;
    }

    @Override
    public double getDouble() {
        return mValue;
    }

    @Override
    public int hashCode() {
        // Equality and hashing use the raw bit pattern, so NaN equals NaN while 0.0 and -0.0
        // differ; the hash folds the high 32 bits onto the low ones.
        long v = Double.doubleToLongBits(mValue);
        return (int)(v ^ (v >>> 32));
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof DoubleValue)
               && Double.doubleToLongBits(mValue) == Double.doubleToLongBits(((DoubleValue) o).mValue);
    }

    @Override
    public String toString() {
        return "[" + mValue + "]";
    }

    @Override
    public int getType() {
        return 4;
    }

}
