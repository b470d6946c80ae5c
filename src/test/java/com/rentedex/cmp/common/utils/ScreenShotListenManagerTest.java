package com.rentedex.cmp.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenShotListenManagerTest {

    /** The newest image of the media store. */
    static String newestPath;
    /**
     * The added time is in seconds, the same unit the test computes from currentTimeMillis / 1000.
     */
    static long newestAddedSeconds;

    /**
     * Registered under MediaStore.AUTHORITY, so the manager's media queries reach this provider.
     * Every query answers with one row: the newest path and its added time.
     */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // MatrixCursor rejects a row whose length differs from the column count. The manager's
            // projection must therefore have exactly two columns, path first and added time
            // second.
            cursor.addRow(new Object[]{newestPath, newestAddedSeconds});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void newScreenshotsAreReportedOtherImagesNot() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ScreenShotListenManager manager = ScreenShotListenManager.newInstance(context);
        List<String> shots = new ArrayList<>();
        manager.addListener(shots::add);
        manager.startListen();
        // This time is used for both images, so the camera photo is as recent as the screenshot
        // and only its path keeps it from being reported.
        long now = System.currentTimeMillis() / 1000;

        newestPath = "/sdcard/DCIM/Camera/IMG_1.jpg";
        newestAddedSeconds = now;
        context.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        newestPath = "/sdcard/Pictures/Screenshots/Screenshot_1.png";
        context.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // Change notifications run on the main looper; idle delivers them before the assert.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("/sdcard/Pictures/Screenshots/Screenshot_1.png"), shots);

        // After stopListen, a new screenshot must no longer reach the listener, so the count stays
        // at one.
        manager.stopListen();
        newestPath = "/sdcard/Pictures/Screenshots/Screenshot_2.png";
        context.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shots.size());
    }
}
