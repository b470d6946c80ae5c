/*
 * Holds one shared constant, an upper limit for antialias bitmaps.
 */
package com.elnovex.util;

public class Config {

    public static final int MAX_ANTIALIAS_BITMAP = 2048;
}
