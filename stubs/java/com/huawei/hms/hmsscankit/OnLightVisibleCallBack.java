/*
 * Stand-in for OnLightVisibleCallBack of Huawei Scan Kit: whether the torch button should show.
 */
package com.huawei.hms.hmsscankit;

public interface OnLightVisibleCallBack {
    void onVisibleChanged(boolean visible);
}
