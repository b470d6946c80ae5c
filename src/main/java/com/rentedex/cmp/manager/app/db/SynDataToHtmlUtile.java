/*
 * Keeps a per-server, per-user encrypted database in step with the app list fetched from the
 * server. initHtmlDataBase makes sure the database file exists, opens with the cipher key and has
 * its tables. synAppListToHtml_160 then writes the given apps into the app list table in one
 * transaction. Both methods build the same file name from the current server and user, so they
 * address the same database, and both are static synchronized, so calls run one at a time.
 */
package com.rentedex.cmp.manager.app.db;

import android.database.Cursor;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.manager.app.entity.ServerAppinfo;
import com.rentedex.lib_sqlitecipher.SQLiteCipherUtils;

import java.io.File;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class SynDataToHtmlUtile {

    /**
     * 初始化sqlcipher数据库
     */
    public static synchronized void initHtmlDataBase() {
        // Does nothing when there is no server info, when versionCompare with V_7_1 returns true,
        // or when no user is signed in; in those cases no file is touched.
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo == null || ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1)) {
            return;
        }

        UserInfo user = CMPUserInfoManager.getUserInfo();
        if (user == null) {
            return;
        }
        // The file name combines server ID and user ID, giving each account on each server its own
        // database. A null user returns above before this line.
        String dbName = "serverId_" + serverInfo.getServerID() + "_userId_" + user.getUserID()+"_v201705262";
        //已存在但无法用密钥打开的数据库，将其加密
        try {
            // getDatabasePath resolves the name inside the app's database directory; only a file
            // that already exists gets the check below, because a new file is created by the
            // helper further down.
            File sqlFile = SpeechApp.getInstance().getDatabasePath(dbName);
            if(sqlFile.exists()){
                try {
                    // Opening with the key serves only as a test; if it throws, the file is handed
                    // to SQLiteCipherUtils.encrypt with the same key, and a failure there is
                    // ignored so the helper below still gets a try.
                    SQLiteDatabase.openOrCreateDatabase(sqlFile, SQLiteCipherUtils.getKey(), null);
                }catch (Exception e){
                    try {
                        SQLiteCipherUtils.encrypt(SpeechApp.getInstance(), sqlFile, SQLiteCipherUtils.getKey());
                    }catch (Exception e1){

                    }
                }
            }
            // Opening through the helper creates the file if needed and runs onCreate for a new
            // file, so the three tables exist afterwards; the handle is closed at once because
            // only this side effect is wanted.
            HtmlDataBaseHelper helper = new HtmlDataBaseHelper(SpeechApp.getInstance(), dbName, null);
            SQLiteDatabase db = helper.getWritableDatabase(SQLiteCipherUtils.getKey());
            db.close();
        }catch (Exception e){

        }
    }



    /**
     * 同步应用列表数据到HTML维护的数据库中
     */
    public static synchronized void synAppListToHtml_160(List<ServerAppinfo> appJoinArray) {
        // A null or empty list returns at once; otherwise every existing row would be flagged
        // deleted below with no app to clear the flag.
        if (appJoinArray == null || appJoinArray.size() < 1) {
            return;
        }

        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        UserInfo user = CMPUserInfoManager.getUserInfo();
        if (serverInfo == null || user==null){
            return;
        }

        // Must stay identical to the name built in initHtmlDataBase, or the two methods would work
        // on different files.
        String dbName = "serverId_" + serverInfo.getServerID() + "_userId_" + user.getUserID()+"_v201705262";
        HtmlDataBaseHelper helper = new HtmlDataBaseHelper(SpeechApp.getInstance(), dbName, null);
        // Opened outside the try, so a failure to open or decrypt goes to the caller instead of
        // being logged.
        SQLiteDatabase db = helper.getWritableDatabase(SQLiteCipherUtils.getKey());

        try {
            // All writes below form one transaction: either the whole list is applied or, after an
            // exception, none of it is, including the deletion flags set next.
            db.beginTransaction();

            // Flags every row as deleted first; each app in the list resets its own row to
            // isDelete 0 below, so rows for apps missing from the list keep the flag and stay as
            // soft deletes rather than being removed. Example: stored rows A, B and C with a list
            // of A and C leave only B at isDelete 1.
            db.execSQL("update " + HtmlDataBaseHelper.C_sTable_AppListTable + " set isDelete = ?",new String[]{"1"});

            for (ServerAppinfo appJoinInfo : appJoinArray) {
                //保存应用的对应信息
                String sSqlSelect = "select * from " + HtmlDataBaseHelper.C_sTable_AppListTable + " where appType =? and appId=? and bizMenuId = ? and bundleName=?";
                // The cursor is only needed for its row count and is closed right after.
                Cursor cursor = db.rawQuery(sSqlSelect, new String[]{appJoinInfo.getAppType(), appJoinInfo.getAppId(), appJoinInfo.getBizMenuId(), appJoinInfo.getBundleName()});
                // A row counts as the same app only when appType, appId, bizMenuId and bundleName
                // all match.
                boolean exists = cursor != null && cursor.getCount() != 0;
                if (cursor != null) {
                    cursor.close();
                }
                if (exists) {
                    // The update rewrites the server-supplied fields and clears isDelete, but
                    // leaves appStatus, sortNum and unSelect as stored, so values kept locally for
                    // an existing app survive a sync.
                    String sql = "update " + HtmlDataBaseHelper.C_sTable_AppListTable + " set appId=?, domain=?,appName=?,desc=?, bundleIdentifier=?,version=?, appShortAddress=?,cmpShellVersion=?, appType=?, iconUrl=?, serverIdentifier=?,urlSchemes=?,entry=?, updateDate=?, appJoinAddress=?,md5=?,jsUrl=?,tags=?,bundleName=?,bizMenuId=?,gotoParam=?,isShow=?,isThird=?,  isPreset=?, hasPlugin=?, isDelete =? where appId = ? and appType=? and bizMenuId=? and bundleName=? ";
                    db.execSQL(sql, new String[]{
                            appJoinInfo.getAppId(),
                            appJoinInfo.getDomain(),
                            appJoinInfo.getAppName(),
                            appJoinInfo.getDesc(),
                            appJoinInfo.getBundleIdentifier(),
                            appJoinInfo.getVersion(),
                            appJoinInfo.getAppShortAddress(),
                            appJoinInfo.getCmpShellVersion(),
                            appJoinInfo.getAppType(),
                            appJoinInfo.getIconUrl(),
                            appJoinInfo.getServerIdentifier(),
                            appJoinInfo.getUrlSchemes(),
                            appJoinInfo.getEntry(),
                            appJoinInfo.getUpdateDate(),
                            appJoinInfo.getAppJoinAddress(),
                            appJoinInfo.getMd5(),
                            appJoinInfo.getJsUrl(),
                            appJoinInfo.getTags(),
                            appJoinInfo.getBundleName(),
                            appJoinInfo.getBizMenuId(),
                            appJoinInfo.getGotoParam(),
                            appJoinInfo.getIsShow(),
                            appJoinInfo.getIsThird()+"",
                            appJoinInfo.getIsPreset()+"",
                            appJoinInfo.getHasPlugin()+"",
                            "0",
                            appJoinInfo.getAppId(),
                            appJoinInfo.getAppType(),
                            appJoinInfo.getBizMenuId(),
                            appJoinInfo.getBundleName()
                    });
                } else {
                    // The status is set only on insert: 1 by default, 0 when sortNum is -1, and -1
                    // for any appType other than default, biz or integration_shortcut, which
                    // overrides the sortNum rule. Example: a biz app with sortNum -1 gets 0, while
                    // an app of type third with sortNum 5 gets -1.
                    String appStatus = "1";
                    if(appJoinInfo.getSortNum()==-1){
                        appStatus = "0";
                    }
                    if(!"default".equals(appJoinInfo.getAppType()) && !"biz".equals(appJoinInfo.getAppType()) && !"integration_shortcut".equals(appJoinInfo.getAppType())){
                        appStatus = "-1";
                    }

                    // Placeholders follow the column list in order and id is left for SQLite to
                    // assign; numbers are bound as strings, which the integer columns store as
                    // integers through SQLite type affinity.
                    String sql = "INSERT INTO " + HtmlDataBaseHelper.C_sTable_AppListTable + " (appId,domain,appName,desc, bundleIdentifier,version, appShortAddress,cmpShellVersion, appType, iconUrl, serverIdentifier,urlSchemes,entry, updateDate, appJoinAddress,md5,jsUrl,tags,appStatus,bundleName,bizMenuId,gotoParam,sortNum,isShow,unSelect,isThird,  isPreset, hasPlugin,isDelete)  VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    db.execSQL(sql, new String[]{appJoinInfo.getAppId(),
                            appJoinInfo.getDomain(),
                            appJoinInfo.getAppName(),
                            appJoinInfo.getDesc(),
                            appJoinInfo.getBundleIdentifier(),
                            appJoinInfo.getVersion(),
                            appJoinInfo.getAppShortAddress(),
                            appJoinInfo.getCmpShellVersion(),
                            appJoinInfo.getAppType(),
                            appJoinInfo.getIconUrl(),
                            appJoinInfo.getServerIdentifier(),
                            appJoinInfo.getUrlSchemes(),
                            appJoinInfo.getEntry(),
                            appJoinInfo.getUpdateDate(),
                            appJoinInfo.getAppJoinAddress(),
                            appJoinInfo.getMd5(),
                            appJoinInfo.getJsUrl(),
                            appJoinInfo.getTags(),
                            appStatus,
                            appJoinInfo.getBundleName(),
                            appJoinInfo.getBizMenuId(),
                            appJoinInfo.getGotoParam(),
                            appJoinInfo.getSortNum()+"",
                            appJoinInfo.getIsShow(),
                            appJoinInfo.getUnSelect(),
                            appJoinInfo.getIsThird()+"",
                            appJoinInfo.getIsPreset()+"",
                            appJoinInfo.getHasPlugin()+"",
                            "0"
                    });
                }
            }
            // Marks the transaction for commit; this line is reached only when every statement
            // above succeeded.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // After an exception the transaction is not marked successful, so endTransaction below
            // rolls everything back and the table keeps the state it had before the call.
            LogUtils.e("缓存APPlist到Html使用的数据库中错误");
        } finally {
            if (db != null) {
                // endTransaction commits or rolls back depending on whether
                // setTransactionSuccessful ran, and it has to come before close.
                db.endTransaction();
                db.close();
            }
        }


    }


}
