package com.elnovex.epen.scrawl;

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

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScrawlViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * This works like the stylus stroke helper but takes the tool type, so the same gesture can
     * draw or erase.
     */
    static void touch(View view, int toolType, float[][] points) {
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties() };
        props[0].id = 0;
        props[0].toolType = toolType;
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

    private ScrawlView newView(Activity activity) {
        ScrawlView view = new ScrawlView(activity);
        activity.setContentView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 200);
        return view;
    }

    @Test
    public void strokeFromTouchIsDrawnSavedLoadedAndErased() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrawlView view = newView(activity);
        view.setColor(Color.BLUE);
        view.setStrokeWidth(6f);

        touch(view, MotionEvent.TOOL_TYPE_STYLUS,
                new float[][] { { 20, 100 }, { 80, 100 }, { 140, 100 }, { 200, 100 } });
        assertEquals(1, view.size());
        assertTrue(view.isDataChanged());

        Bitmap bitmap = view.export(false);
        // (110, 100) lies between the touched points 80 and 140 on the line y = 100, so the
        // segment between points is drawn, not only the points.
        assertEquals(Color.BLUE, bitmap.getPixel(110, 100));
        assertEquals(Color.BLUE, bitmap.getPixel(140, 100));
        // 50 pixels off a 6-pixel line must be transparent.
        assertEquals(0, Color.alpha(bitmap.getPixel(110, 150)));

        File file = new File(tmp.getRoot(), "scrawl.ink");
        view.save(file.getPath());
        ScrawlView other = newView(activity);
        other.load(file.getPath());
        assertEquals(1, other.size());
        // A freshly loaded view counts as unchanged.
        assertFalse(other.isDataChanged());
        assertArrayEquals(view.getAllStrokes()[0].getData().getPoints(),
                other.getAllStrokes()[0].getData().getPoints(), 0.01f);

        // The eraser crosses the stroke only at (110, 100), yet the size drops to 0. So the whole
        // stroke is removed, not split.
        touch(other, MotionEvent.TOOL_TYPE_ERASER, new float[][] { { 110, 60 }, { 110, 100 }, { 110, 140 } });
        assertEquals(0, other.size());
    }

    @Test
    public void exportAfterClearHasNoStroke() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrawlView view = newView(activity);
        view.setColor(Color.BLUE);
        view.setStrokeWidth(6f);
        touch(view, MotionEvent.TOOL_TYPE_STYLUS,
                new float[][] { { 20, 100 }, { 80, 100 }, { 140, 100 }, { 200, 100 } });

        view.clear();
        Bitmap bitmap = view.export(false);
        // This pixel was blue before the clear.
        assertEquals(0, Color.alpha(bitmap.getPixel(110, 100)));
    }
}
