package com.rentedex.cmp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.veltanix.mobile.key.sdk.api.MoKeyEngine;
import cn.veltanix.mobile.key.sdk.api.MoKeyEngineTest;
import cn.veltanix.mobile.key.sdk.util.SdkSettings;
import cn.veltanix.mobile.key.server.MoKeyServer;

import com.rentedex.cmp.R;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.manager.MAppManager;
import com.rentedex.cmp.manager.updateapp.AppUpdates;
import com.rentedex.cmp.ui.fragment.IpFragment;
import com.rentedex.cmp.ui.fragment.IpPhoneNumFragment;
import com.rentedex.cmp.ui.fragment.LoginTabFragment;
import com.rentedex.cmp.ui.fragment.MokeyFragment;
import com.rentedex.cmp.ui.fragment.MokeyFragmentNew;
import com.rentedex.cmp.ui.main.MainActivity;
import com.rentedex.cmp.ui.main.ftagment.FragmentWeb;
import com.rentedex.cmp.ui.mokey.Mokey_Manger;
import com.rentedex.cmp.plugins.PluginPage;
import com.rentedex.cmp.ui.serversite.ServerSiteActivity;
import com.rentedex.push.utiles.NotifierIntentUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import officeserver.OfficeServer;
import officeserver.OfficeStore;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

    private static final String PIN = "135790";
    private OfficeServer server;
    private MoKeyServer keys;

    @After
    public void stop() throws Exception {
        AppUpdates.settle();
        if (server != null) server.stop();
        if (keys != null) {
            keys.stop();
            Mokey_Manger.isOffLineLogin = false; // the app's flag of a key login lives as long as the process
        }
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

    /** Saves the server in the server site screen, whose check fills in what the server's answer leaves out. */
    private void saveServerSite() throws InterruptedException {
        ServerSiteActivity site = Robolectric.buildActivity(ServerSiteActivity.class).setup().get();
        ((TextView) site.findViewById(R.id.et_server_set_url)).setText(server.host());
        ((TextView) site.findViewById(R.id.et_server_set_port)).setText(String.valueOf(server.port()));
        site.findViewById(R.id.btn_server_set_save).performClick();
        waitFor(site::isFinishing);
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

    /** The next start logs the saved user in while the main screen shows; the main screen finishes the login once it is done. */
    @Test
    public void mainScreenFinishesTheLoginOfTheNextStart() throws Exception {
        TestRealms.reset();
        server = new OfficeServer(OfficeStore.sample()).start();
        saveServerSite();
        loginAs("zhangsan", "123456");
        waitFor(() -> nextStarted() != null && nextStarted().getComponent().getClassName().endsWith(".MainActivity"));
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(LoadActivity.class).setup();
        waitFor(() -> nextStarted() != null && nextStarted().getComponent().getClassName().endsWith(".MainActivity"));
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(main.getBooleanExtra("fastLogin", false));
        Robolectric.buildActivity(MainActivity.class, main).setup();
        waitFor(() -> LoadActivity.loginUtile == null);
        assertNull(LoadActivity.loginUtile);
    }

    /** A tapped notification opens the app; the main screen opens the messages app's push page, whose push plugin answers the message's options. */
    @Test
    public void tappedNotificationOpensTheMessagesPage() throws Exception {
        TestRealms.reset();
        server = new OfficeServer(OfficeStore.sample()).start();
        // the server names no push-handling app: the server site check takes the messages app, 55 1.0.0
        saveServerSite();
        loginAs("zhangsan", "123456");
        waitFor(() -> nextStarted() != null && nextStarted().getComponent().getClassName().endsWith(".MainActivity"));
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent tapped = NotifierIntentUtils.createNotifierIntent(Map.of("messageId", "m-1", "readonly", "0"), RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(LoadActivity.class, tapped).setup();
        waitFor(() -> nextStarted() != null && nextStarted().getComponent().getClassName().endsWith(".MainActivity"));
        Robolectric.buildActivity(MainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Intent[] page = new Intent[1];
        waitFor(() -> (page[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null && page[0].getBooleanExtra("isPush", false));
        assertEquals(WebViewActivity.class.getName(), page[0].getComponent().getClassName());
        PluginPage messages = new PluginPage(WebViewActivity.class, page[0]);
        // the push page that the messages app's manifest names, as it was installed
        String push = MAppManager.getAppInfo("55").getAppPath() + "/layout/message-push.html";
        assertTrue(messages.loadedUrl(), messages.loadedUrl().startsWith(push + "?") && new File(push.substring("file://".length())).isFile());
        PluginPage.Answer options = messages.call("PushPlugin", "getRemoteNotification", "[{}]");
        assertEquals("m-1", new JSONObject(options.message).getString("messageId"));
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
        page.setReadTimeout(10000);
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("忘记密码"));

        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", url);
        String offline = shadowOf(web).getLastLoadedUrl();
        assertTrue(offline, offline.startsWith("file:///android_asset/nonetwork"));
        screen.getAssets().open(offline.substring("file:///android_asset/".length())).close();
    }

    /** An account and a verify code asked for before a login tab has its view both show once it has one. */
    @Test
    public void verifyCodeAskedBeforeTheTabsViewStaysShown() {
        TestRealms.reset();
        // with a server stored, the account watchers look up the code state they kept per server and account
        ServerInfoManager.setServerInfo(TestRealms.server("s1", "127.0.0.1"));
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        for (LoginTabFragment tab : new LoginTabFragment[]{new IpFragment(), new IpPhoneNumFragment(), new MokeyFragment(), new MokeyFragmentNew()}) {
            tab.setAccountPassword("zhangsan", "123456");
            tab.setVerifyVisible(true);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            assertEquals("zhangsan", tab.getAccount());
            assertTrue(tab.getClass().getSimpleName(), tab.getVerifyVisible());
        }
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

    /** With no server stored the forgot-password link opens the server setting. */
    @Test
    public void forgotPasswordWithNoServerOpensTheServerSetting() {
        TestRealms.reset();
        LoadActivity activity = Robolectric.buildActivity(LoadActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        activity.findViewById(R.id.tv_login_forget_password).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ServerSiteActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * An office server with a mobile-key server shows the key tab; the account's key is activated in the login,
     * a wrong PIN is counted and the right one logs in, and so does the next start with the PIN; then a page activates
     * a new key, and five wrong PINs lock it.
     */
    @Test
    public void keyTabActivatesTheKeyAndLogsInWithItsPin() throws Exception {
        TestRealms.reset();
        server = new OfficeServer(OfficeStore.sample()).start();
        keys = new MoKeyServer(SdkSettings.getInstance().getScanSecret(RuntimeEnvironment.getApplication()));
        server.mokey = keys;
        String keyId = server.trustdo.issueKey("zhangsan");
        saveServerSite();

        LoadActivity activity = Robolectric.buildActivity(LoadActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_login_other).performClick();
        ViewGroup options = ShadowDialog.getLatestDialog().findViewById(R.id.ll_options);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (activity.getTString(R.string.login_anime_mokey).equals(((TextView) options.getChildAt(i)).getText().toString())) {
                options.getChildAt(i).performClick();
            }
        }
        waitFor(() -> activity.findViewById(R.id.et_login_phone_num) != null);
        ((TextView) activity.findViewById(R.id.et_login_phone_num)).setText("zhangsan");
        activity.findViewById(R.id.btn_login).performClick();
        MoKeyEngineTest.enterPin(PIN);
        MoKeyEngineTest.enterPin(PIN);
        MoKeyEngineTest.enterPin("000000");
        waitFor(() -> MoKeyEngineTest.tipText().contains("4"));
        assertTrue(MoKeyEngineTest.tipText(), MoKeyEngineTest.tipText().contains("4"));
        MoKeyEngineTest.enterPin(PIN);
        waitFor(() -> nextStarted() != null && nextStarted().getComponent().getClassName().endsWith(".MainActivity"));
        assertTrue(nextStarted().getComponent().getClassName().endsWith(".MainActivity"));
        assertNotNull(keys.publicKey(keyId));
        // the next start from the launcher logs the saved user in with his key again, so it asks for the PIN
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(LoadActivity.class).setup();
        MoKeyEngineTest.enterPin(PIN);
        waitFor(() -> nextStarted() != null && nextStarted().getComponent().getClassName().endsWith(".MainActivity"));
        assertTrue(nextStarted().getComponent().getClassName().endsWith(".MainActivity"));

        PluginPage page = new PluginPage();
        String second = server.trustdo.issueKey("zhangsan");
        page.call("CMPHandleMokey", "openMokey", "[{\"value\":[\"0\",\"" + second + "\"]}]");
        MoKeyEngineTest.enterPin(PIN);
        MoKeyEngineTest.enterPin(PIN);
        PluginPage.Answer activated = page.answer();
        assertTrue(String.valueOf(activated), activated != null && activated.ok);
        String event;
        URLConnection eventCall = new URL(server.url() + "/rest/m3/trustdo/sdk/login/event").openConnection();
        eventCall.setReadTimeout(10000);
        try (InputStream in = eventCall.getInputStream()) {
            event = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getJSONObject("data").getString("eventData");
        }
        page.call("CMPHandleMokey", "openMokey", "[{\"value\":[\"1\",\"" + second + "\",\"" + event + "\"]}]");
        for (int i = 0; i < MoKeyServer.MAX_FAILURES; i++) {
            MoKeyEngineTest.enterPin("000000");
            int tries = i + 1;
            waitFor(() -> keys.failures(second) == tries);
        }
        PluginPage.Answer locked = page.answer();
        assertTrue(String.valueOf(locked), locked != null && locked.message.contains("\"code\":" + MoKeyEngine.ERROR_KEY_LOCKED));
        assertTrue(keys.isLocked(second));
    }
}
