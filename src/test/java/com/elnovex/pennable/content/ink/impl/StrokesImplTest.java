/*
 * Checks that a StrokesImpl's bounding box follows its strokes through moving, scaling, rotating
 * and removal. Each stroke is a rectangle path. The box must also change when strokes are removed
 * straight from the list that getStrokeData returns.
 */
package com.elnovex.pennable.content.ink.impl;

import static org.junit.Assert.assertEquals;

import android.graphics.Path;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StrokesImplTest {
    @Test
    public void boundingBoxFollowsMoveScaleAndRotate() {
        Path path = new Path();
        path.addRect(new RectF(0, 0, 10, 20), Path.Direction.CW);
        StrokesImpl strokes = new StrokesImpl();
        strokes.getStrokeData().add(new StrokeImpl(path));
        // The 0..10 by 0..20 rectangle gives -2..12 by -2..22, so the box carries a margin of 2 on
        // every side.
        assertEquals(new RectF(-2, -2, 12, 22), strokes.getBoundingBox());

        strokes.move(5, 5);
        assertEquals(new RectF(3, 3, 17, 27), strokes.getBoundingBox());
        strokes.scale(2, 2);
        // Scaling by 2 about the origin doubles the previous box, margin included: 3..17 by 3..27
        // becomes 6..34 by 6..54, not the 8..32 by 8..52 that re-adding 2 around the scaled path
        // would give.
        assertEquals(new RectF(6, 6, 34, 54), strokes.getBoundingBox());
        strokes.rotate(90, 0, 0);
        // A 90 degree turn about the origin maps (x, y) to (-y, x), so 6..34 by 6..54 becomes
        // -54..-6 by 6..34.
        assertEquals(new RectF(-54, 6, -6, 34), strokes.getBoundingBox());
    }

    @Test
    public void boundingBoxFollowsRemoveThroughStrokeData() {
        Path small = new Path();
        small.addRect(new RectF(0, 0, 10, 20), Path.Direction.CW);
        Path far = new Path();
        far.addRect(new RectF(100, 100, 110, 120), Path.Direction.CW);
        StrokesImpl strokes = new StrokesImpl();
        strokes.getStrokeData().add(new StrokeImpl(small));
        strokes.getStrokeData().add(new StrokeImpl(far));
        assertEquals(new RectF(-2, -2, 112, 122), strokes.getBoundingBox());

        strokes.getStrokeData().remove(1);
        assertEquals(new RectF(-2, -2, 12, 22), strokes.getBoundingBox());
    }
}
