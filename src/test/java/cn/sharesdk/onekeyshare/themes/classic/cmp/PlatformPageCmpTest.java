package cn.sharesdk.onekeyshare.themes.classic.cmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.onekeyshare.CustomerLogo;
import cn.sharesdk.onekeyshare.OnekeyShare;

@RunWith(RobolectricTestRunner.class)
public class PlatformPageCmpTest {

    /**
     * Walks depth-first, adding each parent before its children, and covers the whole tree.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Returns the first TextView whose text equals the label, or null if none matches.
     */
    private static View withText(Activity shell, String text) {
        List<View> views = new ArrayList<>();
        collect(shell.getWindow().getDecorView(), views);
        for (View v : views) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return v;
            }
        }
        return null;
    }

    private static Activity showPanel(String type, CustomerLogo logo) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OnekeyShare oks = new OnekeyShare();
        oks.setType(type);
        ArrayList<CustomerLogo> logos = new ArrayList<>();
        logos.add(logo);
        oks.setCustomerLogos(logos);
        oks.show(host);
        // show starts a separate shell activity rather than drawing on the host, so the panel is
        // built from the captured intent.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CMPMobUIShell.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CMPMobUIShell.class, started).setup().get();
    }

    @Test
    public void thePanelShowsTheAppsCellsAndPlatformsOnlyForLinks() {
        List<String> clicks = new ArrayList<>();
        CustomerLogo collect = new CustomerLogo();
        collect.label = "收藏";
        collect.type = 1;
        collect.listener = v -> clicks.add("collect");

        // A link share shows the platform cells as well as the app's own cells.
        Activity shell = showPanel("url", collect);
        assertNotNull(withText(shell, "取消"));
        assertNotNull(withText(shell, "微信"));
        // a cell reacts only through the panel's click handler, which passes the tap on
        ((View) withText(shell, "收藏").getParent()).performClick();
        assertEquals("[collect]", clicks.toString());
        // Tapping a cell also closes the panel.
        assertTrue(shell.isFinishing());

        // a file share shows the app's own cells only
        Activity fileShell = showPanel("file", collect);
        assertNotNull(withText(fileShell, "收藏"));
        assertFalse(withText(fileShell, "微信") != null);
    }
}
