/*
 * Renders a set of strokes as an outline Path in its own color, width and pen tip, rebuilding that
 * outline through the shared StrokesFactory only when it is stale. mChanged is compared with the
 * strokes' own counter, and -1 forces a rebuild. draw and getBounds both go through getOutline,
 * and the Parcelable code writes the settings and then the strokes, which CREATOR reads back in
 * the same order.
 */
package com.elnovex.epen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

class StrokesRendererImpl implements StrokesRenderer
{
    private static final byte PARCEL_NO_STROKES = 0;

    private static final byte PARCEL_HAS_STROKES = 1;

    protected final Path mOutline;

    protected final Strokes mStrokes;

    protected float mPenWidth = 1;

    protected int mPentip = 0;

    protected int mColor = Color.BLACK;

    /**
     * Strokes counter seen at the last outline build; -1 marks the outline stale.
     */
    protected int mChanged = 0;

    public StrokesRendererImpl(Strokes strokes, Path outline)
    {
        mOutline = outline == null ? new Path() : outline;
        mStrokes = strokes == null ? new Strokes() : strokes;
        // With a supplied outline mChanged stays 0, so that outline is kept only while the
        // strokes' counter is also 0; a counter of 3 triggers a rebuild on the first getOutline.
        if (outline == null)
        {
            mChanged = -1;
        }
    }

    public StrokesRendererImpl(StrokesRendererImpl o)
    {
        // The Strokes and Path objects are shared with o, not copied, so changes through either
        // renderer affect both.
        this(o.mStrokes, o.mOutline);
        mPenWidth = o.mPenWidth;
        mChanged = o.mChanged;
        mPentip = o.mPentip;
        mColor = o.mColor;
    }

    public Path getOutline()
    {
        if (mStrokes.isEmpty())
        {
            // Empty strokes yield an empty path and leave mChanged untouched.
            if (!mOutline.isEmpty()) mOutline.rewind();
            return mOutline;
        }

        // mChanged mirrors the strokes' change counter, so the outline is rebuilt only after the
        // strokes change. Width or pentip changes mark the outline stale so it is rebuilt too.
        if (mStrokes.mChanged != mChanged)
        {
            mChanged = mStrokes.mChanged;
            StrokesFactory factory = StrokesFactory.getInstance();
            // The factory instance is shared, so width and pen tip are set on it right before each
            // build, and Path.set copies the result into this renderer's own path.
            factory.setWidth(mPenWidth);
            factory.setPentip(mPentip);
            mOutline.set(factory.getOutline(mStrokes));
        }
        return mOutline;
    }

    public Strokes getData()
    {
        return mStrokes;
    }

    public float getWidth()
    {
        return mPenWidth;
    }

    public void setWidth(float width)
    {
        mPenWidth = width;
        mChanged = -1;
    }

    public int getColor()
    {
        return mColor;
    }

    public void setColor(int color)
    {
        mColor = color;
    }

    public int getPentip()
    {
        return mPentip;
    }

    public void setPentip(int pentip)
    {
        mPentip = pentip;
        mChanged = -1;
    }

    public void setPentip(int pentip, Bitmap pentipImage)
    {
        setPentip(pentip);
    }

    public void draw(Canvas canvas, Paint paint)
    {
        Path outline = getOutline();
        if (!outline.isEmpty())
        {
            // The paint's color is swapped in for this draw only and then restored, leaving the
            // caller's Paint as it was passed.
            int color = paint.getColor();
            paint.setColor(mColor);
            canvas.drawPath(outline, paint);
            paint.setColor(color);
        }
    }

    public RectF getBounds(RectF bounds)
    {
        getOutline().computeBounds(bounds, false);
        return bounds;
    }

    public StrokesRenderer deepClone() throws CloneNotSupportedException
    {
        // A null outline gives the copy its own Path and mChanged -1, so it builds its outline on
        // first use instead of sharing this one.
        StrokesRendererImpl copy = new StrokesRendererImpl(new Strokes(mStrokes), null);
        copy.mPenWidth = mPenWidth;
        copy.mPentip = mPentip;
        copy.mColor = mColor;
        return copy;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        // Parcel layout is float width, int color, int pentip, a flag byte, then the strokes;
        // CREATOR reads them back in this exact order.
        dest.writeFloat(getWidth());
        dest.writeInt(getColor());
        dest.writeInt(getPentip());
        if (mStrokes != null)
        {
            dest.writeByte(PARCEL_HAS_STROKES);
            mStrokes.writeToParcel(dest, flags);
        }
        else
        {
            dest.writeByte(PARCEL_NO_STROKES);
        }
    }

    public static final Parcelable.Creator<StrokesRenderer> CREATOR = new Parcelable.Creator<StrokesRenderer>()
    {
        public StrokesRenderer createFromParcel(Parcel source)
        {
            float width = source.readFloat();
            int color = source.readInt();
            int pentip = source.readInt();
            if (source.readByte() == PARCEL_HAS_STROKES)
            {
                Strokes stroks = Strokes.CREATOR.createFromParcel(source);
                // The renderer comes from the factory set to the parceled pen tip and width, and
                // color is applied afterwards; a no-strokes flag returns null.
                StrokesFactory factory = StrokesFactory.getInstance();
                factory.setPentip(pentip);
                factory.setWidth(width);
                StrokesRenderer surface = factory.getRenderer(stroks);
                surface.setColor(color);
                return surface;
            }
            return null;
        }

        public StrokesRenderer[] newArray(int size)
        {
            return new StrokesRendererImpl[size];
        }
    };
}
