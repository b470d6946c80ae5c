/*
 * Shows short messages two ways. sendTopToastBroad packs a content key and a display type into a
 * broadcast on a fixed action for a receiver to render. showTopToast reuses one shared Toast, so
 * repeated calls replace the text instead of stacking new toasts.
 */
package com.rentedex.cmp.utiles.toast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.rentedex.cmp.ui.broadcast.NotifacationBroadReciever;

/**
 *  Toast工具类
 *
 */

public class ToastUtils {

    /**
     * Shared by all callers; it is created on the first showTopToast and reused after that, so
     * only one toast instance exists.
     */
    private static Toast toast;


     public static void sendTopToastBroad(Context context, int notifacationtype, String key) {
          Intent intent = new Intent();
          intent.setAction("com.rentedex.cmp.notifacation");
          intent.putExtra(NotifacationBroadReciever.C_sNotifacationBroad_Content,key);//要发送的内容
          intent.putExtra("notifacation_type", notifacationtype);//通知控件显示的类型
          context.sendBroadcast(intent);
    }

  /**
     * 替代原生的toast进行重写
     * @param context
     * @param text
     */
    public static void showTopToast(Activity context, String text) {
        //如果Activity已经销毁就不再进行Toast显示
        if (context.isDestroyed()) {
            return;
        }
        // On the reuse path, updating the text and duration on the existing toast before show()
        // replaces what is on screen rather than queuing another toast.
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
