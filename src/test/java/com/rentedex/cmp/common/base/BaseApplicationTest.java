package com.rentedex.cmp.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.rentedex.cmp.common.extentions.AndroidKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * With BaseApplication as the application, its activity tracking sees every activity built in
 * these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseApplicationTest {

    @Test
    public void tracksActivitiesAndRunsTheirLifecycleListeners() {
        BaseApplication app = BaseApplication.getInstance();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // Each setup() resumes its activity, so the later one is on top and the earlier one is
        // second.
        assertSame(second.get(), app.getTopActivity());
        assertSame(first.get(), app.getSecTopActivity());

        List<String> events = new ArrayList<>();
        AndroidKt.doOnPaused(second.get(), e -> {
            events.add("paused");
            return null;
        });
        AndroidKt.doOnDestroyed(second.get(), e -> {
            events.add("destroyed");
            return null;
        });
        // Full teardown: the pause listener must run before the destroy listener. The destroyed
        // activity then leaves both the stack and the listener map.
        second.pause().stop().destroy();

        assertEquals(List.of("paused", "destroyed"), events);
        assertSame(first.get(), app.getTopActivity());
        assertNull(app.getLifeCycleListenerMap().get(second.get()));
    }

    @Test
    public void registersForSystemLocaleChanges() {
        // The receiver is registered at application start. Idling lets the main looper deliver the
        // broadcast before the log is read.
        BaseApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowLog.getLogsForTag("LocaleChangeReceiver").stream()
                .anyMatch(item -> item.msg.startsWith("system locale is now")));
    }
}
