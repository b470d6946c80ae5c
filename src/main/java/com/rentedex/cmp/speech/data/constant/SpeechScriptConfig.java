/*
 * Groups configuration constants: page addresses, two REST API paths, and nested interfaces naming
 * parameter, URL, open and render types. The private constructor blocks instantiation, so
 * everything is read statically.
 */
package com.rentedex.cmp.speech.data.constant;

public final class SpeechScriptConfig {

    private SpeechScriptConfig() {

    }

    /*-----------     h5页面地址    -------------*/

    //  智能命令h5
    public static final String INTELLIGENT_MSG_URL = "http://xiaoz.v5.cmp/v1.0.0/html/message/xiaoz-intelligent-msg.html";
    //  智能命令h5（设置）
    public static final String INTELLIGENT_SET_URL = "http://xiaoz.v5.cmp/v1.0.0/html/message/xiaoz-message-setting.html?useNativebanner=0";
    //  智能命令h5（历史列表）
    public static final String INTELLIGENT_SET_URL_30 = "http://xiaoz.v5.cmp/v1.0.0/html/message/xiaoz-message-historyList.html?qaApp=true";
    //  搜索列表orqa列表H5
    public static final String SEARCH_CARD_URL = "http://xiaoz.v5.cmp/v1.0.0/html/xiaoz-all-search-card.html";
    public static final String QA_CARD_URL = "http://xiaoz.v5.cmp/v1.0.0/html/qa/xiaoz-qa-card.html";
    public static final String XIAOZ_QA_CARD_URL = "http://xiaoz.v5.cmp/v1.0.0/html/qa/xiaoz-qa-xzcard.html";
    // 转页面地址（中转）
    public static final String TRANSIT_PAGE_URL = "http://xiaoz.v5.cmp/v/html/transit-page.html";
    //  url类型rest接口
    public static final String API_SEARCH_URL = "/rest/xiaozhi/platform/app/api/search";
    //  url类型rest接口
    public static final String API_CREATE_URL = "/rest/xiaozhi/platform/app/api/create";


    /**
     * 参数类型
     */
    public interface ParamType {
        /**
         * Fields declared in an interface are implicitly public, static and final, so these behave
         * like the class's other constants.
         */
        String DATE = "date";
        String DATE_TIME = "datetime";
        String LONG_TEXT = "longText";
        String MEMBER = "member";
        String OPTION = "option";
        String ENUM = "enum";
        String MEMBERID = "memberId";
        String MULTIMEMBER = "multimember";
        String MULTIDEPARTMENT = "multidepartment";
        String DEPARTMENT = "department";
        String MULTIMEMBERID = "multimemberId";
        String TEXT = "text";
        String OBTAINOPTION = "obtainOption";
        String TIME_STAMP = "timestamp";
        String NUMBER = "number";
        String CHECKBOX = "checkbox";
        String RADIO = "radio";
    }

    /**
     * url类型
     */
    public interface UrlType {
        String REST = "rest";
        String REMOTE = "remote";
    }

    public interface OpenType {
        String URL = "url";
        String LOAD = "loadApp";
    }

    public interface RenderType {
        String CARD = "card";
        String NESTING = "nesting";
        /**
         * The constant is named PENERTRATE, but its value is "penetrate", equal to
         * EngineToDo.RENDER_PENETRATE.
         */
        String PENERTRATE = "penetrate";
    }
}
