/*
 * Static fields shared across the speech module: tip texts, the intent map, shortcut ids and guide
 * pages. XZServiceDada's constructor writes them, and clearXzInfo resets most of them.
 */
package com.rentedex.cmp.speech.data.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description :  语音助手存储云中心返回的参数管理
 */

public class XzInfoManager {

    public static String xzTipmore = null; // 默认语音提示语
    public static String xzTipLess = null; // 默认语音提示语
    public static ArrayList<String> shortCutIds = new ArrayList<String>(); // 长按快捷操作小展示
    public static ArrayList<BootPage> guidePages = new ArrayList<BootPage>();
    public static HashMap<String, String> unitIntentMap = null;

    /**
     * Sets shortCutIds to null rather than emptying it, so readers must handle null afterward;
     * guidePages is left untouched.
     */
    public static void clearXzInfo(){
        xzTipmore = null;
        xzTipLess = null;
        unitIntentMap = null;
        shortCutIds = null;
    }

}
