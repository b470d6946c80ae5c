/*
 * Immutable wrapper for one int, compared by value; the hash is the int itself, so IntValue(5)
 * hashes to 5.
 */
package com.elnovex.dom;

public final class IntValue extends Value {
    private final int mValue;
    
    public IntValue(int value) {
        mValue = value;
    }
    
    @Override
    public int getInt() {
        return mValue;
    }
    
    @Override
    public int hashCode() {
        return mValue;
    }
    
    @Override
    public boolean equals(Object o) {
        return (o instanceof IntValue) && (mValue == ((IntValue) o).mValue);
    }
    
    @Override
    public String toString() {
        return "[" + mValue + "]";
    }

    /**
     * Type code 1, distinct from the codes of the other Value subclasses here.
     */
    @Override
    public int getType() {
        return 1;
    }
}
