/*
 * Drives CMPAppMessagePlugin through PluginPage calls that pass JSON argument arrays, and checks
 * the answers. It covers top status kept for local conversations, remind settings sent to a
 * loopback office server and read back, and errors for bad arguments or a reply without a settings
 * list. logIn stores a server and a user before each test, and forgetServer resets the server
 * afterwards. Tests that use a server stop it in finally, so a failed assertion still frees its
 * port.
 */
package com.rentedex.cmp.plugins.appmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.db.object.ConversationInfo;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.plugins.PluginPage;
import com.rentedex.cmp.ui.main.conversation.dao.ConversationInfoConfigProvide;
import com.rentedex.cmp.ui.main.conversation.dao.ConversationInfoDao;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class CMPAppMessagePluginTest {

    @Before
    public void logIn() {
        ServerInfoManager.setServerInfo(TestRealms.server("s1", "127.0.0.1"));
        UserInfo user = new UserInfo();
        user.setServerID("s1");
        user.setUserID("u_1");
        CMPUserInfoManager.setUserInfo(user);
    }

    @After
    public void forgetServer() {
        // Reset so the server stored in logIn does not carry into later test classes.
        ServerInfoManager.resetServerInfo();
    }

    @Test
    public void appMessagesArePinnedToTheTop() throws Exception {
        ConversationInfo news = new ConversationInfo();
        news.setcId("7");
        news.setType(1);
        // The conversation with id "7" is stored first, so the plugin has a row to read and
        // update.
        ConversationInfoDao.getInstance().insertConversation(news);
        PluginPage page = new PluginPage();
        // String.valueOf of an answer gives text such as ok 1 "0", which is compared whole. The
        // status reads "0" before setTopStatus with "1" and "1" after it.
        assertEquals("ok 1 \"0\"", String.valueOf(page.call("CMPAppMessagePlugin", "getTopStatus", "[{\"appID\":\"7\"}]")));
        page.call("CMPAppMessagePlugin", "setTopStatus", "[{\"appID\":\"7\",\"status\":\"1\"}]");
        assertEquals("ok 1 \"1\"", String.valueOf(page.call("CMPAppMessagePlugin", "getTopStatus", "[{\"appID\":\"7\"}]")));
    }

    @Test
    public void settingTheTopStatusIsAnswered() throws Exception {
        ConversationInfo news = new ConversationInfo();
        news.setcId("8");
        news.setType(1);
        ConversationInfoDao.getInstance().insertConversation(news);
        PluginPage.Answer set = new PluginPage().call("CMPAppMessagePlugin", "setTopStatus", "[{\"appID\":\"8\",\"status\":\"1\"}]");
        // Passing the answer as the message puts its text into the failure report.
        assertTrue(String.valueOf(set), set != null && set.ok);
    }

    /** A message app's remind setting goes to the server, which lists it back as on another start. */
    @Test
    public void remindSettingIsKeptOnTheServer() throws Exception {
        OfficeServer server = LoopbackOffice.start();
        try {
            LoopbackOffice.login("zhangsan", "123456");
            PluginPage page = new PluginPage();
            page.call("CMPAppMessagePlugin", "setRemindStatus", "[{\"appID\":\"6\",\"status\":\"1\"}]");
            // The call's own return value is not used; the answer is fetched with answerOf.
            PluginPage.Answer set = answerOf(page);
            assertTrue(String.valueOf(set), set.ok);
            // Status "1" from the plugin is expected back as remind "0", and in the batch test "0"
            // as "1", so the two values are opposite.
            assertEquals("0", listedFromServer().get("6").getRemind());
        } finally {
            server.stop();
        }
    }

    /** Several settings at once go to the server in one post, which lists each back. */
    @Test
    public void batchRemindSettingsAreKeptOnTheServer() throws Exception {
        OfficeServer server = LoopbackOffice.start();
        try {
            LoopbackOffice.login("zhangsan", "123456");
            PluginPage page = new PluginPage();
            // Both settings travel in one "settings" array inside a single argument object, and so
            // in one post.
            page.call("CMPAppMessagePlugin", "batchSetRemindStatus", "[{\"settings\":[{\"appID\":\"6\",\"status\":\"0\"},{\"appID\":\"1\",\"status\":\"1\"}]}]");
            PluginPage.Answer set = answerOf(page);
            assertTrue(String.valueOf(set), set != null && set.ok);
            Map<String, ConversationInfoConfigProvide.ConversationInfoConfig> listed = listedFromServer();
            assertEquals("1", listed.get("6").getRemind());
            assertEquals("0", listed.get("1").getRemind());
        } finally {
            server.stop();
        }
    }

    /** The answer to the latest call, waiting up to about 12 seconds (the plugin answers after the server does). */
    private static PluginPage.Answer answerOf(PluginPage page) throws InterruptedException {
        PluginPage.Answer answer = page.answer();
        // Calls answer() at most six times, the first call plus five retries, and returns null if
        // every call gave null.
        for (int i = 0; answer == null && i < 5; i++) {
            answer = page.answer();
        }
        return answer;
    }

    /** The message settings as the app reads them from the server, its cache cleared. */
    private static Map<String, ConversationInfoConfigProvide.ConversationInfoConfig> listedFromServer() throws InterruptedException {
        // Stores an empty value under the cache key, so the read below does not reuse settings
        // cached by an earlier call.
        LocalDataUtile.saveDataForKey("conversation_config", "", true);
        AtomicReference<Map<String, ConversationInfoConfigProvide.ConversationInfoConfig>> listed = new AtomicReference<>();
        ConversationInfoConfigProvide.getConversationInfoConfigFrom(new CMPResultCallback<Map<String, ConversationInfoConfigProvide.ConversationInfoConfig>>() {
            @Override
            public void onSuccess(Map<String, ConversationInfoConfigProvide.ConversationInfoConfig> configs) {
                listed.set(configs);
            }

            @Override
            public void onError(CMPErrorCode error) {
                // An error becomes an empty map, so a later get("6") returns null and calling
                // getRemind on it fails the test.
                listed.set(new HashMap<>());
            }
        });
        // Either callback sets the reference, so await gets a value whatever the outcome.
        return LoopbackOffice.await(listed);
    }

    /** A server that answers success without the list of settings is reported as an error, not left unanswered. */
    @Test
    public void settingsAnsweredWithoutAListAreAnError() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the server URL.
        HttpServer office = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        office.createContext("/", exchange -> {
            // Every path answers HTTP 200 with code "200" but no settings list.
            byte[] body = "{\"code\":\"200\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        office.start();
        try {
            ServerInfo info = TestRealms.server("s1", "127.0.0.1");
            // Points the stored server at this stub, so the settings request reaches it.
            info.setServerurl("http://127.0.0.1:" + office.getAddress().getPort());
            ServerInfoManager.setServerInfo(info);
            LocalDataUtile.saveDataForKey("conversation_config", "", true);
            AtomicReference<Object> answer = new AtomicReference<>();
            ConversationInfoConfigProvide.getConversationInfoConfigFrom(new CMPResultCallback<Map<String, ConversationInfoConfigProvide.ConversationInfoConfig>>() {
                @Override
                public void onSuccess(Map<String, ConversationInfoConfigProvide.ConversationInfoConfig> configs) {
                    // Success is stored as a string, so the instanceof check below fails on it and
                    // prints the configs it got.
                    answer.set("success " + configs);
                }

                @Override
                public void onError(CMPErrorCode error) {
                    answer.set(error);
                }
            });
            Object got = LoopbackOffice.await(answer);
            assertTrue(String.valueOf(got), got instanceof CMPErrorCode);
        } finally {
            office.stop(0);
        }
    }

    @Test
    public void missingOrBadArgumentsAreErrors() throws Exception {
        PluginPage page = new PluginPage();
        PluginPage.Answer none = page.call("CMPAppMessagePlugin", "getTopStatus", "[]");
        // An empty argument array and a status of "yes" are both expected to fail with a message
        // that contains code 5000.
        assertTrue(String.valueOf(none), !none.ok && none.message.contains("\"code\":5000"));
        PluginPage.Answer bad = page.call("CMPAppMessagePlugin", "setTopStatus", "[{\"appID\":\"7\",\"status\":\"yes\"}]");
        assertTrue(String.valueOf(bad), !bad.ok && bad.message.contains("\"code\":5000"));
    }
}
