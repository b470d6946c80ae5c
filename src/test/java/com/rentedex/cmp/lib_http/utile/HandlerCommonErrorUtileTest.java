package com.rentedex.cmp.lib_http.utile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.lib_http.R;
import com.rentedex.cmp.lib_http.cookie.CookieManager;
import com.rentedex.cmp.lib_http.entity.SessionInfo;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HandlerCommonErrorUtileTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // These settings are static, so each one is reset here to keep earlier tests from
        // affecting this one.
        TestRealms.reset();
        HandlerCommonErrorUtile.clearCachedErrorInfo();
        HandlerCommonErrorUtile.ignoreSessionValid = false;
        HandlerCommonErrorUtile.setReloadListener(null);
        HandlerCommonErrorUtile.setBroadcastName("session.invalid");
        SessionInfo session = new SessionInfo();
        session.setJsessionId("J1");
        // A session is present from the start, so each test can check whether handling cleared it.
        CookieManager.setSession(session);
    }

    private void server(String version) {
        ServerInfo info = TestRealms.server("s1", "127.0.0.1");
        // The version is set per test to choose between the old and the new server behaviour.
        info.setServerVersion(version);
        ServerInfoManager.setServerInfo(info);
    }

    private String alert() {
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        // Returns the "data" extra of the last broadcast, or null when nothing was sent, so
        // assertNull means no alert.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1).getStringExtra("data");
    }

    @Test
    public void olderServersHandleOnlyTheSessionCodes() throws Exception {
        server("2.1.0");
        // On a 2.1.0 server, other codes are not handled and the session stays.
        assertFalse(HandlerCommonErrorUtile.handlerHttpRequestError(999, "x", app, true));
        assertFalse(HandlerCommonErrorUtile.handlerHttpRequestError(-1001, "x", app, true));
        assertNotNull(CookieManager.getSession());

        // The message is blank, so the alert text falls back to the app's own 1001 string, and the
        // session is cleared.
        assertTrue(HandlerCommonErrorUtile.handlerHttpRequestError(new JSONObject().put("code", 1001).put("message", " "), app));
        assertTrue(alert().contains(app.getString(R.string.common_auth_error_1001)));
        assertEquals(null, CookieManager.getSession());
    }

    @Test
    public void theFirstStoredMessageIsShownAndIgnoringKeepsTheSession() throws Exception {
        server("4.2.0");
        // With ignoreSessionValid set, a 401 still counts as handled, but it sends no alert and
        // keeps the session.
        HandlerCommonErrorUtile.ignoreSessionValid = true;
        assertTrue(HandlerCommonErrorUtile.handlerHttpRequestError(401, "expired", app, true));
        assertNull(alert());
        assertNotNull(CookieManager.getSession());

        HandlerCommonErrorUtile.ignoreSessionValid = false;
        // A stored error takes priority over the message passed with the call: "first" is shown,
        // not "second".
        HandlerCommonErrorUtile.storeRequestError(new JSONObject().put("code", 1003).put("message", "first"));
        assertTrue(HandlerCommonErrorUtile.handlerHttpRequestError(77, "second", app, true));
        assertTrue(alert().contains("first"));
    }

    @Test
    public void a1010OnNewServersReloadsInsteadOfAlerting() throws Exception {
        server("4.2.0");
        boolean[] reloaded = {false};
        HandlerCommonErrorUtile.setReloadListener(() -> reloaded[0] = true);
        HandlerCommonErrorUtile.storeRequestError(new JSONObject().put("code", 1010).put("message", "updated"));
        // A null message is accepted. For 1010 the reload listener runs in place of a broadcast,
        // and the session stays.
        assertTrue(HandlerCommonErrorUtile.handlerHttpRequestError(1010, null, app, true));
        assertTrue(reloaded[0]);
        assertNull(alert());
        assertNotNull(CookieManager.getSession());
    }
}
