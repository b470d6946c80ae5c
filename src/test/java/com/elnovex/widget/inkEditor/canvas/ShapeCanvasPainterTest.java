/*
 * Checks that after setPosition the bounds of ShapeCanvasPainter still cover a shape that carries
 * a scale matrix.
 */
package com.elnovex.widget.inkEditor.canvas;

import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.graphics.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeCanvasPainterTest {
    @Test
    public void movingAScaledShapeKeepsItInsideTheBounds() {
        Path path = new Path();
        path.addRect(0, 0, 10, 10, Path.Direction.CW);
        Matrix scale = new Matrix();
        scale.setScale(2, 2);
        ShapeCanvasPainter painter = new ShapeCanvasPainter();
        painter.setShape(path, scale);
        // moved by 5, then scaled: the shape is drawn over 10..30 on both axes
        painter.setPosition(5, 5);
        // The bounds' short string is the failure message, so a miss shows the actual rectangle;
        // the check requires containment, not equality, so the bounds may be larger.
        assertTrue(painter.getBounds().toShortString(), painter.getBounds().contains(10, 10, 30, 30));
    }
}
