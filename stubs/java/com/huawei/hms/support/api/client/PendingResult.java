// Stand-in for HMS Core's PendingResult: the later result of an HMS call (a type only here).
package com.huawei.hms.support.api.client;

public abstract class PendingResult<R> {
}
