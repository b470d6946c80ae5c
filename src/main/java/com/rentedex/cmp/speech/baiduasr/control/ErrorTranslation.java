package com.rentedex.cmp.speech.baiduasr.control;

/**
 * The words shown for a recognition error: the recognizer's error type (1 to 10, 9 also for a
 * microphone that cannot be opened) or the assistant's own offline code 1029999.
 */
public class ErrorTranslation {

    public static final int ERROR_OFFLINE = 1029999;

    /**
     * 2 and ERROR_OFFLINE share the network message. Any code outside 1 to 10 gets the generic
     * text.
     */
    public static String recogError(int errorCode) {
        switch (errorCode) {
            case 1:
                return "连接超时";
            case 2:
            case ERROR_OFFLINE:
                return "网络不给力，请检查网络设置";
            case 3:
                return "音频问题";
            case 4:
                return "服务端错误";
            case 5:
                return "客户端错误";
            case 6:
                return "没有说话";
            case 7:
                return "没有识别结果";
            case 8:
                return "引擎忙";
            case 9:
                return "没有录音权限，请在设置中打开";
            case 10:
                return "未知错误";
            default:
                return "识别出错";
        }
    }
}
