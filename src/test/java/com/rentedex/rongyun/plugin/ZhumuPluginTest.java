package com.rentedex.rongyun.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.rentedex.cmp.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The Zhumu input-bar plugin: it opens the Zhumu app when installed, else Zhumu's web site.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ZhumuPluginTest {

    /**
     * onClick takes a Fragment, so one is attached with commitNow, which runs the add at once
     * rather than later, so the fragment has its activity before the click.
     */
    private Fragment fragmentOf(FragmentActivity activity) {
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        return fragment;
    }

    @Test
    public void opensTheWebSiteWhenZhumuIsNotInstalledAndTheAppWhenItIs() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Fragment fragment = fragmentOf(activity);

        // Nothing is installed yet, so the click must fall back to a VIEW intent for the web site.
        new ZhumuPlugin().onClick(fragment, null);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.zhumu.com", web.getDataString());

        // Installing the package alone gives it nothing to launch; the activity with a
        // MAIN/LAUNCHER filter below makes it launchable.
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.zhumu.zhumu";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        pm.installPackage(info);
        ComponentName main = new ComponentName(info.packageName, "com.zhumu.Main");
        ActivityInfo activityInfo = new ActivityInfo();
        activityInfo.packageName = info.packageName;
        activityInfo.name = main.getClassName();
        pm.addOrUpdateActivity(activityInfo);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);

        new ZhumuPlugin().onClick(fragment, null);
        // The web intent was already taken off the queue above, so the next started activity is
        // the one from the second click.
        Intent app = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(info.packageName, app.getComponent().getPackageName());
    }
}
