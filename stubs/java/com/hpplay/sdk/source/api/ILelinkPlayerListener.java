// Stand-in for the Lebo (HPPlay) screen casting SDK (com.hpplay.sdk.source; not served). A casting receiver is a
// device and is not rebuilt: browsing finds no receivers here and nothing is cast.
package com.hpplay.sdk.source.api;

/** Play state of the cast. */
public interface ILelinkPlayerListener {

    void onStart();

    void onStop();

    void onError(int what, int extra);
}
