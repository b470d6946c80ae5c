/*
 * Keeps calendars, events and reminders in an in-memory SQLite database and serves them as a
 * content provider. query and insert use the table named by the URI's last path segment, while
 * update always changes Events by the id at the end of the URI. The static db is shared, so tests
 * seed calendars with calendar() and read rows back directly. calls counts queries, inserts and
 * updates so a caller can wait for the app to reach the store. onCreate must run before
 * calendar(), because it creates db.
 */
package com.rentedex.cmp.plugins.apps.utiles;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/** The device's calendar store: its calendars, events and reminders. */
public class CalendarStore extends ContentProvider {
    /**
     * Null until onCreate runs; each onCreate replaces it with a new, empty database.
     */
    public static SQLiteDatabase db;
    /**
     * Counts query, insert and update calls since the last onCreate; delete and getType leave it
     * as it is.
     */
    static int calls;

    /** Adds a calendar to the device: its id, how far the user may write to it, and whether it is the account's own. */
    public static void calendar(long id, int accessLevel, boolean primary) {
        // Writes straight into the table rather than through the provider, so seeding a calendar
        // does not change calls and cannot end a wait in a sync helper.
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("calendar_access_level", accessLevel);
        // SQLite has no boolean type, so primary is stored as 1 or 0.
        values.put("isPrimary", primary ? 1 : 0);
        db.insert("Calendars", null, values);
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so every onCreate starts without the rows of an
        // earlier one.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY, calendar_access_level INTEGER, isPrimary INTEGER)");
        db.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, description TEXT, original_id TEXT,"
                + " dtstart INTEGER, dtend INTEGER, hasAlarm INTEGER, eventTimezone TEXT)");
        db.execSQL("CREATE TABLE Reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, minutes INTEGER, method INTEGER)");
        // Reset together with the new database, so a count always refers to the current store.
        calls = 0;
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        calls++;
        return db.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        calls++;
        long id = db.insert(uri.getLastPathSegment(), null, values);
        // SQLiteDatabase.insert returns -1 when the row is rejected, which becomes null. Otherwise
        // the new row id is appended, so id 7 on .../events gives .../events/7.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        calls++;
        // The table is always Events, and the id is the URI's last segment parsed as a number, so
        // .../events/7 updates the row where _id = 7.
        return db.update("Events", values, "_id = ?", new String[]{String.valueOf(ContentUris.parseId(uri))});
    }
}
