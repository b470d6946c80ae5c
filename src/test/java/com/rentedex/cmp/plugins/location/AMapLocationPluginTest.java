package com.rentedex.cmp.plugins.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.libCommonTitle.TitledLinearLayout;
import com.rentedex.cmp.plugins.PluginPage;
import com.rentedex.cmp.plugins.location.utile.AMapLocationUtiles;
import com.rentedex.cmp.ui.MarkLocationActivity;
import com.rentedex.cmp.ui.ShowLocationActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The geocoder shadow applies to every test in this class, so every Geocoder lookup goes through
 * Geocoding below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class, shadows = AMapLocationPluginTest.Geocoding.class)
public class AMapLocationPluginTest {

    /** The device's geocoder: knows the address of one place. */
    @Implements(Geocoder.class)
    public static class Geocoding {
        /**
         * This replaces Geocoder.getFromLocation for the whole class. Longitude and maxResults are
         * ignored; only the latitude decides the answer.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address a = new Address(Locale.CHINA);
            a.setCountryName("中国");
            a.setAdminArea("北京市");
            a.setLocality("北京市");
            a.setSubLocality("东城区");
            a.setThoroughfare("东长安街");
            a.setAddressLine(0, "北京市东城区东长安街");
            // Only a latitude within 0.001 of 39.9087 gets an address. Any other place, such as
            // 31.2304 in the four-update test, gets an empty list, so it has no address.
            return Math.abs(latitude - 39.9087) < 0.001 ? Collections.singletonList(a) : Collections.<Address>emptyList();
        }
    }

    /** The device knows where it is: GPS on, a fix at the known place, permission given. */
    public static void beHere() {
        // Both permissions are granted before any page is made, so the plugin call runs with
        // location access already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9087);
        here.setLongitude(116.3975);
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        // The simulated location is only delivered to listeners if the GPS provider was enabled
        // first, as it is above.
        shadowOf(lm).simulateLocation(here);
    }

    /** A fresh start of the app: no location provider is left from an earlier test's page. */
    private static void freshStart() throws Exception {
        // mLocationProvider is static, so it survives from one test to the next. Setting it to
        // null makes the next page build its own provider, which lets the listener-count
        // assertions see only this test's listeners.
        java.lang.reflect.Field provider = AMapLocationUtiles.class.getDeclaredField("mLocationProvider");
        provider.setAccessible(true);
        provider.set(null, null);
    }

    @Test
    public void locationComesFromTheLocationClient() throws Exception {
        beHere();
        PluginPage page = new PluginPage();
        PluginPage.Answer answer = page.call("AMapLocationPlugin", "getLocationInfo", "[{\"showSettingDialog\":false}]");
        assertTrue(String.valueOf(answer), answer.ok && answer.message.contains("39.9087")
                && answer.message.contains("北京市东城区东长安街") && answer.message.contains("\"provider\":\"gaode\""));
    }

    @Test
    public void aSingleFixEndsTheLocating() throws Exception {
        freshStart();
        beHere();
        PluginPage page = new PluginPage();
        PluginPage.Answer answer = page.call("AMapLocationPlugin", "getLocation", "[]");
        assertTrue(String.valueOf(answer), answer.ok && answer.message.contains("39.9087"));
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With one update at an address-bearing place, every update listener has been removed
        // again.
        assertTrue(shadowOf(lm).getRequestLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aPlaceWithNoAddressEndsTheLocatingAfterFourFixes() throws Exception {
        freshStart();
        beHere();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // This place has no address in the shadow geocoder. No accuracy is set, unlike beHere's 5.
        Location there = new Location(LocationManager.GPS_PROVIDER);
        there.setLatitude(31.2304);
        there.setLongitude(121.4737);
        there.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(there);
        PluginPage page = new PluginPage();
        page.call("AMapLocationPlugin", "getLocationInfo", "[{\"showSettingDialog\":false}]");
        // The first update plus three more makes four. The main looper is advanced 2000 ms before
        // each one.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            there.setTime(System.currentTimeMillis());
            // Both time stamps move forward on each loop, so every delivery carries a later time
            // than the previous one.
            there.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(there);
        }
        PluginPage.Answer answer = page.answer();
        // The answer is an error only after the fourth update, and all listeners must be gone by
        // then.
        assertTrue(String.valueOf(answer), answer != null && !answer.ok);
        assertTrue(shadowOf(lm).getRequestLocationUpdateListeners().isEmpty());
    }

    @Test
    public void refusedLocationPermissionIsAnErrorWhenNoDialogIsWanted() throws Exception {
        // No permissions are granted in this test, so refusing them ends the call with code 9.
        PluginPage page = new PluginPage();
        page.call("AMapLocationPlugin", "getLocationInfo", "[{\"showSettingDialog\":false}]");
        page.refusePermissions();
        assertEquals("error 9 \"get permissions error\"", String.valueOf(page.answer()));
        // watchPosition is not an action of this plugin and answers code 7.
        assertEquals("error 7 \"Invalid action\"", String.valueOf(page.call("AMapLocationPlugin", "watchPosition", "[]")));
    }

    @Test
    public void markingALocationOpensTheMapScreen() throws Exception {
        beHere();
        PluginPage page = new PluginPage();
        page.call("CMPLocationMarkPlugin", "markLocation", "[{\"showMap\":\"0\"}]");
        Intent asked = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        assertEquals(MarkLocationActivity.class.getName(), asked.getComponent().getClassName());
        // the screen opens, finds where the device is, and saving hands the place back to the page
        MarkLocationActivity screen = Robolectric.buildActivity(MarkLocationActivity.class, asked).setup().get();
        // This waits up to 10 s of wall time for the screen's static lbsLatitude to reach 39.9087.
        // Each turn advances the main looper by 100 ms and sleeps briefly, so work on other
        // threads can finish.
        long end = System.currentTimeMillis() + 10000;
        while (!"39.9087".equals(MarkLocationActivity.lbsLatitude) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        ((TitledLinearLayout) screen.findViewById(R.id.rl_main)).getRightDefaultTv().performClick();
        PluginPage.Answer place = page.answer();
        assertTrue(String.valueOf(place), place.ok && place.message.contains("\"lbsAddr\":\"北京市东城区东长安街\"")
                && place.message.contains("\"lbsLatitude\":\"39.9087\""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leavingTheMapScreenBeforeAFixStopsLocating() throws Exception {
        // Permissions are granted and GPS is enabled, but no location is simulated, so the screen
        // is destroyed before any update arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Robolectric.buildActivity(MarkLocationActivity.class).setup().destroy();
        assertEquals(Collections.emptyList(), shadowOf(lm).getLocationUpdateListeners());
    }

    @Test
    public void signedInPlaceIsShownOnTheMap() throws Exception {
        // Port 0 lets the system pick a free port; the URL reads it back through
        // getAddress().getPort().
        HttpServer lbs = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        lbs.createContext("/lbs/9", exchange -> {
            byte[] place = "{\"lbsLongitude\":116.3975,\"lbsLatitude\":39.9087}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, place.length);
            exchange.getResponseBody().write(place);
            exchange.close();
        });
        lbs.start();
        try {
            PluginPage page = new PluginPage();
            page.call("CMPShowLocationPlugin", "showLocation", "[{\"lbsUrl\":\"http://127.0.0.1:" + lbs.getAddress().getPort() + "/lbs/9\"}]");
            PluginPage.Answer answer = page.answer(5000);
            assertTrue(String.valueOf(answer), answer.ok);
            Intent map = shadowOf(page.activity).getNextStartedActivity();
            assertEquals(ShowLocationActivity.class.getName(), map.getComponent().getClassName());
            // The latitude from the server's JSON reaches the map screen as a double extra. The
            // 1e-9 delta allows for rounding.
            assertEquals(39.9087, map.getDoubleExtra("lbsLatitude", 0), 1e-9);
        } finally {
            // stop(0) closes at once without waiting for open exchanges.
            lbs.stop(0);
        }
    }

    @Test
    public void aPlaceTheServerCannotGiveIsAnError() throws Exception {
        // With no context registered, every path, /lbs/9 included, answers 404.
        HttpServer lbs = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        lbs.start();
        try {
            PluginPage page = new PluginPage();
            page.call("CMPShowLocationPlugin", "showLocation", "[{\"lbsUrl\":\"http://127.0.0.1:" + lbs.getAddress().getPort() + "/lbs/9\"}]");
            PluginPage.Answer answer = page.answer(5000);
            assertTrue(String.valueOf(answer), answer != null && !answer.ok);
        } finally {
            lbs.stop(0);
        }
    }
}
