package com.rentedex.cmp.plugins.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.plugins.PluginPage;
import com.rentedex.cmp.ui.main.conversation.dao.UCConfigProvider;
import com.rentedex.rongyun.RongyunManager;
import com.rentedex.uc.AppContext;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.FileMessage;
import io.rong.server.ImServer;

import java.io.File;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The chat plugin on the replacement IM server, where the logged-in user u_1 is connected. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class CMPChatPluginTest {
    private ImServer server;
    private PluginPage page;

    @Before
    public void logInToChat() throws Exception {
        ServerInfo serverInfo = TestRealms.server("s1", "127.0.0.1");
        // Server info is stored at version V_8_0 before anything reads it.
        serverInfo.setServerVersion(ServerInfoManager.VERSION.V_8_0);
        ServerInfoManager.setServerInfo(serverInfo);
        UserInfo user = new UserInfo();
        user.setServerID("s1");
        user.setUserID("u_1");
        CMPUserInfoManager.setUserInfo(user);
        // start(0) makes the IM server pick a free port.
        server = new ImServer().start(0);
        page = new PluginPage();
        // connected as the chat login leaves it: the IM kit on the server, the token kept for the user
        String token = server.issueToken("u_1", "Zhang San", null);
        // The client is pointed at the local server before init and connect.
        RongIMClient.setServerInfo(server.getAddress(), "");
        RongIM.init(page.activity.getApplication(), "key");
        // A one-element array, so the anonymous callback can hand back its result.
        String[] connected = new String[1];
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                connected[0] = userId;
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                connected[0] = "error " + errorCode;
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus code) {
            }
        });
        // The key is "TOKEN" + serverID + userID, giving "TOKENs1u_1". commit writes
        // synchronously, so the token is stored before any plugin call.
        SpeechApp.getInstance().getSharedPreferences().edit().putString("TOKEN" + "s1" + "u_1", token).commit();
        // Waits up to 5 s, running the main looper so callbacks posted to it are delivered.
        long end = System.currentTimeMillis() + 5000;
        while (connected[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // A failed connect leaves "error <code>", so the assertion shows the cause.
        assertEquals("u_1", connected[0]);
    }

    @After
    public void logOut() {
        RongIMClient.getInstance().disconnect();
        // the kit is process-wide: the app's listener and interceptor (which drops unknown types) would reach later tests
        RongIM.setOnReceiveMessageListener(null);
        RongIM.getInstance().setMessageInterceptor(null);
        // The server is stopped after the client disconnects.
        server.stop();
        ServerInfoManager.resetServerInfo();
    }

    @Test
    public void privateChatOpensTheConversationScreen() throws Exception {
        assertTrue(page.call("CMPChatPlugin", "startChat", "[{\"type\":\"private\",\"targetId\":\"u_2\",\"title\":\"Li Si\"}]").ok);
        Intent opened = shadowOf(page.activity).getNextStartedActivity();
        // The space in the title is encoded as %20 in the query.
        assertEquals("rong://" + page.activity.getPackageName() + "/conversation/private?targetId=u_2&title=Li%20Si",
                opened.getData().toString());
    }

    @Test
    public void doNotDisturbIsSetInTheImClientAndReadBack() throws Exception {
        // Only alerts are turned off; the read-back shows topStatus still "0".
        assertEquals("ok 1 \"true\"", String.valueOf(page.call("CMPChatPlugin", "setChatAlertStatus",
                "[{\"type\":\"private\",\"targetId\":\"u_2\",\"alertStatus\":\"1\"}]")));
        assertEquals("ok 1 {\"topStatus\":\"0\",\"alertStatus\":\"1\"}",
                String.valueOf(page.call("CMPChatPlugin", "getChatSettings", "[{\"type\":\"private\",\"targetId\":\"u_2\"}]")));
    }

    /** On an office server from 8.0 SP1 a chat's alerts turned off are kept by the server for the user and the chat, and read back at connect. */
    @Test
    public void alertsTurnedOffAreKeptByTheOfficeServerAndReadBack() throws Exception {
        OfficeServer office = LoopbackOffice.start();
        try {
            LoopbackOffice.login("zhangsan", "123456");
            assertEquals("ok 1 \"true\"", String.valueOf(page.call("CMPChatPlugin", "setChatAlertStatus",
                    "[{\"type\":\"private\",\"targetId\":\"u_2\",\"alertStatus\":\"1\"}]")));
            String off = "ok 1 {\"topStatus\":\"0\",\"alertStatus\":\"1\"}";
            assertEquals(off, settings());
            // the IM client's own setting is lost (as on another phone); the server's comes back as after a connect
            RongyunManager.getInstance().setConversationNotificationStatus("private", "u_2", true, null);
            // First the local change must show; after the server's settings are reloaded, alerts
            // must read as off again.
            await(() -> !off.equals(settings()));
            UCConfigProvider.updateUCMessageRemindConfigFromServer();
            await(() -> off.equals(settings()));
        } finally {
            office.stop();
        }
    }

    /**
     * Wraps the checked exception so the lambdas passed to await can call this.
     */
    private String settings() {
        try {
            return String.valueOf(page.call("CMPChatPlugin", "getChatSettings", "[{\"type\":\"private\",\"targetId\":\"u_2\"}]"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Checks the condition before each wait, so a condition that is already true returns at once.
     * Fails with "timed out" after 10 s.
     */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void fileMessagesAreListedWithoutACount() throws Exception {
        // The temp file's name is unique, so finding it in the answer identifies this message.
        File plan = File.createTempFile("plan", ".txt");
        FileMessage file = FileMessage.obtain(Uri.fromFile(plan));
        file.setFileUrl(Uri.parse("http://127.0.0.1/plan.txt"));
        // The message is inserted into the local store of the conversation with u_2, with u_1 as
        // sender. Nothing is sent through the server.
        RongIMClient.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, "u_2", "u_1", file, System.currentTimeMillis(), null);
        PluginPage.Answer answer = page.call("CMPChatPlugin", "getFileMessage", "[{\"targetId\":\"u_2\",\"conversationType\":\"private\"}]");
        assertTrue(String.valueOf(answer), answer.ok && answer.message.contains(plan.getName()));
    }

    @Test
    public void unsupportedTypesAndMissingArgumentsAreErrors() throws Exception {
        // The type "system" gives code 36008, and chatToOther with no arguments gives code 36001.
        PluginPage.Answer system = page.call("CMPChatPlugin", "startChat", "[{\"type\":\"system\",\"targetId\":\"u_2\"}]");
        assertTrue(system.message, !system.ok && system.message.contains("\"code\":36008"));
        PluginPage.Answer noArgs = page.call("CMPChatPlugin", "chatToOther", "[]");
        assertTrue(noArgs.message, !noArgs.ok && noArgs.message.contains("\"code\":36001"));
    }
}
