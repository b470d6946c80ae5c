package com.rentedex.cmp.ui.main.utile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.m3_base.utils.M3StaticValue;
import com.rentedex.cmp.manager.updateapp.AppUpdates;
import com.rentedex.cmp.m3_base.entity.BarInfo;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.entity.TabSetting;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import officeserver.OfficeServer;
import officeserver.OfficeStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavBarUtileTest {
    private OfficeServer server;

    @After
    public void tearDown() throws Exception {
        AppUpdates.settle();
        server.stop();
    }

    /**
     * Polls up to 10 seconds and returns null on timeout. The caller's assertion then fails
     * instead of hanging.
     */
    private static <T> T await(AtomicReference<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (value.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return value.get();
    }

    /** After the login the main screen's tabs are the apps of the server's navigation bar, in its order. */
    @Test
    public void theTabsAreTheAppsOfTheServersNavigationBar() throws Exception {
        server = LoopbackOffice.start();
        // The app's version check is set to the server's latest shell version before logging in.
        M3StaticValue.CHECK_UPDATE_VERSION = server.store.latestShellVersion;
        OfficeStore.WebApp tasks = server.store.addApp("60", "tasks", "m3", "Tasks", "1.0.0");
        // Inserted at index 0, so "60 Tasks" is expected first, ahead of the store's own "52
        // Notes".
        server.store.navBar.add(0, tasks.appId);
        assertEquals("ok", LoopbackOffice.appLogin("zhangsan", "123456"));

        AtomicReference<List<String>> tabs = new AtomicReference<>();
        NavBarUtile.getTabBarSetting(null, new CMPResultCallback<TabSetting>() {
            @Override
            public void onSuccess(TabSetting setting) {
                List<String> names = new ArrayList<>();
                for (BarInfo bar : setting.getBarButtons()) {
                    names.add(bar.getAppId() + " " + bar.getName());
                }
                tabs.set(names);
            }

            @Override
            public void onError(CMPErrorCode errorCode) {
                // An error also fills the reference, which ends the wait and puts the code in the
                // failure message.
                tabs.set(Arrays.asList(String.valueOf(errorCode)));
            }
        });
        assertEquals(Arrays.asList("60 Tasks", "52 Notes"), await(tabs));
    }
}
