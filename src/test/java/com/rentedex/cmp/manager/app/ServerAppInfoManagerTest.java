package com.rentedex.cmp.manager.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.manager.app.entity.ServerAppList;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Fetches, stores and parses the app list from a loopback office server, and reads lists written
 * straight to storage in the 1.0.0 and 2.0.0 shapes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ServerAppInfoManagerTest {
    private OfficeServer server;

    @Before
    public void setUp() throws Exception {
        server = LoopbackOffice.start();
        LoopbackOffice.login("zhangsan", "123456");
        // Loads whatever app list is already stored before a test starts.
        ServerAppInfoManager.initAppInfo();
    }

    @After
    public void tearDown() {
        server.stop();
        TestRealms.reset(); // no server nor data of this test left to the next
    }

    @Test
    public void theAppListIsFetchedAndStored() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        ServerAppInfoManager.appList(new CMPResultCallback<String>() {
            @Override
            public void onSuccess(String o) {
                result.set(o);
            }

            @Override
            public void onError(CMPErrorCode cmpErrorCode) {
                result.set(cmpErrorCode);
            }
        });
        // await returns whatever either callback set. A String means success and a CMPErrorCode
        // means failure.
        assertTrue(LoopbackOffice.await(result) instanceof String);
        // The string handed to H5 is exactly the JSON the callback received.
        assertEquals(result.get(), ServerAppInfoManager.getAppListToStringToH5());
        // Read again from storage, so the parsed list below comes from what appList saved.
        ServerAppInfoManager.initAppInfo();
        ServerAppList list = ServerAppInfoManager.getServerAppList();
        // First app of the first group in the 2.x shape.
        Map<String, Object> notes = list.getData().get(0).getAppList().get(0);
        assertEquals("notes", notes.get("bundleName"));
        assertTrue(ServerAppInfoManager.hasPermissionsByAppKey("notes"));
        assertFalse(ServerAppInfoManager.hasPermissionsByAppKey("calendar"));
    }

    @Test
    public void aListBelowV61Sp2IsReadAsOneFlatList() {
        // Written straight to the key that initAppInfo reads. Version 1.0.0 makes it parse into
        // getData1_0.
        LocalDataUtile.saveDataForKey("applist_key", "{\"version\":\"1.0.0\",\"data\":["
                + "{\"appType\":\"default\",\"bundleName\":\"calendar\",\"isShow\":\"1\"},"
                + "{\"appType\":\"integration_shortcut\",\"bundleName\":\"calendar\",\"isShow\":\"0\"}]}", true, true);
        ServerAppInfoManager.initAppInfo();
        assertEquals(2, ServerAppInfoManager.getServerAppList().getData1_0().size());
        // a shortcut and an app of the same name are kept apart
        assertTrue(ServerAppInfoManager.hasPermissionsByAppKey("calendar"));
        assertFalse(ServerAppInfoManager.hasPermissionsByAppKey("kj_calendar"));
    }

    @Test
    public void theGroupsOfALaterListAreReadAsOne() {
        // Apps of all groups count together. An entry with no isShow, like sendmessage, grants
        // permission, while isShow 0 does not.
        LocalDataUtile.saveDataForKey("applist_key", "{\"version\":\"2.0.0\",\"data\":["
                + "{\"appList\":[{\"appType\":\"default\",\"bundleName\":\"newcoll\",\"isShow\":\"1\"}]},"
                + "{\"appList\":[{\"appType\":\"nav_bar_todo\",\"bundleName\":\"sendmessage\"},"
                + "{\"appType\":\"default\",\"bundleName\":\"scanner\",\"isShow\":\"0\"}]}]}", true, true);
        ServerAppInfoManager.initAppInfo();
        assertTrue(ServerAppInfoManager.hasPermissionsByAppKey("newcoll"));
        assertTrue(ServerAppInfoManager.hasPermissionsByAppKey("sendmessage"));
        assertFalse(ServerAppInfoManager.hasPermissionsByAppKey("scanner"));
    }

    @Test
    public void anEmptyListIsNotTaken() {
        // An empty data array leaves the list not initialised, so no key is granted.
        LocalDataUtile.saveDataForKey("applist_key", "{\"version\":\"2.0.0\",\"data\":[]}", true, true);
        ServerAppInfoManager.initAppInfo();
        assertFalse(ServerAppInfoManager.getServerAppList().isInit());
        assertFalse(ServerAppInfoManager.hasPermissionsByAppKey("newcoll"));
    }
}
