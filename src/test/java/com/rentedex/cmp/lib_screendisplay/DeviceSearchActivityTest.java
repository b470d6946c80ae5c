package com.rentedex.cmp.lib_screendisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.receiver.ShowDialogBroadReciver;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * Checks the wireless screen display search screen with no reachable receiver, both without a
 * network and on Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DeviceSearchActivityTest {

    @Test
    public void theSearchScreenShowsItsTitleAndLeavesOnBack() {
        // Empty Realm files and no cached server, so no state from another test reaches the
        // screen.
        TestRealms.reset();
        // as the app does at start
        ShowDialogBroadReciver.init();
        DeviceSearchActivity activity = Robolectric.buildActivity(DeviceSearchActivity.class).setup().get();
        assertEquals(activity.getString(R.string.wireless_screendisplay), activity.titledLL.getTitleTv().getText().toString());
        // once the bar's layout pass has run, the title stays shown
        for (int i = 0; i < 40 && !activity.titledLL.getCacheDisposable().isDisposed(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Asserted after the loop, so a timeout fails here with both conditions checked.
        assertTrue(activity.titledLL.getCacheDisposable().isDisposed() && activity.titledLL.getTitleTv().isShown());
        // no receiver is reachable here: the list stays empty
        assertEquals(0, activity.recycler.getAdapter().getItemCount());
        assertTrue(((TextView) activity.findViewById(R.id.search_state)).getText().length() > 0);
        activity.titledLL.getBackLL().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSearchOnTheWifiEndsSayingNoDeviceWasFound() {
        TestRealms.reset();
        ShowDialogBroadReciver.init();
        // The active network must be a connected Wi-Fi before the activity is built, so the screen
        // sees Wi-Fi when it is created.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DeviceSearchActivity activity = Robolectric.buildActivity(DeviceSearchActivity.class).setup().get();
        // One idle lets the steps the search posted run to the end before the state text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.wireless_screendisplay_none_found),
                ((TextView) activity.findViewById(R.id.search_state)).getText().toString());
        assertEquals(0, activity.recycler.getAdapter().getItemCount());
    }
}
