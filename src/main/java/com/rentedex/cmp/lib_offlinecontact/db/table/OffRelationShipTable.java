/*
 * Gathers the offrelationship table name, its column constants and the SQL statement that creates
 * the table. Each row holds a set of integer id columns, integer show and available columns, a
 * varchar type column, and the four Expanding varchar columns.
 */
package com.rentedex.cmp.lib_offlinecontact.db.table;

public class OffRelationShipTable {

    public static final String TABLE_NAME = "offrelationship";

    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_MID = "mid";

    public static final String COLUMN_AID = "aid";

    public static final String COLUMN_DID = "did";

    public static final String COLUMN_PID = "pid";

    public static final String COLUMN_LID = "lid";

    /**
     * The type column is varchar and comes after all the integer columns in CREATE_TABLE, not in
     * the order the constants are declared.
     */
    public static final String COLUMN_TYPE = "type";

    /**
     * This column and the available_ columns below are declared INTEGER.
     */
    public static final String COLUMN_SHOW_TEL = "show_tel";

    public static final String COLUMN_SHOW_LEVEL = "show_level";

    public static final String COLUMN_AVAILABLE_FLOW = "available_flow";

    public static final String COLUMN_AVAILABLE_FORM = "available_form";
    public static final String COLUMN_AVAILABLE_EDOC = "available_edoc";
    public static final String COLUMN_AVAILABLE_CONTACTS = "available_contacts";

    public static final String Expanding1 = "expanding1";
    public static final String Expanding2 = "expanding2";
    public static final String Expanding3 = "expanding3";
    public static final String Expanding4 = "expanding4";

    /**
     * Only _id is a key. No unique or foreign-key constraints appear, so the same combination of
     * ids may be stored in several rows. IF NOT EXISTS leaves an existing table's columns
     * unchanged.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " (_id INTEGER PRIMARY KEY," + "mid INTEGER," + "aid INTEGER," + "did INTEGER," +
            "pid INTEGER," + "lid INTEGER," + "show_tel INTEGER," +
            "show_level INTEGER," + "available_flow INTEGER,"
            + "available_form INTEGER," + "available_edoc INTEGER," +
            "available_contacts INTEGER," + "type varchar," +
            Expanding1 + " varchar," + Expanding2 + " varchar,"
            + Expanding3 + " varchar," + Expanding4 + " varchar);";
}
