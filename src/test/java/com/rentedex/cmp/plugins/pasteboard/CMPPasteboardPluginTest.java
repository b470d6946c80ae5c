package com.rentedex.cmp.plugins.pasteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.plugins.PluginPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class CMPPasteboardPluginTest {

    @Test
    public void textIsCopiedToTheClipboard() throws Exception {
        PluginPage page = new PluginPage();
        // The text comes from the "value" key and reaches the clipboard unchanged, spaces and
        // non-ASCII characters included.
        assertTrue(page.call("CMPPasteboardPlugin", "setString", "[{\"value\":\"会议室 302\"}]").ok);
        ClipboardManager clipboard = (ClipboardManager) page.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("会议室 302", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void missingValueIsAnErrorAndLeavesTheClipboard() throws Exception {
        PluginPage page = new PluginPage();
        // A wrong key ("text") fails with code 10091 and leaves the clipboard empty.
        PluginPage.Answer answer = page.call("CMPPasteboardPlugin", "setString", "[{\"text\":\"x\"}]");
        assertFalse(answer.ok);
        assertTrue(answer.message, answer.message.contains("\"code\":10091"));
        ClipboardManager clipboard = (ClipboardManager) page.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertFalse(clipboard.hasPrimaryClip());
        // A call with no argument object fails too.
        assertFalse(page.call("CMPPasteboardPlugin", "setString", "[]").ok);
    }
}
