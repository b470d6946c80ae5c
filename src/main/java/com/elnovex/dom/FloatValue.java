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
     * Hash code uses the exact bits, as does equals below, so equal values have equal hashes.
     */
    @Override
    public int hashCode() {
        return Float.floatToIntBits(mValue);
    }

    @Override
    public boolean equals(Object o) {
        // Values count as equal only when their exact bits match.
        return (o instanceof FloatValue)
               && (Float.floatToIntBits(mValue) == Float.floatToIntBits(((FloatValue) o).mValue));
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
