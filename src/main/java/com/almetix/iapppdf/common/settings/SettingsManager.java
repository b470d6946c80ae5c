package com.almetix.iapppdf.common.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.almetix.iapppdf.common.settings.books.BookSettings;
import com.almetix.iapppdf.common.settings.types.BookRotationType;

/**
 * Applies and stores the reading settings of books, in the viewer's preferences.
 */
public class SettingsManager {
    private static final String PREFS = "iapppdf_books";
    /**
     * Set by init(). Until then prefs() throws a NullPointerException, while setBookRotation only
     * skips turning the screen.
     */
    private static Activity activity;

    public static void init(Activity current) {
        activity = current;
    }

    /** sets the book's rotation and turns the screen to it */
    public static void setBookRotation(BookSettings bs, BookRotationType rotation) {
        bs.rotation = rotation;
        if (activity != null) {
            activity.setRequestedOrientation(rotation.orientation);
        }
    }

    public static void storeBookSettings(BookSettings bs) {
        // Keys are the file name plus a suffix, so two books with the same file name share
        // settings. apply() writes in the background.
        prefs().edit()
                .putInt(bs.fileName + ".page", bs.getCurrentPage().docIndex)
                .putFloat(bs.fileName + ".zoom", bs.getZoom())
                .putString(bs.fileName + ".rotation", bs.rotation.name())
                .putString(bs.fileName + ".align", bs.pageAlign.name())
                .apply();
    }

    public static void deleteAllBookSettings() {
        // Clears every key in this preferences file, for all books at once.
        prefs().edit().clear().apply();
    }

    private static SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
