/*
 * Stand-in for the pen settings service of the pen devices' system (the "old pen utilities").
 * There is no such service here, so isValid() is false and the pen manager uses its own
 * panels; the other calls are not reached and refuse.
 */
package com.elnovex.util;

public final class PenUtilsOld {
    private PenUtilsOld() {
    }

    public static boolean isValid() {
        return false;
    }

    public static int getCurrentPenColor(String name) {
        throw new IllegalStateException("no system pen service");
    }

    public static float getCurrentPenWidth(String name) {
        throw new IllegalStateException("no system pen service");
    }

    public static int getCurrentPen(String name) {
        throw new IllegalStateException("no system pen service");
    }

    public static int getPenCount(String name) {
        throw new IllegalStateException("no system pen service");
    }

    public static void setCurrentPen(String name, int index, int color, float width) {
        throw new IllegalStateException("no system pen service");
    }

    public static void setSinglePen(String name, int index, int color, float width) {
        throw new IllegalStateException("no system pen service");
    }

    public static void requestPen(String packageName, boolean visible) {
        throw new IllegalStateException("no system pen service");
    }
}
