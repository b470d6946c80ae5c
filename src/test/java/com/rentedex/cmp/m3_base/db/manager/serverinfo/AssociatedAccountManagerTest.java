package com.rentedex.cmp.m3_base.db.manager.serverinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.AssociatedAccount;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AssociatedAccountManagerTest {
    @Before
    public void setUp() {
        TestRealms.reset();
        // s2 is saved first and s1 is set after it. s1 is therefore the current server, and s2 is
        // only a stored row the account can point to.
        ServerInfoManager.setServerInfoByRealm(TestRealms.server("s2", "localhost").getRealmObj(), false);
        ServerInfoManager.setServerInfo(TestRealms.server("s1", "127.0.0.1"));
        UserInfo user = new UserInfo();
        user.setServerID("s1");
        user.setUserID("u1");
        // The current user on s1 is the owner the account is added to.
        CMPUserInfoManager.setUserInfo(user);
    }

    @Test
    public void anAccountAddedToTheCurrentOneIsListedWithItsServer() {
        AssociatedAccount account = new AssociatedAccount();
        account.setServerId("s2");
        account.setSchema("https");
        account.setIp("localhost");
        account.setPort("8443");
        account.setLoginName("bob");
        account.setPassword("secret");
        account.setUserId("u2");
        account.setDesc("second");
        AssociatedAccountManager.addAssociatedAccountToCur(account);
        // Reset between the write and the read, so the query has to find the account in the store
        // and not in memory.
        AssociatedAccountManager.reset();

        List<AssociatedAccount> list = AssociatedAccountManager.queryAssociatedAccountOfCur();
        assertEquals(1, list.size());
        assertEquals("u2", list.get(0).getUserId());
        // The account's key leads to s2's stored URL.
        assertEquals("https://localhost:8443", ServerInfoManager.getServerInfo(list.get(0).getPKey()).getServerurl());
        assertTrue(AssociatedAccountManager.hasAssociatedAccount());

        // Deleted by id, then reset again, so the empty result comes from the store.
        AssociatedAccountManager.deleteAssociatedAccount(list.get(0).getId());
        AssociatedAccountManager.reset();
        assertEquals(0, AssociatedAccountManager.queryAssociatedAccountOfCur().size());
    }
}
