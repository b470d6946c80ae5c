package com.rentedex.cmp.plugins.cardbag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.plugins.PluginPage;
import com.rentedex.cmp.ui.CardbagHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class CMPOcrCardPluginTest {

    @Test
    public void cardBagHomeIsOpened() throws Exception {
        PluginPage page = new PluginPage();
        // openCardHomePage answers ok at once. It starts the card bag home screen with a plain
        // start, not for a result.
        assertTrue(page.call("CMPOcrCardPlugin", "openCardHomePage", "[]").ok);
        assertEquals(CardbagHomeActivity.class.getName(), shadowOf(page.activity).getNextStartedActivity().getComponent().getClassName());
    }
}
