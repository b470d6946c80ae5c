/*
 * Builds request header maps for HTTP calls and keeps a static cache of selected response headers,
 * saved as JSON under "app_ticket" in local storage. setCacheMapHander copies the ticket,
 * extension and set-cookie headers from a response into that cache, saves it, reloads it through
 * initCacheMapHeader, and records an "accessed-timeout" value. getHander loads the cache on first
 * use, then fills a header map with the session token, user agent, a Cookie header built from the
 * cache plus the JSESSIONID, a scheme header, a default Accept and an Accept-Language chosen from
 * server version and locale.
 */
package com.rentedex.cmp.lib_http.utile;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.lib_http.cookie.CookieManager;
import com.rentedex.cmp.lib_http.entity.SessionInfo;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.utils.LanguageUtil;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.m3_base.utils.M3StaticValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class HeaderUtile {
    private static final String C_sCacheKey_Content_Ticket = "Content-Ticket";
    private static final String C_sCacheKey_Content_Extension = "Content-Extension";
    public static final String C_sCacheKey_SetCookies = "set-cookie";
    /**
     * Cached header lists keyed by exact header name. A null value means nothing was loaded or
     * nothing is stored, and getHander retries loading whenever it finds null.
     */
    private static Map<String, List<String>> cacheMapHeader = null;

    /**
     * Replaces the in-memory cache with the JSON stored under "app_ticket". A missing or empty
     * stored value resets the cache to null.
     */
    public static void initCacheMapHeader() {
        String sAppTicke = LocalDataUtile.getDataForKey("app_ticket", false);
        if (TextUtils.isEmpty(sAppTicke)) {
            cacheMapHeader = null;
            return;
        }
        cacheMapHeader = GsonUtil.fromJson(sAppTicke, new TypeToken<Map<String, List<String>>>() {
        }.getType());
    }

    public static Map<String, String> getHander(Map<String, String> hander, String path) {
        return getHander(hander, path, true);
    }

    /**
     * Fills the caller's map in place, or a new map when it is null, and returns it. ltoken,
     * User-Agent, Cookie, cached header keys and Accept-Language overwrite any caller values under
     * the same keys. path must not be null because path.contains is called on it.
     */
    public static Map<String, String> getHander(Map<String, String> hander, String path, boolean bAddCache) {
        if (null == hander) {
            hander = new HashMap<>();
        }

        SessionInfo session = CookieManager.getSession();
        // The token header is added only when a session exists and its token is non-empty.
        if (null != session && !StringUtils.isEmpty(session.getToken())) {
            hander.put("ltoken", session.getToken());
        }

        hander.put("User-Agent", "rentedex-m3/" + M3StaticValue.CHECK_UPDATE_VERSION);

        if (null == cacheMapHeader) {
            initCacheMapHeader();
        }

        // The Cookie header is built only when bAddCache is true and the session id is non-empty
        // and is not the literal text "null" or "NULL".
        if (bAddCache && !StringUtils.isEmpty(getSession()) && !"null".equals(getSession()) && !"NULL".equals(getSession())) {
            String sCookie = "";
            if (null != cacheMapHeader) {
                Set<String> keySet = cacheMapHeader.keySet();
                for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext(); ) {
                    String sKey = iterator.next();
                    // set-cookie values are joined with ";" as they stand. Every other cached
                    // header is both set as its own request header and appended to the cookie
                    // string as key=value, so the result depends on the map's iteration order.
                    boolean bSetCook = sKey.equals(C_sCacheKey_SetCookies);
                    List<String> valueList = cacheMapHeader.get(sKey);
                    if (null != valueList) {
                        for (String value : valueList) {
                            if (bSetCook) {
                                if (!getSession().equals("")) {
                                    if (StringUtils.isEmpty(sCookie)) {
                                        sCookie = value;
                                    } else {
                                        sCookie += ";" + value;
                                    }
                                }
                            } else {
                                hander.put(sKey, value);
                                sCookie += ";" + sKey + "=" + value;
                            }
                        }
                    }
                }
            }

            // JSESSIONID is prepended only when no cached cookie already carries one. For example,
            // set-cookie ["a=1", "b=2"] with session "abc" gives "JSESSIONID=abc;a=1;b=2".
            if (!sCookie.contains("JSESSIONID=")) {
                sCookie = "JSESSIONID=" + getSession() + ";" + sCookie;
            }
            hander.put("Cookie", sCookie);
        }
        String actioin = "";
        if (path.contains(":")) {
            actioin = path.substring(0, path.indexOf(":"));
            hander.put("accessm3-scheme", actioin);
        }
        if (!hander.containsKey("Accept")) {
            hander.put("Accept", "application/json,text/html,application/xhtml+xml,application/xml,image/webp,image/apng,*/*; charset=utf-8");
        }
        // HashMap keys are case-sensitive, so both spellings can coexist. When they do, the
        // lower-case one is dropped and "Content-Type" wins.
        if (hander.containsKey("Content-type") && hander.containsKey("Content-Type")) {
            hander.remove("Content-type");
        }

        Locale locale = Locale.getDefault();
        String language;
        // When server info exists, versionCompare for V_7_1_SP1 returns false and low support is
        // off, only Chinese keeps a region tag (zh-CN) and every other locale becomes "en".
        // Otherwise the app's language tag is used with "_" turned into "-" (zh_TW becomes zh-TW),
        // falling back to the device locale when that tag is empty.
        if (null != ServerInfoManager.getServerInfo()
                && !ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1_SP1)
                && !LanguageUtil.isLowSupport()) {
            if ("zh".equals(locale.getLanguage())) {
                language = locale.getLanguage() + (!StringUtils.isEmpty(locale.getCountry()) ? ("-" + locale.getCountry()) : "");
            } else {
                language = "en";
            }
        } else {
            language = LanguageUtil.getCurLanguageTag();
            if (language.isEmpty()) {
                if ("zh".equals(locale.getLanguage())) {
                    language = locale.getLanguage() + (!StringUtils.isEmpty(locale.getCountry()) ? ("-" + locale.getCountry()) : "");
                } else {
                    language = locale.getLanguage();
                }
            } else {
                language = language.replace("_", "-");
            }
        }

        hander.put("Accept-Language", language);
        return hander;
    }

    /**
     * Returns a fresh map on each call. The local variable shadows the static cache field and
     * leaves the cache untouched.
     */
    public static Map<String, String> getDefHander() {
        Map<String, String> cacheMapHeader = new HashMap<>();
        cacheMapHeader.put("Content-Type", "application/json;charset=utf-8");
        cacheMapHeader.put("Accept", "application/json; charset=utf-8");
        return cacheMapHeader;
    }

    /**
     * Keys are matched by exact case through containsKey. A null headers map changes nothing, not
     * even the stored timeout. An empty set-cookie list leaves any earlier cookies in the cache.
     */
    public static void setCacheMapHander(Map<String, List<String>> headers) {
        if (null == cacheMapHeader) {
            cacheMapHeader = new HashMap<>();
        }
        if (null != headers) {
            boolean isCacheChange = false;
            if (headers.containsKey(C_sCacheKey_Content_Ticket)) {
                cacheMapHeader.put(C_sCacheKey_Content_Ticket, headers.get(C_sCacheKey_Content_Ticket));
                isCacheChange = true;
            }

            if (headers.containsKey(C_sCacheKey_Content_Extension)) {
                cacheMapHeader.put(C_sCacheKey_Content_Extension, headers.get(C_sCacheKey_Content_Extension));
                isCacheChange = true;
            }

            if (headers.containsKey(C_sCacheKey_SetCookies)) {
                ArrayList<String> arrayList = (ArrayList<String>) headers.get(C_sCacheKey_SetCookies);
                if (!arrayList.isEmpty()) {
                    cacheMapHeader.put(C_sCacheKey_SetCookies, arrayList);
                    isCacheChange = true;
                }
            }

            // The cache is saved only when a tracked header arrived. Reloading then replaces the
            // in-memory map with the copy parsed back from the stored JSON.
            if (isCacheChange) {
                LocalDataUtile.saveDataForKey("app_ticket", GsonUtil.toJson(cacheMapHeader), true, false);
                initCacheMapHeader();
            }
            // The first timeout value is stored as "<current millis>_<value>", such as "T_1800"
            // for a header of "1800". A missing header, an empty list or a non-numeric value
            // stores "-1" instead.
            if (headers.containsKey("accessed-timeout")) {
                try {
                    List<String> timeoutList = headers.get("accessed-timeout");
                    long timeOut = Long.valueOf(timeoutList.get(0).toString());
                    LocalDataUtile.saveDataForKey("Accessed_Timeout",
                            System.currentTimeMillis() + "_" + timeOut, true, false);
                } catch (Exception e) {
                    LocalDataUtile.saveDataForKey("Accessed_Timeout", "-1", true, false);
                }
            } else {
                LocalDataUtile.saveDataForKey("Accessed_Timeout", "-1", true, false);
            }
        }
    }

    /**
     * Returns the live cache map itself, which may be null before any load or save.
     */
    public static Map<String, List<String>> getCacheMapHander() {
        return cacheMapHeader;
    }

    /**
     * Returns the current session's JSESSIONID, or "" when there is no session.
     */
    private static String getSession() {
        SessionInfo session = CookieManager.getSession();
        return null != session ? session.getJsessionId() : "";
    }

}
