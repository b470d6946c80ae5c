/*
 * Immutable wrapper for one long, equal only to another LongValue with the same value.
 */
package com.elnovex.dom;

public final class LongValue extends Value {
    private final long mValue;
    
    public LongValue(long value) {
        mValue = value;
    }

    @Override
    public long getLong() {
        return mValue;
    }

    /**
     * Folds the high 32 bits onto the low ones, so 1L << 32 and 1 both hash to 1.
     */
    @Override
    public int hashCode() {
        return (int)(mValue ^ (mValue >>> 32));
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof LongValue) && (mValue == ((LongValue) o).mValue);
    }

    @Override
    public String toString() {
        return "[" + mValue + "]";
    }

    @Override
    public int getType() {
        return 2;
    }

}
