package com.rentedex.cmp.lib_http.utile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.lib_http.cookie.CookieManager;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseRequestIdHandler;

import java.util.concurrent.atomic.AtomicReference;

import officeserver.OfficeServer;
import officeserver.OfficeStore;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The app's HTTP layer against the office server on loopback: each answer reaches the right callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OkHttpRequestUtilTest {
    private OfficeServer server;

    @Before
    public void setUp() throws Exception {
        // start() also clears the session and the cached client left by an earlier test.
        server = LoopbackOffice.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Success or error JSON of a GET through the string handler. */
    private JSONObject get(String url, boolean error401) throws Exception {
        AtomicReference<JSONObject> result = new AtomicReference<>();
        OkHttpRequestUtil.getAsync(url, -1, HeaderUtile.getDefHander(), new CMPStringHttpResponseHandler(false, error401) {
            @Override
            public void onSuccess(String s) {
                try {
                    result.set(new JSONObject(s));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onError(JSONObject errorJson) {
                result.set(errorJson);
            }
        });
        return LoopbackOffice.await(result);
    }

    @Test
    public void logsInThenLoadsTheAppListAnAppPackageAndMessages() throws Exception {
        assertTrue(LoopbackOffice.login("zhangsan", "123456").contains("\"currentMember\""));

        // the session cookie and token go with the next requests
        AtomicReference<String> list = new AtomicReference<>();
        // The request id "list" is handed back to onSuccess, so the reply starts with "list ".
        OkHttpRequestUtil.getAsync("list", M3UrlUtile.getRequestM3Path("/api/mobile/app/list"), 30000L, HeaderUtile.getDefHander(),
                new CMPStringHttpResponseRequestIdHandler(true, true) {
                    @Override
                    public void onSuccess(String s, String requestId) {
                        list.set(requestId + " " + s);
                    }

                    @Override
                    public void onError(JSONObject errorJson) {
                        list.set("error " + errorJson);
                    }
                });
        String reply = LoopbackOffice.await(list);
        assertTrue(reply, reply.startsWith("list "));
        // substring(5) drops the "list " prefix: four letters and a space.
        JSONObject app = new JSONObject(reply.substring(5)).getJSONArray("data").getJSONObject(0).getJSONArray("appList").getJSONObject(0);

        // The download is synchronous. Matching the md5 from the list shows the bytes arrived
        // intact.
        Response zip = OkHttpRequestUtil.getSync(M3UrlUtile.getRequestM3Path("/api/mobile/app/download/") + app.getString("appId"), 10000);
        assertEquals(app.getString("md5"), OfficeStore.md5(zip.body().bytes()));

        JSONObject messages = get(M3UrlUtile.getRequestM3Path("/api/message/classification") + "?bg=0&identifier=0", false);
        JSONArray data = messages.getJSONArray("data");
        assertEquals(2, data.length());
        assertEquals("Expense report submitted", data.getJSONObject(0).getJSONObject("latestMessage").getString("content"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        String reply = LoopbackOffice.login("zhangsan", "wrong");
        // The server sends the code as the string "1002", so the check is on the quoted form.
        assertTrue(reply, reply.startsWith("error ") && reply.contains("\"code\":\"1002\""));
        // start() cleared the session and a refused login does not set one.
        assertNull(CookieManager.getSession());
    }

    @Test
    public void httpErrorAndNetworkFailureReachOnError() throws Exception {
        LoopbackOffice.login("lisi", "123456");
        // An HTTP 404 reaches onError as JSON carrying the status code and the server's message.
        JSONObject notFound = get(M3UrlUtile.getRequestM3Path("/api/mobile/app/download/404"), false);
        assertEquals(404, notFound.getInt("code"));
        assertEquals("No such app", notFound.getString("message"));

        // With the server stopped, the connection failure is reported as code -1001.
        server.stop();
        assertEquals(-1001, get(M3UrlUtile.getRequestM3Path("/api/mobile/app/list"), false).getInt("code"));
    }

    @Test
    public void sessionTimeoutClearsTheSessionAndAsksToLogInAgain() throws Exception {
        LoopbackOffice.login("lisi", "123456");
        // Clearing the server's sessions makes the next request a 401 while the client still holds
        // its session.
        server.store.sessions.clear();
        // Cached errors would change which message the alert shows.
        HandlerCommonErrorUtile.clearCachedErrorInfo();
        HandlerCommonErrorUtile.setBroadcastName("session.invalid");

        // with error401 the caller is told, and the session is dropped
        assertEquals(401, get(M3UrlUtile.getRequestM3Path("/api/mobile/app/list"), true).getInt("code"));
        assertNull(CookieManager.getSession());

        // without it the common handler broadcasts the alert instead of calling back
        LoopbackOffice.login("lisi", "123456");
        server.store.sessions.clear();
        // The default handler does not pass a 401 to the caller, so both callbacks throw and the
        // test fails if either one runs.
        OkHttpRequestUtil.getAsync(M3UrlUtile.getRequestM3Path("/api/mobile/app/list"), new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                throw new AssertionError(s);
            }

            @Override
            public void onError(JSONObject errorJson) {
                throw new AssertionError(errorJson.toString());
            }
        });
        Intent alert = null;
        long end = System.currentTimeMillis() + 10000;
        // The last matching intent is kept. If none comes within 10 s, alert stays null and the
        // next line fails.
        while (alert == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("session.invalid".equals(intent.getAction())) {
                    alert = intent;
                }
            }
            Thread.sleep(5);
        }
        assertEquals("showSessionInvalidAlert", alert.getStringExtra("type"));
        assertTrue(alert.getStringExtra("data"), alert.getStringExtra("data").contains("The session is invalid"));
        assertNull(CookieManager.getSession());
    }
}
