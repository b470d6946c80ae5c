package com.rentedex.cmp.plugins.safe;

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
public class CMPEncryptPluginTest {

    @Test
    public void loginValuesAreEncryptedOneByOne() throws Exception {
        PluginPage page = new PluginPage();
        // Each entry of value is encrypted on its own, so two inputs give two outputs. The output
        // only has to be non-empty and differ from the input.
        PluginPage.Answer answer = page.call("CMPEncryptPlugin", "encryptM3Login", "[{\"value\":[\"zhangsan\",\"123456\"]}]");
        assertTrue(answer.ok);
        org.json.JSONArray values = new org.json.JSONArray(answer.message);
        assertEquals(2, values.length());
        assertFalse(values.getString(0).isEmpty());
        assertFalse("zhangsan".equals(values.getString(0)));
    }

    @Test
    public void missingValuesAndUnknownActionAreRefused() throws Exception {
        PluginPage page = new PluginPage();
        // A missing value array fails with 34001, while an unknown action such as decrypt gets the
        // generic status 7.
        PluginPage.Answer answer = page.call("CMPEncryptPlugin", "encryptM3Login", "[{}]");
        assertFalse(answer.ok);
        assertTrue(answer.message, answer.message.contains("\"code\":34001"));
        assertEquals("error 7 \"Invalid action\"", page.call("CMPEncryptPlugin", "decrypt", "[{}]").toString());
    }
}
