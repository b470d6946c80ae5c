/*
 * Runs OkHttpUtil clients against a local OfficeServer filled with sample data. One test follows a
 * login's session cookie across requests. The other checks that a client built without certificate
 * handling is not the cached shared client. The server is started in the constructor, which JUnit
 * calls for each test method, and stopped after each test.
 */
package com.rentedex.cmp.lib_http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.safe.AndroidDesUtil;
import officeserver.OfficeServer;
import officeserver.OfficeStore;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OkHttpUtilTest {
    private final OfficeServer server;

    public OkHttpUtilTest() throws Exception {
        // start() returns the server itself, so the field holds a running instance before the test
        // method runs.
        server = new OfficeServer(OfficeStore.sample()).start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sends a GET when json is null and a JSON POST otherwise, and returns only the status code.
     * Try-with-resources closes the response so its connection is released.
     */
    private int status(OkHttpClient client, String path, String json) throws Exception {
        Request.Builder request = new Request.Builder().url(server.url() + path);
        if (json != null) {
            request.post(RequestBody.create(MediaType.parse("application/json"), json));
        }
        try (Response response = client.newCall(request.build()).execute()) {
            return response.code();
        }
    }

    /** A client made with a context keeps the session cookie the server set and sends it back. */
    @Test
    public void sessionCookieComesBackOnTheNextRequest() throws Exception {
        OkHttpClient client = OkHttpUtil.getClient(RuntimeEnvironment.getApplication(), true);
        // Before login the current-user endpoint answers 401. After a successful verification
        // post, the same client gets 200, which shows the cookie was stored and sent back.
        assertEquals(401, status(client, "/rentedex/rest/m3/login/getCurrentUser", null));
        assertEquals(200, status(client, "/rentedex/rest/m3/login/verification", "{\"name\":\""
                + AndroidDesUtil.encode("lisi") + "\",\"password\":\"" + AndroidDesUtil.encode("123456") + "\"}"));
        assertEquals(200, status(client, "/rentedex/rest/m3/login/getCurrentUser", null));
        // a client without a context has no cookie jar
        assertEquals(401, status(OkHttpUtil.getClient(null, true), "/rentedex/rest/m3/login/getCurrentUser", null));
    }

    /**
     * Once the shared client (which handles certificates) is cached, a client asked for without
     * that handling still checks host names.
     */
    @Test
    public void clientWithoutCertificateHandlingIsNotTheSharedOne() {
        OkHttpUtil.getClient(true, null);
        OkHttpClient checking = OkHttpUtil.getClient(false, null);
        // A fresh OkHttpClient carries the library's default hostname verifier, so assertSame
        // fails if the checking client got a replaced verifier.
        assertSame(new OkHttpClient().hostnameVerifier(), checking.hostnameVerifier());
    }
}
