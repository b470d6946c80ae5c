package com.rentedex.cmp.plugins.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.plugins.PluginPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class CMPPreferencesPluginTest {

    @Test
    public void aValuePutIsGotBackUnderItsType() throws Exception {
        PluginPage page = new PluginPage();
        // Answers print as status, a number and the message. put echoes the whole stored entry,
        // while get returns only the value, still an integer.
        assertEquals("ok 1 {\"name\":\"fontSize\",\"valueType\":\"INTEGER\",\"value\":18}",
                page.call("CMPPreferencesPlugin", "put", "[{\"name\":\"fontSize\",\"valueType\":\"INTEGER\",\"value\":18}]").toString());
        assertEquals("ok 1 {\"value\":18}",
                page.call("CMPPreferencesPlugin", "get", "[{\"name\":\"fontSize\",\"valueType\":\"INTEGER\"}]").toString());
    }

    @Test
    public void missingNameAndUnknownActionAreRefused() throws Exception {
        PluginPage page = new PluginPage();
        PluginPage.Answer missing = page.call("CMPPreferencesPlugin", "put", "[{\"value\":1}]");
        assertFalse(missing.ok);
        assertEquals("{\"message\":\"No value for name\"}", missing.message);
        // An action the plugin does not know gives status 7 with the plain text "Invalid action",
        // not a plugin error code.
        assertEquals("error 7 \"Invalid action\"", page.call("CMPPreferencesPlugin", "remove", "[{}]").toString());
    }
}
