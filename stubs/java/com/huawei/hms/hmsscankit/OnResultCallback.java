/*
 * Stand-in for OnResultCallback of Huawei Scan Kit: the codes the camera view found.
 */
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
