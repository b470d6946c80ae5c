/*
 * Shares one SQLCipher-encrypted offline-contact database per server among callers by counting
 * references. initializeInstance must run before getInstance. It rebuilds the manager and helper
 * whenever the server ID changes, and it deletes that server's older database files. Callers pair
 * each openDatabase with one closeDatabase: the first open gets the writable database using the
 * cipher key, and the last close shuts it.
 */
package com.rentedex.cmp.lib_offlinecontact.db;

import android.content.Context;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.lib_sqlitecipher.SQLiteCipherUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DatabaseManager{
        /**
         * Because this field is static, it always belongs to the latest rebuild in
         * initializeInstance, while the counter and open database live on each instance.
         */
        private static SQLiteOpenHelper mDatabaseHelper;
        private static DatabaseManager instance;
        /**
         * Holds the server ID from the last initializeInstance call. It starts as "", so a first
         * call without server info still builds the instance, because instance is null.
         */
        private static String serverID = "";
        private AtomicInteger mOpenCounter = new AtomicInteger();

        private SQLiteDatabase mDatabase;

        public static synchronized void initializeInstance(Context context) {
            ServerInfo serverInfo = ServerInfoManager.getServerInfo();

            String serviceId = "";
            if(serverInfo != null)
            {
                serviceId = serverInfo.getServerID();
            }

            boolean b = !serviceId.equals(serverID);
            serverID = serviceId;

            // A changed server ID replaces the manager and helper even when an instance exists;
            // the same ID keeps the current one.
            if (instance == null || b) {
                instance = new DatabaseManager();

                // File names are prefixed with the server ID, e.g. "abc" gives "abcoff_c_v3.db",
                // so each server keeps its own database.
                mDatabaseHelper = new OffDatabaseHelper(context, serverID + "off_c_v3.db", null);
                //删除old数据1
                File file = context.getDatabasePath(serverID + "off_c_v2.db");
                if (file.exists()) {
                    file.delete();
                }
                //删除old数据2
                File oldfile = context.getDatabasePath(serverID + "off_c.db");
                if (oldfile.exists()) {
                    oldfile.delete();
                }
            }
        }

    /**
     * 获取数据库管理实例
     */
        public static synchronized DatabaseManager getInstance() {
                // Returns null until initializeInstance has run.
                return instance != null ? instance : null;
        }

    /**
     * 打开数据库连接
     */
        public synchronized SQLiteDatabase openDatabase(String from) {
            LogUtils.d("offc","========openDatabase==========="+from+",counter: "+mOpenCounter.get());
            // Only the first user opens the database; later users get the same handle until all of
            // them have closed it.
            if(mOpenCounter.incrementAndGet() == 1) {
                // Opening new database
                mDatabase = mDatabaseHelper.getWritableDatabase(SQLiteCipherUtils.getKey());
            }
            return mDatabase;
        }

    /**
     * 关闭数据库连接
     */
        public synchronized void closeDatabase() {
            LogUtils.d("offc","========closeDatabase==========="+mOpenCounter.get());
            // Helper and database are closed only when the count falls back to 0.
            if(mOpenCounter.decrementAndGet() == 0) {
                // Closing database
                mDatabaseHelper.close();
                mDatabase.close();
                LogUtils.d("offc","关闭数据库链接===========");
            }
        }

}
