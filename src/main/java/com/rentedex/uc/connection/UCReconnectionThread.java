package com.rentedex.uc.connection;

import com.rentedex.cmp.common.utils.LogUtils;

/**
 * 重连线程：连接未登录时，等待一段时间后重新连接并登录，等待时间随失败次数递增
 * (3 秒，8 次后 60 秒，14 次后 300 秒，21 次后 600 秒)。线程只启动一次，登录后继续守候下一次断开。
 */
public class UCReconnectionThread extends Thread {
    private static final String LOGTAG = "UCReconnectionThread";

    private final UCXmppManager xmppManager;

    /**
     * The number of failed attempts so far; it picks the wait and drops back to 0 once logged in.
     */
    private int waiting;

    UCReconnectionThread(UCXmppManager xmppManager) {
        this.xmppManager = xmppManager;
        this.waiting = 0;
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                // While logged in, the thread polls every second and resets the failure count.
                if (xmppManager.isAuthenticated()) {
                    waiting = 0;
                    Thread.sleep(1000L);
                    continue;
                }
                LogUtils.i(LOGTAG, "Trying to reconnect in " + waiting() + " seconds");
                Thread.sleep(waiting() * 1000L);
                // Checked again after the wait, so a login made in the meantime is not repeated.
                if (!xmppManager.isAuthenticated()) {
                    xmppManager.connect();
                    waiting++;
                }
            }
        } catch (InterruptedException e) {
            // An interrupt, whether during a wait or between steps, ends the thread.
            LogUtils.i(LOGTAG, "reconnection stopped");
        }
    }

    /**
     * 0 to 7 failures wait 3 s, 8 to 13 wait 60 s, 14 to 20 wait 300 s, and 21 or more wait 600 s.
     */
    private int waiting() {
        if (waiting > 20) {
            return 10 * 60;
        }
        if (waiting > 13) {
            return 5 * 60;
        }
        if (waiting > 7) {
            return 60;
        }
        return 3;
    }
}
