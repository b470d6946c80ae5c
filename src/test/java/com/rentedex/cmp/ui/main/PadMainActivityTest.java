/*
 * Robolectric tests for the tablet main screen, run under a large landscape configuration. Each
 * test starts a loopback office server and logs in during setUp. It then opens the main screen the
 * way the app does, through `CMPIntentUtil.reCreateMainActivity`, and checks that the recorded
 * launch goes to `PadMainActivity`. Background work finishes off the main thread, so the tests
 * poll with `idle`, which moves the main looper on while real time passes. tearDown settles app
 * updates, takes the activity through pause, stop and destroy, drains the looper and stops the
 * server, in that order.
 */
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
import android.view.ViewGroup;
import android.webkit.WebView;

import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.view.TabLayout;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.manager.updateapp.AppUpdates;
import com.rentedex.cmp.ui.PrivacyProtectionActivity;
import com.rentedex.cmp.ui.main.ftagment.FragmentWeb;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;

import java.lang.reflect.Method;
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
    /**
     * Set only by `openMain`, so it stays null in a test that never opens the tablet screen, and
     * tearDown checks for that.
     */
    private ActivityController<PadMainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = LoopbackOffice.start();
        LoopbackOffice.login("zhangsan", "123456");
    }

    @After
    public void tearDown() throws Exception {
        AppUpdates.settle();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Tasks posted while the activity is being destroyed run here, before the server they may
        // still call is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        server.stop();
    }

    /**
     * Waits `millis` of wall-clock time, moving the main looper's clock on 20 ms and then sleeping
     * 20 ms in each round. Results posted from other threads are therefore handled as they arrive.
     * For example, idle(500) takes about 25 rounds.
     */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private PadMainActivity openMain() throws InterruptedException {
        // A plain set-up activity serves as the launching context, and its shadow records the
        // intent that `reCreateMainActivity` starts.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CMPIntentUtil.reCreateMainActivity(from);
        Intent main = shadowOf(from).getNextStartedActivity();
        // With the tablet qualifiers the launch must target the tablet class; a different class
        // here means the screen-size choice went another way.
        assertEquals(PadMainActivity.class.getName(), main.getComponent().getClassName());
        // Kept in the field so that tearDown can take the activity down.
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
        // The page screen is started from the tablet screen's own context. The assertions show
        // that it hands its page to the detail area and finishes itself.
        PrivacyProtectionActivity privacy = Robolectric.buildActivity(PrivacyProtectionActivity.class,
                new Intent(pad, PrivacyProtectionActivity.class)).setup().get();
        idle(200);
        assertTrue(privacy.isFinishing());
        assertFalse(pad.isDetailEmpty());
        assertEquals(View.GONE, pad.findViewById(R.id.tv_detail_empty).getVisibility());

        // Passing null clears whatever detail is shown, which brings back the empty notice.
        pad.clearCurDetail(null);
        idle(100);
        assertTrue(pad.isDetailEmpty());
        assertEquals(View.VISIBLE, pad.findViewById(R.id.tv_detail_empty).getVisibility());
    }

    /** After a login as the app makes it, the tablet main screen shows the server's navigation bar as tabs and loads the first web app. */
    @Test
    public void showsTheTabsOfTheServersNavigationBarWithTheFirstWebApp() throws Exception {
        LoopbackOffice.updatesFrom(server);
        // The test later expects "Notes" as tab 0, so the store's bar already holds that app, and
        // appending "Tasks" makes two tabs. This happens before `appLogin` so the login receives
        // the longer bar.
        server.store.navBar.add(server.store.addApp("60", "tasks", "m3", "Tasks", "1.0.0").appId);
        assertEquals("ok", LoopbackOffice.appLogin("zhangsan", "123456"));

        PadMainActivity pad = openMain();
        TabLayout tabs = pad.findViewById(R.id.tabLayout);
        // Polls at most 500 rounds of idle(20), about 10 s, and stops once there are two tabs and
        // the full-screen loading view is no longer visible.
        for (int i = 0; i < 500 && (tabs.getTabCount() < 2 || pad.findViewById(R.id.ll_full_screen_loading).getVisibility() == View.VISIBLE); i++) {
            idle(20);
        }
        assertEquals(2, tabs.getTabCount());
        assertEquals("Notes", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.main_tab_tv_name)).getText().toString());
        assertEquals("Tasks", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.main_tab_tv_name)).getText().toString());
        assertEquals(View.GONE, pad.findViewById(R.id.ll_full_screen_loading).getVisibility());
        assertTrue(pad.tabHelper.curList instanceof FragmentWeb);
        assertTrue(((FragmentWeb) pad.tabHelper.curList).pageInfoStack.peek().getUrl().endsWith("_m3_notes/index.html"));

        // a click on the other tab shows its web app in the list area's page
        tabs.getTabAt(1).select();
        FragmentWeb tasks = (FragmentWeb) pad.tabHelper.curList;
        // Waits at most 100 rounds until the new fragment's page stack is non-empty and its top
        // page is the tasks app.
        for (int i = 0; i < 100 && (tasks.pageInfoStack.isEmpty() || !tasks.pageInfoStack.peek().getUrl().endsWith("_m3_tasks/index.html")); i++) {
            idle(20);
        }
        assertTrue(tasks.pageInfoStack.peek().getUrl().endsWith("_m3_tasks/index.html"));
        ViewGroup page = tasks.getView().findViewById(R.id.fragmentWebview);
        // The web container holds exactly one child, the WebView for that page.
        assertEquals(1, page.getChildCount());
        assertTrue(page.getChildAt(0) instanceof WebView);
        assertTrue(tasks.isVisible());
    }

    /** A tab appended to the server's navigation bar, or one taken off its end, changes the whole bar (2), so the user is told. */
    @Test
    public void appendedOrRemovedTabChangesTheWholeNavigationBar() throws Exception {
        // The activity is built but not created, because only the private comparison is exercised,
        // through reflection.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        Method isNavChange = MainActivity.class.getDeclaredMethod("isNavChange", String.class, String.class);
        isNavChange.setAccessible(true);
        String one = "{\"data\":{\"navBarAttribute\":[],\"navBarList\":[{\"appID\":\"52\",\"sortNum\":\"0\",\"isShow\":\"1\"}]}}";
        // Same as `one`, with app 60 appended at sortNum 1.
        String two = "{\"data\":{\"navBarAttribute\":[],\"navBarList\":[{\"appID\":\"52\",\"sortNum\":\"0\",\"isShow\":\"1\"},"
                + "{\"appID\":\"60\",\"sortNum\":\"1\",\"isShow\":\"1\"}]}}";
        // Identical bars give 0; a bar that gained an app at its end or lost one from its end both
        // give 2.
        assertEquals(0, isNavChange.invoke(main, one, one));
        assertEquals(2, isNavChange.invoke(main, two, one));
        assertEquals(2, isNavChange.invoke(main, one, two));
    }
}
