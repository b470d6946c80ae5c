package com.rentedex.cmp.lib_offlinecontact.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.lib_http.OkHttpUtil;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.lib_offlinecontact.manager.CMPOfflineContactManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj;
import com.rentedex.cmp.m3_base.db.object.OffUserRealmObj;
import com.rentedex.cmp.m3_base.db.object.TableUpdateLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import io.realm.Realm;
import officeserver.OfficeServer;
import officeserver.OfflineContacts;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OffContactServiceTest {
    private OfficeServer server;

    @Before
    public void setUp() throws Exception {
        server = LoopbackOffice.start();
        // a member whose id the contacts store can keep as it is (its ids are numbers)
        server.store.addUser("1001", "zhaoliu", "123456", "Zhao Liu", "d2", "Clerk", "13800000004", "zhaoliu@example.com");
        LoopbackOffice.login("zhaoliu", "123456");
        UserInfo user = new UserInfo();
        user.setServerID(ServerInfoManager.getServerInfo().getServerID());
        user.setUserID("1001");
        user.setAccountID(OfflineContacts.ACCOUNT_ID);
        // as the login hands them over: the member's department, post and level
        user.setDepartmentID(OfflineContacts.num("d2"));
        user.setPostID(OfflineContacts.num("p-clerk"));
        user.setLevelID(OfflineContacts.num("l1"));
        CMPUserInfoManager.setUserInfo(user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static long count(Class<? extends io.realm.RealmModel> type) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(type).count();
        }
    }

    @Test
    public void theDownloadFillsTheStoreThatTheSearchReads() throws Exception {
        runToTheEnd();
        assertFalse(OffContactService.isError.get());
        CMPOfflineContactManager manager = new CMPOfflineContactManager(RuntimeEnvironment.getApplication());
        // by pinyin, typed as letters or as the name
        List<CMPOfflineContactMember> found = manager.memberListForSpell("lisi");
        assertEquals("Li Si", found.get(0).getName());
        assertEquals("Finance", found.get(0).getDeptName());
        assertEquals(1, manager.memberListForSpell("WangWu").size());
        // by name
        assertEquals("Zhao Liu", manager.memberListForName("Zhao").get(0).getName());
        // the unit's setting lets a member see his own department only
        assertEquals("[Li Si, Wang Wu, Zhao Liu]", manager.memberNameList().toString());
        // frequent contacts are kept for this server
        assertTrue(count(OffFrequentContactsRealmObj.class) > 0);
    }

    /** A table whose second part fails keeps its old version, so the next run fetches it again. */
    @Test
    public void aTableWithAFailedPartIsNotLoggedAsCurrent() throws Exception {
        // the server lists a second part of the department table that it cannot deliver
        OkHttpUtil.clientt = OkHttpUtil.getClient(null).newBuilder().addInterceptor(chain -> {
            Response response = chain.proceed(chain.request());
            if (!chain.request().url().encodedPath().endsWith("/contacts/offline/prepare")) {
                return response;
            }
            try {
                JSONObject body = new JSONObject(response.body().string());
                JSONArray list = body.getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    if ("D".equals(list.getJSONObject(i).getString("type"))) {
                        list.getJSONObject(i).getJSONArray("fileCheck").put(new JSONObject().put("name", "X_1").put("await", "false"));
                    }
                }
                return response.newBuilder().body(ResponseBody.create(MediaType.parse("application/json"), body.toString())).build();
            } catch (JSONException e) {
                throw new java.io.IOException(e);
            }
        }).build();
        OffContactService.isError.set(false);
        try {
            runToTheEnd();
        } finally {
            OkHttpUtil.clientt = null;
        }
        assertTrue(OffContactService.isError.get());
        assertEquals(0, departmentLogs());
        // the next run, with every part delivered, fetches the table again and logs it
        runToTheEnd();
        assertFalse(OffContactService.isError.get());
        assertEquals(1, departmentLogs());
    }

    /**
     * Starts a run and waits until the service's pools and the main looper stay quiet, so that
     * no step of this run reaches into the next run or the next test.
     */
    public static void runToTheEnd() throws Exception {
        Robolectric.buildService(OffContactService.class).create().startCommand(0, 1);
        Field scheduler = OffContactService.class.getDeclaredField("checkScheduledThreadPool");
        scheduler.setAccessible(true);
        ThreadPoolExecutor[] pools = {(ThreadPoolExecutor) OffContactService.THREAD_POOL_EXECUTOR, (ThreadPoolExecutor) scheduler.get(null)};
        long end = System.currentTimeMillis() + 30000;
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean idle = true;
            for (ThreadPoolExecutor pool : pools) {
                idle &= pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
            }
            quiet = idle ? quiet + 1 : 0;
        }
    }

    private static long departmentLogs() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(TableUpdateLog.class).equalTo("type", "D").count();
        }
    }

    @Test
    public void aSearchForSeveralNamesKeepsToThisLogin() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                String[][] rows = {{"1001", "Zhao Liu"}, {"2002", "Li Si"}};
                for (String[] row : rows) {
                    OffUserRealmObj obj = r.createObject(OffUserRealmObj.class);
                    obj.setId(row[0]);
                    obj.setName(row[1]);
                    obj.setServerID(ServerInfoManager.getServerInfo().getServerID());
                    // the second row was kept for another login on this server
                    obj.setUserID(row[0].equals("1001") ? "1001" : "someone-else");
                }
            });
        }
        List<CMPOfflineContactMember> found = new CMPOfflineContactManager(RuntimeEnvironment.getApplication())
                .memberListForName("Zhao", "Li");
        assertEquals(1, found.size());
        assertEquals("Zhao Liu", found.get(0).getName());
    }
}
