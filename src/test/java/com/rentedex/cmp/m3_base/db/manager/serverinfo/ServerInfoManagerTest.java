package com.rentedex.cmp.m3_base.db.manager.serverinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServerInfoManagerTest {
    @Before
    public void setUp() {
        // Each test starts from reset stores, so the list counts only what the test saved.
        TestRealms.reset();
    }

    @Test
    public void savedServersAreListedAndTheLastSetIsCurrent() {
        ServerInfoManager.setServerInfo(TestRealms.server("s1", "127.0.0.1"));
        ServerInfoManager.setServerInfo(TestRealms.server("s2", "localhost"));
        // resetServerInfo keeps the saved rows, and the last server set stays current.
        ServerInfoManager.resetServerInfo();

        List<ServerInfo> list = ServerInfoManager.getServerInfoList();
        assertEquals(2, list.size());
        assertEquals("s2", ServerInfoManager.getServerInfo().getServerID());
        assertEquals("https://127.0.0.1:8443", ServerInfoManager.getServerInfo("s1_https://127.0.0.1:8443").getServerurl());
    }

    @Test
    public void savingTheSameKeyAgainUpdatesTheRow() {
        ServerInfo info = TestRealms.server("s1", "127.0.0.1");
        // Saving the same pKey twice gives one row, with the later hint.
        ServerInfoManager.setServerInfoByRealm(info.getRealmObj());
        info.setHint("renamed");
        ServerInfoManager.setServerInfoByRealm(info.getRealmObj());

        assertEquals(1, ServerInfoManager.getServerInfoList().size());
        assertEquals("renamed", ServerInfoManager.getServerInfo(info.getpKey()).getHint());
        ServerInfoManager.deleteServerInfo(info.getpKey());
        assertNull(ServerInfoManager.getServerInfo(info.getpKey()));
    }

    @Test
    public void aTwoDigitServerVersionIsNewerThanTheNamedReleases() {
        ServerInfo info = TestRealms.server("s1", "127.0.0.1");
        info.setServerVersion("10.0.0");
        ServerInfoManager.setServerInfo(info);

        // Versions compare numerically: 10.0.0 counts above V_8_1_SP1 but below 10.1.0.
        assertTrue(ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_1_SP1));
        assertFalse(ServerInfoManager.versionCompare("10.1.0"));
    }

}
