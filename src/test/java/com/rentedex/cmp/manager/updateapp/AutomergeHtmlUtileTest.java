/*
 * Checks that running AutomergeHtmlUtile over the merge info it gathers clears an app's merge path
 * when no merge plugin is left. The app is saved with an extend2 value that points at an old
 * merged copy. After automereHtml, the stored merge path is expected to be the empty string. The
 * database is reset before and after the test, so the saved app stays out of other tests.
 */
package com.rentedex.cmp.manager.updateapp;

import static org.junit.Assert.assertEquals;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.object.AppInfo;
import com.rentedex.cmp.m3_base.manager.MAppManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AutomergeHtmlUtileTest {
    @After
    public void tearDown() {
        TestRealms.reset();
    }

    @Test
    public void withNoMergePluginLeftAnAppNoLongerPointsToItsOldMergedCopy() {
        TestRealms.reset();
        ServerInfoManager.setServerInfo(TestRealms.server("s1", "127.0.0.1"));
        AppInfo app = new AppInfo();
        app.setServerID("s1");
        app.setAppId("52");
        app.setName("collaboration");
        app.setDomain("collaboration");
        app.setVersion("1.0.0");
        app.setPath("file:///apps/collaboration");
        // The old merged-copy location the app points to before the run.
        app.setExtend2("file:///apps/automerge/52");
        MAppManager.saveAppInfo(app);

        AutomergeHtmlUtile.automereHtml(AutomergeHtmlUtile.getMereInfo());

        assertEquals("", MAppManager.getAppInfo("52").getMergePath());
    }
}
