/*
 * Creates and upgrades the SQLCipher offline contact database, defining five tables for members,
 * units, relationships, levels and posts. onCreate runs the three statements in sqls, then the
 * offlevel and offpost statements. It then seeds a placeholder level and a placeholder post, each
 * with id -1 and named for external personnel. onUpgrade drops the five names in tables and calls
 * onCreate again, so an upgrade empties every table.
 */
package com.rentedex.cmp.lib_offlinecontact.db;

import android.content.Context;

import com.rentedex.cmp.common.utils.LogUtils;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class OffDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * onUpgrade drops exactly these names, so any table added to onCreate must also be listed here
	 * or it survives an upgrade.
	 */
	public static final String[] tables={"offlevel","offmember","offpost","offunit","offrelationship"};
	private static final String[] sqls={"CREATE TABLE IF NOT EXISTS offmember (_id INTEGER PRIMARY KEY,name varchar,sortid INTEGER,spell varchar,fspell varchar,mobilephone varchar,tel varchar,ws varchar,email varchar,ins INTEGER,view INTEGER,mark INTEGER,elevel varchar,epost varchar,workadds varchar,wx varchar,wb varchar,homeadds varchar,port varchar,adds varchar,expanding1 varchar,expanding2 varchar,expanding3 varchar,expanding4 varchar);",
		"CREATE TABLE IF NOT EXISTS offunit (_id INTEGER PRIMARY KEY,name varchar,sortid INTEGER,parentid INTEGER,scope INTEGER,type varchar,internal varchar,view INTEGER,path varchar,org_mark varchar,expanding1 varchar,expanding2 varchar,expanding3 varchar,expanding4 varchar);",
		"CREATE TABLE IF NOT EXISTS offrelationship (_id INTEGER PRIMARY KEY,mid INTEGER,aid INTEGER,did INTEGER,pid INTEGER,lid INTEGER,show_tel INTEGER,show_level INTEGER,available_flow INTEGER,available_form INTEGER,available_edoc INTEGER,available_contacts INTEGER,type varchar,expanding1 varchar,expanding2 varchar,expanding3 varchar,expanding4 varchar);"
	};
	private String[] sqlStatements=sqls;
	private String[] tableNames=tables;
	/**
	 * Raising this number makes existing databases go through onUpgrade, which discards all stored
	 * contact rows.
	 */
	private static final int DB_VERSION = 2;
	private static final String creatLevel="CREATE TABLE IF NOT EXISTS offlevel (_id INTEGER PRIMARY KEY,name varchar,sortid INTEGER,mark varchar,accountid INTEGER,scope INTEGER,levelid INTEGER,grouplevelid INTEGER,view INTEGER,expanding1 varchar,expanding2 varchar,expanding3 varchar,expanding4 varchar);";
	private static final String creatPost="CREATE TABLE IF NOT EXISTS offpost (_id INTEGER PRIMARY KEY,name varchar,sortid INTEGER,accountid INTEGER,mark varchar,view INTEGER,expanding1 varchar,expanding2 varchar,expanding3 varchar,expanding4 varchar);";
	
	public OffDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory, DB_VERSION);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The three statements from sqls run first, then the level and post tables, which the
		// placeholder inserts below need.
		for(String statement:sqlStatements){
			db.execSQL(statement);
		}
		db.execSQL(creatLevel);
		db.execSQL(creatPost);
		// "replace into" overwrites an existing _id -1 row instead of adding a second one. The
		// placeholder level has scope 0 and view 1.
		db.execSQL(
				new StringBuffer()
						.append("replace into ")
						.append("offlevel").append("(")
						.append("_id").append(",")
						.append("name").append(",")
						.append("sortid").append(",")
						.append("mark").append(",")
						.append("accountid").append(",")
						.append("scope").append(",")
						.append("levelid").append(",")
						.append("grouplevelid").append(",")
						.append("view").append(",")
						.append("expanding1").append(",")
						.append("expanding2").append(",")
						.append("expanding3").append(",")
						.append("expanding4").append(")")
						.append("values('-1','外部人员','-1','-1','-1','0','-1','-1',1,'','','','')")
						.toString());
		// The matching placeholder post also uses _id -1 and has view 1.
		db.execSQL(
				new StringBuffer()
						.append("replace into ")
						.append("offpost").append("(")
						.append("_id").append(",")
						.append("name").append(",")
						.append("sortid").append(",")
						.append("accountid").append(",")
						.append("mark").append(",")
						.append("view").append(",")
						.append("expanding1").append(",")
						.append("expanding2").append(",")
						.append("expanding3").append(",")
						.append("expanding4").append(")")
						.append("values('-1','外部人员','-1','-1','-1','1','','','','')")
						.toString());
	}
	@Override
	public synchronized void close() {
		// Closing is logged before delegating, so log output shows when the database is released.
		LogUtils.d("offc","##关闭数据库");
		super.close();
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for(String name:tableNames){
			db.execSQL("DROP TABLE "+name);
		}
		// Recreation goes through onCreate, so the _id -1 level and post placeholders are seeded
		// again after every upgrade.
		onCreate(db);
	}
}
