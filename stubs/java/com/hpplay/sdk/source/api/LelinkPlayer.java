// Stand-in for the Lebo (HPPlay) screen casting SDK (com.hpplay.sdk.source; not served). A casting receiver is a
// device and is not rebuilt: browsing finds no receivers here and nothing is cast.
package com.hpplay.sdk.source.api;

import android.content.Context;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects to receivers and casts to them. No receiver answers here: a connect reports a
 * disconnect with CONNECT_ERROR_FAILED, and start does nothing.
 */
public class LelinkPlayer {

    private IConnectListener connectListener;
    private ILelinkPlayerListener playerListener;
    private final List<LelinkServiceInfo> connected = new ArrayList<>();
    private LelinkPlayerInfo dataSource;

    public LelinkPlayer(Context context) {
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    public void setPlayerListener(ILelinkPlayerListener listener) {
        playerListener = listener;
    }

    public void connect(LelinkServiceInfo info) {
        if (connectListener != null) {
            connectListener.onDisconnect(info, IConnectListener.CONNECT_ERROR_FAILED, 0);
        }
    }

    public boolean disConnect(LelinkServiceInfo info) {
        boolean removed = connected.remove(info);
        if (removed && connectListener != null) {
            connectListener.onDisconnect(info, IConnectListener.CONNECT_INFO_DISCONNECT, 0);
        }
        return removed;
    }

    public List<LelinkServiceInfo> getConnectLelinkServiceInfos() {
        return new ArrayList<>(connected);
    }

    public void setDataSource(LelinkPlayerInfo info) {
        dataSource = info;
    }

    public void start() {
    }

    public void stop() {
        dataSource = null;
        if (playerListener != null) {
            playerListener.onStop();
        }
    }
}
