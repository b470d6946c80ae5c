// Stand-in for HMS Core's SubAppInfo: a sub-app's id for HMS calls (a type only here).
package com.huawei.hms.support.api.client;

public class SubAppInfo {
}
