/*
 * Keeps the view transform that maps document coordinates to the screen, and tells registered
 * listeners whenever that transform is changed through this class. Callers can replace the whole
 * matrix or chain translate, rotate and scale steps onto it, and can read its inverse to map
 * screen points back into the document. Drawing, measuring and object transforms throw
 * NotImplementedException.
 */
package com.elnovex.pennable.content.ink.impl;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.elnovex.pennable.content.ink.DrawingAttributes;
import com.elnovex.pennable.content.ink.Renderer;
import com.elnovex.pennable.content.ink.Stroke;
import com.elnovex.pennable.content.ink.Strokes;
import com.elnovex.util.NotImplementedException;

import java.util.ArrayList;

public class RendererImpl implements Renderer {

    /**
     * A scratch buffer reused by copyScale, so no nine-float array is allocated on each call.
     */
    private final float[] mTempMatrixData = new float[9];

    private Matrix mViewTransform;
    /**
     * Reused output for getScreen2DocTransform; it is refilled from the view transform on every
     * call.
     */
    private Matrix mScreen2Doc;
    private ArrayList<Listener> mListeners;

    /**
     * Constructs a new {@link RendererImpl}.
     */
    public RendererImpl() {
        mViewTransform = new Matrix();
        mScreen2Doc = new Matrix();
        mListeners = new ArrayList<Listener>();
    }

    @Override
    public void draw(Canvas canvas, Stroke stroke) {
        throw new NotImplementedException();
    }

    @Override
    public void draw(Canvas canvas, Strokes strokes) {
        throw new NotImplementedException();
    }

    @Override
    public void draw(Canvas canvas, Stroke stroke, DrawingAttributes attrs) {
        throw new NotImplementedException();
    }

    @Override
    public void draw(Canvas canvas, Strokes strokes, DrawingAttributes attrs) {
        throw new NotImplementedException();
    }

    @Override
    public RectF measure(Stroke stroke) {
        throw new NotImplementedException();
    }

    @Override
    public RectF measure(Strokes strokes) {
        throw new NotImplementedException();
    }

    @Override
    public RectF measure(Stroke stroke, DrawingAttributes attrs) {
        throw new NotImplementedException();
    }

    @Override
    public RectF measure(Strokes strokes, DrawingAttributes attrs) {
        throw new NotImplementedException();
    }

    @Override
    public void getObjectTransform(Matrix matrix) {
        throw new NotImplementedException();
    }

    @Override
    public void getViewTransform(Matrix matrix) {
        // Copies into the caller's matrix, so the caller cannot change the stored transform
        // through it.
        matrix.set(mViewTransform);
    }

    @Override
    public void setObjectTransform(Matrix matrix) {
        throw new NotImplementedException();
    }

    @Override
    public void setViewTransform(Matrix matrix) {
        // The values are copied in, and a matrix equal to the current one triggers no
        // notification.
        if (!mViewTransform.equals(matrix)) {
            mViewTransform.set(matrix);
            notifyListener();
        }
    }

    @Override
    public void move(float tx, float ty) {
        // An offset of zero on both axes changes nothing, so listeners are not told.
        if (tx != 0 || ty != 0) {
            mViewTransform.postTranslate(tx, ty);
            notifyListener();
        }
    }

    @Override
    public void rotate(float degrees, float px, float py) {
        if (degrees != 0) {
            mViewTransform.postRotate(degrees, px, py);
            notifyListener();
        }
    }

    @Override
    public void scale(float scaleX, float scaleY) {
        scale(scaleX, scaleY, true);
    }

    @Override
    public void scale(float xScale, float yScale, boolean postScale) {
        // With postScale true the scale is applied after the existing transform;
        // with false it is applied before it.
        if (postScale) {
            // Example: with the view already translated by (10, 0), postScale(2, 2) also doubles
            // that offset to (20, 0), while preScale(2, 2) leaves it at (10, 0).
            mViewTransform.postScale(xScale, yScale);
        } else {
            mViewTransform.preScale(xScale, yScale);
        }
        // Listeners are notified on every call, even for a factor of 1 on both axes.
        notifyListener();
    }

    /**
     * Reads the matrix's scale entries into point. These equal the zoom only when there is no
     * rotation: after a 90 degree rotation alone, both entries are 0.
     */
    public void copyScale(PointF point) {
        mViewTransform.getValues(mTempMatrixData);
        point.x = mTempMatrixData[Matrix.MSCALE_X];
        point.y = mTempMatrixData[Matrix.MSCALE_Y];
    }

    /**
     * Returns the live matrix, not a copy, so changes made through it do not reach listeners.
     */
    public Matrix getDoc2ScreenTransform() {
        return mViewTransform;
    }

    /**
     * The inverse is recomputed on each call and the same object is returned every time, so a
     * result that a caller keeps is overwritten by the next call.
     */
    public Matrix getScreen2DocTransform() {
        mViewTransform.invert(mScreen2Doc);
        return mScreen2Doc;
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    /**
     * Drops the transform, its inverse and the listener list. Later calls that use them, such as
     * addListener or setViewTransform, throw NullPointerException.
     */
    public void dispose() {
        mViewTransform = null;
        mScreen2Doc = null;
        mListeners = null;
    }

    private void notifyListener() {
        // Listeners must not add or remove listeners from onTransformChanged, because changing the
        // list during this loop throws ConcurrentModificationException.
        for (Listener listener : mListeners) {
            listener.onTransformChanged();
        }
    }

    public interface Listener {
        void onTransformChanged();
    }
}
