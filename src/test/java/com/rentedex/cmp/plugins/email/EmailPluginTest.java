package com.rentedex.cmp.plugins.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.plugins.PluginPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class EmailPluginTest {

    @Test
    public void mailIsComposedAndItsResultAnswered() throws Exception {
        PluginPage page = new PluginPage();
        assertEquals(null, page.call("EmailPlugin", "sendEmail",
                "[{\"subject\":\"Report\",\"bodystr\":\"See you\",\"receiver\":\"lisi@example.com\"}]"));
        Intent chooser = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        // The started intent is a chooser, and the mail intent sits in its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The receiver becomes a mailto: URI, not an address extra.
        assertEquals("mailto:lisi@example.com", mail.getDataString());
        assertEquals("Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // RESULT_OK with no data is enough to get the fixed success text below.
        shadowOf(page.activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals("ok 1 \"邮件发送成功\"", page.answer().toString());
    }

    @Test
    public void cancelledMailIsAnError() throws Exception {
        PluginPage page = new PluginPage();
        page.call("EmailPlugin", "sendEmail", "[{\"subject\":\"s\",\"receiver\":\"a@b.c\"}]");
        Intent chooser = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        // Cancelling the chooser is reported as an error with code 19001.
        shadowOf(page.activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertTrue(page.answer().message.contains("\"code\":19001"));
    }
}
