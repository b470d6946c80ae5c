// Stand-in for the Lebo (HPPlay) screen casting SDK (com.hpplay.sdk.source; not served). A casting receiver is a
// device and is not rebuilt: browsing finds no receivers here and nothing is cast.
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {

    int BROWSE_SUCCESS = 1;
    int BROWSE_STOP = 2;

    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
