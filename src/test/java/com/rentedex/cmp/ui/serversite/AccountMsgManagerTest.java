package com.rentedex.cmp.ui.serversite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.AssociatedAccountManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.AssociatedAccount;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;

import officeserver.OfficeServer;
import officeserver.OfficeStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AccountMsgManagerTest {
    private OfficeServer server;

    @After
    public void tearDown() {
        // Stops polling first, so no poll reaches a stopped server or tells a later test's
        // listener.
        AccountMsgManager.stopPollAssociatedMsg();
        // Null when the test failed before starting its server.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void newMessagesOnAnAssociatedServerReachTheListenerAndMarkTheAccount() throws Exception {
        // the associated server, where lisi has an unread message from before the account was added
        server = new OfficeServer(OfficeStore.sample()).start();

        // Cleared stores, so only the two servers and users set up here exist.
        TestRealms.reset();
        String other = server.url();
        ServerInfo otherServer = TestRealms.server("s2", "127.0.0.1");
        otherServer.setServerurl(other);
        otherServer.setpKey("s2_" + other);
        ServerInfoManager.setServerInfoByRealm(otherServer.getRealmObj(), false);
        ServerInfoManager.setServerInfo(TestRealms.server("s1", "127.0.0.1"));
        UserInfo user = new UserInfo();
        user.setServerID("s1");
        user.setUserID("u1");
        CMPUserInfoManager.setUserInfo(user);
        // the associated account's user as the add-account check keeps it
        UserInfo lisi = new UserInfo();
        lisi.setServerID("s2");
        lisi.setUserID("u2");
        lisi.setLoginName("lisi");
        CMPUserInfoManager.setUserInfo(lisi, false);
        AssociatedAccount account = new AssociatedAccount();
        account.setServerId("s2");
        account.setSchema("http");
        account.setIp("127.0.0.1");
        account.setPort(String.valueOf(server.port()));
        account.setLoginName("lisi");
        account.setPassword("secret");
        account.setUserId("u2");
        AssociatedAccountManager.addAssociatedAccountToCur(account);
        AssociatedAccountManager.reset();
        AssociatedAccount stored = AssociatedAccountManager.queryAssociatedAccountOfCur().get(0);
        // The sample store's earlier message predates the account, so it does not count as new.
        assertFalse(AccountMsgManager.assHasNew(stored));
        // two arrive after it was added
        server.store.addMessage("u2", "6", "Meeting", "Zhang San", "Review at 3", stored.getLastGetMessageTime() + 1);
        server.store.addMessage("u2", "6", "Meeting", "Zhang San", "Moved to 4", stored.getLastGetMessageTime() + 2);

        // an earlier login's poll stops, as logging out stops it, so its tips are not told to the listener below
        AccountMsgManager.stopPollAssociatedMsg();
        BlockingQueue<String> tips = new LinkedBlockingQueue<>();
        // One listener object, registered twice below.
        AccountMsgManager.OnChangeListener listener = tips::add;
        AccountMsgManager.registerChangeListener(listener);
        AccountMsgManager.registerChangeListener(listener);
        AccountMsgManager.startPollAssociatedMsg();

        // Waits up to 10 seconds for the first tip.
        assertEquals("2条新消息", tips.poll(10, TimeUnit.SECONDS));
        assertTrue(AccountMsgManager.assHasNew(stored));
        // registered twice, told once
        assertEquals(null, tips.poll(300, TimeUnit.MILLISECONDS));
        // Removed so it does not outlive this test.
        AccountMsgManager.unRegisterChangeListener(listener);
    }
}
