package com.rentedex.lib_sqlitecipher;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Encrypts a database file in place, then checks that the schema, the data, the index and the user
 * version all survive.
 */
@RunWith(RobolectricTestRunner.class)
public class SQLiteCipherUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void encryptKeepsTablesRowsIndexesAndVersion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(tmp.getRoot(), "off.db");
        // The file is built without the cipher key, with one of each thing encrypt must carry
        // over: a table, an index, a row and a version.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, "", null);
        db.execSQL("CREATE TABLE offmember (_id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE INDEX idx_name ON offmember(name)");
        // A non-ASCII name checks that text is copied byte for byte.
        db.execSQL("INSERT INTO offmember (name) VALUES (?)", new Object[]{"张三"});
        db.setVersion(5);
        db.close();

        SQLiteCipherUtils.encrypt(context, file, SQLiteCipherUtils.getKey());

        // Reopening the same path with getKey only works if the file now uses that key.
        SQLiteDatabase encrypted = SQLiteDatabase.openDatabase(file.getPath(), SQLiteCipherUtils.getKey(), null,
                SQLiteDatabase.OPEN_READWRITE);
        try (Cursor c = encrypted.rawQuery("SELECT name FROM offmember", null)) {
            c.moveToFirst();
            assertEquals("张三", c.getString(0));
        }
        try (Cursor c = encrypted.rawQuery("SELECT count(*) FROM sqlite_master WHERE name = 'idx_name'", null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
        // Matches the setVersion(5) made before encryption.
        assertEquals(5, encrypted.getVersion());
        encrypted.close();
    }
}
