/*
 * Represents one ink stroke as a node in the graphics tree, tied to the InkObject it belongs to.
 * Its points are read once from the node's stroke data and then cached. Move, rotate and scale
 * each build a new node transform from the current one with the step appended, and call invalidate
 * before and after setting it. A stroke counts as deleted when it has no ink, or when its ink no
 * longer reports it through exist.
 */
package com.elnovex.pennable.content.ink.impl;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.elnovex.pennable.content.ink.DrawingAttributes;
import com.elnovex.pennable.content.ink.Ink;
import com.elnovex.pennable.content.ink.Stroke;
import com.elnovex.util.NotImplementedException;
import com.elnovex.widget.inkBrowser.gvt.StrokeNode;

public class StrokeImpl extends StrokeNode implements Stroke {
    protected InkObject mInk;
    
    /**
     * Null until the first getPoints call. After that, the cached array is returned even if the
     * stroke data changes.
     */
    protected float[] mPoints = null;
    
    /**
     * Shared by every stroke that has no stroke data.
     */
    private static final float [] EMPTY_POINTS = new float[0];
    
    /**
     * Built from a path with no ink, so isDeleted reports true until setInk is called.
     */
    public StrokeImpl(Path p) {
        super(p);    
        mInk = null;
    }
    
    public StrokeImpl(Ink ink) {
        super();
        // Any Ink passed here or to setInk must be an InkObject or null, or the cast throws.
        mInk = (InkObject)ink;
    }
    
    @Override
    public float[] getPoints() {
        if (mPoints == null) {
            if (getStrokeData() == null) {
                mPoints = EMPTY_POINTS;
            } else {
                mPoints = getStrokeData().getPoints();
            }
        }
        return mPoints;
    }

    @Override
    public long getDownTime() {
        throw new NotImplementedException();
    }

    @Override
    public long getUpTime() {
        throw new NotImplementedException();
    }

    @Override
    public DrawingAttributes getDrawingAttributes() {
        throw new NotImplementedException();
    }

    @Override
    public void setDrawingAttributes(DrawingAttributes attributes) {
        throw new NotImplementedException();
    }

    @Override
    public Ink getInk() {
        return mInk;
    }
     
    
    public void setInk(Ink ink){
    	mInk = (InkObject)ink;
    }
    
    @Override
    public boolean isDeleted() {
    	if (mInk == null)
    		return true;
    	else
    		return !mInk.exist(this);
    }

    @Override
    public RectF getBoundingBox() {
        return getGlobalBounds();
    }

    @Override
    public boolean hitTest(float locationX, float locationY, float radius) {
        throw new NotImplementedException();
    }

    @Override
    public void move(float tx, float ty) {
        // The existing transform may be null, in which case the new step starts from identity. It
        // is copied rather than changed in place, and the copy is installed through setTransform.
        Matrix transform = getTransform();
        Matrix temp = new Matrix();
        if (transform != null) {
            temp.set(transform);
        }
        // invalidate runs once with the old transform in place and once with the new one.
        invalidate();
        // Post-translation adds the offset after the existing transform: with a prior scale of 2,
        // move(5, 0) sends point (1, 0) to (7, 0).
        temp.postTranslate(tx, ty);
        setTransform(temp);
        invalidate();
    }

    @Override
    public void rotate(float degrees, float px, float py) {
        Matrix transform = getTransform();
        Matrix temp = new Matrix();
        if (transform != null) {
            temp.set(transform);
        }
        invalidate();
        temp.postRotate(degrees, px, py);
        setTransform(temp);
        invalidate();
    }

    @Override
    public void scale(float xScale, float yScale) {
        Matrix transform = getTransform();
        Matrix temp = new Matrix();
        if (transform != null) {
            temp.set(transform);
        }
        invalidate();
        temp.postScale(xScale, yScale);
        setTransform(temp);
        invalidate();
    }

    @Override
    public void scaleToRect(RectF size) {
        throw new NotImplementedException();
    }

    @Override
    public void transform(Matrix transform) {
        throw new NotImplementedException();
    }

    @Override
    public void transform(Matrix transform, boolean applyToDrawingAttributes) {
        throw new NotImplementedException();
    }

}
