package com.rentedex.cmp.lib_http;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.rentedex.cmp.cmpex.CMPErrorCode;

import com.rentedex.cmp.common.utils.safe.AndroidDesUtil;
import com.rentedex.cmp.lib_http.cookie.CookieManager;
import com.rentedex.cmp.lib_http.entity.SessionInfo;
import com.rentedex.cmp.lib_http.handler.CMPCheckSuccessStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.HeaderUtile;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.UpdateServer;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.utils.M3StaticValue;
import com.rentedex.cmp.manager.user.LoginUtile;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import officeserver.OfficeServer;
import officeserver.OfficeStore;

import org.robolectric.Robolectric;

import org.json.JSONObject;

/** The office server on loopback, set as the app's current server, and a login as the app makes it. */
public final class LoopbackOffice {
    private LoopbackOffice() {
    }

    /**
     * Clears the session and the cached client, starts a server on the sample store and stores it
     * as the current server.
     */
    public static OfficeServer start() throws Exception {
        TestRealms.reset();
        // A session left by an earlier test would be sent to this new server.
        CookieManager.setSession(null);
        // Dropping the cached client makes the next request build a new one, with no cookies from
        // an earlier server.
        OkHttpUtil.clientt = null;
        OfficeServer server = new OfficeServer(OfficeStore.sample()).start();
        ServerInfo info = new ServerInfo();
        info.setServerID(server.store.identifier);
        info.setServerurl(server.url());
        info.setpKey(server.store.identifier + "_" + server.url());
        info.setServerVersion(server.store.serverVersion);
        ServerInfoManager.setServerInfo(info);
        return server;
    }

    /** The app's update check asks this server, as the server-site check stores it, for the shell version it names. */
    public static void updatesFrom(OfficeServer server) {
        // This is a static field, so it stays set until some other code changes it.
        M3StaticValue.CHECK_UPDATE_VERSION = server.store.latestShellVersion;
        // This reads, changes and saves the stored info, so start() must have stored it first.
        ServerInfo info = ServerInfoManager.getServerInfo();
        UpdateServer update = new UpdateServer();
        update.setUrl(server.url());
        info.setUpdateServer(update);
        ServerInfoManager.setServerInfo(info);
    }

    /** Runs the main looper until the value is set (the handlers answer on the main thread). */
    public static <T> T await(AtomicReference<T> value) throws InterruptedException {
        // The wait is capped at 10 s. On timeout it returns null rather than throwing, and the
        // caller's assertion fails there.
        long end = System.currentTimeMillis() + 10000;
        while (value.get() == null && System.currentTimeMillis() < end) {
            // idle() runs only the main-thread tasks that are due. The short sleep gives OkHttp's
            // threads time to post their answers.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return value.get();
    }

    /**
     * Logs in as LoginUtile does: the encoded name and password to the versioned login path; on success the response
     * headers are cached, the session and the user kept. Returns the success body, or the error JSON as text.
     */
    public static String login(String name, String password) throws Exception {
        String path = ServerInfoManager.getServerInfo().getServerurl() + M3UrlUtile.getVersionedUrlPath("/api/verification/login");
        // Both fields are encoded with AndroidDesUtil before sending, as the login path expects.
        JSONObject params = new JSONObject().put("name", AndroidDesUtil.encode(name)).put("password", AndroidDesUtil.encode(password));
        AtomicReference<String> result = new AtomicReference<>();
        OkHttpRequestUtil.postAsync("", path, params.toString(), 30000, "application/json", null, false,
                new CMPCheckSuccessStringHttpResponseHandler(true, true) {
                    @Override
                    public void onSuccess(String s) {
                        // The response headers are cached before the body is parsed, so they are
                        // kept even if parsing fails.
                        HeaderUtile.setCacheMapHander(getResponseHeaders().toMultimap());
                        try {
                            JSONObject data = new JSONObject(s).getJSONObject("data");
                            SessionInfo session = new SessionInfo();
                            session.setBaseUrl(ServerInfoManager.getServerInfo().getBaseUrl());
                            session.setJsessionId(data.getString("ticket"));
                            session.setToken(data.getString("ltoken"));
                            // ltoken_expired comes as a string and is parsed as a long. A
                            // non-numeric value throws here.
                            session.setTokenValidTime(Long.parseLong(data.getString("ltoken_expired")));
                            CookieManager.setSession(session);
                            UserInfo user = new UserInfo();
                            user.setServerID(ServerInfoManager.getServerInfo().getServerID());
                            user.setUserID(data.getJSONObject("currentMember").getString("id"));
                            user.setLoginResult(s);
                            CMPUserInfoManager.setUserInfo(user);
                        } catch (Exception e) {
                            // On a parse failure the result is never set, so await returns null
                            // after its 10 s.
                            throw new IllegalStateException(e);
                        }
                        // The result is set last, so await returns only after the session and the
                        // user are stored.
                        result.set(s);
                    }

                    @Override
                    public void onError(JSONObject errorJson) {
                        // The "error " prefix is what the tests check for.
                        result.set("error " + errorJson);
                    }
                });
        return await(result);
    }

    /** Logs in through the app's own LoginUtile; "ok", or the error code it gives (the main looper's clock moves). */
    public static Object appLogin(String account, String password) throws InterruptedException {
        AtomicReference<Object> loggedIn = new AtomicReference<>();
        LoginUtile.LoginListener listener = new LoginUtile.LoginListener() {
            @Override
            protected void onSuccess() {
                loggedIn.set("ok");
            }

            @Override
            protected void onError(CMPErrorCode errorCode) {
                loggedIn.set(errorCode);
            }
        };
        listener.account = account;
        listener.passWord = password;
        // LoginUtile needs a context, so a freshly set-up Activity is used.
        new LoginUtile(Robolectric.buildActivity(Activity.class).setup().get()).login(listener);
        long end = System.currentTimeMillis() + 10000;
        while (loggedIn.get() == null && System.currentTimeMillis() < end) {
            // idleFor advances the main looper's clock by 20 ms each round, so delayed posts
            // inside the login also run. Plain idle() would leave them queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return loggedIn.get();
    }
}
