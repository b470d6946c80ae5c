// Stand-in for HMS Core's Api: an API of HMS Core with its options (a type only here).
package com.huawei.hms.api;

public class Api<O extends Api.ApiOptions> {
    public interface ApiOptions {
    }
}
