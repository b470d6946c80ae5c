package com.rentedex.cmp.plugins.localdata;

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
public class CMPLocalDataPluginTest {

    @Test
    public void dataWrittenIsReadBackUntilRemoved() throws Exception {
        PluginPage page = new PluginPage();
        // The data is stored under the identifier "draft" and read back verbatim, comma included.
        PluginPage.Answer w = page.call("CMPLocalDataPlugin", "write", "[{\"identifier\":\"draft\",\"data\":\"a,b\"}]");
        assertTrue(String.valueOf(w), w.ok);
        assertEquals("ok 1 \"a,b\"", page.call("CMPLocalDataPlugin", "read", "[{\"identifier\":\"draft\"}]").toString());
        // remove takes an array of identifiers, not a single string.
        assertTrue(page.call("CMPLocalDataPlugin", "remove", "[{\"identifier\":[\"draft\"]}]").ok);
        // After removal a read fails with the same code 11 as a call with no argument.
        PluginPage.Answer gone = page.call("CMPLocalDataPlugin", "read", "[{\"identifier\":\"draft\"}]");
        assertFalse(gone.ok);
        assertTrue(gone.message, gone.message.contains("\"code\":11"));
    }

    @Test
    public void missingArgumentIsAnError() throws Exception {
        PluginPage page = new PluginPage();
        PluginPage.Answer answer = page.call("CMPLocalDataPlugin", "write", "[]");
        assertFalse(answer.ok);
        assertTrue(answer.message, answer.message.contains("\"code\":11"));
        // A read that has data but no identifier fails too.
        assertFalse(page.call("CMPLocalDataPlugin", "read", "[{\"data\":\"x\"}]").ok);
    }
}
