package com.rentedex.cmp;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.amap.api.services.core.ServiceSettings;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.m3_base.db.module.CMPDefaultRealmModule;
import com.rentedex.cmp.m3_base.receiver.ShowDialogBroadReciver;
import com.rentedex.cmp.m3_base.skinlibrary.SkinManager;
import com.rentedex.cmp.m3_base.utils.DBUtils;
import com.rentedex.cmp.m3_base.utils.M3StaticValue;
import com.rentedex.cmp.plugins.push.CmpPushContextImpl;
import com.rentedex.push.CmpPushManager;

import io.realm.Realm;

/**
 * The app's application between BaseApplication and AppContext. getInstance() is BaseApplication's.
 */
public class SpeechApp extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Realm has to be initialised before its default configuration is set, and both must come
        // before any screen opens the default Realm.
        Realm.init(this);
        Realm.setDefaultConfiguration(DBUtils.getEncryptionRealmConfiguration(this, "default.realm", new CMPDefaultRealmModule()));
        // the action of the session-expired and alert broadcasts the screens register for
        ShowDialogBroadReciver.init();
        // the app's side of push: whether a message is notified, the package a tapped notification opens, the badge
        CmpPushManager.registerPushContext(CmpPushContextImpl.getInstance());
        // the skin that the screens' resources and the login's skin refresh go through
        SkinManager.init(this);
        // the map search SDK refuses to create its searches until it is told the privacy terms were shown and agreed
        // to; the app is used only once the user has agreed to them (the login screen asks for it)
        ServiceSettings.updatePrivacyShow(this, true, true);
        ServiceSettings.updatePrivacyAgree(this, true);
        // the shell version that the update check sends: the installed package's version name
        try {
            M3StaticValue.CHECK_UPDATE_VERSION = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * Name of the process this code runs in, or null if it is not listed.
     */
    public static String getCurProcessName(Context context) {
        // Each process of the app has its own pid, so the entry with this pid names the calling
        // process.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null; that case, like a missing entry, yields null.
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
