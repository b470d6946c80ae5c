// Stand-in for HMS Core's PermissionInfo: a permission an HMS client asks for (a type only here).
package com.huawei.hms.support.api.entity.auth;

public class PermissionInfo {
}
