package com.rentedex.cmp.manager.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.lib_http.cookie.CookieManager;
import com.rentedex.cmp.lib_http.entity.SessionInfo;
import com.rentedex.cmp.lib_swipeclose.LimitedSlidingPaneLayout;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.utils.M3StaticValue;
import com.rentedex.cmp.manager.updateapp.AppUpdates;
import com.rentedex.cmp.plugins.uc.CMPChatPlugin;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginUtileTest {
    private OfficeServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = LoopbackOffice.start();
        // The update check compares against this version, so it is set from the server's store
        // before anything can start a check.
        M3StaticValue.CHECK_UPDATE_VERSION = server.store.latestShellVersion;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Any update check or download a test set off finishes or is stopped first, so none still
        // reaches the server after it stops.
        AppUpdates.settle();
        server.stop();
        // The update check applies the server's swipe-back setting to every screen; it is switched
        // back on so later tests start with it enabled.
        LimitedSlidingPaneLayout.setLocalTouchAble(true);
    }

    @Test
    public void theLoginStoresTheUserAndTheSession() throws Exception {
        assertEquals("ok", LoopbackOffice.appLogin("zhangsan", "123456"));
        UserInfo user = CMPUserInfoManager.getUserInfo();
        assertEquals("u1", user.getUserID());
        assertEquals("Zhang San", user.getUserName());
        SessionInfo session = CookieManager.getSession();
        // The stored session id must be one the server issued and still holds.
        assertTrue(server.store.sessions.containsKey(session.getJsessionId()));
    }

    @Test
    public void aWrongPasswordGivesTheServersError() throws Exception {
        // The code and message come from the server's refusal, and no session is stored.
        CMPErrorCode error = (CMPErrorCode) LoopbackOffice.appLogin("lisi", "654321");
        assertEquals(1002, error.getCode());
        assertEquals("Wrong user name or password", error.getMessage());
        assertNull(CookieManager.getSession());
    }

    @Test
    public void theLogoutEndsTheSessionOnTheServer() throws Exception {
        assertEquals("ok", LoopbackOffice.appLogin("wangwu", "123456"));
        String session = CookieManager.getSession().getJsessionId();
        CMPChatPlugin.doLogoutThings(activity, true);
        // The logout reaches the server in the background: poll up to ten seconds for the session
        // to leave the store.
        long end = System.currentTimeMillis() + 10000;
        while (server.store.sessions.containsKey(session) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertFalse(server.store.sessions.containsKey(session));
    }
}
