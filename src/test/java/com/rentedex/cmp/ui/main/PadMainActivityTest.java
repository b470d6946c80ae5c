package com.rentedex.cmp.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.rentedex.cmp.R;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.ui.PrivacyProtectionActivity;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;

import java.time.Duration;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The tablet main screen on a tablet-sized configuration. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class PadMainActivityTest {
    private OfficeServer server;
    private ActivityController<PadMainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = LoopbackOffice.start();
        LoopbackOffice.login("zhangsan", "123456");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        server.stop();
    }

    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private PadMainActivity openMain() throws InterruptedException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CMPIntentUtil.reCreateMainActivity(from);
        Intent main = shadowOf(from).getNextStartedActivity();
        assertEquals(PadMainActivity.class.getName(), main.getComponent().getClassName());
        controller = Robolectric.buildActivity(PadMainActivity.class, main).setup();
        idle(500);
        return controller.get();
    }

    /** On a tablet the app opens the tablet main screen: navigation and list on the left, an empty detail area on the right. */
    @Test
    public void opensWithNavigationListAndDetailArea() throws Exception {
        PadMainActivity pad = openMain();
        assertEquals(View.VISIBLE, pad.findViewById(R.id.rl_main_nav).getVisibility());
        assertEquals(View.VISIBLE, pad.findViewById(R.id.ll_list_area).getVisibility());
        assertTrue(pad.isDetailEmpty());
        assertEquals(View.VISIBLE, pad.findViewById(R.id.tv_detail_empty).getVisibility());
    }

    /** A screen of one page opened over the tablet main screen shows its page in the detail area and closes itself. */
    @Test
    public void pageScreenGoesIntoTheDetailArea() throws Exception {
        PadMainActivity pad = openMain();
        PrivacyProtectionActivity privacy = Robolectric.buildActivity(PrivacyProtectionActivity.class,
                new Intent(pad, PrivacyProtectionActivity.class)).setup().get();
        idle(200);
        assertTrue(privacy.isFinishing());
        assertFalse(pad.isDetailEmpty());
        assertEquals(View.GONE, pad.findViewById(R.id.tv_detail_empty).getVisibility());

        pad.clearCurDetail(null);
        idle(100);
        assertTrue(pad.isDetailEmpty());
        assertEquals(View.VISIBLE, pad.findViewById(R.id.tv_detail_empty).getVisibility());
    }
}
