// Stand-in for HMS Core's Status: the status of an HMS call (a type only here).
package com.huawei.hms.support.api.client;

public class Status {
}
