package com.rentedex.cmp.plugins.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.plugins.PluginPage;
import com.rentedex.cmp.plugins.userinfo.utiles.OperateUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class UserInfoPluginTest {

    @Test
    public void currentUserIsKeptAndCleared() throws Exception {
        PluginPage page = new PluginPage();
        assertTrue(page.call("UserInfoPlugin", "setCurrentUser", "[{\"userName\":\"zhangsan\",\"userId\":\"u_1\"}]").ok);
        // The first element of the argument array reads back as the saved key in exactly the text
        // it was sent in.
        assertEquals("{\"userName\":\"zhangsan\",\"userId\":\"u_1\"}", OperateUserInfo.getSaveKey(page.activity));
        assertTrue(page.call("UserInfoPlugin", "clearCurrentUser", "[]").ok);
        // After clearing, reading the saved key returns "def" rather than null or an empty string.
        assertEquals("def", OperateUserInfo.getSaveKey(page.activity));
    }
}
