package com.zenberix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndPermissionTest {

    private final List<String> results = new ArrayList<>();

    /**
     * Each callback is recorded as one string of kind, request code and permissions, so a single
     * equality checks all three.
     */
    private final PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            results.add("succeed " + requestCode + " " + grantPermissions);
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            results.add("failed " + requestCode + " " + deniedPermissions);
        }
    };

    @Test
    public void grantedPermissionSucceedsAtOnce() {
        // The permission is granted before start, so no permission screen is needed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AndPermission.with(activity).requestCode(100).permission(Manifest.permission.CAMERA).callback(listener).start();

        // This is checked right after start with no looper idle, so the callback must already have
        // run.
        assertEquals(List.of("succeed 100 [" + Manifest.permission.CAMERA + "]"), results);
    }

    @Test
    public void missingPermissionIsAskedForOnThePermissionScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AndPermission.with(activity).requestCode(7).permission(Manifest.permission.CAMERA).callback(listener).start();

        // A permission not yet granted opens PermissionActivity instead of calling back at once.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), asked.getComponent().getClassName());
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, asked).setup().get();
        // The result is handed to the screen directly; its request code must match the 7 given to
        // requestCode.
        screen.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(List.of("failed 7 [" + Manifest.permission.CAMERA + "]"), results);
    }
}
