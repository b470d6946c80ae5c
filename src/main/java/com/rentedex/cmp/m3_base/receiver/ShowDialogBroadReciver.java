/*
 * Receives dialog broadcasts and hands them to a single registered ShowDialogLinserer. The
 * intent's type extra picks the handler, and its data extra is parsed as JSON into a
 * CMPDialogEntity. A session-invalid dialog also triggers a logout through a plugin class, at most
 * once per listener registration.
 */
package com.rentedex.cmp.m3_base.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class ShowDialogBroadReciver extends BroadcastReceiver {
    /**
     * Null until init runs; onReceive calls equals on it, so init must be called before any
     * broadcast arrives.
     */
    public static String C_sShowDialogBroadReciver_Action;

    public static final String C_sShowDialogBroadReciver_Type_ShowSessionInvalidAlert = "showSessionInvalidAlert";
    public static final String C_sShowDialogBroadReciver_Type_ShowAlertView = "showAlertView";

    public static final String C_sShowDialogBroadReciver_Data = "data";
    public static final String C_sShowDialogBroadReciver_Type = "type";

    private ShowDialogLinserer showDialogBroadReciver;

    /**
     * Guards the session-invalid logout so repeated broadcasts run it once;
     * setShowDialogBroadReciver re-arms it by setting it back to false.
     */
    private AtomicBoolean didLogOut = new AtomicBoolean(false);

    public static void init() {
        C_sShowDialogBroadReciver_Action = LogUtils.APPLICATION_ID + ".ShowDialogBroadReciver";
    }

    public ShowDialogBroadReciver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (C_sShowDialogBroadReciver_Action.equals(action)) {
            // Broadcasts that arrive with no listener set are dropped, not queued.
            if (showDialogBroadReciver == null) return;
            String type = intent.getStringExtra(C_sShowDialogBroadReciver_Type);
            if (C_sShowDialogBroadReciver_Type_ShowAlertView.equals(type)) {
                String data = intent.getStringExtra(C_sShowDialogBroadReciver_Data);
                CMPDialogEntity cmpDialogEntity = GsonUtil.fromJson(data, CMPDialogEntity.class);
                showDialogBroadReciver.showAlertView(cmpDialogEntity);

            } else if (C_sShowDialogBroadReciver_Type_ShowSessionInvalidAlert.equals(type)) {
                String data = intent.getStringExtra(C_sShowDialogBroadReciver_Data);
                CMPDialogEntity cmpDialogEntity = GsonUtil.fromJson(data, CMPDialogEntity.class);
                showDialogBroadReciver.showSessionInvalidAlert(cmpDialogEntity);
                if (CMPUserInfoManager.getUserInfo() != null) {
                    // Only the first session-invalid broadcast with a logged-in user flips the
                    // flag; later ones still show the alert but skip logout.
                    if (didLogOut.compareAndSet(false, true)) {
                        try {
                            // The plugin class is loaded by name and its doLogoutThings(Activity,
                            // boolean) is invoked with the top activity and false; the null
                            // receiver requires the method to be static. Any failure, including a
                            // missing class or method, is only logged.
                            Class<?> pluginClass = Class.forName("com.rentedex.cmp.plugins.uc.CMPChatPlugin");
                            Method method = pluginClass.getDeclaredMethod("doLogoutThings", Activity.class, boolean.class);
                            method.invoke(null, BaseApplication.getInstance().getTopActivity(), false);
                        } catch (Exception e) {
                            LogUtils.e(e.getMessage());
                        }
                    }
                }
            }
        }
    }

    public void setShowDialogBroadReciver(ShowDialogLinserer showDialogBroadReciver) {
        this.showDialogBroadReciver = showDialogBroadReciver;
        didLogOut.set(false);
    }

    public ShowDialogLinserer getShowDialogBroadReciver() {
        return showDialogBroadReciver;
    }

    public interface ShowDialogLinserer {
        void showAlertView(CMPDialogEntity cmpDialogEntity);

        public void showSessionInvalidAlert(CMPDialogEntity cmpDialogEntity);


    }
}
