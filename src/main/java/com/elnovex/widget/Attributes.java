/*
 * Keeps a string-keyed map of arbitrary values with typed getters that fall back to a caller
 * default when a key is absent. Each putValue first reports the key, the previous value (null if
 * none) and the new value to one optional listener, and only then stores the new value. Getters
 * cast the stored object to the requested type, so a key must be read with the same type it was
 * put with; a mismatch throws ClassCastException.
 */
package com.elnovex.widget;

import java.util.Hashtable;

public final class Attributes {
    
    
    /**
     * Receives every putValue call, including ones that store a value equal to the current one;
     * pre is null when the key had no value.
     */
    public static interface AttributesChangeListener {
        public void onChange(String key, Object pre, Object cur);
    }
    
    /**
     * Key names usable with putValue and the getters; each constant's value is its own name.
     */
    public static final String KEY_STROKE_WIDTH = "KEY_STROKE_WIDTH";
    public static final String KEY_STROKE_COLOR = "KEY_STROKE_COLOR";
    public static final String KEY_TEXTBLOCK_SCROLL = "KEY_TEXTBLOCK_SCROLL";
    
    /**
     * Hashtable rejects null keys and values, so putValue with a null key throws before the
     * listener runs, and with a null value throws after it; a null from get therefore always means
     * the key is absent.
     */
    private Hashtable<String, Object> mData = new Hashtable<String, Object>();;
    
    /**
     * At most one listener; setting another replaces it, and setting null turns notification off.
     */
    private AttributesChangeListener mAttributesChangeListener;
    
    public Attributes() {
        
    }
    
    public void setAttributesChangeListener(AttributesChangeListener attributesChangeListener) {
        mAttributesChangeListener = attributesChangeListener;
    }
    
    /**
     * The listener is called before the store, so inside onChange a getValue(n, ...) still returns
     * the old value.
     */
    public void putValue(String n, Object v) {
        final Object oldValue = mData.get(n);
        if (mAttributesChangeListener != null) {
            mAttributesChangeListener.onChange(n, oldValue, v);
        }
        mData.put(n, v);
    }
    
    /**
     * Untyped read that returns whatever was stored, or defaultValue when the key is absent; e.g.
     * getValue("k", 0) on an empty map returns 0.
     */
    public Object getValue(String n, Object defaultValue) {
        Object value = mData.get(n);
        if (value == null) {
            value = defaultValue;
        }
        
        return value;
    }

    public String getString(String name, String def) {
        String v;
        Object object = mData.get(name);
        if (object == null) {
            v = def;
        } else {
            v = (String) object;
        }
        
        return v;
    }
    
    public byte getByte(String name, byte def) {
        byte v;
        Object object = mData.get(name);
        if (object == null) {
            v = def;
        } else {
            // Unboxes a stored Byte only: putValue("k", 5) boxes 5 as an Integer, so a later
            // getByte("k", 0) throws ClassCastException instead of converting.
            v = (Byte) object;
        }

        return v;
    }
    
    /**
     * Array getters return the stored array reference itself, so changes made to it are seen by
     * later reads of the same key.
     */
    public byte[] getByteArray(String name, byte[] defaultValue) {
        byte[] v;
        Object object = mData.get(name);
        if (object == null) {
            v = defaultValue;
        } else {
            v = (byte[]) object;
        }

        return v;
    }
    
    public short getShort(String name, short def) {
        short v;
        Object object = mData.get(name);
        if (object == null) {
            v = def;
        } else {
            v = (Short) object;
        }

        return v;
    }
    
    public short[] getShortArray(String name, short[] defaultValue) {
        short[] v;
        Object object = mData.get(name);
        if (object == null) {
            v = defaultValue;
        } else {
            v = (short[]) object;
        }

        return v;
    }
    
    /**
     * An absent key yields def, e.g. getInt(KEY_STROKE_WIDTH, 3) returns 3 until a value is put
     * under that key.
     */
    public int getInt(String name, int def) {
        int v;
        Object object = mData.get(name);
        if (object == null) {
            v = def;
        } else {
            v = (Integer) object;
        }

        return v;
    }
    
    public int[] getIntArray(String name, int[] defaultValue) {
        int[] v;
        Object object = mData.get(name);
        if (object == null) {
            v = defaultValue;
        } else {
            v = (int[]) object;
        }

        return v;
    }
    
    public long getLong(String name, long def) {
        long v;
        Object object = mData.get(name);
        if (object == null) {
            v = def;
        } else {
            v = (Long) object;
        }

        return v;
    }
    
    public long[] getLongArray(String name, long[] defaultValue) {
        long[] v;
        Object object = mData.get(name);
        if (object == null) {
            v = defaultValue;
        } else {
            v = (long[]) object;
        }

        return v;
    }
    
    /**
     * The value must have been put as a Float (e.g. 2.5f); a stored Double such as 2.5 fails the
     * cast.
     */
    public float getFloat(String name, float def) {
        float v;
        Object object = mData.get(name);
        if (object == null) {
            v = def;
        } else {
            v = (Float) object;
        }

        return v;
    }
    
    public float[] getFloatArray(String name, float[] defaultValue) {
        float[] v;
        Object object = mData.get(name);
        if (object == null) {
            v = defaultValue;
        } else {
            v = (float[]) object;
        }

        return v;
    }
    
    public double getDouble(String name, double def) {
        double v;
        Object object = mData.get(name);
        if (object == null) {
            v = def;
        } else {
            v = (Double) object;
        }

        return v;
    }
    
    public double[] getDoubleArray(String name, double[] defaultValue) {
        double[] v;
        Object object = mData.get(name);
        if (object == null) {
            v = defaultValue;
        } else {
            v = (double[]) object;
        }

        return v;
    }
}
