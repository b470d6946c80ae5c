package com.elnovex.dom;

public final class FloatValue extends Value {
    private final float mValue;
    
    public FloatValue(float value) {
        mValue = value;
    }

    @Override
    public float getFloat() {
        return mValue;
    }

    /**
     * Hash code uses the exact bits, but equals below allows a tolerance, so equal values can have
     * different hashes.
     */
    @Override
    public int hashCode() {
        return Float.floatToIntBits(mValue);
    }

    @Override
    public boolean equals(Object o) {
        // Values less than 1 apart count as equal; e.g. 2.0 and 2.9 match. The relation is not
        // transitive.
        return (o instanceof FloatValue)
               && (Math.abs(mValue - ((FloatValue) o).mValue) < 1);
    }

    @Override
    public String toString() {
        return "[" + mValue + "]";
    }

    @Override
    public int getType() {
        return 3;
    }

}
