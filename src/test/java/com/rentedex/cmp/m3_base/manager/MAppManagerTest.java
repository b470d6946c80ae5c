package com.rentedex.cmp.m3_base.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.object.AppInfo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MAppManagerTest {
    @Before
    public void setUp() {
        TestRealms.reset();
        // The static app cache is cleared along with the stores, so apps from an earlier test
        // cannot come back.
        MAppManager.resetStaticApps();
    }

    static void save(String domain, String version, String path) {
        AppInfo info = new AppInfo();
        info.setName("todo");
        info.setDomain(domain);
        info.setVersion(version);
        info.setPath(path);
        MAppManager.saveAppInfo(info);
    }

    @Test
    public void appPathsAreFoundByNameDomainAndVersion() {
        save("team", "1.0", "p1");
        save("team", "3.0", "p3");
        save("team", "2.0", "p2");
        save("other", "9.0", "p9");
        // The same domain and version saved again replaces the path: p2 becomes p2b.
        save("team", "2.0", "p2b");

        assertEquals("p2b", MAppManager.getAppPath("todo", "team", "2.0"));
        // no such version: the highest version of that app and domain
        assertEquals("p3", MAppManager.getAppPath("todo", "team", "5.0"));
    }

    @Test
    public void latestVersionIsTheHighestNumerically() {
        save("team", "9.0", "p9");
        // 10.0 beats 9.0 here; a string comparison would rank "9.0" higher.
        save("team", "10.0", "p10");

        assertEquals("p10", MAppManager.getLatestVersion("todo", "team"));
        assertEquals("p10", MAppManager.getAppPath("todo", "team", "5.0"));
    }

    @Test
    public void appsListIsReadableAfterItsRealmIsClosed() {
        save("team", "1.0", "p1");

        // The list is read after the manager's Realm is closed, so its items must stay readable on
        // their own.
        List<AppInfo> apps = MAppManager.getAppsList();
        assertEquals(1, apps.size());
        assertEquals("p1", apps.get(0).getPath());
        assertTrue(MAppManager.printAllApp().toString().contains("p1"));
    }
}
