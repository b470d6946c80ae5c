package com.rentedex.cmp.plugins.xunfei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.plugins.PluginPage;
import com.rentedex.cmp.speech.data.manager.SpeechAuthManager;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs under Robolectric with SpeechApp as the application, so the plugins run inside the app's
 * own set-up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class SpeechPluginsTest {

    /**
     * Each test starts logged in: server s1 at V_8_1_SP1, and user u_1 on that same server ID.
     */
    @Before
    public void logIn() {
        ServerInfo server = new ServerInfo();
        server.setServerID("s1");
        server.setServerVersion(ServerInfoManager.VERSION.V_8_1_SP1);
        ServerInfoManager.setServerInfo(server);
        UserInfo user = new UserInfo();
        user.setServerID("s1");
        user.setUserID("u_1");
        CMPUserInfoManager.setUserInfo(user);
    }

    /**
     * Only the server info is reset; the user set in logIn stays until the next logIn overwrites
     * it.
     */
    @After
    public void forgetServer() {
        ServerInfoManager.resetServerInfo();
    }

    @Test
    public void openingTheAssistantStartsItsScreen() throws Exception {
        PluginPage page = new PluginPage();
        page.call("CMPSpeechPlugin", "openXiaoz", "[{\"openFrom\":\"workbench\"}]");
        Intent started = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(XiaoZhiUtil.getIntentToSpeech(page.activity).getComponent(), started.getComponent());
        // The screen must carry FLAG_ACTIVITY_REORDER_TO_FRONT, so an open assistant comes to the
        // front instead of opening a second copy.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    @Test
    public void theAssistantOpensWithoutAnArgument() throws Exception {
        PluginPage page = new PluginPage();
        // An empty argument array still opens the screen, so openFrom is optional.
        page.call("CMPSpeechPlugin", "openXiaoz", "[]");
        Intent started = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(XiaoZhiUtil.getIntentToSpeech(page.activity).getComponent(), started.getComponent());
    }

    @Test
    public void refusedMicrophoneEndsVoiceInputWithAnError() throws Exception {
        PluginPage page = new PluginPage();
        page.call("CMPSpeechPlugin", "inputing", "[]");
        // The refusal comes after the call, so the plugin answers only once its permission request
        // returns.
        page.refusePermissions();
        PluginPage.Answer answer = page.answer();
        assertTrue(String.valueOf(answer), !answer.ok && answer.message.contains("\"code\":59001"));
    }

    /** A user the server does not grant the assistant: the settings page reads its status 57007. */
    @Test
    public void anAssistantNotGrantedIsReadAs57007() throws Exception {
        OfficeServer server = LoopbackOffice.start();
        try {
            LoopbackOffice.login("zhangsan", "123456");
            SpeechAuthManager.getMessageTicket();
            // Waits up to 500 rounds of 10 ms (about 5 s) for the ticket to store speesh_n. The
            // main looper is idled each round so the reply's callback runs. A timeout is silent,
            // and the assertion below is what fails.
            for (int i = 0; i < 500 && LocalDataUtile.getDataForKey("speesh_n") == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            PluginPage.Answer config = new PluginPage().call("CMPSpeechRobotConfigPlugin", "getRobotConfig", "[]");
            assertTrue(String.valueOf(config), config.ok && config.message.contains("\"status\":57007"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void robotWorkTimeIsSavedAndReadBack() throws Exception {
        PluginPage page = new PluginPage();
        // The times are read back in the text and order they were saved in. The answer's text form
        // starts "ok 1".
        assertTrue(page.call("CMPSpeechRobotConfigPlugin", "setRobotWorkTime", "[{\"startTime\":\"08:30\",\"endTime\":\"18:00\"}]").ok);
        assertEquals("ok 1 {\"startTime\":\"08:30\",\"endTime\":\"18:00\"}",
                String.valueOf(page.call("CMPSpeechRobotConfigPlugin", "getRobotWorkTime", "[]")));
        // isOnOff takes no free text: "maybe" is refused with code 1.
        PluginPage.Answer bad = page.call("CMPSpeechRobotConfigPlugin", "setRobotOnOffState", "[{\"isOnOff\":\"maybe\"}]");
        assertTrue(String.valueOf(bad), !bad.ok && bad.message.contains("\"code\":1"));
    }
}
