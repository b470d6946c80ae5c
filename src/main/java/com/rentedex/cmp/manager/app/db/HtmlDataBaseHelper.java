package com.rentedex.cmp.manager.app.db;

import android.content.Context;

import com.rentedex.cmp.common.utils.LogUtils;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public  class HtmlDataBaseHelper extends SQLiteOpenHelper {

    /**
     * Passed to the superclass as the schema version; the superclass compares it with the version
     * stored in the file to decide whether onCreate or onUpgrade runs.
     */
    private final static int DB_VERSION   = 1;//数据库版本


    /**
     * The name becomes the database file name; the sync code in this package builds it from the
     * current server and user, and passes a null factory so the default cursor type is used.
     */
    public HtmlDataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, DB_VERSION);
        LogUtils.i("HtmlDataBaseHelper","初始化数据库" + name);
    }

    //保存用户jsApp列表信息的数据库
    public final static String C_sTable_AppListTable = "appListTable";//APPList表名
    /**
     * id is an integer primary key, so SQLite assigns it when an insert omits it, as the sync
     * insert does; rows are looked up by appType, appId, bizMenuId and bundleName instead of by
     * id.
     */
    private final static String sqlCreateApplist = "CREATE TABLE IF NOT EXISTS "+C_sTable_AppListTable+" (id integer primary key, appId VARCHAR(30),domain varchar(20), appName VARCHAR(30),desc VARCHAR(20), bundleIdentifier VARCHAR(50),version VARCHAR(20), appShortAddress VARCHAR(100),cmpShellVersion varchar(10), appType VARCHAR(20), iconUrl text, serverIdentifier VARCHAR(30),urlSchemes VARCHAR(50),entry VARCHAR(200), updateDate VARCHAR(50), appJoinAddress text,md5 VARCHAR(50),jsUrl VARCHAR(200),tags text,appStatus VARCHAR(5),bundleName VARCHAR(40),bizMenuId VARCHAR(40),gotoParam VARCHAR(100),sortNum integer,isShow VARCHAR(5),unSelect VARCHAR(5),isDelete integer,isThird  integer,isPreset integer,hasPlugin integer,ext1 text,ext2 text,ext3 text,ext4 text,ext5 text,ext6 text,ext7 text,ext8 text,ext9 text,ext10 text,ext11 text,ext12 text,ext13 text,ext14 text,ext15 text);";

    //保存用户消息分类的数据类型
    private final static String slqMessageCategory = "CREATE TABLE IF NOT EXISTS messageCategoryTable  (id integer primary key, appId VARCHAR(30),unreadCount varchar(5),content varchar(50),createTime varchar(30),serverIdentifier varchar(30),orderId integer,thirdAppId VARCHAR(100),appName varchar(50),appType varchar(20),iconUrl text,isDelete integer,body varchar(50), fromId varchar(50), fromname varchar(50), gotoParams text, groupname varchar(50), msgtype varchar(20), timestamp varchar(50), toId varchar(50), toname varchar(30), type varchar(20),ext1 text,ext2 text,ext3 text,ext4 text,ext5 text,ext6 text,ext7 text,ext8 text,ext9 text,ext10 text,ext11 text,ext12 text,ext13 text,ext14 text,ext15 text)";


    //保存用户待办已办分类信息的数据库
    private final static String sqlTodoCategory = "CREATE TABLE IF NOT EXISTS todoCategoryTable (id integer primary key,appId VARCHAR(30),classificationName varchar(50),subAppId varchar(5),isThird integer,sortNum integer,status integer,isPortlet integer,portletParams text,canDrag integer,total integer,isDelete integer)";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only for a file with no stored schema version; the order of the three statements
        // does not matter because no table references another.
        db.execSQL(sqlCreateApplist);
        db.execSQL(slqMessageCategory);
        db.execSQL(sqlTodoCategory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


}
