/*
 * Upper-case intent name strings. IM's value is SENDIMMESSAGE, not IM, so matching compares
 * against the value, which also differs from SENDMESSAGE.
 */
package com.rentedex.cmp.speech.data.constant;

public class IntentName {

    /**
     * 打电话
     */
    public static final String CALL = "CALL";

    /**
     * 即时通讯
     */
    public static final String IM = "SENDIMMESSAGE";

    /**
     * 查费用
     */
    public static final String LOOKUPEXPENSE = "LOOKUPEXPENSE";

    /**
     * 查新闻
     */
    public static final String LOOKUPNEWS = "LOOKUPNEWS";

    /**
     * 发送消息
     */
    public static final String SENDMESSAGE = "SENDMESSAGE";
}
