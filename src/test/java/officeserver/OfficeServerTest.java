package officeserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.rentedex.cmp.common.utils.safe.AndroidDesUtil;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.m3_base.TestRealms;
import com.google.gson.JsonParser;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The replacement server through plain OkHttp with a cookie jar, as the app's client keeps its session. */
public class OfficeServerTest {
    private OfficeServer server;
    private OkHttpClient client;

    @Before
    public void setUp() throws Exception {
        server = new OfficeServer(OfficeStore.sample()).start();
        // Every cookie ever received is sent back on every request, whatever its URL, so the
        // session set by login reaches all later calls.
        List<Cookie> jar = new ArrayList<>();
        client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                jar.addAll(cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                return jar;
            }
        }).build();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The body must be null for GET and non-null for POST, as OkHttp's Request.Builder.method
     * requires.
     */
    private Response call(String method, String path, RequestBody body) throws Exception {
        return client.newCall(new Request.Builder().url(server.url() + path).method(method, body).build()).execute();
    }

    private JsonObject post(String path, String json) throws Exception {
        try (Response r = call("POST", path, RequestBody.create(MediaType.parse("application/json"), json))) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** The path the app's own URL helper builds for an 8.0 server. */
    private static String appPath(String api) {
        return M3UrlUtile.getVersionedUrlPath(TestRealms.server("s1", "127.0.0.1"), api);
    }

    private JsonObject get(String path) throws Exception {
        try (Response r = call("GET", path, null)) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void loginThenAppListPackageAndMessages() throws Exception {
        // Before login the server answers with 401 in the JSON "code" field.
        assertEquals(401, get("/mobile_portal/api/mobile/app/list").get("code").getAsInt());

        // Name and password are sent encoded by AndroidDesUtil, as the app sends them.
        JsonObject login = post("/rentedex/rest/m3/login/verification", "{\"name\":\"" + AndroidDesUtil.encode("zhangsan")
                + "\",\"password\":\"" + AndroidDesUtil.encode("123456") + "\"}");
        assertTrue(login.get("success").getAsBoolean());
        assertEquals("u1", login.getAsJsonObject("data").getAsJsonObject("currentMember").get("id").getAsString());

        // This takes the first app of the first group in the list.
        JsonObject app = get(appPath("/api/mobile/app/list")).getAsJsonArray("data").get(0)
                .getAsJsonObject().getAsJsonArray("appList").get(0).getAsJsonObject();
        try (Response zip = call("GET", appPath("/api/mobile/app/download/") + app.get("appId").getAsString(), null)) {
            byte[] bytes = zip.body().bytes();
            // The package must match the md5 the list advertised, and its entries must come in
            // this order.
            assertEquals(app.get("md5").getAsString(), OfficeStore.md5(bytes));
            ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(bytes));
            assertEquals("manifest.json", in.getNextEntry().getName());
            assertEquals("index.html", in.getNextEntry().getName());
        }

        JsonObject messages = get("/rentedex/rest/m3/message/classification?bg=0&identifier=0");
        JsonObject first = messages.getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(2, first.get("unreadCount").getAsInt());
        assertEquals("Expense report submitted", first.get("content").getAsString());
        // This identifier marks the current state: asking again with it gives code "304" until
        // something changes.
        String identifier = messages.get("identifier").getAsString();
        assertEquals("304", get("/rentedex/rest/m3/message/classification?identifier=" + identifier).get("code").getAsString());
        // Marking the message read changes the state, so the old identifier now gets the full list
        // again, with unreadCount 0.
        post("/rentedex/rest/m3/message/update/1/1", "[]");
        messages = get("/rentedex/rest/m3/message/classification?identifier=" + identifier);
        assertEquals(0, messages.getAsJsonArray("data").get(0).getAsJsonObject().get("unreadCount").getAsInt());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        JsonObject login = post("/mobile_portal/api/verification/login", "{\"name\":\"zhangsan\",\"password\":\"654321\"}");
        assertFalse(login.get("success").getAsBoolean());
        // A refused login opens no session.
        assertEquals(401, get("/rentedex/rest/m3/login/getCurrentUser").get("code").getAsInt());
    }

    @Test
    public void uploadedFileComesBack() throws Exception {
        post("/rentedex/rest/m3/login/verification", "{\"name\":\"lisi\",\"password\":\"123456\"}");
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("upload_file", "a.txt",
                RequestBody.create(MediaType.parse("text/plain"), "hello")).build();
        String id;
        try (Response r = call("POST", "/rentedex/rest/attachment?maxSize=5", body)) {
            // The fileUrl in the upload answer is the id that the download path takes.
            id = JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonArray("atts").get(0)
                    .getAsJsonObject().get("fileUrl").getAsString();
        }
        try (Response r = call("GET", "/rentedex/rest/attachment/file/" + id + "?ucFlag=yes", null)) {
            assertEquals("hello", r.body().string());
        }
    }
}
