/*
 * Copies the database opened under the name "copyDB" to a timestamped file in the external data
 * cache, or deletes that database file.
 */
package com.rentedex.cmp.utiles;

import android.app.Activity;

import com.rentedex.cmp.common.utils.FileUtils;
import com.rentedex.cmp.lib_offlinecontact.db.DatabaseManager;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;

import java.io.File;

public class CopyOffDB {

    public static void copyDB(Activity activity) {
        String dbName = "copyDB";
        String path = DatabaseManager.getInstance().openDatabase(dbName).getPath();
        File dataDir = FilePathUtils.getExternalDataCache(activity);
        // Naming by the current millisecond keeps each copy separate instead of overwriting the
        // last one.
        File destDir = new File(dataDir, System.currentTimeMillis() + ".db");
        FileUtils.copyFile(path, destDir.getAbsolutePath());
        DatabaseManager.getInstance().closeDatabase();
    }

    public static void deleteDB(Activity activity) {
        String dbName = "copyDB";
        String path = DatabaseManager.getInstance().openDatabase(dbName).getPath();
        // The connection is closed before the file is removed.
        DatabaseManager.getInstance().closeDatabase();
        FileUtils.deleteFile(path);
    }
}
