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
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AccountMsgManagerTest {
    private HttpServer server;

    @After
    public void tearDown() {
        AccountMsgManager.stopPollAssociatedMsg();
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void newMessagesOnAnAssociatedServerReachTheListenerAndMarkTheAccount() throws Exception {
        BlockingQueue<String> queries = new LinkedBlockingQueue<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(AccountMsgManager.MSG_COUNT_PATH, exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            byte[] body = "{\"code\":200,\"data\":3}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();

        TestRealms.reset();
        String other = "http://127.0.0.1:" + server.getAddress().getPort();
        ServerInfo otherServer = TestRealms.server("s2", "127.0.0.1");
        otherServer.setServerurl(other);
        otherServer.setpKey("s2_" + other);
        ServerInfoManager.setServerInfoByRealm(otherServer.getRealmObj(), false);
        ServerInfoManager.setServerInfo(TestRealms.server("s1", "127.0.0.1"));
        UserInfo user = new UserInfo();
        user.setServerID("s1");
        user.setUserID("u1");
        CMPUserInfoManager.setUserInfo(user);
        AssociatedAccount account = new AssociatedAccount();
        account.setServerId("s2");
        account.setSchema("http");
        account.setIp("127.0.0.1");
        account.setPort(String.valueOf(server.getAddress().getPort()));
        account.setLoginName("bob");
        account.setPassword("secret");
        account.setUserId("u2");
        AssociatedAccountManager.addAssociatedAccountToCur(account);
        AssociatedAccountManager.reset();
        AssociatedAccount stored = AssociatedAccountManager.queryAssociatedAccountOfCur().get(0);
        assertFalse(AccountMsgManager.assHasNew(stored));

        BlockingQueue<String> tips = new LinkedBlockingQueue<>();
        AccountMsgManager.OnChangeListener listener = tips::add;
        AccountMsgManager.registerChangeListener(listener);
        AccountMsgManager.registerChangeListener(listener);
        AccountMsgManager.startPollAssociatedMsg();

        assertEquals("3 new messages", tips.poll(10, TimeUnit.SECONDS));
        assertTrue(queries.poll(1, TimeUnit.SECONDS).contains("&time=" + stored.getLastGetMessageTime()));
        assertTrue(AccountMsgManager.assHasNew(stored));
        // registered twice, told once
        assertEquals(null, tips.poll(300, TimeUnit.MILLISECONDS));
        AccountMsgManager.unRegisterChangeListener(listener);
    }
}
