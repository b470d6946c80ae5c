package com.rentedex.cmp.common.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells when the user takes a screenshot: watches new images in the media store whose path names
 * a screenshot and that were added just now.
 */
public class ScreenShotListenManager {

    /**
     * Matched as substrings of the lower-cased path.
     */
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture", "screen_capture",
            "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap", "截屏"
    };
    /** An image counts as just taken within this many seconds of now. */
    private static final long RECENT_SECONDS = 10;

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    private final Context context;
    /**
     * Copy-on-write, so a listener may remove itself inside onShot without a
     * ConcurrentModificationException.
     */
    private final List<OnScreenShotListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The observers call back on the main thread, so the query and the listeners run there.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ContentObserver internalObserver;
    private ContentObserver externalObserver;
    /**
     * Both observers, and repeated updates of one entry, fire onChange more than once; this keeps
     * one report per image.
     */
    private String lastPath;

    public static ScreenShotListenManager newInstance(Context context) {
        // The application context, so the manager does not keep an Activity alive.
        return new ScreenShotListenManager(context.getApplicationContext());
    }

    private ScreenShotListenManager(Context context) {
        this.context = context;
    }

    public void addListener(OnScreenShotListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnScreenShotListener listener) {
        listeners.remove(listener);
    }

    public void startListen() {
        // Repeated starts do nothing; stopListen clears both observers, so listening can start
        // again.
        if (externalObserver != null) {
            return;
        }
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // With descendants on, inserts reported on child Uris are seen too.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver);
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver);
    }

    public void stopListen() {
        if (internalObserver != null) {
            context.getContentResolver().unregisterContentObserver(internalObserver);
            internalObserver = null;
        }
        if (externalObserver != null) {
            context.getContentResolver().unregisterContentObserver(externalObserver);
            externalObserver = null;
        }
    }

    private void handleChange(Uri contentUri) {
        // Newest first by DATE_ADDED; only the top row is checked.
        try (Cursor cursor = context.getContentResolver().query(contentUri,
                new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED},
                null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            // DATA may be null; isScreenShot rejects that before path.equals is reached.
            String path = cursor.getString(0);
            long added = cursor.getLong(1);
            // DATE_ADDED is in seconds, hence the division by 1000.
            if (isScreenShot(path, added, System.currentTimeMillis() / 1000) && !path.equals(lastPath)) {
                lastPath = path;
                for (OnScreenShotListener listener : listeners) {
                    listener.onShot(path);
                }
            }
        } catch (Exception e) {
            LogUtils.e("ScreenShotListenManager", e);
        }
    }

    static boolean isScreenShot(String path, long addedSeconds, long nowSeconds) {
        // The difference is taken either way, so a clock slightly behind the store's time still
        // passes. Example: added at 1000, now 1008 passes, and now 1011 fails.
        if (path == null || Math.abs(nowSeconds - addedSeconds) > RECENT_SECONDS) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private class MediaObserver extends ContentObserver {
        private final Uri contentUri;

        MediaObserver(Uri contentUri) {
            super(handler);
            this.contentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleChange(contentUri);
        }
    }
}
