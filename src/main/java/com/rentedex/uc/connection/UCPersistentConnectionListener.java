package com.rentedex.uc.connection;

import com.rentedex.cmp.common.utils.LogUtils;

import org.jivesoftware.smack.ConnectionListener;

/**
 * 连接监听：连接因错误断开时，启动重连线程
 */
public class UCPersistentConnectionListener implements ConnectionListener {
    private static final String LOGTAG = "UCPersistentConnectionListener";

    private final UCXmppManager xmppManager;

    public UCPersistentConnectionListener(UCXmppManager xmppManager) {
        this.xmppManager = xmppManager;
    }

    @Override
    public void connectionClosed() {
        LogUtils.i(LOGTAG, "connectionClosed()...");
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        LogUtils.i(LOGTAG, "connectionClosedOnError()..." + e);
        // The connection is closed if it still reports itself connected, so the thread starts from
        // a closed connection. getConnection may be null.
        if (xmppManager.getConnection() != null && xmppManager.getConnection().isConnected()) {
            xmppManager.getConnection().disconnect();
        }
        // The thread keeps retrying until the connection is authenticated again.
        xmppManager.startReconnectionThread();
    }

    @Override
    public void reconnectingIn(int seconds) {
        LogUtils.i(LOGTAG, "reconnectingIn()..." + seconds);
    }

    @Override
    public void reconnectionFailed(Exception e) {
        LogUtils.i(LOGTAG, "reconnectionFailed()..." + e);
    }

    @Override
    public void reconnectionSuccessful() {
        LogUtils.i(LOGTAG, "reconnectionSuccessful()...");
    }
}
