package com.rentedex.cmp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.manager.updateapp.AppUpdates;
import com.rentedex.cmp.ui.main.ftagment.FragmentWeb;
import com.rentedex.cmp.plugins.PluginPage;
import com.rentedex.cmp.ui.serversite.ServerSiteActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

    private OfficeServer server;

    @After
    public void stop() throws Exception {
        AppUpdates.settle();
        if (server != null) server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // the main looper's clock moves as time passes: the login goes on after delays
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    private LoadActivity loginAs(String name, String password) {
        LoadActivity activity = Robolectric.buildActivity(LoadActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) activity.findViewById(R.id.et_login_username)).setText(name);
        ((TextView) activity.findViewById(R.id.et_login_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /** The office server's user logs in and the main screen opens. */
    @Test
    public void logsInAndOpensTheMainScreen() throws Exception {
        server = LoopbackOffice.start();
        LoadActivity activity = loginAs("zhangsan", "123456");
        waitFor(() -> nextStarted() != null && nextStarted().getComponent().getClassName().contains("MainActivity"));
        Intent main = nextStarted();
        assertNotNull("the main screen opens", main);
        assertTrue(main.getComponent().getClassName().endsWith(".MainActivity"));
        assertTrue(activity.isFinishing());
        assertNotNull(CMPUserInfoManager.getUserInfo());
    }

    /** The page's logout ends the session on the server; the login screen then waits for the user. */
    @Test
    public void logoutEndsTheSessionAndTheLoginWaits() throws Exception {
        server = LoopbackOffice.start();
        loginAs("zhangsan", "123456");
        waitFor(() -> nextStarted() != null && nextStarted().getComponent().getClassName().contains("MainActivity"));
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1, server.store.sessions.size());

        PluginPage page = new PluginPage();
        assertTrue(page.call("CMPChatPlugin", "logoutChat", "[]").ok);
        waitFor(() -> server.store.sessions.isEmpty());
        assertTrue(server.store.sessions.isEmpty());
        Intent login = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), login.getComponent().getClassName());

        LoadActivity again = Robolectric.buildActivity(LoadActivity.class, login).setup().get();
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> nextStarted() != null || System.currentTimeMillis() > end);
        assertNull(nextStarted());
        assertTrue(again.loginEnable);
        assertTrue(again.findViewById(R.id.btn_login).isShown());
    }

    /** A wrong password shows the server's error and stays on the login. */
    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        server = LoopbackOffice.start();
        LoadActivity activity = loginAs("zhangsan", "wrong");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(activity.loginEnable);
        Intent next = nextStarted();
        assertTrue(next == null || !next.getComponent().getClassName().contains("MainActivity"));
    }

    /** The forgot-password link opens its screen with the server's password page; if the page fails, the no-network page shows. */
    @Test
    public void forgotPasswordOpensThePasswordPage() throws Exception {
        server = LoopbackOffice.start();
        LoadActivity activity = Robolectric.buildActivity(LoadActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_login_forget_password).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), opened.getComponent().getClassName());
        ForgetPasswordActivity screen = Robolectric.buildActivity(ForgetPasswordActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) ((FragmentWeb) screen.getSupportFragmentManager().getFragments().get(0)).getAppView().getView();
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/") && url.contains("/udate-psw.html"));
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("忘记密码"));

        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", url);
        String offline = shadowOf(web).getLastLoadedUrl();
        assertTrue(offline, offline.startsWith("file:///android_asset/nonetwork"));
        screen.getAssets().open(offline.substring("file:///android_asset/".length())).close();
    }

    /** With no server stored the server setting opens first. */
    @Test
    public void noServerOpensTheServerSetting() {
        TestRealms.reset();
        Robolectric.buildActivity(LoadActivity.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ServerSiteActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("toScan"));
    }
}
