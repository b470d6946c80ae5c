package com.rentedex.cmp.plugins.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.common.utils.safe.AndroidDesUtil;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.plugins.PluginPage;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Setting and verifying the gesture password on the plugin's own dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class GestureLockPluginTest {

    /**
     * Every test runs as user u_1 on server s1, so the gesture flag is read and written for that
     * user.
     */
    @Before
    public void logIn() {
        ServerInfoManager.setServerInfo(TestRealms.server("s1", "127.0.0.1"));
        UserInfo user = new UserInfo();
        user.setServerID("s1");
        user.setUserID("u_1");
        CMPUserInfoManager.setUserInfo(user);
    }

    @After
    public void closeDialog() {
        // The plugin keeps its dialog in a static field, so it is closed here and the next test's
        // draw finds its own dialog.
        GestureLockPlugin.closeGestureLock();
        ServerInfoManager.resetServerInfo();
    }

    /** Draws through the points 1..9 on the pad of the dialog the plugin shows. */
    private static void draw(int... points) {
        // Lets delayed main-looper work run for 300 ms before the pad is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ViewGroup container = GestureLockPlugin.currenDialog.findViewById(R.id.gesture_container);
        ViewGroup content = (ViewGroup) container.getChildAt(0);
        View pad = content.getChildAt(0);
        // If Robolectric hasn't laid the dialog out yet, a 300x300 layout gives the cells a size.
        if (pad.getWidth() == 0) {
            content.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            content.layout(0, 0, 300, 300);
        }
        // Points 1..9 run row by row. Point 6 is column 5%3=2, row 5/3=1, so its centre is at
        // (2.5·cell, 1.5·cell).
        float cell = pad.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            float x = ((points[i] - 1) % 3) * cell + cell / 2;
            float y = ((points[i] - 1) / 3) * cell + cell / 2;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // ACTION_UP ends the pattern, and idle then runs the callbacks it posted.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passwordDrawnTwiceIsSetAndThenVerified() throws Exception {
        PluginPage page = new PluginPage();
        page.call("GestureLockPlugin", "setGestureLock", "[{\"username\":\"zhangsan\"}]");
        draw(1, 2, 3, 6, 9);
        draw(1, 2, 3, 6, 9);
        PluginPage.Answer set = page.answer();
        // The set answer is the encoded digit string, while verify takes the plain Base64 of the
        // digits.
        assertEquals("ok 1 \"" + AndroidDesUtil.encode("12369") + "\"", String.valueOf(set));
        assertTrue(CMPUserInfoManager.getUserInfo().isUserGesture());

        String stored = Base64.encodeToString("12369".getBytes(), Base64.NO_WRAP);
        page.call("GestureLockPlugin", "verifyGestureLock", "[{\"gespassword\":\"" + stored + "\",\"username\":\"zhangsan\"}]");
        draw(1, 2, 3, 6, 9);
        assertEquals("ok 1 \"verify success\"", String.valueOf(page.answer()));
        // After a set, gestureState reports 1.
        assertEquals("ok 1 1", String.valueOf(page.call("GestureLockPlugin", "gestureState", "[]")));
    }

    @Test
    public void tooShortAPatternIsNotTakenAndAnUnknownActionIsRefused() throws Exception {
        PluginPage page = new PluginPage();
        page.call("GestureLockPlugin", "setGestureLock", "[{\"username\":\"zhangsan\"}]");
        // A three-point pattern is not taken, so even after two draws no answer is given.
        draw(1, 2, 3);
        draw(1, 2, 3);
        assertEquals(null, page.answer());
        // An action the plugin doesn't know gives error 7.
        assertEquals("error 7 \"Invalid action\"", String.valueOf(page.call("GestureLockPlugin", "resetGestureLock", "[]")));
    }
}
