// Stand-in for OkGo (cn.veltanix.okgo, not served): request parameters and the JSON media type.
package cn.veltanix.okgo.model;

import cn.veltanix.okhttp3.MediaType;

import java.util.LinkedHashMap;

public class HttpParams {
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");

    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }
}
