/*
 * String values for the message query type used as a parameter when querying the conversation
 * list.
 */
package com.rentedex.cmp.ui.main.conversation;

public class ConversationConstant {

    /**
     * 会话列表查询参数-消息查询类型
     */
    public static final String APPLICATION="application";                 // 应用消息
    public static final String TRACK="track";                         // 待办消息
    public static final String AT_ME="at_me";                      //@ME
    public static final String INTELLIGENT = "intelligent"; // 智能消息
    public static final String LEADERSHIP="leadership";     // 领导消息
}
