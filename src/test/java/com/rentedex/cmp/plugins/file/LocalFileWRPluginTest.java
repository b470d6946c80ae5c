package com.rentedex.cmp.plugins.file;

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
public class LocalFileWRPluginTest {
    // the plugin drops "file:///" and opens the rest from the working directory (the root on a device)
    private static final String URL = "file:///target/local-file-wr-test.bin";

    @Test
    public void writtenBytesAreReadBack() throws Exception {
        PluginPage page = new PluginPage();
        // A successful write answers with a fixed text.
        assertEquals("ok 1 \"写文件成功\"",
                page.call("LocalFileWRPlugin", "writeBinFile", "[{\"fileUrl\":\"" + URL + "\",\"data\":\"AAEC/w==\"}]").toString());
        PluginPage.Answer read = page.call("LocalFileWRPlugin", "readBinFile", "[{\"fileUrl\":\"" + URL + "\"}]");
        assertTrue(read.ok);
        // The message is wrapped in brackets to parse it as a JSON string. trim drops the
        // whitespace around the base64. "AAEC/w==" is the 4 bytes 00 01 02 FF.
        assertEquals("AAEC/w==", new org.json.JSONArray("[" + read.message + "]").getString(0).trim());
    }

    @Test
    public void missingDataOrAPathThatIsNoFileUrlIsAnError() throws Exception {
        PluginPage page = new PluginPage();
        PluginPage.Answer noData = page.call("LocalFileWRPlugin", "writeBinFile", "[{\"fileUrl\":\"" + URL + "\"}]");
        assertFalse(noData.ok);
        assertTrue(noData.message, noData.message.contains("\"code\":24004"));
        PluginPage.Answer notFile = page.call("LocalFileWRPlugin", "readBinFile", "[{\"fileUrl\":\"http://host/a.bin\"}]");
        assertFalse(notFile.ok);
        assertTrue(notFile.message, notFile.message.contains("\"code\":24001"));
    }

    @Test
    public void missingFileIsAReadError() throws Exception {
        PluginPage page = new PluginPage();
        PluginPage.Answer missing = page.call("LocalFileWRPlugin", "readBinFile", "[{\"fileUrl\":\"file:///target/no-such-file.bin\"}]");
        assertFalse(String.valueOf(missing), missing.ok);
        // A file URL that names no existing file gives 24002, not 24001.
        assertTrue(missing.message, missing.message.contains("\"code\":24002"));
    }
}
