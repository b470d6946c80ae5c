package com.rentedex.cmp.manager.updateapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.lib_screendisplay.HelpActivity;
import com.rentedex.cmp.lib_screendisplay.R;
import com.rentedex.cmp.lib_swipeclose.LimitedSlidingPaneLayout;
import com.rentedex.cmp.m3_base.db.object.not_realm.AppBean;
import com.rentedex.cmp.m3_base.manager.MAppManager;
import com.rentedex.cmp.m3_base.utils.M3StaticValue;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import officeserver.OfficeServer;
import officeserver.OfficeStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CMPCheckUpdateTest {
    private OfficeServer server;

    @Before
    public void setUp() throws Exception {
        server = LoopbackOffice.start();
        M3StaticValue.CHECK_UPDATE_VERSION = server.store.latestShellVersion;
        LoopbackOffice.login("zhangsan", "123456");
    }

    @After
    public void tearDown() {
        CMPCheckUpdate.cancel();
        server.stop();
        TestRealms.reset(); // no server nor data of this test left to the next
        // the check applies the server's swipe-back setting (off here) to every screen
        LimitedSlidingPaneLayout.setLocalTouchAble(true);
    }

    /** Runs a check and waits until the package of the app is installed in this version and the check has ended. */
    private AppBean checkUntilInstalled(String appId, String version) throws Exception {
        AtomicReference<String> started = new AtomicReference<>();
        CMPCheckUpdate.check(new CMPCheckUpdate.DownloadListener() {
            public void isDownloadFinish(boolean downOk) {
                started.set("finish " + downOk);
            }

            public void isDownloadError(int errorCode) {
                started.set("error " + errorCode);
            }

            public void isDownloadStart() {
            }
        });
        assertEquals("finish true", LoopbackOffice.await(started));
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            AppBean app = MAppManager.getAppInfo(appId);
            if (app != null && version.equals(app.getVersion()) && !CMPCheckUpdate.INSTANCE.isUpdating()) {
                return app;
            }
            Thread.sleep(20);
        }
        fail("package " + appId + " " + version + " not installed");
        return null;
    }

    @Test
    public void theCheckDownloadsTheAppPackageAndUnzipsItWhereTheWebHostLoadsIt() throws Exception {
        AppBean app = checkUntilInstalled("52", "1.0.0");
        assertTrue(app.getAppPath().startsWith("file://"));
        File index = new File(app.getAppPath().substring("file://".length()), "index.html");
        assertTrue(new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8).contains("Your notes appear here."));
        assertEquals(server.store.apps.get("52").md5(), MAppManager.getCurrentServierAllCheckUpdateAppInfoBean().stream()
                .filter(i -> "52".equals(i.getAppId())).findFirst().get().getMd5());
    }

    @Test
    public void theCommonPackageIsInstalledAndTheHelpScreenLoadsItsPage() throws Exception {
        checkUntilInstalled("51", "1.0.0");
        // the page it loads as it is made (on resume the web host sends its page events)
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).create().get();
        WebView page = (WebView) ((ViewGroup) help.findViewById(R.id.webview_holder)).getChildAt(0);
        String file = URI.create(shadowOf(page).getLastLoadedUrl()).getPath();
        assertTrue(file, file.endsWith("_cmp_cmp/page/cmp-throwing-screen.html") && new File(file).isFile());
    }

    @Test
    public void aNewerPackageOnTheServerIsFoundAndInstalled() throws Exception {
        checkUntilInstalled("52", "1.0.0");
        OfficeStore.WebApp newer = server.store.addApp("52", "notes", "m3", "Notes", "1.1.0");
        newer.files.put("index.html", "<html><body>Notes 1.1</body></html>");
        AppBean app = checkUntilInstalled("52", "1.1.0");
        File index = new File(app.getAppPath().substring("file://".length()), "index.html");
        assertEquals("<html><body>Notes 1.1</body></html>", new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aPluginPackageIsMergedIntoThePageOfItsTargetApp() throws Exception {
        OfficeStore.WebApp plugin = server.store.addApp("70", "extra", "m3", "Extra", "1.0.0");
        plugin.automerge = "[{\"src\":\"http://notes.m3.cmp/v/index.html\",\"insert\":[\"insert.html\"]}]";
        plugin.files.put("insert.html", "<p id=\"extra\">Extra</p>");
        checkUntilInstalled("70", "1.0.0");
        String merged = "";
        long end = System.currentTimeMillis() + 10000;
        while ((merged == null || merged.isEmpty()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            merged = MAppManager.getAppInfo("52").getMergePath();
            Thread.sleep(20);
        }
        File index = new File(merged.substring("file://".length()), "index.html");
        String page = new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("<p id=\"extra\">Extra</p></body></html>"));
        // the app's own page stays as it came
        File own = new File(MAppManager.getAppInfo("52").getAppPath().substring("file://".length()), "index.html");
        assertFalse(new String(Files.readAllBytes(own.toPath()), StandardCharsets.UTF_8).contains("Extra"));
    }

    @Test
    public void aBrokenPackageIsRefusedAndNotInstalled() throws Exception {
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.zip");
        Files.write(zip.toPath(), "PK\u0003\u0004 not a zip".getBytes(StandardCharsets.ISO_8859_1));
        try {
            CMPCheckUpdate.INSTANCE.unZipAndSaveMainifest(zip, "0");
            fail("a broken package was taken");
        } catch (Exception expected) {
            // refused
        }
        assertFalse(zip.exists());
        assertNull(MAppManager.getAppInfo("52"));
    }

    @Test
    public void anOptionalUpdateWithNoAppForItsLinkIsToldNotCrashed() {
        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MaterialDialog dialog = new MaterialDialog.Builder(screen).content("update").build();
        new OptionalUpdateConfirmCallback("https://127.0.0.1/m3.apk", screen).onClick(dialog, DialogAction.POSITIVE);
        assertEquals("无法打开下载链接", ShadowToast.getTextOfLatestToast());
    }
}
