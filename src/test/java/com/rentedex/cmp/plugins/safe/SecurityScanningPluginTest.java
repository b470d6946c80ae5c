package com.rentedex.cmp.plugins.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;
import com.rentedex.cmp.plugins.PluginPage;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class SecurityScanningPluginTest {

    @Before
    public void noUser() {
        TestRealms.reset();
    }

    @After
    public void forgetServer() {
        ServerInfoManager.resetServerInfo();
    }

    @Test
    public void leftoverAttachmentsFailTheScanUntilCleared() throws Exception {
        PluginPage page = new PluginPage();
        File attachments = FilePathUtils.getAttachment(page.activity);
        attachments.mkdirs();
        Files.write(new File(attachments, "old.doc").toPath(), new byte[10]);
        assertEquals("ok 1 {\"pass\":\"0\"}", String.valueOf(page.call("SecurityScanningPlugin", "checkTmpFile", "[]")));
        assertEquals("ok 1 {\"success\":\"1\"}", String.valueOf(page.call("SecurityScanningPlugin", "clearTmpFile", "[]")));
        assertEquals("ok 1 {\"pass\":\"1\"}", String.valueOf(page.call("SecurityScanningPlugin", "checkTmpFile", "[]")));
        assertFalse(new File(attachments, "old.doc").exists());
    }

    @Test
    public void httpsServerPassesTheTransportCheck() throws Exception {
        ServerInfoManager.setServerInfo(TestRealms.server("s1", "127.0.0.1"));
        PluginPage page = new PluginPage();
        assertEquals("ok 1 {\"pass\":\"1\"}", String.valueOf(page.call("SecurityScanningPlugin", "checkHttps", "[]")));
    }
}
