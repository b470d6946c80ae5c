// Stand-in for HMS Core's com.huawei.hms.core.aidl.d (the obfuscated service binding that HuaweiApiClient.getService
// returns); a type only here.
package com.huawei.hms.core.aidl;

public class d {
}
