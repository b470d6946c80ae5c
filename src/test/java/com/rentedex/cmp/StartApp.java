package com.rentedex.cmp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import officeserver.OfficeServer;
import officeserver.OfficeStore;
import cn.veltanix.mobile.key.sdk.util.SdkSettings;
import cn.veltanix.mobile.key.server.MoKeyServer;

import io.rong.server.ImServer;
import unitserver.UnitServer;

/**
 * Starts the app the way a launcher does: resolves the manifest's LAUNCHER activity, launches it under
 * Robolectric and prints the screen (title and view tree with texts).
 * Run with: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Runs the test through JUnit so it gets the Robolectric runner and its sandbox. Each
     * failure's trace is printed, and the exit code is 0 only on success.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("Could not start: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Frames come as the clock moves, as on a device. Robolectric would otherwise run a view animation that
        // does not end (a fragment's fade-out in a login view that was replaced and so is never drawn again)
        // frame after frame without end inside one idle().
        ShadowChoreographer.setPaused(true);
        // the device's id, which the login sends
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        // the replacement of the office server the app logs in to (stubs/java/officeserver)
        OfficeStore store = OfficeStore.sample();
        // a second web app on the server's navigation bar: with one tab the main screen shows no tab bar
        OfficeStore.WebApp tasks = store.addApp("60", "tasks", "m3", "Tasks", "1.0.0");
        // Served as the web app's index page; its title and heading read Tasks.
        tasks.files.put("index.html", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Tasks</title></head>\n"
                + "<body><h1>Tasks</h1></body></html>\n");
        store.navBar.add(tasks.appId);
        // Its url() is what gets typed into the login's server setting below.
        OfficeServer server = new OfficeServer(store).start();
        // the web apps may offer sharing into the chat and to other apps (the share settings)
        server.share.allow("52", "uc", "other");
        server.share.allow(tasks.appId, "uc", "other");
        System.out.println("Office server at " + server.url() + " (user zhangsan, password 123456)");
        // the replacement of the RongCloud IM server the chat connects to (stubs/java/io/rong/server)
        ImServer imServer = new ImServer().start(0);
        System.out.println("IM server at " + imServer.getAddress());
        server.im = imServer;
        // the replacement of the dialogue service the voice assistant asks, named by the office server's assistant settings
        UnitServer unit = new UnitServer("unit-key", "unit-secret").start();
        server.xiaozhi.dialogue(unit.getUrl(), "unit-key", "unit-secret");
        System.out.println("Dialogue service at " + unit.getUrl());
        // the replacement of the mobile-key server (stubs/java/cn/veltanix/mobile/key/server): the login offers the
        // key tab, and zhangsan has a key, activated at his first key login
        MoKeyServer keyServer = new MoKeyServer(SdkSettings.getInstance().getScanSecret(RuntimeEnvironment.getApplication()));
        server.mokey = keyServer;
        System.out.println("Mobile-key server at " + keyServer.getRootPath() + " (zhangsan's key " + server.trustdo.issueKey("zhangsan") + ")");
        // The same query a launcher makes: MAIN plus LAUNCHER, limited to this package. If several
        // activities match, the first is taken.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new AssertionError("no LAUNCHER activity in the manifest");
        }
        String name = found.get(0).activityInfo.name;
        System.out.println("Launching " + name);
        Class<? extends Activity> cls;
        try {
            // asSubclass throws ClassCastException if the manifest names a class that is not an
            // Activity.
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("the launcher class " + name + " is not built yet (see parked-sources.txt)");
        }
        // setup() takes the activity through create, start, resume and visible.
        ActivityController<? extends Activity> loadController = Robolectric.buildActivity(cls, main).setup();
        Activity load = loadController.get();
        // Lets the posted work of the first frames run before the screen is printed.
        idle();
        show(load);

        // With no server stored the login screen opens the server setting: the office server's
        // loopback address goes in there, as a user types it.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the server-setting screen is driven by hand. Any other first screen is left alone,
        // and the login wait below covers it.
        if (next != null && next.getComponent() != null && next.getComponent().getClassName().endsWith(".ServerSiteActivity")) {
            ActivityController<? extends Activity> siteController =
                    Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            Activity site = siteController.get();
            idle();
            show(site);
            // The url is split into host and port because the screen has a field for each; getPort
            // gives -1 for a url without a port.
            URI address = URI.create(server.url());
            type(site, "et_server_set_url", address.getHost());
            type(site, "et_server_set_port", String.valueOf(address.getPort()));
            click(site, "btn_server_set_save");
            // Saving may finish the screen only after work on other threads, so this waits instead
            // of idling once.
            waitFor(site::isFinishing);
            // as the system does with a finished activity (its dialogs close with it)
            siteController.pause().stop().destroy();
            System.out.println("Server set: " + address.getHost() + ":" + address.getPort());
            // Robolectric does not deliver results by itself. This hands the setting screen's
            // result code and data to the login, as a device would.
            Shadows.shadowOf(load).receiveResult(next, Shadows.shadowOf(site).getResultCode(), Shadows.shadowOf(site).getResultIntent());
            idle();
            show(load);
        }

        // log in as the office server's user, once the login view has put its account tab in
        waitFor(() -> {
            int id = load.getResources().getIdentifier("et_login_username", "id", load.getPackageName());
            return load.getWindow().getDecorView().findViewById(id) != null;
        });
        show(load);
        // first with a wrong password: the login screen shows the server's error
        type(load, "et_login_username", "zhangsan");
        type(load, "et_login_password", "wrong");
        click(load, "btn_login");
        // The toast alone is not enough: the button must be enabled again before the second try
        // can be clicked.
        waitFor(() -> ShadowToast.getLatestToast() != null && find(load, "btn_login").isEnabled());
        System.out.println("Wrong password: \"" + ShadowToast.getTextOfLatestToast() + "\"");
        // Moves the main looper two seconds ahead so delayed work from the failed try runs before
        // the second one.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        type(load, "et_login_password", "123456");
        click(load, "btn_login");
        waitFor(() -> {
            // peek leaves the intent on the queue, so the get below still finds it.
            Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return started != null && started.getComponent() != null
                    && started.getComponent().getClassName().contains("MainActivity");
        });
        Intent mainScreen = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("Logged in as zhangsan; launching " + mainScreen.getComponent().getClassName());
        // The login screen is torn down only if it finished itself.
        if (load.isFinishing()) {
            loadController.pause().stop().destroy();
        }
        // A new controller for the main screen, built with the intent the login started.
        Activity home = Robolectric.buildActivity(Class.forName(mainScreen.getComponent().getClassName()).asSubclass(Activity.class), mainScreen).setup().get();
        idle();
        // its tabs come from the server's navigation bar
        View tabs = find(home, "tabLayout");
        // An empty text means the navigation bar has not arrived yet.
        waitFor(() -> !texts(tabs, new StringBuilder()).toString().isEmpty());
        // the first tab's web app loads once the app packages are downloaded
        View loading = find(home, "ll_full_screen_loading");
        waitFor(() -> loading.getVisibility() != View.VISIBLE);
        idle();
        show(home);
    }

    /** The texts shown in the view and its children. */
    private static StringBuilder texts(View view, StringBuilder out) {
        // Empty texts are skipped, so a tree of blank views gives an empty builder.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Advances the main looper clock 50 ms and runs what is due. With the Choreographer paused,
     * this is also what brings frames.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until the condition holds (the app's requests run on other threads). */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Sixty seconds of wall time rather than looper time, because the awaited work runs on
        // real threads. Each round moves the looper 50 ms, then sleeps 50 ms so those threads can
        // post back.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(50);
        }
    }

    /**
     * Looks the view up by its id name across the whole window. An unknown name gives id 0 and
     * fails the same way as an absent view.
     */
    private static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.getWindow().getDecorView().findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    /**
     * Sets the text a user would have typed; no key events are sent.
     */
    private static void type(Activity activity, String idName, String text) {
        ((TextView) find(activity, idName)).setText(text);
        idle();
    }

    private static void click(Activity activity, String idName) {
        find(activity, idName).performClick();
        idle();
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + " ==");
        System.out.println("Title: " + activity.getTitle());
        dump(activity.getWindow().getDecorView(), "");
    }

    /**
     * Prints one line per view, with children indented two more spaces. Each line has the class,
     * text, id name, WebView url, and visibility when the view is not visible.
     */
    private static void dump(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // NO_ID is -1, so only positive ids are looked up by name.
        if (view.getId() > 0 && view.getResources() != null) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        if (view instanceof WebView) {
            line.append(" ").append(((WebView) view).getUrl());
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
