package com.rentedex.cmp.plugins;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import cmp.jsbridge.BridgeActivity;

import com.zenberix.PermissionActivity;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.BaseFragment;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A web page of the app's web host: it calls plugins as cordova.exec does and reads their answers. */
public class PluginPage {
    /**
     * Matches one whole callback script. Group 1 is the id, 2 success, 3 status, 4 the message
     * inside the brackets and 5 the keep flag. DOTALL lets a message span lines.
     */
    private static final Pattern ANSWER = Pattern.compile(
            "cordova\\.callbackFromNative\\(\"(cb\\d+)\",(true|false),(\\d+),\\[(.*)\\],(true|false)\\);", Pattern.DOTALL);

    /** One answer of a plugin: ok for success, message the JSON value it sent. */
    public static class Answer {
        public final boolean ok;
        public final int status;
        public final String message;

        Answer(boolean ok, int status, String message) {
            this.ok = ok;
            this.status = status;
            this.message = message;
        }

        @Override
        public String toString() {
            return (ok ? "ok " : "error ") + status + " " + message;
        }
    }

    public final BridgeActivity activity;
    /** The screen of the page: the activity, or the web page screen the page is in. */
    public final android.app.Activity screen;
    private final WebView webView;
    /**
     * Counts calls to build the callback ids cb1, cb2 and so on. answer() only accepts the id of
     * the latest call.
     */
    private int calls;

    public PluginPage() {
        activity = Robolectric.buildActivity(BridgeActivity.class).setup().get();
        activity.init();
        screen = activity;
        webView = (WebView) activity.getAppView().getView();
    }

    /** The page of a web page screen (a WebViewActivity) the app started with this intent. */
    public PluginPage(Class<? extends android.support.v4.app.FragmentActivity> screenClass, Intent intent) {
        // This page has no BridgeActivity; screen holds the web page screen instead.
        activity = null;
        screen = Robolectric.buildActivity(screenClass, intent).setup().get();
        // Idle first so the screen's fragment is added before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The first fragment is taken as the page.
        BaseFragment page = (BaseFragment) ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().getFragments().get(0);
        webView = (WebView) page.getAppView().getView();
    }

    /** The address the page's web view loaded last. */
    public String loadedUrl() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** Calls the plugin by its config.xml name; the answer, or null when none came within two seconds. */
    public Answer call(String service, String action, String args) throws Exception {
        String id = "cb" + (++calls);
        Object api = shadowOf(webView).getJavascriptInterface("_cordovaNative");
        // Reflection with setAccessible reaches exec on the bridge object whatever the visibility
        // of its class.
        Method exec = api.getClass().getMethod("exec", int.class, String.class, String.class, String.class, String.class);
        exec.setAccessible(true);
        exec.invoke(api, 0, service, action, id, args);
        return answer();
    }

    /** Calls a CMP plugin (made by the factory config.xml names) as a page does; it answers at once. */
    public String callCMP(String name, String action, String args) throws Exception {
        Object api = shadowOf(webView).getJavascriptInterface("_cordovaNative");
        Method exec = api.getClass().getMethod("execCMPPlugin", String.class, String.class, String.class);
        exec.setAccessible(true);
        return (String) exec.invoke(api, name, action, args);
    }

    /** The latest answer to the latest call, waiting up to two seconds for it. */
    public Answer answer() throws InterruptedException {
        String id = "cb" + calls;
        // 200 rounds of 10 ms give about two seconds, plus the time spent idling.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Only the last evaluated script is checked. An answer that a later script replaces
            // before the next poll is missed.
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            Matcher m = js == null ? null : ANSWER.matcher(js);
            // An answer carrying an earlier id is ignored.
            if (m != null && m.matches() && m.group(1).equals(id)) {
                return new Answer(Boolean.parseBoolean(m.group(2)), Integer.parseInt(m.group(3)), m.group(4));
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** The latest answer to the latest call, waiting up to the given time for it. */
    public Answer answer(long millis) throws InterruptedException {
        // Each answer() waits up to two seconds, so the total can run past millis by that much. At
        // least one full wait runs even when millis is 0.
        long end = System.currentTimeMillis() + millis;
        Answer answer = answer();
        while (answer == null && System.currentTimeMillis() < end) {
            answer = answer();
        }
        return answer;
    }

    /** The user refuses the permissions the plugin asked for on the permission screen. */
    public void refusePermissions() {
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String[] permissions = asked.getStringArrayExtra("KEY_INPUT_PERMISSIONS");
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, asked).setup().get();
        // Every permission is denied, under request code 0.
        int[] refused = new int[permissions.length];
        java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(0, permissions, refused);
    }
}
