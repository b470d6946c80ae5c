/*
 * Checks that getViewMaxHeight scales a height by the matrix's vertical factor: with a 2 by 3
 * scale, a height of 100 gives 300, not 200.
 */
package com.elnovex.eink.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WindowUtilsTest {
    @Test
    public void heightFollowsTheVerticalScale() {
        Matrix stretched = new Matrix();
        stretched.setScale(2f, 3f);
        assertEquals(300f, WindowUtils.getViewMaxHeight(100f, stretched), 0f);
    }
}
