/*
 * Wraps a byte array as a Value, keeping the caller's array rather than a copy, so later writes to
 * it change what equals and hashCode see; both compare contents, not identity.
 */
package com.elnovex.dom;

import java.util.Arrays;

public final class ByteArrayValue extends Value {
    private final byte[] mValue;
    
    public ByteArrayValue(byte[] value) {
        mValue = value;
    }

    @Override
    public byte[] getByteArray() {
        return mValue;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(mValue);
    }

    @Override
    public boolean equals(Object o) {
        return (o == this) || ((o instanceof ByteArrayValue)
                               && Arrays.equals(mValue, ((ByteArrayValue) o).mValue));
    }

    @Override
    public String toString() {
        return Arrays.toString(mValue);
    }

    @Override
    public int getType() {
        return 6;
    }

}
