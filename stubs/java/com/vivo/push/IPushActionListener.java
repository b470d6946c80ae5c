// Stand-in for vivo push's IPushActionListener: told the state of a push switch change (0 is success).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
