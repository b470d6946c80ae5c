package com.rentedex.cmp.common.extentions;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidExtensionsTest {

    @Test
    public void quickSecondClickIsIgnored() {
        View view = new View(RuntimeEnvironment.getApplication());
        List<Long> clicks = new ArrayList<>();
        AndroidKt.throttleFirstClick(view, v -> {
            clicks.add(SystemClock.elapsedRealtime());
            return null;
        });

        // Under Robolectric, SystemClock.sleep moves the fake clock without waiting. The click 100
        // ms after the first is dropped and the one 600 ms after counts. So the window is over 100
        // ms and at most 600 ms.
        view.performClick();
        SystemClock.sleep(100);
        view.performClick();
        SystemClock.sleep(500);
        view.performClick();

        assertEquals(2, clicks.size());
    }

    @Test
    public void webColoursAndPaths() {
        // Eight digits read as #RRGGBBAA with alpha last. Three digits double each one, so fa0 is
        // ffaa00. An rgba alpha of 0.5 becomes 128.
        assertEquals(Color.argb(0x80, 0x11, 0x22, 0x33), AndroidKt.parseColor("#11223380"));
        assertEquals(Color.rgb(0xff, 0xaa, 0x00), AndroidKt.parseColor("#fa0"));
        assertEquals(Color.argb(128, 1, 2, 3), AndroidKt.parseColor("rgba(1, 2, 3, 0.5)"));
        assertEquals("/sdcard/a.txt", AndroidKt.removeFileScheme("file:///sdcard/a.txt"));
        assertEquals("a_b_c.txt", AndroidKt.replaceSpecialCharacters("a/b:c.txt"));
    }
}
