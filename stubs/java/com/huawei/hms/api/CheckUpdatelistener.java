// Stand-in for HMS Core's CheckUpdatelistener: told the result of an HMS update check.
package com.huawei.hms.api;

public interface CheckUpdatelistener {
    void onResult(int resultCode);
}
