package com.rentedex.cmp;

import android.app.ActivityManager;
import android.content.Context;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.m3_base.db.module.CMPDefaultRealmModule;
import com.rentedex.cmp.m3_base.utils.DBUtils;

import io.realm.Realm;

/**
 * The app's application between BaseApplication and AppContext. getInstance() is BaseApplication's.
 */
public class SpeechApp extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        Realm.setDefaultConfiguration(DBUtils.getEncryptionRealmConfiguration(this, "default.realm", new CMPDefaultRealmModule()));
    }

    /**
     * Name of the process this code runs in, or null if it is not listed.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }
}
