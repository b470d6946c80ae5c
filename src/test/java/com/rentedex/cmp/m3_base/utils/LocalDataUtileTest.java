/*
 * Checks LocalDataUtile's key-value store: setting, replacing, removing and reading back all
 * items, and keeping the current user's data apart from data shared by the whole server. setUp
 * resets the test database, so each test starts with no stored items.
 */
package com.rentedex.cmp.m3_base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalDataUtileTest {
    @Before
    public void setUp() {
        TestRealms.reset();
    }

    @Test
    public void localStorageItemsAreSetReplacedAndRemoved() {
        LocalDataUtile.setItem("k", "v1");
        // Setting an existing key replaces its value. "k" ends with "v2", the store holds two
        // keys, and getSize reports that count as the string "2".
        LocalDataUtile.setItem("k", "v2");
        LocalDataUtile.setItem("other", "x");

        assertEquals("v2", LocalDataUtile.getItem("k"));
        assertEquals("2", LocalDataUtile.getSize());
        LocalDataUtile.removeItem("k");
        assertNull(LocalDataUtile.getItem("k"));
    }

    @Test
    public void allLocalStorageItemsAreReadBack() {
        LocalDataUtile.setItem("a", "1");
        LocalDataUtile.setItem("b", "2");

        StringBuilder read = new StringBuilder();
        for (LocalStorageDataObj item : LocalDataUtile.getAll()) {
            read.append(item.getKey()).append('=').append(item.getValue()).append(';');
        }
        // The assertion expects getAll to return items in the order they were set.
        assertEquals("a=1;b=2;", read.toString());
    }

    @Test
    public void dataIsKeptApartPerServerAndUser() {
        ServerInfoManager.setServerInfo(TestRealms.server("s1", "127.0.0.1"));
        UserInfo user = new UserInfo();
        user.setServerID("s1");
        user.setUserID("u1");
        CMPUserInfoManager.setUserInfo(user);

        LocalDataUtile.saveDataForKey("key", "mine", false);
        // Both values go under the same key. The reads below show the first is kept for this user,
        // and the second, with its last flag false, is kept apart from the user.
        LocalDataUtile.saveDataForKey("key", "server-wide", false, false);

        assertEquals("mine", LocalDataUtile.getDataForKey("key"));
        assertEquals("server-wide", LocalDataUtile.getDataForKey("key", false));
        // Deleting with true removes only the user's copy; the server-wide value stays.
        LocalDataUtile.deleteLoaclDataByKey(true, "key");
        assertNull(LocalDataUtile.getDataForKey("key"));
        assertEquals("server-wide", LocalDataUtile.getDataForKey("key", false));
    }
}
