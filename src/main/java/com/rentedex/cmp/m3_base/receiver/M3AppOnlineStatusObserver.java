/*
 * Tracks whether the app server is reachable from request outcomes and pushes the resulting
 * CMPNetinfo to registered listeners. A success resets the failure count and posts a "connect"
 * update on the main thread unless the stored info already looks online. Failures are counted with
 * a per-URL throttle, and only the call after four counted failures posts a "disconnect" update.
 * Both paths end in notification, which stores the info in ConnectionManager before fanning it
 * out.
 */
package com.rentedex.cmp.m3_base.receiver;

import android.os.Handler;
import android.os.Looper;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.network.NetworkUtils;
import com.rentedex.cmp.common.utils.network.entity.CMPNetinfo;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.manager.ConnectionManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

//监控m3app的连接状态
public class M3AppOnlineStatusObserver {

    /**
     * Copy-on-write list, so listeners can be added or removed while notification iterates over
     * it.
     */
    private static final CopyOnWriteArrayList<OnM3AppOnlineStatusChangeListener> onM3AppOnlineStatusChange = new CopyOnWriteArrayList<>();

    private static Handler handler = new Handler(Looper.getMainLooper()) {
    };
    /**
     * Counts failures since the last success or offline switch; notifyOffline raises it from 0 up
     * to 4 and then resets it to 0.
     */
    private static AtomicInteger requestFailContinuouslyCount = new AtomicInteger(0);
    /**
     * Time in milliseconds of the last counted failure per URL; cleared whenever the offline
     * switch fires.
     */
    private static Map<String, Long> urlFailTimes = Collections.synchronizedMap(new HashMap<>());


    /**
     * 更新网络状态至在线
     */
    public static void notifyOnline() {
        requestFailContinuouslyCount.set(0);
        // Skips the post when the stored info is already "connect", its network type is not "none"
        // and the user is not logged in offline.
        if (!ConnectionManager.getCmpNetinfo().getServerStatus().equals("connect") || CMPUserInfoManager.isOffLineLogin() || ConnectionManager.getCmpNetinfo().getNetworkType().equals("none")) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CMPNetinfo cmpNetinfo = ConnectionManager.getCmpNetinfo();
                    cmpNetinfo.setNetworkType(NetworkUtils.getNetworkState(BaseApplication.getInstance()));
                    cmpNetinfo.setServerStatus("connect");
                    notification(cmpNetinfo);
                }
            });
        }
    }

    /**
     * 更新网络状态至不在线
     *
     * @param errorCode 错误code
     * @param url       url
     */
    public static void notifyOffline(String errorCode, String url) {
        // The switch fires on the call that finds the count at 4: failures on four different URLs
        // raise it to 4, and the next failure resets it and goes offline without the 5-second URL
        // check.
        if(requestFailContinuouslyCount.compareAndSet(4,0)){
            urlFailTimes.clear();
            if (!ConnectionManager.getCmpNetinfo().getServerStatus().equals("disconnect")) {
                handler.post(() -> {
                    CMPNetinfo cmpNetinfo = ConnectionManager.getCmpNetinfo();
                    if ("-1001".equals(errorCode)) {
                        cmpNetinfo.setNetworkType(NetworkUtils.getNetworkState(BaseApplication.getInstance()));
                        cmpNetinfo.setServerStatus("disconnect");

                    } else if ("-1009".equals(errorCode)) {
                        cmpNetinfo.setNetworkType("none");
                        cmpNetinfo.setServerStatus("disconnect");
                    }
                    // Any other error code leaves both fields unchanged but still notifies.
                    notification(cmpNetinfo);

                });
            }
        }else {
            Long urlLastFailTime = urlFailTimes.get(url);
            // A repeat failure of the same URL within 5000 ms of its last counted failure is
            // ignored, so one failing URL adds at most one count per 5 seconds.
            if (urlLastFailTime!=null&&(System.currentTimeMillis()-urlLastFailTime)<5000) {
                return;
            }
            urlFailTimes.put(url, System.currentTimeMillis());
            requestFailContinuouslyCount.incrementAndGet();
        }
    }

    public static void addOnM3AppOnlineStatusChangeListener(OnM3AppOnlineStatusChangeListener onM3AppOnlineStatusChangeListener) {
        onM3AppOnlineStatusChange.add(onM3AppOnlineStatusChangeListener);
    }

    public static void removeOnM3AppOnlineStatusChangeListener(OnM3AppOnlineStatusChangeListener onM3AppOnlineStatusChangeListener) {
        onM3AppOnlineStatusChange.remove(onM3AppOnlineStatusChangeListener);
    }
    protected static void notification(CMPNetinfo cmpNetinfo) {
        ConnectionManager.setCmpNetinfo(cmpNetinfo);
        // The offline-login override is applied after the info is stored, and listeners then see
        // "disconnect" whatever was set before.
        if (CMPUserInfoManager.isOffLineLogin()) {
            cmpNetinfo.setServerStatus("disconnect");
        }
        // When versionCompare returns false the info is still stored but no listener is called.
        if (!ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_6_1_SP2)) {
            return;
        }
        for (OnM3AppOnlineStatusChangeListener onM3AppOnlineStatusChangeListener : onM3AppOnlineStatusChange) {
            onM3AppOnlineStatusChangeListener.OnM3AppOnlineStatusChange(cmpNetinfo);
        }
    }


    public interface OnM3AppOnlineStatusChangeListener {
        void OnM3AppOnlineStatusChange(CMPNetinfo cmpNetinfo);
    }

}
