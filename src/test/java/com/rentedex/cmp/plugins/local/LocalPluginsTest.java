package com.rentedex.cmp.plugins.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.plugins.PluginPage;

import officeserver.OfficeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class LocalPluginsTest {

    @Test
    public void themeIsSavedAndReadBack() throws Exception {
        PluginPage page = new PluginPage();
        assertTrue(page.call("CMPSkinPlugin", "setTheme", "[{\"theme\":\"black\"}]").ok);
        assertEquals("ok 1 {\"theme\":\"black\"}", String.valueOf(page.call("CMPSkinPlugin", "getTheme", "[]")));
        assertEquals("error 8 \"JSON error\"", String.valueOf(page.call("CMPSkinPlugin", "setTheme", "[]")));
    }

    @Test
    public void fastAjaxAnswersAtOnceWithTheServersReply() throws Exception {
        OfficeServer server = LoopbackOffice.start();
        try {
            LoopbackOffice.login("zhangsan", "123456");
            PluginPage page = new PluginPage();
            String reply = page.callCMP("CMPFastajaxPlugin", "ajax",
                    "[{\"url\":\"" + server.url() + "/rentedex/rest/m3/message/classification\",\"type\":\"GET\",\"reqtyp\":\"syn\"}]");
            assertTrue(reply, reply.contains("\"data\""));
        } finally {
            server.stop();
        }
    }

    @Test
    public void languageListIsAnsweredWhenTheServerCannotGiveItsOwn() throws Exception {
        OfficeServer server = LoopbackOffice.start();
        try {
            PluginPage page = new PluginPage();
            page.call("CMPLanguagePlugin", "getList", "[]");
            long end = System.currentTimeMillis() + 5000;
            PluginPage.Answer answer = page.answer();
            while (answer == null && System.currentTimeMillis() < end) {
                answer = page.answer();
            }
            assertTrue(String.valueOf(answer), answer.ok && answer.message.startsWith("\"["));
        } finally {
            server.stop();
        }
    }
}
