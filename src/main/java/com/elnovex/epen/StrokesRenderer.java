/*
 * Contract for a parcelable stroke drawing: pen tip, width and color settings, access to the
 * stroke data and the outline Path built from it, bounds, drawing onto a Canvas with a Paint, and
 * a deep copy.
 */
package com.elnovex.epen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcelable;

public interface StrokesRenderer extends Parcelable
{
    public int getPentip();

    public void setPentip(int pentip);

    public void setPentip(int pentip, Bitmap pentipBitmap);

    public void draw(Canvas canvas, Paint paint);

    public float getWidth();

    public void setWidth(float width);

    public int getColor();

    public void setColor(int color);

    public Strokes getData();

    public Path getOutline();

    public RectF getBounds(RectF bounds);

    public StrokesRenderer deepClone() throws CloneNotSupportedException;
}
