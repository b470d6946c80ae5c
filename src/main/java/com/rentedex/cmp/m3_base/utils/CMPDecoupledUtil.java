/*
 * Calls static methods in other modules by looking up their class and method by name at run time,
 * so this module needs no compile-time dependency on them. Each wrapper resolves the class and
 * method on every call and catches any Exception, only logging its message, so a missing class, a
 * changed signature or an error thrown inside the target never reaches the caller.
 */
package com.rentedex.cmp.m3_base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rentedex.cmp.common.utils.LogUtils;

import java.lang.reflect.Method;

import io.rong.imlib.model.Message;

/**
 * 反射工具类，用以解除模块之间的耦合
 */
public class CMPDecoupledUtil {

    /**
     * 调用 com.rentedex.cmp.utiles.intent.CMPIntentUtil.startWebViewActivity
     */
    public static void startWebViewActivity(Context context, android.content.Intent intent) {
        try {
            // The target must be a static method, since invoke is given null as its receiver.
            Class pdf_zzt_util = Class.forName("com.rentedex.cmp.utiles.intent.CMPIntentUtil");
            Method add = pdf_zzt_util.getDeclaredMethod("startWebViewActivity", Context.class, android.content.Intent.class);
            add.invoke(null, context, intent);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 调用 com.rentedex.rongyun.utile.RongyunDownloadFileInfoManager.addRecord
     */
    public static void RongyunDownloadFileInfoManagerAddRecord(Context context, Message message, boolean flag) {
        try {
            Class pdf_zzt_util = Class.forName("com.rentedex.rongyun.utile.RongyunDownloadFileInfoManager");
            // The lookup needs exact parameter types, so the third must be primitive
            // boolean.class, not Boolean.class.
            Method add = pdf_zzt_util.getDeclaredMethod("addRecord", Context.class, Message.class, boolean.class);
            add.invoke(null, context, message, flag);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 调用 com.rentedex.cmp.utiles.intent.CMPIntentUtil.startStackWebView
     */
    public static void startStackWebView(Context context, android.content.Intent intent) {
        try {
            Class pdf_zzt_util = Class.forName("com.rentedex.cmp.utiles.intent.CMPIntentUtil");
            Method add = pdf_zzt_util.getDeclaredMethod("startStackWebView", Context.class, android.content.Intent.class);
            add.invoke(null, context, intent);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 调用 com.rentedex.cmp.utiles.intent.CMPIntentUtil.toLoginActivity
     */
    public static void toLoginActivity(Activity activity) {
        try {
            Class pdf_zzt_util = Class.forName("com.rentedex.cmp.utiles.intent.CMPIntentUtil");
            // This selects the one-argument overload; the three-argument wrapper below looks up a
            // different overload of the same name.
            Method add = pdf_zzt_util.getDeclaredMethod("toLoginActivity", Activity.class);
            add.invoke(null, activity);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 调用 com.rentedex.cmp.utiles.intent.CMPIntentUtil.toLoginActivity
     */
    public static void toLoginActivity(Activity activity, boolean canBack, boolean needClearTop) {
        try {
            Class pdf_zzt_util = Class.forName("com.rentedex.cmp.utiles.intent.CMPIntentUtil");
            // Both flags must be primitive booleans in the target signature, or getDeclaredMethod
            // throws and the call is only logged.
            Method add = pdf_zzt_util.getDeclaredMethod("toLoginActivity", Activity.class, boolean.class, boolean.class);
            add.invoke(null, activity, canBack, needClearTop);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 调用 com.rentedex.cmp.utiles.intent.CMPIntentUtil.startSelectPersonWebView
     */
    public static void startSelectPersonWebView(Context context, android.content.Intent intent) {
        try {
            Class pdf_zzt_util = Class.forName("com.rentedex.cmp.utiles.intent.CMPIntentUtil");
            Method add = pdf_zzt_util.getDeclaredMethod("startSelectPersonWebView", Context.class, android.content.Intent.class);
            add.invoke(null, context, intent);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 调用 com.rentedex.cmp.ui.service.utiles.OnlineTimerUtile.startOnLineTimerService
     */
    public static void startOnLineTimerService(Activity activity) {
        try {
            Class pdf_zzt_util = Class.forName("com.rentedex.cmp.ui.service.utiles.OnlineTimerUtile");
            // The target takes an Activity, so a plain Context cannot be passed here.
            Method add = pdf_zzt_util.getDeclaredMethod("startOnLineTimerService", Activity.class);
            add.invoke(null, activity);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }
}
