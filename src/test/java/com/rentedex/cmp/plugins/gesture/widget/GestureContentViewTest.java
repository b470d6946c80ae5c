package com.rentedex.cmp.plugins.gesture.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.rentedex.cmp.SpeechApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The gesture pad of the gesture-lock dialogs: setting a pattern and verifying it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class GestureContentViewTest {
    /**
     * Records the callbacks in order, so each test can compare the whole sequence.
     */
    private final List<String> events = new ArrayList<>();
    private final GestureDrawline.GestureCallBack callBack = new GestureDrawline.GestureCallBack() {
        @Override
        public void onGestureCodeInput(String inputCode) {
            events.add("input " + inputCode);
        }

        @Override
        public void checkedSuccess() {
            events.add("success");
        }

        @Override
        public void checkedFail(String inputCode) {
            events.add("fail " + inputCode);
        }
    };

    /**
     * Builds a 300x300 pad, so each cell is 100 px. verify selects checking against password
     * instead of setting.
     */
    private View pad(boolean verify, String password) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        GestureContentView content = new GestureContentView(activity, verify, "zhangsan", password, callBack);
        content.setParentView(parent);
        content.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 300, 300);
        return content.getChildAt(0);
    }

    /** Draws through the points 1..9 given (cells of 100 px). */
    private static void draw(View pad, int... points) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            float x = ((points[i] - 1) % 3) * 100 + 50;
            float y = ((points[i] - 1) / 3) * 100 + 50;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void settingHandsOnTheDrawnPointsOnceEachAndWaitsForTheClear() {
        View pad = pad(false, "");
        // 1,2,3,2,5 yields 1235, because a point already passed is not added twice.
        draw(pad, 1, 2, 3, 2, 5);
        // This draw is ignored, since the pad takes no input until its line is cleared.
        draw(pad, 7, 8, 9);
        assertEquals("[input 1235]", events.toString());
        ((GestureContentView) pad.getParent()).clearDrawlineState(0L);
        shadowOf(Looper.getMainLooper()).idle();
        draw(pad, 7, 8, 9);
        assertEquals("[input 1235, input 789]", events.toString());
    }

    @Test
    public void verifyingComparesWithThePassword() {
        View pad = pad(true, "14789");
        draw(pad, 1, 4, 7, 8);
        ((GestureContentView) pad.getParent()).clearDrawlineState(1300L);
        shadowOf(Looper.getMainLooper()).idle();
        // The clear is still pending, so this draw is ignored.
        draw(pad, 1, 4, 7, 8, 9);
        assertEquals("[fail 1478]", events.toString());
        // After 1300 ms the clear has run, and the pad takes input again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1300));
        draw(pad, 1, 4, 7, 8, 9);
        assertEquals("[fail 1478, success]", events.toString());
    }
}
