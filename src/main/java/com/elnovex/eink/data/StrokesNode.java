/*
 * Graphics node with the same members as ShapeNode but declared separately: a getIsf byte array, a
 * Strokes object, an outline Path and a float array of points.
 */
package com.elnovex.eink.data;

import android.graphics.Path;

import com.elnovex.epen.Strokes;

public interface StrokesNode extends GraphicsNode {
    public byte[] getIsf();

    public void setIsf(byte[] isf);

    public Strokes getStrokeData();

    public void setStrokeData(Strokes strokeData);

    public Path getOutline();

    public void setOutline(Path outline);

    public float[] getPoints();
}
