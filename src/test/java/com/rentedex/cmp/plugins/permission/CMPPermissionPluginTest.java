package com.rentedex.cmp.plugins.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.plugins.PluginPage;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class CMPPermissionPluginTest {

    @Test
    public void locationPermissionAndSwitchOnGiveCode200() throws Exception {
        // Coarse location permission with GPS on is enough for code 200; fine location is not
        // granted here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        PluginPage page = new PluginPage();
        PluginPage.Answer answer = page.call("CMPPermissionPlugin", "hasPermission", "[{\"module\":\"location\"}]");
        assertTrue(answer.message, answer.message.startsWith("{\"code\":200"));
    }

    @Test
    public void refusedPermissionIsReported() throws Exception {
        PluginPage page = new PluginPage();
        // The call gives no answer at first, since it waits on the permission request.
        assertEquals(null, page.call("CMPPermissionPlugin", "hasPermission", "[{\"module\":\"wifi\"}]"));
        page.refusePermissions();
        PluginPage.Answer answer = page.answer();
        // Refusing answers code 50003, and the message names the location permission even though
        // the module asked for is wifi.
        assertTrue(answer.message, answer.message.contains("\"code\":50003"));
        assertTrue(answer.message, answer.message.contains("page_location_permission"));
    }
}
