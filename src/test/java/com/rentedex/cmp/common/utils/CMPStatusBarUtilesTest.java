package com.rentedex.cmp.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CMPStatusBarUtilesTest {

    @Test
    public void barColourSetsTheTextStyleAndFullScreenIsSeen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View decor = activity.getWindow().getDecorView();

        // White gets the light-status-bar flag, and a darker blue clears it again, so the flag
        // follows every call, not only the first.
        CMPStatusBarUtiles.psetStatusBarBackgroundColor(activity, Color.WHITE);
        assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        CMPStatusBarUtiles.psetStatusBarBackgroundColor(activity, Color.parseColor("#3aadfb"));
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        assertFalse(CMPStatusBarUtiles.isFullScreen(activity));
        CMPStatusBarUtiles.setFullSceen(activity);
        assertTrue(CMPStatusBarUtiles.isFullScreen(activity));
        assertTrue(CMPStatusBarUtiles.isWhiteEnough("#f5f5f5"));
        // Text that is not a colour counts as not white instead of throwing.
        assertFalse(CMPStatusBarUtiles.isWhiteEnough("not a colour"));
    }
}
