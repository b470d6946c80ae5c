/*
 * Thin static wrapper that sends every JSON-to-object and object-to-JSON conversion through one
 * shared Gson. The methods differ only in input (String, Reader or JsonReader) and target (a
 * Class, or a Type that can carry generic arguments such as List<Foo>). The shared Gson turns JSON
 * objects requested as TreeMap<String, Object> into sorted maps whose values stay JsonElements,
 * and it leaves HTML characters unescaped in output.
 */
package cn.veltanix.mobile.key.sdk.util;

import cn.veltanix.google.gson.Gson;
import cn.veltanix.google.gson.GsonBuilder;
import cn.veltanix.google.gson.JsonDeserializationContext;
import cn.veltanix.google.gson.JsonDeserializer;
import cn.veltanix.google.gson.JsonElement;
import cn.veltanix.google.gson.JsonObject;
import cn.veltanix.google.gson.reflect.TypeToken;
import cn.veltanix.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class JsonUtil {

    /**
     * deserialize json to java bean.
     * @param json  String
     * @param cls   Class
     * @param <T>   Type
     * @return      javaBean
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        return getGson().fromJson(json, cls);
    }

    /**
     * Pass TypeToken<...>{}.getType() for generic targets, since a Class cannot express type
     * arguments.
     */
    public static <T> T fromJson2(String json, Type typeOfT) {
        return getGson().fromJson(json, typeOfT);
    }

    /**
     * serialize java bean to json string.
     * @param obj   Object
     * @return      String
     */
    public static String toJson(Object obj) {
        return getGson().toJson(obj);
    }

    /**
     * serialize java bean to json string.
     * @param src   Object
     * @param typeOfSrc Type
     * @return      String
     */
    public static String toJson2(Object src, Type typeOfSrc) {
        // typeOfSrc decides which adapter serializes src, which keeps generic element types that
        // src.getClass() would lose.
        return getGson().toJson(src, typeOfSrc);
    }

    /**
     * GsonHolder is initialised only on the first call, so the Gson is built once, lazily, and the
     * JVM's class initialisation keeps that thread-safe.
     */
    private static Gson getGson() {
        return GsonHolder.gson;
    }

    /**
     * Shared Gson that reads TreeMap<String, Object> values as raw JsonElements
     * and does not escape HTML.
     */
    private static class GsonHolder {
        /**
         * The custom deserializer applies only when the requested type is exactly TreeMap<String,
         * Object>, not to other Map types.
         */
        private static Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<TreeMap<String, Object>>() {}.getType(),
                        new JsonDeserializer<TreeMap<String, Object>>() {
                            @Override
                            public TreeMap<String, Object> deserialize(JsonElement json, Type typeOfT,
                                                                       JsonDeserializationContext context) {

                                // The TreeMap keeps keys in sorted order, whatever order the JSON
                                // used.
                                TreeMap<String, Object> treeMap = new TreeMap<>();
                                // Non-object JSON, such as an array, makes getAsJsonObject throw
                                // IllegalStateException.
                                JsonObject jsonObject = json.getAsJsonObject();
                                Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
                                for (Map.Entry<String, JsonElement> entry : entrySet) {
                                    treeMap.put(entry.getKey(), entry.getValue());
                                }
                                return treeMap;
                            }
                        })
                .disableHtmlEscaping()
                .create();
    }


    /**
     * Reads the next value from the reader's current position, so several values can be read in
     * turn from one JsonReader.
     */
    public static <T> T fromJson6(JsonReader reader, Type type) {
        return getGson().fromJson(reader, type);
    }

    public static <T> T fromJson5(Reader json, Class<T> classOfT) {
        return getGson().fromJson(json, classOfT);
    }

    public static <T> T fromJson4(Reader json, Type typeOfT) {
        return getGson().fromJson(json, typeOfT);
    }

}
