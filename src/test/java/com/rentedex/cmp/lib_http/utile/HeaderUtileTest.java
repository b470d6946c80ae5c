package com.rentedex.cmp.lib_http.utile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.lib_http.cookie.CookieManager;
import com.rentedex.cmp.lib_http.entity.SessionInfo;
import com.rentedex.cmp.m3_base.TestRealms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HeaderUtileTest {

    /**
     * Puts one Set-Cookie value in the header cache that getHander reads from.
     */
    private static void cacheSetCookie(String value) {
        Map<String, List<String>> headers = new HashMap<>();
        headers.put(HeaderUtile.C_sCacheKey_SetCookies, new ArrayList<>(Collections.singletonList(value)));
        HeaderUtile.setCacheMapHander(headers);
    }

    @Test
    public void theSessionGoesInTheCookieAndTheTokenHeader() {
        TestRealms.reset();
        SessionInfo session = new SessionInfo();
        session.setJsessionId("J1");
        session.setToken("T1");
        session.setTokenValidTime(System.currentTimeMillis());
        CookieManager.setSession(session);

        cacheSetCookie("JSESSIONID=C1; Path=/");
        Map<String, String> given = new HashMap<>();
        given.put("Accept", "text/plain");
        // Two spellings are given. Only "Content-Type" is kept, with its own value "b".
        given.put("Content-type", "a");
        given.put("Content-Type", "b");
        Map<String, String> headers = HeaderUtile.getHander(given, "https://h/x");
        assertEquals("T1", headers.get("ltoken"));
        // A cached cookie that already holds JSESSIONID is sent as it is, not replaced with the
        // session's J1.
        assertEquals("JSESSIONID=C1; Path=/", headers.get("Cookie"));
        // The scheme header comes from the URL passed in.
        assertEquals("https", headers.get("accessm3-scheme"));
        assertEquals("text/plain", headers.get("Accept"));
        assertEquals("b", headers.get("Content-Type"));
        assertFalse(headers.containsKey("Content-type"));

        // a cached cookie without the session id gets it in front
        cacheSetCookie("lang=zh");
        // The session id is joined with ";" and no space, for example JSESSIONID=J1 plus lang=zh
        // gives "JSESSIONID=J1;lang=zh".
        assertEquals("JSESSIONID=J1;lang=zh", HeaderUtile.getHander(null, "http://h/x").get("Cookie"));

        CookieManager.setSession(null);
        Map<String, String> none = HeaderUtile.getHander(null, "http://h/x");
        // With no session, neither the cookie nor the token header is added, even with a cookie
        // still cached.
        assertFalse(none.containsKey("Cookie") || none.containsKey("ltoken"));
    }
}
