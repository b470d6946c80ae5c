package com.rentedex.cmp.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rentedex.cmp.R;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.m3_base.utils.CMPSharedPreferenceUtil;
import com.rentedex.cmp.manager.updateapp.AppUpdates;
import com.rentedex.cmp.ui.GestureEditDialog;
import com.rentedex.cmp.ui.LoadActivity;
import com.rentedex.cmp.ui.main.utile.NavBarUtile;

import java.time.Duration;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private OfficeServer server;

    @After
    public void tearDown() throws Exception {
        AppUpdates.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        server.stop();
    }

    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The navigation bar reloaded after a fast login finds no tab setting where the last start had one: the user is told, then logged out. */
    @Test
    public void reloadWithoutTabSettingLogsTheUserOut() throws Exception {
        server = LoopbackOffice.start();
        LoopbackOffice.login("zhangsan", "123456");
        // the server's portal names its first app but has no navigation bar
        NavBarUtile.setPortal("[{\"portalID\":\"1\",\"indexAppKey\":\"52\"}]");
        // the last start's portal, whose navigation bar a fast login shows first
        CMPSharedPreferenceUtil.saveValue("lastPortalList", "[{\"portalID\":\"1\",\"navBar\":{\"navBarAttribute\":{},"
                + "\"navBarList\":[{\"appID\":\"52\",\"sortNum\":\"0\",\"isShow\":\"1\"}]}}]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.loadNavBar(false, true);
        main.loadNavBar(true, false);
        MaterialDialog told = null;
        for (int i = 0; i < 250 && told == null; i++) {
            idle(20);
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown instanceof GestureEditDialog && shown.isShowing()) {
                    shown.dismiss(); // the user skips setting a gesture first
                } else if (shown instanceof MaterialDialog && shown.isShowing()
                        && main.getString(R.string.nav_change_hint).equals(((MaterialDialog) shown).getContentView().getText().toString())) {
                    told = (MaterialDialog) shown;
                }
            }
        }
        assertNotNull(told);
        told.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(main.isFinishing());
        assertEquals(LoadActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
