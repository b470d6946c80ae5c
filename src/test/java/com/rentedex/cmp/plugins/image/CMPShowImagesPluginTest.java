package com.rentedex.cmp.plugins.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.plugins.PluginPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class CMPShowImagesPluginTest {

    @Test
    public void galleryOpensAtTheChosenImageWithDecodedUrls() throws Exception {
        PluginPage page = new PluginPage();
        // The URLs are percent-encoded and expected decoded in the intent. showIndex 1 is the
        // second image.
        assertTrue(page.call("CMPShowImagesPlugin", "showImages", "[{\"showIndex\":1,\"canSave\":false,\"imageURLs\":["
                + "{\"url\":\"http%3A%2F%2F127.0.0.1%2Fa.png\",\"imageName\":\"a.png\"},"
                + "{\"url\":\"http%3A%2F%2F127.0.0.1%2Fb.png\",\"imageName\":\"b.png\"}]}]").ok);
        Intent gallery = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(1, gallery.getIntExtra("showIndex", 0));
        assertArrayEquals(new String[]{"http://127.0.0.1/a.png", "http://127.0.0.1/b.png"}, gallery.getStringArrayExtra("urls"));
        // The default here is true, so false shows canSave was passed through.
        assertEquals(false, gallery.getBooleanExtra("showSave", true));
    }
}
