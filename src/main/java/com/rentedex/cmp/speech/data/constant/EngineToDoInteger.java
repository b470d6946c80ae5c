/*
 * Assigns int codes to result kinds, many named like the EngineToDo string keys. Taken together,
 * static and instance fields, the codes run 1 through 47 with no gaps or repeats, so a new kind
 * can take 48 without clashing.
 */
package com.rentedex.cmp.speech.data.constant;

public class EngineToDoInteger {

    /**
     * These three are instance fields, not static, so reading them needs an EngineToDoInteger
     * object. They fill codes 22 to 24, between NOTE (21) and FIRST_NOTE (25).
     */
    public final int CLOSEDIALOG = 22;
    public final int stepIndex = 23;
    public final int QUERY_SENCE = 24;

    /**
     * Codes are plain ints, so a code stored or passed elsewhere keeps its meaning only while
     * these numbers stay unchanged.
     */
    public static final int SHORTTEXT = 1;
    public static final int LONGTEXT = 2;
    public static final int MENBER = 3;
    public static final int OPTION = 4;
    public static final int PROMPT = 5;
    public static final int SUNBMIT = 6;
    public static final int VIEW = 7;
    public static final int SCHEDULE = 8;
    public static final int SCHEDULEVIEW = 9;
    public static final int TODOVIEW = 10;
    public static final int SEARCHDOC = 11;
    public static final int SEARCHDOCVIEW = 12;
    //  搜索新闻
    public static final int SEARCHBUL = 13;
    public static final int SEARCHBULVIEW = 14;
    //  搜索协同
    public static final int SEARCHCOL = 15;
    public static final int SEARCHCOLVIEW = 16;
    public static final int CALLPHONE = 17;
    public static final int SENDTO = 18;
    public static final int MULTQUERY = 19;
    public static final int FINDUSER = 20;
    public static final int NOTE = 21;
    public static final int FIRST_NOTE = 25;
    public static final int QUICK_ACTION = 26;
    public static final int HEADER = 27;
    /**
     * ISPERSON and ISNOTPERSON, like ANALYZE, have no string counterpart in EngineToDo.
     */
    public static final int ISPERSON = 28;
    public static final int ISNOTPERSON = 29;
    public static final int FOOTER = 30;
    public static final int LEAVE = 31;
    public static final int STAFF = 32;
    public static final int LEAVECATEGORY = 33;
    public static final int LEAVESENDFAILED = 34;
    public static final int SAMENAME = 35;
    public static final int HELP = 36;
    public static final int FAQ_KB = 37;
    public static final int FAQ_FILE = 38;
    public static final int QA_TIP = 39;
    public static final int QA_TIP_HELP = 40;
    public static final int QA_TIP_DETAIL = 41;
    public static final int LIST = 42;
    /**
     * webview格式
     */
    public static final int WEBVIEW = 43;
    public static final int CANCELED = 44;
    public static final int IM_CARD = 45;
    public static final int LIST_GUIDE = 46;
    public static final int ANALYZE = 47;
    private static String TAG = "EngineToDoInteger";
}
