/*
 * Graphics node holding stroke data in three forms, a byte array from getIsf, a Strokes object and
 * an outline Path, plus a float array from getPoints.
 */
package com.elnovex.eink.data;

import android.graphics.Path;

import com.elnovex.epen.Strokes;

public interface ShapeNode extends GraphicsNode {
    public byte[] getIsf();

    public void setIsf(byte[] isf);

    public Strokes getStrokeData();

    public void setStrokeData(Strokes strokeData);

    public Path getOutline();

    public void setOutline(Path outline);

    public float[] getPoints();
}
