package com.rentedex.cmp.plugins.biometric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.plugins.PluginPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class CMPLocalAuthenticationPluginTest {

    @After
    public void forgetServer() {
        ServerInfoManager.resetServerInfo();
    }

    @Test
    public void fingerprintLoginStateIsKeptForTheUser() throws Exception {
        // The state is kept on the current user, so a user on server s1 is set first.
        ServerInfoManager.setServerInfo(TestRealms.server("s1", "127.0.0.1"));
        UserInfo user = new UserInfo();
        user.setServerID("s1");
        user.setUserID("u_1");
        CMPUserInfoManager.setUserInfo(user);
        PluginPage page = new PluginPage();
        assertTrue(page.call("CMPLocalAuthenticationPlugin", "setLocalAuthenticationState", "[1]").ok);
        // The numeric argument 1 is stored as the string "1", and get returns it as a quoted
        // string.
        assertEquals("1", CMPUserInfoManager.getUserInfo().getBiometricAuthenticationState());
        PluginPage.Answer state = page.call("CMPLocalAuthenticationPlugin", "getLocalAuthenticationState", "[]");
        assertEquals("ok 1 \"1\"", String.valueOf(state));
    }
}
