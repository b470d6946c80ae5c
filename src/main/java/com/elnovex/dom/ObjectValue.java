/*
 * Wraps any object, null included, as a Value with type code 14; getObject returns the same
 * reference.
 */
package com.elnovex.dom;

public class ObjectValue extends Value {
    protected final Object mValue;
    
    public ObjectValue(Object value) {
        mValue = value;
    }

    @Override
    public Object getObject() {
        return mValue;
    }
    
    @Override
    public int getType() {
        return 14;
    }
}
