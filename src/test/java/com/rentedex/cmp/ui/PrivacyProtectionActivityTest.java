package com.rentedex.cmp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.plugins.PluginPage;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyProtectionActivityTest {

    /**
     * Depth-first search of the view tree that returns the first WebView it meets, or null when
     * there is none, so the caller's assertNotNull reports a missing page.
     */
    static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A page asks for the privacy agreement: its screen opens and loads the agreement in the reader's language. */
    @Test
    public void pageOpensTheAgreement() throws Exception {
        PluginPage page = new PluginPage();
        assertTrue(page.call("CMPAccountPlugin", "showPrivacyProtection", "[{}]").ok);
        Intent opened = shadowOf(page.activity).getNextStartedActivity();
        assertNotNull("declared in the manifest", RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(opened, 0));

        PrivacyProtectionActivity activity = Robolectric.buildActivity(PrivacyProtectionActivity.class, opened).setup().get();
        // Runs main-looper tasks that come due within 20 ms, so work the activity posted during
        // setup has run before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        WebView web = findWebView(activity.getWindow().getDecorView());
        assertNotNull(web);
        String title = activity.getString(R.string.privacy_protection_agreement);
        assertEquals(title, ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        // The URL is the assertion message, so a failure shows what was loaded. Only the prefix is
        // compared because the language value follows the reader's locale.
        assertTrue(shadowOf(web).getLastLoadedUrl(),
                shadowOf(web).getLastLoadedUrl().startsWith(activity.getString(R.string.privacy_protection_url) + "?language="));
    }
}
