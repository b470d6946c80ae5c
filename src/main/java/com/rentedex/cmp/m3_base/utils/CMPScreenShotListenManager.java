/*
 * Detects screenshots across the whole app through activity lifecycle callbacks and reports each
 * one to resultCallback with a page title. One shared ScreenShotListenManager is created when an
 * activity starts, the server passes the V_8_0 check and screenshots are allowed; when screenshots
 * are blocked, the window gets FLAG_SECURE instead. Each resumed activity without FLAG_SECURE
 * registers its own listener, kept in listenerMap so that pausing removes that same instance.
 * liveCount is created minus destroyed activities, and listening stops when it reaches zero.
 * Calling init twice would register a second set of callbacks.
 */
package com.rentedex.cmp.m3_base.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.WindowManager;

import com.rentedex.cmp.common.utils.ScreenShotListenManager;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CMPScreenShotListenManager {
    private static ScreenShotListenManager screenShotListenManager;
    private static HashMap<Activity, ScreenShotListenManager.OnScreenShotListener> listenerMap = new HashMap<>();
    private static AtomicInteger liveCount = new AtomicInteger(0);

    public static void init(Application application, CMPResultCallback resultCallback) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                liveCount.incrementAndGet();
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // If the server fails the V_8_0 check, any running listener is stopped and
                // released, and the window's secure flag is left untouched.
                if (!ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0)) {
                    if (screenShotListenManager != null) {
                        screenShotListenManager.stopListen();
                    }
                    screenShotListenManager = null;
                    return;
                }
                // The policy is applied again on every start, so a changed stored setting takes
                // effect on the next activity start. Blocked screens get FLAG_SECURE and never
                // create a listener.
                if(FeatureSupportControl.isCanNotScreenShoot()){
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }else{
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    if (screenShotListenManager == null){
                        screenShotListenManager = ScreenShotListenManager.newInstance(activity.getApplicationContext());
                        screenShotListenManager.startListen();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (screenShotListenManager != null) {
                    // Only windows without FLAG_SECURE get a listener. It is stored in the map
                    // before being added so onActivityPaused can find the same instance.
                    int flag = activity.getWindow().getAttributes().flags;
                    if ((flag & WindowManager.LayoutParams.FLAG_SECURE) == 0) {
                        listenerMap.put(activity, path -> {
                            // Screenshots are ignored while server info or user info is null.
                            if(ServerInfoManager.getServerInfo() == null || CMPUserInfoManager.getUserInfo() == null){
                                return;
                            }
                            // The title lookup and the result callback run on this activity's UI
                            // thread.
                            activity.runOnUiThread(() -> {
                                String screenShotTitle;
                                if(activity instanceof PageInfoListener){
                                    screenShotTitle = ((PageInfoListener) activity).getScreenShotTitle();
                                }
                                else{
                                    screenShotTitle = null;
                                }
                                // An empty or missing title is replaced by a literal label
                                // followed by the activity's full class name.
                                resultCallback.onSuccess(StringUtils.isEmpty(screenShotTitle) ? "未知页面："+activity.getClass().getName() : screenShotTitle);
                            });
                        });
                        screenShotListenManager.addListener(listenerMap.get(activity));
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (screenShotListenManager != null) {
                    // Removing the entry here also keeps the map from holding on to paused
                    // activities.
                    screenShotListenManager.removeListener(listenerMap.remove(activity));
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Listening stops only when the last live activity is destroyed, so moving between
                // activities keeps one listener running.
                if (liveCount.decrementAndGet() == 0) {
                    if (screenShotListenManager != null) {
                        screenShotListenManager.stopListen();
                    }
                    screenShotListenManager = null;
                }
            }
        });
    }

    /**
     * Implemented by activities that want a readable page name in the screenshot report.
     */
    public interface PageInfoListener{

        String getScreenShotTitle();
    }
}
