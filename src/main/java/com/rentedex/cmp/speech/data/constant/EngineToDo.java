/*
 * Holds the string keys that label kinds of speech-parse results and steps, such as input fields,
 * views, searches and requests. The values mix lowercase, camelCase and uppercase forms, and Java
 * string equality is case-sensitive. A key must therefore be matched by its exact value, not by
 * its constant name. Most names reappear in EngineToDoInteger as int codes, but nothing here maps
 * one to the other.
 */
package com.rentedex.cmp.speech.data.constant;

/**
 * 语音解析字段
 */
public class EngineToDo {

    private static String TAG = "EngineToDo";

    public static final String SEARCHCOL_BY_NAME = "search_col_by_name";
    public static final String SEARCHCOL_BY_TITLE = "search_col_by_title";

    public static final String SHORTTEXT = "shorttext";
    public static final String LONGTEXT = "longtext";
    /**
     * MENBER holds "member" and MULTIMEMBER holds "multimember". These are the same values as
     * SpeechScriptConfig.ParamType.MEMBER and MULTIMEMBER, so either constant matches the same
     * input.
     */
    public static final String MENBER = "member";
    public static final String MULTIMEMBER = "multimember";
    public static final String OPTION = "option";
    public static final String PROMPT = "prompt";
    public static final String SUNBMIT = "submit";
    public static final String VIEW = "view";
    public static final String SCHEDULE = "schedule";
    public static final String SCHEDULEVIEW = "scheduleview";
    public static final String SEARCHDOC = "searchdoc";
    public static final String SEARCHDOCVIEW = "docview";
    public static final String SEARCHBUL = "searchbul";
    public static final String SEARCHBULVIEW = "bulview";
    public static final String SEARCHCOL = "searchcol";
    public static final String SEARCHCOLVIEW = "colview";
    public static final String FINDUSER = "finduser";
    public static final String SENDTO = "sendto";
    public static final String CALLPHONE = "callphone";
    public static final String MULTQUERY = "multquery";
    public static final String NOTE = "note";
    public static final String IM = "im";
    public static final String IM_CARD = "im_card";
    public static final String CLOSEDIALOG = "closeDialog";
    public static final String FIRST_NOTE = "firstnote";
    public static final String HEADER = "header";
    /**
     * The value's spelling differs from the constant name, so compare against QUICK_ACTION itself
     * rather than retyping the text.
     */
    public static final String QUICK_ACTION = "qucikaction";
    public static final String FOOTER = "footer";
    /**
     * LEAVE through LEAVECATEGORY are upper case, like the HELP, FAQ and QA_TIP keys below, so a
     * lowercase "leave" would not equal LEAVE.
     */
    public static final String LEAVE = "LEAVE";
    public static final String STAFF = "STAFF";
    public static final String LEAVESENDFAILED = "LEAVESENDFAILED";
    public static final String LEAVECATEGORY = "LEAVECATEGORY";
    public static final String WEBVIEW = "webView";
    public static final String CANCELED = "canceled";
    /**
     * Unlike the other keys, this value is a Chinese word, not an ASCII identifier.
     */
    public static final String QUERY_SENCE = "查找";
    public static final String HELP = "HELP";
    public static final String FAQ_KB = "FAQ_KB";
    public static final String FAQ_FILE = "FAQ_FILE";
    public static final String QA_TIP = "QA_TIP";
    public static final String QA_TIP_HELP = "QA_TIP_HELP";
    public static final String QA_TIP_DETAIL = "QA_TIP_DETAIL";
    public static final String LIST = "list";
    public static final String NOTEMEMBER = "notemember";
    public static final String SAMENAME = "SAMENAME";
    public static final String REQUEST_CHECK = "request_check";
    public static final String REQUEST_SOURCE = "request_get_sourceId";
    public static final String REQUEST_CREATE = "request_create";
    public static final String REQUEST_SEARCH = "request_search";
    public static final String SEARCHNEWS = "SEARCHNEWS";
    public static final String SEARCHSTA = "SEARCHSTA";
    public static final String UNITNOTE = "UNITNOTE";
    public static final String REQUEST_OBTAIN_OPTION = "request_obtain_option";
    public static final String SCHEDULE_EXPENSE = "SCHEDULE_EXPENSE";
    public static final String QUIT = "QUIT";
    public static final String LIST_GUIDE = "list_guide";

    public static final String LEAVE_SEND = "leave_send";
    public static final String LEAVE_VIEW = "leave_view";
    public static final String TODOVIEW = "todoview";
    public static final String TIME = "time";
    public static final String NEXT_STEP = "next_step";
    /**
     * stepIndex is the only non-final static member. It is one mutable value shared by every
     * reader and writer of EngineToDo in the process, with no synchronization here.
     */
    public static int stepIndex;
    public static final String COMMAND = "command";
    /**
     * The three RENDER_ values equal SpeechScriptConfig.RenderType.CARD, NESTING and PENERTRATE.
     */
    public static final String RENDER_CARD = "card";
    public static final String RENDER_NESTING = "nesting";
    public static final String RENDER_PENETRATE = "penetrate";
}
