/*
 * Wraps a native stroke buffer, addressed by the handle in mNativeStrokes, that records points
 * with pressures and event times. Each method asks Library.is64bits which binding to call:
 * Strokes64 takes the handle as a long, and Strokes32 takes it as an int cast from that long.
 * reset, rewind, offset, transform, set and merge increment mChanged after the native call.
 * finalize frees the native object, and writeToParcel serializes points, pressures and times as
 * three arrays.
 */
package com.elnovex.epen;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.elnovex.utils.latest.Library;

import java.lang.reflect.Field;
import java.util.Arrays;

public final class Strokes implements Parcelable {
    /**
     * Precision used by the no-argument constructor; it is passed straight to the native
     * strokes_init.
     */
    private static final float DEFAULT_PRECISION = 0.25f;
    public static final Parcelable.Creator<Strokes> CREATOR;
    /**
     * Native handle, fixed for the object's life; on 32-bit runtimes every call casts it to int,
     * so only its low 32 bits reach native code.
     */
    public final long mNativeStrokes;
    private static final String TAG = Strokes.class.getSimpleName();
    /**
     * Counts mutations made through this object. It starts at 0, and incReserve and the read-only
     * calls leave it unchanged.
     */
    int mChanged = 0;

    /**
     * Adopts an existing handle without allocating. finalize frees whatever handle the object
     * holds, so the same handle must not also be owned by another Strokes.
     */
    protected Strokes(long nativeStrokes) {
        this.mNativeStrokes = nativeStrokes;
    }

    public Strokes(float precision) {
        if (Library.is64bits())
            this.mNativeStrokes = Strokes64.strokes_init(precision);
        else
            this.mNativeStrokes = Strokes32.strokes_init(precision);
    }

    static {
        // Runs once when the class initializes, before any constructor or method here can reach a
        // native entry point.
        Libraries.loadStrokes();

        CREATOR = new Parcelable.Creator<Strokes>() {
            @Override
            public Strokes createFromParcel(Parcel source) {
                // Builds a Strokes with the default precision, then hands the parcel to
                // readFromParcel.
                Strokes strokes = new Strokes();
                strokes.readFromParcel(source);
                return strokes;
            }

            @Override
            public Strokes[] newArray(int size) {
                return new Strokes[size];
            }
        };
    }

    /**
     * Asks strokes_sub for a new native object covering the given range of the source. The result
     * gets its own handle, which its own finalize frees separately.
     */
    private Strokes(Strokes strokes, int start, int end) {
        if (Library.is64bits())
            this.mNativeStrokes = Strokes64.strokes_sub(strokes.mNativeStrokes, start, end);
        else
            this.mNativeStrokes = Strokes32.strokes_sub((int)strokes.mNativeStrokes, start, end);
    }

    public Strokes() {
        this(DEFAULT_PRECISION);
    }

    /**
     * Covers the whole source by passing the range from 0 to its current point count; a source
     * with 3 points leads to strokes_sub(handle, 0, 3).
     */
    public Strokes(Strokes strokes) {
        this(strokes, 0, strokes.getPointCount());
    }

    public void incReserve(int extra) {
        if (Library.is64bits())
            Strokes64.strokes_incReserve(this.mNativeStrokes, extra);
        else
            Strokes32.strokes_incReserve((int)this.mNativeStrokes, extra);
    }

    public void reset() {
        if (Library.is64bits())
            Strokes64.strokes_reset(this.mNativeStrokes);
        else
            Strokes32.strokes_reset((int)this.mNativeStrokes);

        this.mChanged++;
    }

    public void rewind() {
        if (Library.is64bits())
            Strokes64.strokes_rewind(this.mNativeStrokes);
        else
            Strokes32.strokes_rewind((int)this.mNativeStrokes);

        this.mChanged++;
    }

    public boolean isEmpty() {
        if (Library.is64bits()) {
            return Strokes64.strokes_isEmpty(this.mNativeStrokes);
        }
        return Strokes32.strokes_isEmpty((int)this.mNativeStrokes);
    }

    public int getPointCount() {
        if (Library.is64bits()) {
            return Strokes64.strokes_getPointCount(this.mNativeStrokes);
        }
        return Strokes32.strokes_getPointCount((int)this.mNativeStrokes);
    }

    /**
     * Returns the array produced by native code. toString treats it as x,y pairs, so its length is
     * twice the point count.
     */
    public float[] getPoints() {
        if (Library.is64bits()) {
            return Strokes64.strokes_getPoints(this.mNativeStrokes);
        }
        return Strokes32.strokes_getPoints((int)this.mNativeStrokes);
    }

    public float[] getPressures() {
        if (Library.is64bits()) {
            return Strokes64.strokes_getPressures(this.mNativeStrokes);
        }
        return Strokes32.strokes_getPressures((int)this.mNativeStrokes);
    }

    public long[] getEventTimes() {
        if (Library.is64bits()) {
            return Strokes64.strokes_getEventTimes(this.mNativeStrokes);
        }
        return Strokes32.strokes_getEventTimes((int)this.mNativeStrokes);
    }

    /**
     * Writes the bounds into the caller's RectF instead of allocating one.
     */
    public void getBounds(RectF bounds){
    	if (Library.is64bits()) {
            Strokes64.strokes_getBounds(this.mNativeStrokes,bounds);
    	}else{
    		Strokes32.strokes_getBounds((int)this.mNativeStrokes, bounds);
    	}
    }

    public void offset(float offsetX, float offsetY) {
        if (Library.is64bits())
            Strokes64.strokes_offset(this.mNativeStrokes, offsetX, offsetY);
        else
            Strokes32.strokes_offset((int)this.mNativeStrokes, offsetX, offsetY);

        this.mChanged++;
    }

    /**
     * Works like the two-argument offset but also passes the other object's handle to native code;
     * only this object's mChanged is incremented.
     */
    public void offset(float offsetX, float offsetY, Strokes strokes) {
        if (Library.is64bits())
            Strokes64.strokes_offset(this.mNativeStrokes, offsetX, offsetY, strokes.mNativeStrokes);
        else
            Strokes32.strokes_offset((int)this.mNativeStrokes, offsetX, offsetY, (int)strokes.mNativeStrokes);

        this.mChanged++;
    }

    /**
     * Gives native code the Matrix's own native pointer, found by getNativeMatrix and narrowed to
     * int on 32-bit runtimes.
     */
    public void transform(Matrix matrix) {
        if (Library.is64bits())
            Strokes64.strokes_transform(this.mNativeStrokes, getNativeMatrix(matrix));
        else
            Strokes32.strokes_transform((int)this.mNativeStrokes, (int)getNativeMatrix(matrix));

        this.mChanged++;
    }

    public void transform(Matrix matrix, Strokes strokes) {
        if (Library.is64bits())
            Strokes64.strokes_transform(this.mNativeStrokes, getNativeMatrix(matrix), strokes.mNativeStrokes);
        else
            Strokes32.strokes_transform((int)this.mNativeStrokes, (int)getNativeMatrix(matrix), (int)strokes.mNativeStrokes);

        this.mChanged++;
    }

    public void set(Strokes strokes) {
        if (Library.is64bits())
            Strokes64.strokes_set(this.mNativeStrokes, strokes.mNativeStrokes);
        else
            Strokes32.strokes_set((int)this.mNativeStrokes, (int)strokes.mNativeStrokes);

        this.mChanged++;
    }

    /**
     * Merges every point of the other object by passing 0 and its current point count.
     */
    public void merge(Strokes strokes) {
        if (Library.is64bits())
            Strokes64.strokes_merge(this.mNativeStrokes, strokes.mNativeStrokes, 0, strokes.getPointCount());
        else
            Strokes32.strokes_merge((int)this.mNativeStrokes, (int)strokes.mNativeStrokes, 0, strokes.getPointCount());

        this.mChanged++;
    }

    public void merge(Strokes strokes, int offset, int count) {
        if (Library.is64bits())
            Strokes64.strokes_merge(this.mNativeStrokes, strokes.mNativeStrokes, offset, count);
        else
            Strokes32.strokes_merge((int)this.mNativeStrokes, (int)strokes.mNativeStrokes, offset, count);

        this.mChanged++;
    }

    public Strokes subStrokes(int offset, int count) {
        return new Strokes(this, offset, count);
    }

    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel source) {
    }

    /**
     * Writes points, pressures and times in that order, so any reader must consume the three
     * arrays in the same order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        float[] points = getPoints();
        float[] pressures = getPressures();
        long[] times = getEventTimes();
        dest.writeFloatArray(points);
        dest.writeFloatArray(pressures);
        dest.writeLongArray(times);
    }

    public void debug() {
        int count = getPointCount();
        Log.v(TAG, "points["+count+"] " + Arrays.toString(getPoints()));
        Log.v(TAG, "pressures["+count+"] " + Arrays.toString(getPressures()));
        Log.v(TAG, "times["+count+"] " + Arrays.toString(getEventTimes()));
    }

    /**
     * The count comes from the points array: 6 floats give count[3], and a null array gives 0
     * instead of failing.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Strokes--");
        float[] points = getPoints();
        int count = points == null ? 0 : points.length / 2;
        buffer.append("count[").append(count).append("], ");
        buffer.append("pts=").append(Arrays.toString(getPoints())).append(", ");
        buffer.append("pressures=").append(Arrays.toString(getPressures())).append(", ");
        buffer.append("times=").append(Arrays.toString(getEventTimes()));

        return buffer.toString();
    }

    /**
     * Frees the native object when the wrapper is collected; the finally block runs super.finalize
     * even if the native call throws.
     */
    protected void finalize()
            throws Throwable {
        try {
            if (Library.is64bits())
                Strokes64.strokes_finalizer(this.mNativeStrokes);
            else
                Strokes32.strokes_finalizer((int)this.mNativeStrokes);
        }
        finally {
            super.finalize();
        }
    }

    /**
     * Reads the native_instance field of the framework Matrix by reflection, and setAccessible
     * allows the read whatever the field's access modifier is. Missing-field and access errors are
     * printed and then end in a bare RuntimeException, and any other Throwable is wrapped in one,
     * so a failed lookup always surfaces as a RuntimeException.
     */
    private static long getNativeMatrix(Matrix matrix) {
        try {
            Field field = matrix.getClass().getDeclaredField("native_instance");
            field.setAccessible(true);
            if (Library.is64bits()){
            	return field.getLong(matrix);
            }
            else{
            	return field.getLong(matrix);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
        throw new RuntimeException();
    }
}
