package com.rentedex.cmp.common.extentions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RxJavaTest {

    /**
     * JUnit makes a new instance for each test, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void delayedActionRunsOnTheMainThreadAfterTheDelay() {
        RxJavaKt.delayThenRunOnUiThread(500L, () -> {
            events.add(Looper.myLooper() == Looper.getMainLooper() ? "main" : "other");
            return null;
        });
        // 400 ms of looper time is short of the 500 ms delay, so nothing runs yet. 200 ms more
        // passes it, and the action runs on the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(List.of(), events);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of("main"), events);
    }

    @Test
    public void destroyedOwnerCancelsTheDelayedAction() {
        ActivityController<FragmentActivity> owner = Robolectric.buildActivity(FragmentActivity.class).setup();
        RxJavaKt.delayThenRunOnUiThread(1000L, owner.get(), () -> {
            events.add("cancelled");
            return null;
        }, () -> {
            events.add("ran");
            return null;
        });

        // Destroying the owner before its second is up runs the cancel action and never the main
        // one.
        owner.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(List.of("cancelled"), events);
    }

    @Test
    public void pollingStopsWhenTheActionSucceeds() {
        // A second of looper time at 100 ms would allow about ten ticks. Returning true at count 2
        // stops the polling after three.
        RxJavaKt.intervalUntilSuccessOnMain(100L, true, null, null, count -> {
            events.add("tick " + count);
            return count == 2;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(List.of("tick 0", "tick 1", "tick 2"), events);
    }

    /** A background poll whose first, immediate tick succeeds before the subscription is handed back polls no more. */
    @Test(timeout = 10000)
    public void backgroundPollingStopsWhenTheFirstTickSucceeds() {
        // The trampoline runs the ticks on this thread inside the call, so the first one succeeds
        // before intervalUntilSuccess returns. The timeout fails the test if polling goes on. The
        // finally reset gives later tests the normal schedulers back.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            RxJavaKt.intervalUntilSuccess(100L, true, null, null, count -> {
                events.add("tick " + count);
                return true;
            });
        } finally {
            RxJavaPlugins.reset();
        }
        assertEquals(List.of("tick 0"), events);
    }
}
