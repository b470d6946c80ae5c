/*
 * Defines one broadcast action and the "type" extra values that tell the speech robot receiver
 * which event happened, along with helpers that build and send each broadcast. Every sender
 * creates an Intent with the same action and puts one type constant under the "type" key. A
 * receiver registered for that action can therefore tell events apart only by that extra. The
 * intents set no component or package, so delivery depends on which receivers have registered for
 * the action.
 */
package com.rentedex.cmp.m3_base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 语音机器人的广播以及对应的栏目
 */
public class SpeechRobotUtil {

    /**
     * This is the action that receivers must filter on. Changing it disconnects every sender in
     * this class from receivers that still filter on the old value.
     */
    public final static String C_sSpeechRobotBReceiver_ActionName = "CMP.SpeechRobotBReceiver";
    /**
     * The extra key whose value is one of the C_sSpeechRobotBReceiver_Type_ constants below.
     */
    public final static String C_sSpeechRobotBReceiver_Type = "type";

    /**
     * 登录的广播
     */
    public final static String C_sSpeechRobotBReceiver_Type_LoginIn = "LoginIn";
    /**
     * 登出的广播
     */
    public final static String C_sSpeechRobotBReceiver_Type_LoginOut = "LoginOut";
    /**
     * 离线通讯录已开始（开始下载）
     */
    public final static String C_sSpeechRobotBReceiver_Type_OffContacts_Start = "offcontacts_start";
    /**
     * 离线通讯录已完成（下载完成）
     */
    public final static String C_sSpeechRobotBReceiver_Type_OffContacts_Comp = "offcontacts_comp";
    /**
     * 小语音机器人设置中间改变了值（比如日程提醒，待办公文提醒等）
     */
    public final static String C_sSpeechRobotBReceiver_Type_Setting = "Setting";


    /**
     * 离线通讯录已完成（下载完成）
     */
    public static void sendOffContactsCompSpeechRobotBroadcast(Context context) {
        Intent intent = new Intent(C_sSpeechRobotBReceiver_ActionName);
        intent.putExtra(C_sSpeechRobotBReceiver_Type, C_sSpeechRobotBReceiver_Type_OffContacts_Comp);
        context.sendBroadcast(intent);
    }

    /**
     * 离线通讯录已开始（下载中）
     */
    public static void sendOffContactsStartSpeechRobotBroadcast(Context context) {
        Intent intent = new Intent(C_sSpeechRobotBReceiver_ActionName);
        intent.putExtra(C_sSpeechRobotBReceiver_Type, C_sSpeechRobotBReceiver_Type_OffContacts_Start);
        context.sendBroadcast(intent);
    }

    /**
     * 登出时发送广播
     */
    public static void sendLoginOutSpeechRobotBroadcast(Activity activity) {
        Intent intent = new Intent(C_sSpeechRobotBReceiver_ActionName);
        intent.putExtra(C_sSpeechRobotBReceiver_Type, C_sSpeechRobotBReceiver_Type_LoginOut);
        // Only the logout broadcast carries this second extra, so a receiver that reads it for any
        // other type gets null from getStringExtra.
        intent.putExtra("yaner", "发送广播，相当于在这里传送数据");
        activity.sendBroadcast(intent);
    }

    /**
     * 登录时发送广播
     */
    public static void sendLoginInSpeechRobotBroadcast(Context context) {
        Intent intent = new Intent(C_sSpeechRobotBReceiver_ActionName);
        intent.putExtra(C_sSpeechRobotBReceiver_Type, C_sSpeechRobotBReceiver_Type_LoginIn);
        context.sendBroadcast(intent);
    }

    /**
     * 小语音机器人设置中间改变了值（比如日程提醒，待办公文提醒等）
     */
    public static void sendUpdateSpeechRobotBroadcast(Activity context) {
        Intent intent = new Intent(C_sSpeechRobotBReceiver_ActionName);
        intent.putExtra(C_sSpeechRobotBReceiver_Type, C_sSpeechRobotBReceiver_Type_Setting);
        // Receivers are expected to re-read the settings themselves, because this broadcast
        // carries only the type and no changed values.
        context.sendBroadcast(intent);
    }

}
