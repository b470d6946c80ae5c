/*
 * Checks that removing strokes from the pending strokes of an InkCanvas's default shape module
 * invalidates the area those strokes covered. A PennableLayout subclass merges every rectangle
 * passed to invalidate into one union. The test shows two pending strokes, clears the union and
 * removes the far stroke, then expects the union to cover its 100..110 by 100..120 rectangle.
 */
package com.elnovex.widget.inkEditor.shapes;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.elnovex.pennable.content.ink.impl.StrokeImpl;
import com.elnovex.pennable.content.ink.impl.StrokesImpl;
import com.elnovex.pennable.widget.PennableLayout;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StrokeShapeTest {
    /**
     * Makes a stroke from a clockwise rectangle path with the given left, top, right and bottom.
     */
    private static StrokeImpl stroke(float l, float t, float r, float b) {
        Path path = new Path();
        path.addRect(new RectF(l, t, r, b), Path.Direction.CW);
        return new StrokeImpl(path);
    }

    @Test
    public void removingShownPendingStrokesRedrawsTheirArea() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Rect invalidated = new Rect();
        PennableLayout layout = new PennableLayout(activity) {
            @Override
            public void invalidate(Rect dirty) {
                invalidated.union(dirty);
            }
        };
        InkCanvas canvas = new InkCanvas(layout);
        canvas.init();
        // The default shape module is cast to StrokeShape to reach its pending strokes.
        StrokeShape.PendingStrokes pending =
                ((StrokeShape) canvas.getInkContext().mDefaultShapeModule).mPendingStrokes;
        StrokeImpl far = stroke(100, 100, 110, 120);
        pending.addStroke(stroke(0, 0, 10, 20));
        pending.addStroke(far);
        pending.show();
        // Cleared after show, so only invalidations caused by remove count.
        invalidated.setEmpty();

        StrokesImpl removed = new StrokesImpl();
        removed.getStrokeData().add(far);
        // remove gets a StrokesImpl holding the same StrokeImpl instance that was added.
        pending.remove(removed);

        assertTrue(invalidated.toString(), invalidated.contains(new Rect(100, 100, 110, 120)));
    }
}
