/*
 * Converts an unencrypted SQLCipher database file in place into one encrypted with a passphrase by
 * exporting it into a temporary copy in the app cache, and also supplies a fixed key string.
 */
package com.rentedex.lib_sqlitecipher;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * sqlcipher加解密工具类
 */
public class SQLiteCipherUtils {
    /**
     * 使用密码对数据库文件进行加密
     */
    public static void encrypt(Context applicationContext, File databaseFile, String passphrase) throws IOException {
        // A missing file is left alone and no temporary file is created.
        if (databaseFile.exists()) {
            File databaseTemp = File.createTempFile("sqlcipherutils", "tmp", applicationContext.getCacheDir());
            // An empty key opens the source as a plain, unencrypted database.
            SQLiteDatabase database = SQLiteDatabase.openDatabase(databaseFile.getAbsolutePath(), "", null, SQLiteDatabase.OPEN_READWRITE);
            // Single quotes in the passphrase are doubled so it stays one SQL string literal, e.g.
            // it's becomes it''s.
            database.rawExecSQL(String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s';", databaseTemp.getAbsolutePath(), String.valueOf(passphrase).replace("'", "''")));
            database.rawExecSQL("SELECT sqlcipher_export('encrypted')");
            database.rawExecSQL("DETACH DATABASE encrypted;");
            // The schema version is read before closing and written into the encrypted copy, so
            // version-based upgrades see the same number.
            int version = database.getVersion();
            database.close();
            database = SQLiteDatabase.openDatabase(databaseTemp.getAbsolutePath(), passphrase, null, SQLiteDatabase.OPEN_READWRITE);
            database.setVersion(version);
            database.close();
            // The plain file is removed first, then the encrypted copy is renamed onto its path.
            databaseFile.delete();
            databaseTemp.renameTo(databaseFile);
        }
    }

    public static String getKey() {
        return "YOUR_DB_SECRET_KEY";
    }
}
