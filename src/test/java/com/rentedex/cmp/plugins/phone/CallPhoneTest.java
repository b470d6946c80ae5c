package com.rentedex.cmp.plugins.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.plugins.PluginPage;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class CallPhoneTest {

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed.
     */
    @Test
    public void callOpensTheDialerWithTheNumber() throws Exception {
        PluginPage page = new PluginPage();
        assertTrue(page.call("CallPhone", "call", "[{\"phonenumber\":\"10086\"}]").ok);
        Intent dial = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void emptyNumberAndMissingArgumentAreErrors() throws Exception {
        PluginPage page = new PluginPage();
        // For send, an empty phonenumber and a missing one both give code 30002.
        PluginPage.Answer empty = page.call("CallPhone", "send", "[{\"phonenumber\":\"\",\"message\":\"hi\"}]");
        assertFalse(empty.ok);
        assertTrue(empty.message, empty.message.contains("\"code\":30002"));
        PluginPage.Answer missing = page.call("CallPhone", "send", "[{}]");
        assertTrue(missing.message, missing.message.contains("\"code\":30002"));
    }

    @Test
    public void refusedContactsEndFindPhoneNumberWithAnError() throws Exception {
        PluginPage page = new PluginPage();
        // No contacts permission is granted, so refusing the request must end the call with an
        // error.
        page.call("CallPhone", "findPhoneNumber", "[{\"phonename\":\"Zhang San\"}]");
        page.refusePermissions();
        PluginPage.Answer answer = page.answer();
        assertTrue(String.valueOf(answer), answer != null && !answer.ok);
    }
}
