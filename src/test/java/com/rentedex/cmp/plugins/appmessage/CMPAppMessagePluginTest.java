package com.rentedex.cmp.plugins.appmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.db.object.ConversationInfo;
import com.rentedex.cmp.plugins.PluginPage;
import com.rentedex.cmp.ui.main.conversation.dao.ConversationInfoDao;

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
        ServerInfoManager.resetServerInfo();
    }

    @Test
    public void appMessagesArePinnedToTheTop() throws Exception {
        ConversationInfo news = new ConversationInfo();
        news.setcId("7");
        news.setType(1);
        ConversationInfoDao.getInstance().insertConversation(news);
        PluginPage page = new PluginPage();
        assertEquals("ok 1 \"0\"", String.valueOf(page.call("CMPAppMessagePlugin", "getTopStatus", "[{\"appID\":\"7\"}]")));
        page.call("CMPAppMessagePlugin", "setTopStatus", "[{\"appID\":\"7\",\"status\":\"1\"}]");
        assertEquals("ok 1 \"1\"", String.valueOf(page.call("CMPAppMessagePlugin", "getTopStatus", "[{\"appID\":\"7\"}]")));
    }

    @Test
    public void missingOrBadArgumentsAreErrors() throws Exception {
        PluginPage page = new PluginPage();
        PluginPage.Answer none = page.call("CMPAppMessagePlugin", "getTopStatus", "[]");
        assertTrue(String.valueOf(none), !none.ok && none.message.contains("\"code\":5000"));
        PluginPage.Answer bad = page.call("CMPAppMessagePlugin", "setTopStatus", "[{\"appID\":\"7\",\"status\":\"yes\"}]");
        assertTrue(String.valueOf(bad), !bad.ok && bad.message.contains("\"code\":5000"));
    }
}
