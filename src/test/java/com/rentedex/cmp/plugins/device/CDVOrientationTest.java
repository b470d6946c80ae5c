package com.rentedex.cmp.plugins.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.plugins.PluginPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class CDVOrientationTest {

    @Test
    public void pageTurnsTheScreenToLandscape() throws Exception {
        PluginPage page = new PluginPage();
        assertTrue(page.call("CDVOrientation", "screenOrientation", "[\"set\",\"landscape\"]").ok);
        // "landscape" asks for sensor landscape, so either landscape side is allowed.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.activity.getRequestedOrientation());
        // lock is not an action of this plugin and gives an error.
        assertFalse(page.call("CDVOrientation", "lock", "[]").ok);
    }
}
