package com.rentedex.cmp.plugins.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.plugins.PluginPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class CMPTelPluginTest {

    @Test
    public void cardSavedOpensTheContactsInsertScreen() throws Exception {
        PluginPage page = new PluginPage();
        page.call("CMPTelPlugin", "syncToLocal", "[{\"name\":\"Li Si\",\"mobilePhone\":\"13800000002\",\"email\":\"lisi@example.com\"}]");
        // syncToLocal asks first. The contact reaches the contacts app only after the dialog's
        // positive button is clicked, so the answer and the started intent are read after the
        // click.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(String.valueOf(page.answer()), page.answer().ok);
        // Only name and phone are checked on the insert intent. The email in the card is not
        // asserted.
        Intent insert = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Li Si", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("13800000002", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }
}
