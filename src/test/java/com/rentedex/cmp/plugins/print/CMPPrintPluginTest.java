package com.rentedex.cmp.plugins.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.plugins.PluginPage;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class CMPPrintPluginTest {

    /**
     * Without the print spooler service the answer is error 500. With it installed the call
     * succeeds, but canPrint stays false because nothing else here turns printing on.
     */
    @Test
    public void printingIsOfferedOnlyWithThePrintSpoolerAndTheSwitch() throws Exception {
        PluginPage page = new PluginPage();
        // A fresh Robolectric package manager has no print spooler service.
        assertEquals("error 9 {\"code\":500,\"message\":\"device not support print\"}",
                page.call("CMPPrintPlugin", "isCanPrint", "[]").toString());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(
                new ComponentName("com.android.printspooler", "com.android.printspooler.model.PrintSpoolerService"));
        assertEquals("ok 1 {\"canPrint\":false}", page.call("CMPPrintPlugin", "isCanPrint", "[]").toString());
    }

    @Test
    public void aFileWhoseQueryHasASlashIsDownloadedForPrinting() throws Exception {
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/files/plan.pdf", exchange -> {
            byte[] pdf = "%PDF-1.4\n%%EOF\n".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, pdf.length);
            exchange.getResponseBody().write(pdf);
            exchange.close();
        });
        files.start();
        // The print call runs with server s1 and user u_1 set.
        ServerInfoManager.setServerInfo(TestRealms.server("s1", "127.0.0.1"));
        UserInfo user = new UserInfo();
        user.setServerID("s1");
        user.setUserID("u_1");
        CMPUserInfoManager.setUserInfo(user);
        try {
            PluginPage page = new PluginPage();
            // The query "folder=a/b" contains a slash. The file must still be saved as plan.pdf,
            // the last segment of the path, directly in the cache folder.
            page.call("CMPPrintPlugin", "print", "[{\"path\":\"http://127.0.0.1:" + files.getAddress().getPort()
                    + "/files/plan.pdf?folder=a/b\",\"fileType\":\"pdf\"}]");
            PluginPage.Answer answer = page.answer(5000);
            // Only the file's presence is checked; whether the answer is ok or an error does not
            // matter.
            assertTrue(String.valueOf(answer), answer != null && new File(page.activity.getCacheDir(), "plan.pdf").exists());
        } finally {
            files.stop(0);
            // The server and user set here are reset so they do not reach later tests.
            TestRealms.reset();
        }
    }
}
