package com.rentedex.cmp.speech.data.constant;

/**
 * These are result codes from the service. The 2920xx codes correspond to texts in ConstantWord,
 * and the 7000xx codes are message check results.
 */
public class XzErrorCode {
    //  请求成功
    public static final int success = 200;
    // skills not found code: 292002
    public static final int ai_skills_not_found = 292002;
    // out of qps code: 292003
    public static final int ai_out_of_qps = 292003;
    //  消息检测通过，但有类似消息
    public static final int check_continue_send = 700001;
    //  消息检测未通过
    public static final int check_not_send = 700002;
    //  单人请求取单人数据
    public static final int obtain_single = 700003;
}
