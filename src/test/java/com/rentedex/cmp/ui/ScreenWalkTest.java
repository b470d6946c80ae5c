/*
 * Walks through the app by touch on a robolectric phone screen, against a local OfficeServer whose
 * sample store gets an extra "tasks" web app on its nav bar. The path goes from the load screen to
 * the server settings, back to login, then to the main screen, and ends with a tap on the second
 * tab. At each stop, every shown clickable view or text field is checked with reachable: it must
 * have size, lie wholly inside the window, and be what a touch at its centre lands on. Taps are
 * real down/up events sent to the decor view, and text goes in only after a tap has given the
 * field focus. The choreographer is paused for the whole test, so frames and posted work run only
 * as idle() moves the main looper's clock forward.
 */
package com.rentedex.cmp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.manager.updateapp.AppUpdates;
import com.rentedex.cmp.ui.main.MainActivity;
import com.rentedex.cmp.ui.serversite.ServerSiteActivity;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import officeserver.OfficeServer;
import officeserver.OfficeStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/** The way in from the start on a phone of 360 by 740 dp, by touch: each control used has room, lies on the screen and takes the touch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-port-xxhdpi")
public class ScreenWalkTest {

    /**
     * Started inside the test and stopped in stop(), which also runs when the test fails.
     */
    private OfficeServer server;

    @After
    public void stop() throws Exception {
        AppUpdates.settle();
        // Undoes the pause made at the start of the test.
        ShadowChoreographer.setPaused(false);
        if (server != null) server.stop();
    }

    @Test
    public void walksFromTheStartToTheSecondTabByTouch() throws Exception {
        ShadowChoreographer.setPaused(true);
        OfficeStore store = OfficeStore.sample();
        // Putting the app's id on the nav bar is what should give the main screen the two tabs
        // waited for below.
        OfficeStore.WebApp tasks = store.addApp("60", "tasks", "m3", "Tasks", "1.0.0");
        tasks.files.put("index.html", "<html><body>Tasks</body></html>");
        store.navBar.add(tasks.appId);
        server = new OfficeServer(store).start();

        // No server address is stored yet, so the load screen is expected to open the server
        // settings first, which the next lines assert.
        ActivityController<LoadActivity> load = Robolectric.buildActivity(LoadActivity.class).setup();
        idle();
        Intent siteIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ServerSiteActivity.class.getName(), siteIntent.getComponent().getClassName());
        // Built from the captured intent, so the settings screen gets the same extras the load
        // screen sent.
        ActivityController<ServerSiteActivity> siteController = Robolectric.buildActivity(ServerSiteActivity.class, siteIntent).setup();
        ServerSiteActivity site = siteController.get();
        idle();
        controls(site, site.getWindow().getDecorView());
        URI address = URI.create(server.url());
        // The server's URL is split into host and port because the screen has a field for each.
        type(site, R.id.et_server_set_url, address.getHost());
        type(site, R.id.et_server_set_port, String.valueOf(address.getPort()));
        tap(site, R.id.btn_server_set_save);
        waitFor(site::isFinishing);
        siteController.pause().stop().destroy();
        // Hands the settings screen's result back to the load screen, as the framework would on
        // finish; without this the load screen never moves on to login.
        shadowOf(load.get()).receiveResult(siteIntent, shadowOf(site).getResultCode(), shadowOf(site).getResultIntent());

        LoadActivity login = load.get();
        waitFor(() -> login.findViewById(R.id.et_login_username) != null);
        idle();
        controls(login, login.getWindow().getDecorView());
        // These controls are checked by id as well, so a view that the tree walk skipped (for
        // example one that is not clickable) still fails when hidden or covered.
        for (int id : new int[] {R.id.cb_privacy_protection_new, R.id.tv_login_forget_password, R.id.img_login_server_set, R.id.tv_login_other}) {
            reachable(login, id);
        }
        type(login, R.id.et_login_username, "zhangsan");
        type(login, R.id.et_login_password, "123456");
        tap(login, R.id.btn_login);
        // peekNextStartedActivity leaves the intent queued for getNextStartedActivity to take
        // below.
        waitFor(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return started != null && started.getComponent().getClassName().equals(MainActivity.class.getName());
        });

        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View loading = home.findViewById(R.id.ll_full_screen_loading);
        waitFor(() -> loading.getVisibility() != View.VISIBLE);
        idle();
        ViewGroup tabs = home.findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getChildCount() == 2);
        View second = tabs.getChildAt(1);
        controls(home, home.getWindow().getDecorView());
        tap(home, second);
        // the touched tab shows its own web app in the room above the tabs (Robolectric's web view keeps no bounds: its frame has them)
        waitFor(() -> shownWebApp(home.getWindow().getDecorView()) != null
                && String.valueOf(shownWebApp(home.getWindow().getDecorView()).getUrl()).contains("tasks"));
        View frame = reachable(home, (View) shownWebApp(home.getWindow().getDecorView()).getParent());
        // The web app's frame must be taller than half the distance from the window top to the
        // tabs.
        assertTrue("the web app has the room above the tabs", frame.getHeight() > tabs.getTop() / 2);
    }

    /** Every control shown on the screen can be reached. */
    private static void controls(Activity activity, View view) {
        // Hidden branches are still walked, but isShown fails for every view inside them, so they
        // are never checked.
        if (view.isShown() && (view.isClickable() || view instanceof EditText)) {
            reachable(activity, view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            controls(activity, ((ViewGroup) view).getChildAt(i));
        }
    }

    private static WebView shownWebApp(View view) {
        // String.valueOf turns a null URL into "null", which fails the "file:" test and does not
        // throw. The first match in depth-first order is returned.
        if (view instanceof WebView && view.isShown() && String.valueOf(((WebView) view).getUrl()).startsWith("file:")) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = shownWebApp(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void idle() {
        // Moves the main looper clock 50 ms and runs what falls due, including frames of the
        // paused choreographer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is in wall-clock time. Each round runs the looper and then sleeps, so the
        // server and other threads get time between checks.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
    }

    private static View reachable(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(activity.getResources().getResourceEntryName(id) + " is on the screen", view != null);
        return reachable(activity, view);
    }

    /** The view is shown with room of its own, inside the screen, and the touch at its centre lands on it. */
    private static View reachable(Activity activity, View view) {
        // Ids from 0x01000000 up are resource ids. View.NO_ID (-1) and ids from
        // View.generateViewId lie below it and have no resource name to look up.
        String name = view.getClass().getSimpleName() + (view.getId() >= 0x01000000 ? " " + activity.getResources().getResourceName(view.getId()) : "");
        View root = activity.getWindow().getDecorView();
        Rect onScreen = new Rect();
        assertTrue(name + " has room: " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
        // The visible rectangle must be the view's full size, so a view clipped even by one pixel,
        // or reaching outside the window, fails.
        assertTrue(name + " lies on the screen: " + onScreen, view.isShown() && view.getGlobalVisibleRect(onScreen)
                && onScreen.width() == view.getWidth() && onScreen.height() == view.getHeight()
                && new Rect(0, 0, root.getWidth(), root.getHeight()).contains(onScreen));
        View hit = hit(root, onScreen.centerX(), onScreen.centerY());
        View up = hit;
        // Climbs from the hit view to the root. If the target is the hit view or one of its
        // ancestors, as a button around its label is, the touch counts as landing on it.
        while (up != null && up != view) {
            up = up.getParent() instanceof View ? (View) up.getParent() : null;
        }
        assertTrue(name + " takes the touch, not " + hit, up == view);
        return view;
    }

    /** The topmost shown view under the point: later children are drawn over earlier ones. */
    private static View hit(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried last first, since a later child draws on top. Only VISIBLE
            // children whose on-screen rectangle contains the point are followed; clickability is
            // not looked at.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                Rect r = new Rect();
                if (child.getVisibility() == View.VISIBLE && child.getGlobalVisibleRect(r) && r.contains(x, y)) {
                    return hit(child, x, y);
                }
            }
        }
        return view;
    }

    private static void tap(Activity activity, int id) {
        tap(activity, reachable(activity, id));
    }

    private static void tap(Activity activity, View view) {
        Rect r = new Rect();
        // The reachable check runs first, so a tap on a covered or off-screen view fails before
        // any event is sent.
        reachable(activity, view).getGlobalVisibleRect(r);
        long now = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        // Global coordinates serve as decor-view coordinates because the decor view starts at the
        // window's origin. Dispatching from the root sends the touch through any views lying over
        // the target.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        // The up event carries the same down time, 50 ms after it, so the pair forms one gesture.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        idle();
    }

    private static void type(Activity activity, int id, String text) {
        tap(activity, id);
        TextView field = activity.findViewById(id);
        // The text is set directly, not typed as keys, but only after the tap has been shown to
        // give the field focus.
        assertTrue(activity.getResources().getResourceEntryName(id) + " takes the focus", field.hasFocus());
        field.setText(text);
        idle();
    }
}
