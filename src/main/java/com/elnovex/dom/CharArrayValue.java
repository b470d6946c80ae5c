/*
 * Wraps a char array by reference as a Value, with equality and hashing by content; toString
 * returns the characters as text instead of a bracketed element list.
 */
package com.elnovex.dom;

import java.util.Arrays;

public final class CharArrayValue extends Value {
    private final char[] mValue;
    
    public CharArrayValue(char[] c) {
        mValue = c;
    }

    @Override
    public char[] getCharArray() {
        return mValue;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(mValue);
    }

    @Override
    public boolean equals(Object o) {
        return (o == this) || ((o instanceof CharArrayValue)
                               && Arrays.equals(mValue, ((CharArrayValue) o).mValue));
    }

    @Override
    public String toString() {
        return new String(mValue);
    }

    @Override
    public int getType() {
        return 7;
    }

}
