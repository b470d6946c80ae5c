package com.rentedex.uc.connection;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.rentedex.cmp.common.utils.LogUtils;

/**
 * 数据连接状态监听：移动数据连上时连接 UC
 */
public class UCPhoneStateChangeListener extends PhoneStateListener {
    private static final String LOGTAG = "UCPhoneStateChangeListener";

    private final UCNotificationService notificationService;

    public UCPhoneStateChangeListener(UCNotificationService notificationService) {
        this.notificationService = notificationService;
    }

    @Override
    public void onDataConnectionStateChanged(int state) {
        // Only DATA_CONNECTED acts here; losing data is left to the connectivity receiver.
        super.onDataConnectionStateChanged(state);
        LogUtils.i(LOGTAG, "onDataConnectionStateChanged()... state=" + state);
        if (state == TelephonyManager.DATA_CONNECTED) {
            notificationService.connect();
        }
    }
}
