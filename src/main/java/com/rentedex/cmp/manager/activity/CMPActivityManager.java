/*
 * Tracks whether the app is in the foreground by counting started activities in lifecycle
 * callbacks registered on the Application, and reacts to each switch. Going to the background
 * stamps and persists the time, sends a hide notice, stops wake-up, hides the debug float and
 * schedules a delayed toast. Returning sends a wake-up notice, or after more than ten minutes away
 * may open the login screen instead. A separate count of created activities decides when the
 * shared toast timer is torn down. registerActivityLifecycleCallbacks must be called before any of
 * this state changes.
 */
package com.rentedex.cmp.manager.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.cookie.CookieManager;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.plugins.apps.CMPDebugConfigPlugin;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.cmp.ui.LoadActivity;
import com.rentedex.cmp.ui.serversite.ServerSiteActivity;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class CMPActivityManager {

    /**
     * Number of activities currently started; it moves from 0 to 1 on returning to the foreground
     * and from 1 to 0 on leaving it.
     */
    private static AtomicInteger count = new AtomicInteger(0);

    /**
     * Number of activities created but not yet destroyed; when it drops to zero the timer is
     * cancelled.
     */
    private static AtomicInteger liveCount = new AtomicInteger(0);

    /**
     * Set true on each switch to the background and false on each return to the foreground.
     */
    public static boolean isBackGround = false;

    public static AtomicInteger getCount() {
        return count;
    }

    private static long lastRequestTime;

    /**
     * Keeps the value in memory and in a private preferences file of the same name, so
     * isLongTimeToBack can recover it after the static field is reset, for example in a new
     * process.
     */
    public static void setLastRequestTime(long lastRequestTime) {
        CMPActivityManager.lastRequestTime = lastRequestTime;
        SpeechApp.getInstance().getSharedPreferences("lastRequestTime", Context.MODE_PRIVATE).edit().putLong("lastRequestTime", lastRequestTime).apply();
    }

    public static boolean isLongTimeToBack() {
        // Zero means the value has not been loaded yet, so the persisted one is read; if none was
        // ever stored it stays 0 and the check below reports true.
        if (lastRequestTime == 0) {
            try {
                lastRequestTime = SpeechApp.getInstance().getSharedPreferences("lastRequestTime", Context.MODE_PRIVATE).getLong("lastRequestTime", 0);
            } catch (Exception e) {
            }
        }
        // 10 * 1000 * 60 = 600000 ms, so this is true once more than ten minutes have passed since
        // the last background switch.
        if (System.currentTimeMillis() - lastRequestTime > 10 * 1000 * 60) {
            return true;
        }
        return false;
    }

    public static void registerActivityLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                liveCount.incrementAndGet();
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogUtils.i("====", activity + "onActivityStarted");

                // getAndIncrement returns the old value, so only the start that lifts the count
                // from 0 to 1 counts as coming to the foreground.
                if (count.getAndIncrement() == 0) {
                    isBackGround = false;
                    LogUtils.i("====", "切到前台  ====");
                    // After a long absence on any screen but LoadActivity, the login screen opens
                    // when the version check against V_6_1_SP2 returns false, and the return also
                    // skips the debug float. If the check passes, no wake-up notice is sent.
                    // LoadActivity always takes the else branch.
                    if (isLongTimeToBack() && !(activity instanceof LoadActivity)) {
                        if (!ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_6_1_SP2)) {
                            CMPIntentUtil.toLoginActivity(activity, false, true);
                            return;
                        }
                    } else {
                        // LoadActivity sends the wake-up notice only when CookieManager reports
                        // the token as OK.
                        if (!(activity instanceof LoadActivity) || CookieManager.isTokenOk()) {
                            SendAppStateUtile.sendWekeUpRequest(activity);
                        }
                        String needWakeUp = LocalDataUtile.getDataForKey("needWakeUp");
                        // The stored flag must be exactly the string "true". The broadcast uses
                        // action WEAKUP with the extra weakup=true.
                        if ("true".equals(needWakeUp) && !(activity instanceof LoadActivity) && !(activity instanceof ServerSiteActivity)) {
                            Intent intent = new Intent();
                            intent.setAction("WEAKUP");
                            intent.putExtra("weakup",true);
                            application.sendBroadcast(intent);
                        }
                    }
                    CMPDebugConfigPlugin.showDebugFloat(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Only the stop that brings the started count down to zero is a switch to the
                // background.
                if (count.decrementAndGet() == 0) {
                    LogUtils.i("====", "切到后台  =======");
                    OkHttpRequestUtil.reSetIgnore();
                    isBackGround = true;
                    setLastRequestTime(System.currentTimeMillis());
                    SendAppStateUtile.hide(activity);
                    XiaoZhiUtil.stopWeakUp(activity);
                    CMPDebugConfigPlugin.hideDebugFloat();
                    // The timer is shared across switches and rebuilt here after
                    // onActivityDestroyed has cancelled and nulled it.
                    if (timer == null) {
                        timer = new Timer();
                    }
                    // Runs 500 ms later on the timer thread. If an activity started in the
                    // meantime, the count is above zero and no toast shows.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            //执行道这里说明没有切换界面
                            if (count.get() == 0) {
                                AndroidUtil.toastShort(activity.getResources().getString(R.string.exit_to_back));
                            }
                        }
                    }, 500);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // When the last created activity is destroyed, pending tasks are dropped and the
                // timer thread is ended. Nulling the field lets the next background switch create
                // a fresh timer.
                if (liveCount.decrementAndGet() == 0) {
                    if (timer != null) {
                        timer.purge();
                        timer.cancel();
                        timer = null;
                    }
                }
            }
        });

    }

    private static Timer timer;

}
