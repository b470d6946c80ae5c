// Stand-in for HMS Core's Scope: an authorization scope of an HMS client (a type only here).
package com.huawei.hms.support.api.entity.auth;

public class Scope {
}
