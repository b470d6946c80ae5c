package com.elnovex.eink.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elnovex.eink.data.StrokesNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The stroke engine reads the platform's native matrices, so the graphics are native. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PennableLayoutTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * This sends one stylus pointer: the first point is DOWN, the last is UP and any between are
     * MOVE, each 10 ms after the one before. At least two points are needed for a DOWN and an UP.
     * With one point, only a DOWN is sent.
     */
    public static void stroke(View view, float[][] points) {
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties() };
        props[0].id = 0;
        props[0].toolType = MotionEvent.TOOL_TYPE_STYLUS;
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords() };
            coords[0].x = points[i][0];
            coords[0].y = points[i][1];
            coords[0].pressure = 0.5f;
            MotionEvent e = MotionEvent.obtain(down, down + 10 * i, action, 1, props, coords,
                    0, 0, 1f, 1f, 0, 0, 0, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private PennableLayout newLayout(Activity activity) {
        PennableLayout layout = new PennableLayout(activity);
        activity.setContentView(layout);
        // An exact 400 by 400 layout gives the view its size before any touch, so every stroke
        // point and the probe at (90, 200) fall inside it.
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 400);
        return layout;
    }

    @Test
    public void strokeFromTouchUndoRedoSaveAndLoad() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PennableLayout layout = newLayout(activity);
        layout.setStrokeColor(Color.RED);
        layout.setStrokeWidth(4f);

        stroke(layout, new float[][] { { 50, 50 }, { 60, 58 }, { 90, 75 }, { 120, 90 } });

        Object[] data = layout.getData();
        assertEquals(1, data.length);
        StrokesNode node = (StrokesNode) data[0];
        // Four touches give four stored points, so no points are added or dropped.
        assertEquals(4, node.getStrokeData().getPointCount());
        assertTrue(layout.isDataModified());
        Bitmap drawn = layout.export();
        // (90, 75) is a touched point and lies on the stroke. (90, 200) is far below it and stays
        // transparent.
        assertEquals(Color.RED, drawn.getPixel(90, 75));
        assertEquals(0, Color.alpha(drawn.getPixel(90, 200)));

        layout.undo();
        assertEquals(0, layout.getData().length);
        assertTrue(layout.canRedo());
        layout.redo();
        assertEquals(1, layout.getData().length);

        File file = new File(tmp.getRoot(), "sign.ink");
        assertTrue(layout.save(file.getPath()));

        PennableLayout other = newLayout(activity);
        assertTrue(other.load(file.getPath()));
        Object[] loaded = other.getData();
        assertEquals(1, loaded.length);
        assertArrayEquals(node.getStrokeData().getPoints(),
                ((StrokesNode) loaded[0]).getStrokeData().getPoints(), 0f);
        // Loaded strokes come with no undo history.
        assertFalse(other.canUndo());
    }

    @Test
    public void hidingThePenIconBeforeShowingItIsQuiet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PennableLayout layout = new PennableLayout(activity);
        // Hiding before anything was shown must not throw. This test has no assertion and fails
        // only on an exception.
        layout.showPenIconOnTaskBar(false);
        layout.showPenIconOnTaskBar(true);
        layout.showPenIconOnTaskBar(false);
    }
}
