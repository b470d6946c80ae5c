// Stand-in for OkGo (cn.veltanix.okgo, not served): request headers added to every call.
package cn.veltanix.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }
}
