package com.rentedex.cmp.lib_offlinecontact.db;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.lib_offlinecontact.manager.CMPOfflineContactManager;
import com.rentedex.cmp.lib_offlinecontact.utiles.UnZipUtile;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import officeserver.OfficeServer;
import officeserver.OfficeStore;
import officeserver.OfflineContacts;

/**
 * Runs under Robolectric because the store is opened on the test application's Context; all calls
 * go to a local OfficeServer.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineContactsStoreTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private OfficeServer server;
    private OkHttpClient client;
    /**
     * Maps each table type, as the server spells it, to the version m last stored. It starts
     * empty, so the first sync fetches every table.
     */
    private final Map<String, String> held = new HashMap<>();
    /**
     * Lists the types fetched, in fetch order, so a test can assert which tables came again after
     * a change.
     */
    private final List<String> downloaded = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestRealms.reset();
        ServerInfoManager.setServerInfo(TestRealms.server("s1", "127.0.0.1"));
        server = new OfficeServer(OfficeStore.sample()).start();
        List<Cookie> jar = new ArrayList<>();
        // The jar keeps every cookie from any response and sends them all back. This lets the
        // login session from setUp carry into the prepare and download calls.
        client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) { jar.addAll(cookies); }
            public List<Cookie> loadForRequest(HttpUrl url) { return jar; }
        }).build();
        // Log in first; prepare and download rely on the session cookie this sets.
        post("/rentedex/rest/m3/login/verification", "{\"name\":\"zhangsan\",\"password\":\"123456\"}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String post(String path, String json) throws Exception {
        // try-with-resources closes the response. The body is read as a string before the close.
        try (Response r = client.newCall(new Request.Builder().url(server.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute()) {
            return r.body().string();
        }
    }

    /** What the downloader does: prepare, then download and insert each table whose m changed. */
    private void sync(OffContactDaoImp dao) throws Exception {
        JsonObject sent = new JsonObject();
        // Keys go lowercased with the held version as value. On the first sync this sends {}.
        held.forEach((type, m) -> sent.addProperty(type.toLowerCase(), m));
        JsonObject prepared = JsonParser.parseString(post("/rentedex/rest/m3/contacts/offline/prepare", sent.toString())).getAsJsonObject();
        for (JsonElement e : prepared.getAsJsonArray("list")) {
            JsonObject file = e.getAsJsonObject();
            // A type never held gives null here, and equals(null) is false, so that table is
            // downloaded.
            if (file.get("m").getAsString().equals(held.get(file.get("type").getAsString()))) {
                continue;
            }
            // Only the first fileCheck entry is used; its name is both the download path and the
            // entry read from the zip.
            String name = file.getAsJsonArray("fileCheck").get(0).getAsJsonObject().get("name").getAsString();
            // TemporaryFolder.newFile fails on a name already made, so a table fetched twice in
            // one test must come under a new name.
            File zip = tmp.newFile(name + ".zip");
            try (Response r = client.newCall(new Request.Builder().url(server.url() + "/rentedex/rest/m3/contacts/offline/download/" + name).build()).execute()) {
                Files.write(zip.toPath(), r.body().bytes());
            }
            List<JSONObject> lines = new ArrayList<>();
            // The unzipped file holds one JSON object per line, read as UTF-8.
            BufferedReader reader = new BufferedReader(new InputStreamReader(UnZipUtile.unZipToStream(zip, name), StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                lines.add(new JSONObject(line));
            }
            dao.updata(lines);
            downloaded.add(file.get("type").getAsString());
            // The version is recorded only after updata returns. If the insert throws, the table
            // is fetched again on the next sync.
            held.put(file.get("type").getAsString(), file.get("m").getAsString());
        }
    }

    /**
     * The first sync loads all six tables. Removing u3 on the server then brings back only the
     * tables whose version moved.
     */
    @Test
    public void theStoreIsFilledFromTheDownloadAndFollowsChanges() throws Exception {
        OffContactDaoImp dao = new OffContactDaoImp(RuntimeEnvironment.getApplication());
        sync(dao);
        List<CMPOfflineContactMember> all = dao.getMemberByAccountIdID(OfflineContacts.ACCOUNT_ID);
        StringBuilder sb = new StringBuilder();
        for (CMPOfflineContactMember m : all) {
            sb.append(m.getName()).append('/').append(m.getNameSpell()).append('/').append(m.getDeptName()).append('/').append(m.getPostName()).append('/').append(m.getMobilePhone()).append(';');
        }
        // ordered by pinyin, names and phones decrypted, main department and post joined in
        assertEquals("Li Si/lisi/Finance/Accountant/13800000002;Wang Wu/wangwu/Finance/Clerk/13800000003;"
                + "Zhang San/zhangsan/Head office/Manager/13800000001;", sb.toString());
        // d2 is Finance, which holds Li Si and Wang Wu before the removal.
        assertEquals(2, dao.getMemberByDepID(OfflineContacts.num("d2"), 0, 20).size());
        assertEquals("Finance", dao.getAllDepartByID(OfflineContacts.num("d1")).get(0).getN());
        // Fetch order follows the server's list order.
        assertEquals("[A, D, P, L, M, MR]", downloaded.toString());

        // a member leaves: only the tables whose version changed come again, with the row deleted
        server.store.users.remove("u3");
        downloaded.clear();
        sync(dao);
        assertEquals("[P, M, MR]", downloaded.toString());
        assertEquals(2, dao.getMemberByAccountIdID(OfflineContacts.ACCOUNT_ID).size());
        // A deleted member reads back as null, not as an exception.
        assertEquals(null, dao.queryAllMemberID(OfflineContacts.num("u3")));
        assertEquals("Li Si", dao.getMemberByDepID(OfflineContacts.num("d2"), 0, 20).get(0).getName());
        // the department tree as the contacts pages list it
        assertEquals("Finance", new CMPOfflineContactManager(RuntimeEnvironment.getApplication())
                .getDepartmentListByDepID(OfflineContacts.num("d1")).get(0).get("name"));
    }

    /**
     * Level lines carry l as a rank, where 1 is the highest. getLevelByScope("7", 2) keeps levels
     * of aId 7 with l of 2 or more.
     */
    @Test
    public void levelsInScopeAreThoseAtOrBelowARank() throws Exception {
        OffContactDaoImp dao = new OffContactDaoImp(RuntimeEnvironment.getApplication());
        List<JSONObject> lines = new ArrayList<>();
        String[] names = {"Director", "Manager", "Staff"};
        // Makes levels 11, 12 and 13 with l 1, 2 and 3.
        for (int l = 1; l <= 3; l++) {
            lines.add(new JSONObject().put("type", "L").put("handle", "insert").put("entity",
                    "{\"oId\":\"" + (10 + l) + "\",\"n\":\"" + names[l - 1] + "\",\"aId\":\"7\",\"l\":" + l + ",\"gl\":\"g" + l + "\",\"v\":1}"));
        }
        dao.updata(lines);
        StringBuilder sb = new StringBuilder();
        for (com.rentedex.cmp.lib_offlinecontact.db.entity.OfflineOrgLevel level : dao.getLevelByScope("7", 2)) {
            sb.append(level.getN()).append(';');
        }
        // a larger number is a lower rank: rank 2 and below
        assertEquals("Manager;Staff;", sb.toString());
        assertEquals(1, dao.getLevelById("11").getL());
        // a delete line takes the level out again
        dao.updata(java.util.Collections.singletonList(new JSONObject().put("type", "L").put("handle", "delete")
                .put("entity", "{\"condition\":[{\"value\":\"13\"}]}")));
        // With 13 deleted, only Manager is left at rank 2 or below.
        assertEquals(1, dao.getLevelByScope("7", 2).size());
    }

    @Test
    public void membersComeBackWithTheirOwnPhonesAndDepartment() throws Exception {
        OffContactDaoImp dao = new OffContactDaoImp(RuntimeEnvironment.getApplication());
        sync(dao);
        // the mobile number is kept as te, the office number as off
        assertEquals("13800000001", dao.queryAllMemberID(OfflineContacts.num("u1")).getTe());
        // A member with no office number reads back "" rather than null.
        assertEquals("", dao.queryAllMemberID(OfflineContacts.num("u1")).getOff());
        // a member listed under a department carries that department's id
        assertEquals(OfflineContacts.num("d2"), dao.getMemberByDepID(OfflineContacts.num("d2"), 0, 20).get(0).getDepID());
        // a member without a spell is stored with the others of its batch
        dao.updata(java.util.Collections.singletonList(new JSONObject().put("type", "M").put("handle", "insert").put("entity",
                "{\"oId\":\"77\",\"n\":\"Qian Qi\",\"s\":9,\"te\":\"13800000007\",\"ins\":1,\"v\":1,\"ws\":\"\"}")));
        assertEquals("Qian Qi", dao.queryAllMemberID("77").getN());
    }
}
