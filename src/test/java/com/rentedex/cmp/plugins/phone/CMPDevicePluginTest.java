package com.rentedex.cmp.plugins.phone;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.plugins.PluginPage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class CMPDevicePluginTest {

    /**
     * Server info is kept beyond one test, so it is reset so that the version set in one test
     * never reaches another.
     */
    @After
    public void forgetServer() {
        ServerInfoManager.resetServerInfo();
    }

    @Test
    public void deviceInfoNamesThePlatformTheServerExpects() throws Exception {
        ServerInfo server = new ServerInfo();
        server.setServerID("s1");
        // A server at V_8_1_SP1 gets the platform "android".
        server.setServerVersion(ServerInfoManager.VERSION.V_8_1_SP1);
        ServerInfoManager.setServerInfo(server);
        PluginPage page = new PluginPage();
        JSONObject info = new JSONObject(page.call("CMPDevicePlugin", "getDeviceInfo", "[]").message);
        assertEquals("android", info.getString("platform"));
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(Build.VERSION.RELEASE, info.getString("version"));
        // No soft keyboard is showing, so the answer is 0.
        assertEquals("ok 1 0", String.valueOf(page.call("CMPDevicePlugin", "isSoftKeyboardShow", "[]")));
    }

    @Test
    public void serversBefore71Sp1GetTheOldPlatformName() throws Exception {
        ServerInfo server = new ServerInfo();
        server.setServerID("s1");
        // A server older than 7.1 SP1 gets the platform "androidphone".
        server.setServerVersion(ServerInfoManager.VERSION.V_7_1);
        ServerInfoManager.setServerInfo(server);
        PluginPage page = new PluginPage();
        assertEquals("androidphone", new JSONObject(page.call("CMPDevicePlugin", "getDeviceInfo", "[]").message).getString("platform"));
    }
}
