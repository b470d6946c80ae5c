package com.elnovex.util;

import android.content.Context;

import com.elnovex.penpanel.PenManager;
import com.elnovex.penpanel.PenPanel;

/**
 * The pen settings of an app, by package name, as the pen manager holds them.
 */
public class PenUtils {
    private PenUtils() {
    }

    public static void requestPen(Context context, String packageName, boolean visible) {
        PenManager.getInstance().requestPen(context, packageName, visible);
    }

    public static int getCurrentPenColor(String packageName) {
        PenPanel.Pen pen = PenManager.getInstance().getCurrentPen(packageName);
        // With no current pen for the package, the color is opaque black.
        return pen == null ? 0xFF000000 : pen.getPenColor();
    }

    public static float getCurrentPenWidth(String packageName) {
        PenPanel.Pen pen = PenManager.getInstance().getCurrentPen(packageName);
        // With no current pen for the package, the width is 0.
        return pen == null ? 0f : pen.getPenWidth();
    }
}
