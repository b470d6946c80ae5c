/*
 * Checks that DJContentView.insertNote passes its last argument to the engine as the note's
 * height. A stub engine records the h it receives. Reflection puts the stub into the view's
 * private engine field before the call.
 */
package com.caltemex.showpdf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DJContentViewTest {
    @Test
    public void insertingANoteGivesTheEngineItsHeight() throws Exception {
        final int[] heightGiven = new int[1];
        DJSOInterface engine = new DJSOInterface() {
            @Override
            public int insertNote(int objID, String title, int h, int note, int page, int x, int y, int w) {
                heightGiven[0] = h;
                return 1;
            }
        };
        DJContentView cv = new DJContentView(Robolectric.buildActivity(Activity.class).setup().get());
        Field f = DJContentView.class.getDeclaredField("engine");
        f.setAccessible(true);
        f.set(cv, engine);
        // Of the two trailing values, 48900 and 1000, the test expects the last one to arrive as
        // h.
        cv.insertNote("Edit1", 14, 0, 100, 200, 48900, 1000);
        assertEquals(1000, heightGiven[0]);
    }
}
