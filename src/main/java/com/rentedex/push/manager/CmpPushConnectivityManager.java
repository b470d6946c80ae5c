/*
 * Static entry points that start or stop each vendor push SDK. Huawei goes through one lazily
 * created CMPHuaweiConnectManager, Xiaomi and Baidu register with credentials read from
 * DevTokenUtile, and vivo turns push on and stores its registration id through PushUtile under the
 * vivo platform name. stopPushWork clears PushUtile first and then stops Baidu, Xiaomi and vivo.
 */
package com.rentedex.push.manager;

import android.app.Activity;
import android.content.Context;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.push.entity.PushConfigParm;
import com.rentedex.push.utiles.DevTokenUtile;
import com.rentedex.push.utiles.PushUtile;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.mipush.sdk.MiPushClient;

public class CmpPushConnectivityManager {

    /**
     * Created by the first initHuaWei call and kept for the life of the process, together with the
     * first Activity passed in.
     */
    private static CMPHuaweiConnectManager cmpHuaweiConnectManager;

    public static void initHuaWei(Activity activity){
        // Later calls reuse the existing manager and its original Activity but still call
        // connect() each time.
        if(cmpHuaweiConnectManager==null) {
            cmpHuaweiConnectManager = new CMPHuaweiConnectManager(activity);
        }
        cmpHuaweiConnectManager.connect() ;
    }

    public static void initXiaoMi(Context context){
        MiPushClient.registerPush(context,
                DevTokenUtile.getXiaomiAppID(context),
                DevTokenUtile.getXiaomiToken(context));
    }
    public static void initBaidu(Context context){
        PushManager.startWork(context, PushConstants.LOGIN_TYPE_API_KEY,
                DevTokenUtile.getBaiduApiKey(context));
        // 关闭调试日志, 默认为关，true时为打开
        PushSettings.enableDebugMode(context, false);
    }

    public static void initVIVO(final Context context){
        if (!PushClient.getInstance(context).isSupport()) {
            LogUtils.d("pushLog", "PushClient.getInstance(context).isSupport() == false!");
            // On devices without vivo push support the method returns before any initialisation.
            return;
        }
        try {
            // 初始化
            PushClient.getInstance(context).initialize();
        } catch (VivoPushException e) {
            // An initialisation failure is only printed, and turnOnPush still runs afterwards.
            e.printStackTrace();
        }
        // 打开push开关
        PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                LogUtils.d("pushLog", "onStateChanged: " + state);
                //状态码 0代表成功，此时保存Regid
                if (state == 0) {
                    // Any other state stores nothing here.
                    String regId = PushClient.getInstance(context).getRegId();
                    PushUtile.setPushToken(PushConfigParm.C_spushPlatformType_VIVO, regId);
                }
            }
        });
    }

    /**
     * 停止所有的推送服务
     * @param context
     */
    public static void stopPushWork(Context context){
        LogUtils.e("停止所有消息推送服务");
        // The stored tokens are cleared before any SDK stop call runs, so they are gone even if a
        // later stop call throws.
        PushUtile.clean();
        //清除百度
        PushManager.stopWork(context);

        //清除小米

        MiPushClient.unregisterPush(context);

        //清除VIVO
        PushClient.getInstance(context).turnOffPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int i) {

            }
        });

    }

    public static void initOppO(Context context){
    }


}
