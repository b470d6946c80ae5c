// Stand-in for the Lebo (HPPlay) screen casting SDK (com.hpplay.sdk.source; not served). A casting receiver is a
// device and is not rebuilt: browsing finds no receivers here and nothing is cast.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface IConnectListener {

    int CONNECT_INFO_DISCONNECT = 212000;
    int CONNECT_ERROR_FAILED = 212010;

    void onConnect(LelinkServiceInfo serviceInfo, int code);

    void onDisconnect(LelinkServiceInfo serviceInfo, int what, int extra);
}
