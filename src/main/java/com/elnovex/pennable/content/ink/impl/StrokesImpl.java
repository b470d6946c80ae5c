/*
 * Keeps an ordered collection of strokes that share one ink, together with a cached union of their
 * bounding boxes. Each change made through the inner list, and each move, rotate or scale of the
 * whole set, only sets a dirty bit; getBoundingBox rebuilds the union on its next call. Hit
 * queries walk the strokes as graphics nodes and return a new set holding the matches, or null
 * when nothing matches. Copies share the stroke objects but get their own list.
 */
package com.elnovex.pennable.content.ink.impl;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Region;

import com.elnovex.pennable.content.ink.DrawingAttributes;
import com.elnovex.pennable.content.ink.ExtendedProperties;
import com.elnovex.pennable.content.ink.Ink;
import com.elnovex.pennable.content.ink.Stroke;
import com.elnovex.pennable.content.ink.Strokes;
import com.elnovex.pennable.content.ink.StrokesEventListener;
import com.elnovex.pennable.content.ink.UserData;
import com.elnovex.util.NotImplementedException;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class StrokesImpl implements Strokes {
    
    /**
     * The only dirty bit. While it is set, mBoundingBoxF is stale and must be rebuilt before use.
     */
    private static final int DIRTY_BOUNDING_BOX =    1 << 0;

    protected InkObject mInk;

    protected StrokeList mStrokes;
    
    /**
     * Valid only while DIRTY_BOUNDING_BOX is clear in mDirtyFlags.
     */
    protected RectF mBoundingBoxF = new RectF();
    
    protected int mDirtyFlags;

    /**
     * Every add, set, remove or clear marks the bounds dirty. Strokes moved on their own, not
     * through this set, do not.
     */
    private class StrokeList extends ArrayList<Stroke> {
        
        private static final long serialVersionUID = 2041915955570396032L;

        private static final int DEFAULT_CAPACITY = 8;

        /**
         * ArrayList's copying constructor does not go through the add overrides below, so strokes
         * passed in here are not checked by checkInk.
         */
        public StrokeList(ArrayList<Stroke> strokes) {
            super(strokes);
        }

        public StrokeList() {
            super(DEFAULT_CAPACITY);
        }

        /**
         * A stroke is rejected only when both it and this set have an ink and the two differ; a
         * null ink on either side is accepted.
         */
        private void checkInk(Stroke stroke) {
            if (mInk != stroke.getInk() && mInk != null && stroke.getInk() != null) {
                throw new RuntimeException("can not add to Stokres because of different InkObject!");
            }
        }

        @Override
        public boolean add(Stroke stroke) {
            checkInk(stroke);
            onStrokesChanged();
            return super.add(stroke);
        }

        @Override
        public void add(int index, Stroke stroke) {
            // Routed through addAll, so a single stroke is checked and marked in the same way as a
            // batch.
            addAll(index, Collections.singletonList(stroke));
        }

        @Override
        public boolean addAll(Collection<? extends Stroke> strokes) {
            return addAll(size(), strokes);
        }

        @Override
        public boolean addAll(int index, Collection<? extends Stroke> strokes) {
            // All strokes are checked before any is inserted, so a mismatched ink leaves the list
            // unchanged.
            for (Stroke stroke : strokes) {
                checkInk(stroke);
            }
            onStrokesChanged();
            return super.addAll(index, strokes);
        }

        @Override
        public Stroke set(int index, Stroke stroke) {
            checkInk(stroke);
            onStrokesChanged();
            return super.set(index, stroke);
        }

        @Override
        public Stroke remove(int index) {
            onStrokesChanged();
            return super.remove(index);
        }

        @Override
        public boolean remove(Object stroke) {
            // The bounds are marked dirty even when the stroke is not present and nothing is
            // removed.
            onStrokesChanged();
            return super.remove(stroke);
        }

        @Override
        public boolean removeAll(Collection<?> strokes) {
            onStrokesChanged();
            return super.removeAll(strokes);
        }

        @Override
        public boolean retainAll(Collection<?> strokes) {
            onStrokesChanged();
            return super.retainAll(strokes);
        }

        @Override
        public void clear() {
            onStrokesChanged();
            super.clear();
        }
    }

    public StrokesImpl(Ink ink) {
        this(ink, null);
    }

    public StrokesImpl(Ink ink, ArrayList<Stroke> strokes) {
        mInk = (InkObject) ink;
        // A set built without strokes starts clean with an empty box, which matches the union of
        // no strokes. A set built from a given list marks the bounds dirty.
        if (strokes == null) {
            mStrokes = new StrokeList();
        } else {
            mStrokes = new StrokeList(strokes);
            onStrokesChanged();
        }
    }

    /**
     * Constructs a new {@link StrokesImpl}.
     */
    public StrokesImpl() {
        this(null, null);
    }
    
    /**
     * Shallow copy: a new list holding the same Stroke objects. The cached box is copied only
     * while it is valid; otherwise the copied dirty bit forces a rebuild.
     */
    private StrokesImpl(StrokesImpl other) {
        mInk = other.mInk;
        mStrokes = new StrokeList(other.mStrokes);
        mDirtyFlags = other.mDirtyFlags;
        if ((mDirtyFlags & DIRTY_BOUNDING_BOX) == 0) {
            mBoundingBoxF.set(other.mBoundingBoxF);
        }
    }

    @Override
    public void dispose() {
        // After this, calls that use the stroke list, such as getCopy or a dirty getBoundingBox,
        // throw NullPointerException.
        mInk = null;
        mStrokes = null;
    }

    @Override
    public List<Stroke> getStrokeData() {
        // Returns the live inner list, so edits made through it are ink-checked and mark the
        // bounds dirty.
        return mStrokes;
    }

    @Override
    public RectF getBoundingBox() {
        if ((mDirtyFlags & DIRTY_BOUNDING_BOX) != 0) {
            mBoundingBoxF.setEmpty();
            // RectF.union skips empty boxes and takes on the first non-empty one. So boxes
            // (0,0,10,10) and (5,5,20,30) give (0,0,20,30), and a set with no non-empty box gives
            // (0,0,0,0).
            for (Stroke p : mStrokes) {
                mBoundingBoxF.union(p.getBoundingBox());
            }
            mDirtyFlags &= ~DIRTY_BOUNDING_BOX;
        }
        // Returns a copy, so callers cannot change the cache.
        return new RectF(mBoundingBoxF);
    }

    @Override
    public Ink getInk() {
        return mInk;
    }

    @Override
    public StrokesEventListener getStrokesEventListener() {
        throw new NotImplementedException();
    }

    @Override
    public StrokesEventListener setStrokesEventListener(
            StrokesEventListener strokesEventListener) {
        throw new NotImplementedException();
    }

    @Override
    public ExtendedProperties getPersistentUserData() {
        throw new NotImplementedException();
    }

    @Override
    public UserData getTemporaryUserData() {
        throw new NotImplementedException();
    }

    @Override
    public Strokes getCopy() {
        return new StrokesImpl(this);
    }

    @Override
    public Strokes getStrokesAt(RectF hitLocation) {
        ArrayList<Stroke> result = new ArrayList<Stroke>(mStrokes.size());
        for (Stroke stroke : mStrokes) {
            // Every stroke must be a GraphicsNode, or this cast throws ClassCastException.
            GraphicsNode node = (GraphicsNode) stroke;
            if (node.mostlyInArea(hitLocation)) {
                result.add(stroke);
            }
        }
        // Callers get null, not an empty set, when nothing matches.
        if (result.isEmpty()) {
            return null;
        }
        // The result shares this set's ink and starts with its bounds marked dirty.
        return new StrokesImpl(mInk, result);
    }

    @Override
    public Strokes getStrokesAt(Region hitLocation) {
        ArrayList<Stroke> result = new ArrayList<Stroke>(mStrokes.size());
        for (Stroke stroke : mStrokes) {
            GraphicsNode node = (GraphicsNode) stroke;
            // The region query keeps strokes that merely touch the region, while the rectangle
            // query above uses mostlyInArea.
            if (node.intersects(hitLocation)) {
                result.add(stroke);
            }
        }
        if (result.isEmpty()) {
            return null;
        }
        return new StrokesImpl(mInk, result);
    }

    @Override
    public void modifyDrawingAttributes(DrawingAttributes attributes) {
        throw new NotImplementedException();
    }

    @Override
    public boolean hitTest(float locationX, float locationY, float radius) {
        throw new NotImplementedException();
    }

    @Override
    public void move(float tx, float ty) {
        // Each stroke moves on its own, and the cached bounds are then marked dirty.
        for (int i = 0; i < mStrokes.size(); i ++) {
            mStrokes.get(i).move(tx, ty);
        }
        onStrokesChanged();
    }

    @Override
    public void rotate(float angle, float px, float py) {
        for (int i = 0; i < mStrokes.size(); i ++) {
            // Every stroke turns about the same pivot (px, py), so the set rotates as one group.
            mStrokes.get(i).rotate(angle, px, py);
        }
        onStrokesChanged();
    }

    @Override
    public void scale(float xScale, float yScale) {
        for (int i = 0; i < mStrokes.size(); i ++) {
            mStrokes.get(i).scale(xScale, yScale);
        }
        onStrokesChanged();
    }

    @Override
    public void scaleToRect(RectF destinationRectangle) {
        throw new NotImplementedException();
    }

    @Override
    public void transform(Matrix transformMatrix) {
        throw new NotImplementedException();
    }

    @Override
    public void transform(Matrix transformMatrix,
            boolean modifyDrawingAttributes) {
        throw new NotImplementedException();
    }

    private void onStrokesChanged() {
        // Only sets the bit; the union itself is rebuilt later, in getBoundingBox.
        mDirtyFlags |= DIRTY_BOUNDING_BOX;
    }

}
