/*
 * Keeps one lazily created instance that wraps a single Gson. That Gson writes only fields marked
 * @Expose and leaves characters such as < and & unescaped.
 */
package cn.veltanix.sign.android.api.sign.gson;

import cn.veltanix.sign.android.gson.Gson;
import cn.veltanix.sign.android.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonUtil {
    private static GsonUtil mInstance = null;

    /**
     * The field is static and set in the constructor, so it holds a value only after getInstance
     * has run.
     */
    private static Gson gson;

    private GsonUtil() {
        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().disableHtmlEscaping().create();
    }

    /**
     * The class lock makes sure only one instance is created, even when threads call this at the
     * same time.
     */
    public final static GsonUtil getInstance() {
        synchronized (GsonUtil.class) {
            if (mInstance == null) {
                mInstance = new GsonUtil();
            }
        }
        return mInstance;
    }

    public final String getJsonStr(Object obj, Type classOfT) {
        return gson.toJson(obj, classOfT);
    }

    public final Object parseJsonStr(String jsonStr, Type type) {
        return gson.fromJson(jsonStr, type);
    }
}
