package com.rentedex.cmp.plugins.gzip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.plugins.PluginPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class GzipPluginTest {

    @Test
    public void gzippedTextIsUngzippedBack() throws Exception {
        PluginPage page = new PluginPage();
        PluginPage.Answer zipped = page.call("GzipPlugin", "gzip", "[{\"data\":\"hello, 你好\"}]");
        assertTrue(zipped.ok);
        // The gzip answer wraps its Base64 in a toArrayBuffer("...") call, and the regex pulls out
        // the Base64 alone.
        String base64 = zipped.message.replaceAll(".*toArrayBuffer\\(\"(.*)\"\\)", "$1");
        assertEquals("ok 1 {\"value\":\"hello, 你好\"}",
                page.call("GzipPlugin", "ungzip", "[{\"data\":\"" + base64 + "\",\"type\":\"gzip\"}]").toString());
    }

    @Test
    public void dataThatIsNoGzipFailsToUngzip() throws Exception {
        PluginPage page = new PluginPage();
        // Valid Base64 that isn't gzip data fails with code 26003.
        PluginPage.Answer answer = page.call("GzipPlugin", "ungzip", "[{\"data\":\"aGVsbG8=\"}]");
        assertFalse(answer.ok);
        assertTrue(answer.message, answer.message.contains("\"code\":26003"));
    }
}
