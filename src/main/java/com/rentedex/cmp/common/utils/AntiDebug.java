/*
 * Loads the native library "anti" when the class loads; startAnti runs native code.
 */
package com.rentedex.cmp.common.utils;

public class AntiDebug {

    public native void startAnti();

    static {
        System.loadLibrary("anti");
    }
}
