package com.rentedex.cmp.speech.domain.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.entity.TabSetting;
import com.rentedex.cmp.m3_base.utils.CMPDecoupledUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

import io.rong.imlib.model.Message;

/**
 * 反射调用主工程的方法，语音模块不直接依赖主工程
 */
public class InvokeUtil {

    private static Object call(String className, String method, Class<?>[] types, Object... args) throws Exception {
        Class<?> c = Class.forName(className);
        Method m = c.getMethod(method, types);
        Object target = null;
        if (!java.lang.reflect.Modifier.isStatic(m.getModifiers())) {
            // Kotlin object: the single instance is in INSTANCE
            target = c.getField("INSTANCE").get(null);
        }
        return m.invoke(target, args);
    }

    private static Field mainUtileField(String name) throws Exception {
        return Class.forName("com.rentedex.cmp.ui.main.utile.MainActivityUtile").getField(name);
    }

    /**
     * 打开web页面
     */
    public static void startWebViewActivity(Context context, Intent intent) {
        CMPDecoupledUtil.startWebViewActivity(context, intent);
    }

    /**
     * 是否有应用权限
     */
    public static boolean hasPermissionsByAppKey(String appKey) {
        try {
            return (Boolean) call("com.rentedex.cmp.manager.app.ServerAppInfoManager", "hasPermissionsByAppKey",
                    new Class[]{String.class}, appKey);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return false;
        }
    }

    /**
     * 应用包是否正在下载
     */
    public static boolean isDownloading() {
        try {
            return (Boolean) call("com.rentedex.cmp.manager.updateapp.CMPCheckUpdate", "isDownloading", new Class[0]);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return false;
        }
    }

    /**
     * 首页是否可以弹出智能消息
     */
    public static boolean showSmartPop() {
        try {
            return mainUtileField("showSmartPOP").getBoolean(null);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return true;
        }
    }

    public static void setShowSmartPOP(boolean show) {
        try {
            mainUtileField("showSmartPOP").setBoolean(null, show);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 密码检查已做过且其弹窗正挡着智能消息
     */
    public static boolean showSmartPopAndhasCheckPwd() {
        try {
            return !mainUtileField("showSmartPOP").getBoolean(null) && mainUtileField("hasCheckPwd").getBoolean(null);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return false;
        }
    }

    /**
     * 前台activity的计数
     */
    public static AtomicInteger getCount() {
        try {
            return (AtomicInteger) call("com.rentedex.cmp.manager.activity.CMPActivityManager", "getCount", new Class[0]);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return new AtomicInteger(0);
        }
    }

    /**
     * 融云消息加入会话列表
     */
    public static boolean addRongMessage(Message message, int fromPush) {
        try {
            return (Boolean) call("com.rentedex.cmp.ui.main.conversation.dao.RongDataSourceProvide", "addRongMessage",
                    new Class[]{Message.class, int.class}, message, fromPush);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return false;
        }
    }

    /**
     * 融云是否已初始化
     */
    public static boolean isRongInit(Context context) {
        try {
            Activity activity = context instanceof Activity ? (Activity) context : BaseApplication.getInstance().getTopActivity();
            Class<?> c = Class.forName("com.rentedex.rongyun.RongyunManager");
            Object manager = c.getMethod("getInstance").invoke(null);
            return (Boolean) c.getMethod("isRongInit", Activity.class, boolean.class).invoke(manager, activity, activity != null);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return false;
        }
    }

    /**
     * 底部导航设置
     */
    public static void getTabBarSetting(String hiddenId, CMPResultCallback<TabSetting> callback) {
        try {
            call("com.rentedex.cmp.ui.main.utile.NavBarUtile", "getTabBarSetting",
                    new Class[]{String.class, CMPResultCallback.class}, hiddenId, callback);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 第三方软件打开文件，类型取文件后缀
     */
    public static void displayByThirdPartySoftware(Activity activity, String fileName, String path) {
        String fileType = path != null && path.lastIndexOf('.') >= 0 ? path.substring(path.lastIndexOf('.') + 1) : "";
        try {
            call("com.rentedex.cmp.plugins.file.ui.CommonUtils", "displayByThirdPartySoftware",
                    new Class[]{Activity.class, String.class, String.class, String.class}, activity, fileName, fileType, path);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }
}
