/*
 * Robolectric tests that run MainActivity against a loopback office server and wait for a
 * MaterialDialog to appear. Each wait advances the paused main looper and sleeps in real time,
 * dismissing any gesture dialog along the way. The test then taps the dialog's positive button and
 * checks which activity the main screen starts next. Each test assigns the shared server field
 * first, because tearDown settles app updates, runs pending main-thread work and then stops that
 * server.
 */
package com.rentedex.cmp.ui.main.utile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rentedex.cmp.R;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.m3_base.manager.MAppManager;
import com.rentedex.cmp.m3_base.utils.CMPSharedPreferenceUtil;
import com.rentedex.cmp.manager.updateapp.AppUpdates;
import com.rentedex.cmp.ui.GestureEditDialog;
import com.rentedex.cmp.ui.LoadActivity;
import com.rentedex.cmp.ui.main.MainActivity;
import com.rentedex.cmp.ui.main.ftagment.FragmentWeb;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;

import java.io.File;
import java.time.Duration;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityUtileTest {
    /**
     * Each test starts its own server here, and tearDown stops whichever one was assigned.
     */
    private OfficeServer server;

    @After
    public void tearDown() throws Exception {
        AppUpdates.settle();
        // Runs main-looper tasks that come due within 20 ms of looper time, so work posted while
        // updates settle is run before the server stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        server.stop();
    }

    /**
     * Alternates 20 ms of looper time with 20 ms of real sleep until millis of wall time have
     * passed. Background threads run in real time, so the sleep gives them time to post work that
     * the next round then runs. A call with 20 usually makes one round, and a call with 0 makes
     * none.
     */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** After a login with a weak password the main screen prompts; its button opens the change-password page. */
    @Test
    public void weakPasswordPromptOpensTheChangePasswordPage() throws Exception {
        server = LoopbackOffice.start();
        // Called before login, so the app's updates come from this same server.
        LoopbackOffice.updatesFrom(server);
        assertEquals("ok", LoopbackOffice.appLogin("zhangsan", "123456"));

        // A plain activity calls reCreateMainActivity, and the intent it starts builds
        // MainActivity, so the main screen gets the extras that call puts in.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CMPIntentUtil.reCreateMainActivity(from);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        MaterialDialog prompt = null;
        // Up to 500 rounds of at least 20 ms each, so the wait gives up after about ten seconds or
        // more. The gesture test comes first, so a gesture dialog is dismissed and never taken as
        // the prompt.
        for (int i = 0; i < 500 && prompt == null; i++) {
            idle(20);
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown instanceof GestureEditDialog && shown.isShowing()) {
                    shown.dismiss(); // the user skips setting a gesture first
                } else if (shown instanceof MaterialDialog && shown.isShowing()) {
                    prompt = (MaterialDialog) shown;
                }
            }
        }
        assertNotNull(prompt);
        AppUpdates.settle(); // the server's packages are in before the user taps
        prompt.getActionButton(DialogAction.POSITIVE).performClick();
        // The change-password screen must be the next activity the main screen started after the
        // tap.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangePwsWebViewActivity.class.getName(), opened.getComponent().getClassName());
        ChangePwsWebViewActivity screen = Robolectric.buildActivity(ChangePwsWebViewActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The WebView sits behind the screen's first fragment, a FragmentWeb, and its shadow
        // records the last URL loaded.
        WebView web = (WebView) ((FragmentWeb) screen.getSupportFragmentManager().getFragments().get(0)).getAppView().getView();
        String url = shadowOf(web).getLastLoadedUrl();
        // the page of the server's personal-center package, as it was installed
        String page = MAppManager.getAppInfo("53").getAppPath() + "/layout/my-account-pwd.html";
        assertEquals(page, opened.getStringExtra("url"));
        assertTrue(url, url.startsWith(page + "?") && new File(page.substring("file://".length())).isFile());
    }

    /** The navigation bar reloaded after a fast login finds no tab setting where the last start had one: the user is told, then logged out. */
    @Test
    public void reloadWithoutTabSettingLogsTheUserOut() throws Exception {
        server = LoopbackOffice.start();
        // This test does not point app updates at the server; it only needs the login.
        LoopbackOffice.login("zhangsan", "123456");
        // the server's portal names its first app but has no navigation bar
        NavBarUtile.setPortal("[{\"portalID\":\"1\",\"indexAppKey\":\"52\"}]");
        // the last start's portal, whose navigation bar a fast login shows first
        CMPSharedPreferenceUtil.saveValue("lastPortalList", "[{\"portalID\":\"1\",\"navBar\":{\"navBarAttribute\":{},"
                + "\"navBarList\":[{\"appID\":\"52\",\"sortNum\":\"0\",\"isShow\":\"1\"}]}}]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cached bar is loaded first and the reload second, so the reload has a bar to compare
        // with.
        main.loadNavBar(false, true);
        main.loadNavBar(true, false);
        MaterialDialog told = null;
        // Up to 250 rounds, about five seconds or more. Only a dialog whose content text equals
        // nav_change_hint counts, so other MaterialDialogs are passed over.
        for (int i = 0; i < 250 && told == null; i++) {
            idle(20);
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown instanceof GestureEditDialog && shown.isShowing()) {
                    shown.dismiss(); // the user skips setting a gesture first
                } else if (shown instanceof MaterialDialog && shown.isShowing()
                        && main.getString(R.string.nav_change_hint).equals(((MaterialDialog) shown).getContentView().getText().toString())) {
                    told = (MaterialDialog) shown;
                }
            }
        }
        assertNotNull(told);
        told.getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming must finish MainActivity and start LoadActivity; together these are what
        // logging out looks like here.
        assertTrue(main.isFinishing());
        assertEquals(LoadActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
