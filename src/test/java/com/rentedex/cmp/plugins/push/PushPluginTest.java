package com.rentedex.cmp.plugins.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.plugins.PluginPage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class PushPluginTest {

    /**
     * Every test starts with server s1 and user u_1, the user under whom the settings are kept.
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
    public void forgetServer() {
        // The server info is cleared after each test so later tests start without one.
        ServerInfoManager.resetServerInfo();
    }

    @Test
    public void messageReminderSettingsAreSavedAndReadBack() throws Exception {
        PluginPage page = new PluginPage();
        // Every value here is a string. The second test sends a boolean useReceive and leaves out
        // soundRemind and vibrationRemind.
        assertTrue(page.call("PushPlugin", "setPushConfig", "[{\"soundRemind\":\"0\",\"vibrationRemind\":\"1\",\"useReceive\":\"1\","
                + "\"startReceiveTime\":\"08:00\",\"endReceiveTime\":\"20:00\"}]").ok);
        PluginPage.Answer read = page.call("PushPlugin", "getPushConfig", "[]");
        // nextValue returns the inner JSON whether the message is an object or a quoted string
        // holding one. For example, "\"{...}\"" and "{...}" both yield {...}.
        JSONObject config = new JSONObject(new org.json.JSONTokener(read.message).nextValue().toString());
        assertEquals("0", config.getString("soundRemind"));
        assertEquals("08:00", config.getString("startReceiveTime"));
        assertEquals("20:00", config.getString("endReceiveTime"));
        // With no remote notification received, the call answers code 32003.
        PluginPage.Answer none = page.call("PushPlugin", "getRemoteNotification", "[]");
        assertTrue(String.valueOf(none), !none.ok && none.message.contains("\"code\":32003"));
    }

    @Test
    public void settingsWithoutSoundRemindAreSavedToo() throws Exception {
        PluginPage page = new PluginPage();
        // The call must succeed even without soundRemind and vibrationRemind.
        assertTrue(page.call("PushPlugin", "setPushConfig", "[{\"useReceive\":true,\"startReceiveTime\":\"09:00\",\"endReceiveTime\":\"18:00\"}]").ok);
        PluginPage.Answer read = page.call("PushPlugin", "getPushConfig", "[]");
        JSONObject config = new JSONObject(new org.json.JSONTokener(read.message).nextValue().toString());
        assertEquals("09:00", config.getString("startReceiveTime"));
    }
}
