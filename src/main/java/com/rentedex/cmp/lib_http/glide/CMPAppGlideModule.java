/*
 * Routes Glide's URL image loads through one shared OkHttp client and keeps per-URL cache
 * timestamps so callers can build stable image URLs. The client's interceptor adds headers from
 * HeaderUtile, records the request time and the max-age of each successful response through
 * handResponse and saveMap, and wraps each body so download progress reaches weakly held
 * listeners. getTimestampUrl appends "&time=" to a URL. While an entry is still valid it reuses
 * the stored time, so the URL and Glide's cache key stay the same; otherwise it uses the current
 * time, which gives a new key and a new fetch. The timestamps live in a 300-entry LruCache that
 * tryInit loads once from SharedPreferences and persistence writes back as JSON. Invalidation sets
 * invalidTime to INVALID rather than removing the entry.
 */
package com.rentedex.cmp.lib_http.glide;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.common.utils.network.entity.CMPNetinfo;
import com.rentedex.cmp.lib_http.OkHttpUtil;
import com.rentedex.cmp.lib_http.entity.CMPProgressResponseBody;
import com.rentedex.cmp.lib_http.utile.HeaderUtile;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.manager.ConnectionManager;
import com.rentedex.cmp.m3_base.utils.CMPSharedPreferenceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@GlideModule
public class CMPAppGlideModule extends AppGlideModule {

    /**
     * Marker put in invalidTime to expire an entry; getTimestampUrl's server-disconnected branch
     * excludes entries carrying it, and the validity sum becomes one millisecond before the stored
     * request time.
     */
    private static final int INVALID = -1;
    /**
     * Set by the first tryInit call so the disk map is read at most once, even when that read
     * finds nothing.
     */
    private static boolean inited = false;
    /**
     * Current user's avatar URL without a timestamp, filled in by tryInit; saving under this key
     * makes saveMap persist at once.
     */
    private static String curUserUrl = "";
    /**
     * Key is a URL without its "&time=" suffix; value is when it was fetched and how long that
     * stays valid. Beyond 300 entries the least recently used is evicted.
     */
    private static LruCache<String, CacheBean> InvalidCacheMap = new LruCache<>(300);
    /**
     * saveMap compares against this and persists again once more than 300000 ms, that is five
     * minutes, have passed.
     */
    private static long lastPersistence = System.currentTimeMillis();//上一次持久化时间
    /**
     * Built lazily by getOkHttpClient and reused for every Glide URL load afterwards.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Weak references, so registering does not keep a listener alive. Loops lock the list object
     * itself, which is the same monitor the synchronized list uses internally.
     */
    private static List<WeakReference<CMPOnProgressListener>> listeners = Collections.synchronizedList(new ArrayList<WeakReference<CMPOnProgressListener>>());
    /**
     * Single listener passed to every CMPProgressResponseBody; it fans each progress event out to
     * the listeners registered at that moment.
     */
    private static final CMPOnProgressListener LISTENER = new CMPOnProgressListener() {
        @Override
        public void onProgress(String url, long bytesRead, long totalBytes, boolean done, Exception exception) {
            if (listeners == null || listeners.size() == 0) return;
            CMPOnProgressListener item;
            synchronized (listeners) {
                for (int i = 0; i < listeners.size(); i++) {
                    item = listeners.get(i).get();
                    // A cleared reference means its listener was collected, so it is dropped from
                    // the list during dispatch.
                    if (item == null) {
                        listeners.remove(i);
                    } else {
                        item.onProgress(url, bytesRead, totalBytes, done, exception);
                    }
                }
            }
        }
    };

    /**
     * 为了避免Glide频繁访问磁盘，缓存有效期之内的，请求时给url加上时间戳，使得glide可以快速读取图片，而不用访问磁盘
     */
    private static class CacheBean {
        long lastRequestTime = 0L;//多少时刻加载的图片
        long invalidTime = 0L;//缓存有效期

        CacheBean(long lastRequestTime, long invalidTime) {
            this.lastRequestTime = lastRequestTime;
            this.invalidTime = invalidTime;
        }
    }

    /**
     * Returning false stops Glide from reading legacy GlideModule entries from the manifest, so
     * only this annotated module configures it.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
        // Swaps Glide's GlideUrl-to-InputStream loader for one built on the intercepted client, so
        // every URL fetch gets the extra headers, cache recording and progress reporting.
        registry.replace(GlideUrl.class, InputStream.class, new CustomOkHttpUrlLoader.Factory(getOkHttpClient()));
    }

    /**
     * Null and already-registered listeners are ignored; matching is by reference identity, so
     * each listener is held at most once.
     */
    public static void addProgressListener(CMPOnProgressListener listener) {
        if (listener == null) return;
        WeakReference<CMPOnProgressListener> weakReference = findProgressListener(listener);
        if (weakReference == null) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    public static void removeProgressListener(CMPOnProgressListener listener) {
        if (listener == null) return;
        WeakReference<CMPOnProgressListener> weakReference = findProgressListener(listener);
        if (weakReference != null) {
            listeners.remove(weakReference);
        }
    }

    /**
     * Linear search by identity under the list lock; returns the wrapping WeakReference, or null
     * when absent or the list is empty.
     */
    private static WeakReference<CMPOnProgressListener> findProgressListener(CMPOnProgressListener listener) {
        if (listener == null) return null;
        if (listeners == null || listeners.size() == 0) return null;
        WeakReference<CMPOnProgressListener> weakReference;
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                weakReference = listeners.get(i);
                if (weakReference.get() == listener) {
                    return weakReference;
                }
            }
        }
        return null;
    }

    private static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = OkHttpUtil.getClient(null, true);
            okHttpClient = okHttpClient.newBuilder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request originalRequest = chain.request();
                            Request.Builder requestBuilder = originalRequest.newBuilder();
                            Map<String, String> randomHander2 = HeaderUtile.getHander(null, originalRequest.url().toString());
                            // Headers from HeaderUtile are added only where the original request
                            // lacks that name, so headers set by the caller win.
                            for (String key : randomHander2.keySet()) {
                                // randomHander2可能会跟原来的headers里重复 此处判重
                                if (StringUtils.isEmpty(originalRequest.headers().get(key))) {
                                    requestBuilder.addHeader(key, randomHander2.get(key));
                                }
                            }
                            Request nRequest = requestBuilder.build();
                            Response proceed = chain.proceed(nRequest);
                            // Runs before the body is wrapped: on a non-success response it reads
                            // the body for a message and throws IOException, so Glide sees the
                            // load fail.
                            handResponse(proceed);
                            // The progress URL still carries its "&time=" suffix, so listeners
                            // receive the same string the image was requested with.
                            return proceed.newBuilder().body(new CMPProgressResponseBody(nRequest.url().toString(), proceed.body(), LISTENER)).build();
                        }
                    })
                    .build();
        }
        return okHttpClient;
    }

    /**
     * 持久化缓存到磁盘
     */
    public static void persistence() {
        lastPersistence = System.currentTimeMillis();
        // LruCache.snapshot gives a copy, so the JSON is written from a consistent view while the
        // live map keeps changing.
        CMPSharedPreferenceUtil.saveValue("InvalidCacheMap", GsonUtil.toJson(InvalidCacheMap.snapshot()), true, false,false);
    }

    /**
     * 获取持久化的Map
     */
    private static Map<String, CacheBean> getDiskCacheMap() {
        try {
            // Any read or parse failure falls through to null, and tryInit then starts from an
            // empty map.
            Map<String, CacheBean> map = GsonUtil.fromJson(CMPSharedPreferenceUtil.getStringValue("InvalidCacheMap"
                    , true, false,false), new TypeToken<Map<String, CacheBean>>() {
            }.getType());
            return map;
        } catch (Exception e) {
            ///如果解析异常，那就读不了旧的了
        }
        return null;
    }

    /**
     * 从头像缓存表中清除当前自己的头像Cache
     */
    public static void resetCurHeaderCache(final Activity activity) {
        // tryInit runs first so curUserUrl is set before it is used as the lookup key.
        tryInit();
        //从内存清除
        if (InvalidCacheMap.get(curUserUrl) != null) {
            InvalidCacheMap.get(curUserUrl).invalidTime = INVALID;
            persistence();//持久化到磁盘
        }
        // Glide.with refuses a destroyed activity, so the re-download is skipped in that case.
        if (!activity.isDestroyed()) {
            //重新下载当前用户的头像
            Glide.with(activity).
                    download(M3UrlUtile.getUserAvatarUrl(
                            CMPUserInfoManager.getUserInfo().getUserID()
                    )).submit();
        }
    }

    /**
     * Appends "&time=" (url must already hold a query) with the stored time when the entry is
     * still valid under checkInvalidTime, when there is no network, or when the server is not
     * connected and the entry is not INVALID; otherwise uses now. Because && binds tighter than
     * ||, the network checks apply even when checkInvalidTime is false. Example: stored time
     * 1,000,000, invalidTime 3,600,000, now 2,000,000 with checking on gives 4,600,000 >=
     * 2,000,000, so the result is url&time=1000000.
     */
    public static String getTimestampUrl(String url, boolean checkInvalidTime) {
        tryInit();
        CacheBean cacheBean = InvalidCacheMap.get(url);
        long haveDowloadTime = cacheBean == null ? 0 : cacheBean.lastRequestTime;
        // An unknown URL, or one stored with time 0, is stamped with now, so both branches give
        // about the current time.
        if (haveDowloadTime == 0) {
            haveDowloadTime = System.currentTimeMillis();
        }
        long maxValidTime = cacheBean == null ? 0 : cacheBean.invalidTime;

        CMPNetinfo cmpNetinfo = ConnectionManager.getCmpNetinfo();
        if (checkInvalidTime && maxValidTime + haveDowloadTime >= System.currentTimeMillis()
                //没有网络链接的情况下，默认显示原有的图片
                || cmpNetinfo.getNetworkType().equals("none")
                || !cmpNetinfo.getServerStatus().equals("connect") && cacheBean != null && cacheBean.invalidTime != INVALID) {
            return url + "&time=" + haveDowloadTime;
        } else {
            return url + "&time=" + System.currentTimeMillis();
        }
    }

    /**
     * Returns the stored time whatever the validity or network state, including for INVALID
     * entries; null only when the URL was never recorded.
     */
    public static String getLastTimestampUrl(String url) {
        tryInit();
        CacheBean cacheBean = InvalidCacheMap.get(url);

        if (cacheBean == null) {
            return null;
        }

        return url + "&time=" + cacheBean.lastRequestTime;
    }

    /**
     * 删除map 中 url 的缓存 时间
     */
    public static void removeCache(String url) {
        if (url == null) {
            return;
        }
        // Only flags the entry; the flag reaches disk with the next persistence call.
        tryInit();
        CacheBean cacheBean = InvalidCacheMap.get(url);
        if (cacheBean != null) {
            cacheBean.invalidTime = INVALID;
        }
    }

    /**
     * 记录时间戳到缓存
     */
    private static void handResponse(Response response) throws IOException {
        /**
         * 接收返回结果
         */
        if (response.isSuccessful()) {
            try {
                // The key is the text before the first "&time=" and the time is the text after it.
                // Without the suffix split[1] throws, the outer catch logs it, and nothing is
                // saved.
                String[] split = response.request().url().toString().split("&time=");
                String url = split[0];
                // Default validity is one hour when no usable max-age is found.
                long cacheTimeLong = 60 * 60 * 1000;
                try {
                    // OkHttp lower-cases names in toMultimap, so "Cache-Control" matches; a
                    // missing header gives null and the empty catch keeps the default.
                    List<String> strings = response.headers().toMultimap().get("cache-control");
                    for (String item : strings) {
                        String lowerCase = item.toLowerCase();
                        if (lowerCase.contains("max-age=")) {
                            // "max-age=30, private" gives 30000 ms, which is raised to the 60000
                            // ms floor; "max-age=7200" gives 7,200,000. With several values, the
                            // last one that parses wins.
                            long dian = Long.parseLong(lowerCase.split("max-age=")[1].split(",")[0]) * 1000;
                            cacheTimeLong = dian < 1000 * 60 ? 1000 * 60 : dian;
                        }
                    }
                } catch (Exception e) {
                }

                saveMap(url, Long.parseLong(split[1]), cacheTimeLong);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        }
        /**
         * 接收请求体中记录服务器端返回的错误信息
         */
        String msg;
        try {
            // Reading the body consumes it; if that fails, the status message is used, and
            // "service error" replaces an empty one.
            msg = response.body().string();//错误内容
        } catch (Exception e) {
            msg = response.message();//错误内容
            if ("".equals(msg)) {
                msg = "service error";//内容
            }
        }
        throw new IOException(msg);
    }

    private static void saveMap(String url, long lastRequestTime, long invalidTime) {
        tryInit();
        CacheBean cacheBean = new CacheBean(lastRequestTime, invalidTime);

        Uri uri = Uri.parse(url);
        if (uri.getPort() == -1) {
            //没有端口的url补上默认端口
            url = url.replaceFirst(uri.getScheme() + "://" + uri.getHost() + "/"
                    , uri.getScheme() + "://" + uri.getHost() + ("http".equals(uri.getScheme()) ? ":" + 80 : ":" + 443) + "/");
        }


        InvalidCacheMap.put(url, cacheBean);
        // Besides the avatar case, any save made more than 300000 ms after the last persistence
        // also writes the whole map.
        if (url.equals(curUserUrl) || System.currentTimeMillis() - lastPersistence > 300000L) {//自己的头像们，每次持久化至磁盘
            persistence();
        }
    }

    /**
     * Loads only while the memory map is empty and nothing has been loaded yet; disk entries
     * beyond 300 evict earlier ones as they are put in.
     */
    private static void tryInit() {
        if (InvalidCacheMap.size() == 0 && !inited) {
            inited = true;
            curUserUrl = M3UrlUtile.getUserAvatarUrlNoTimeStamp(CMPUserInfoManager.getUserInfo().getUserID());
            Map<String, CacheBean> diskcacheMap = getDiskCacheMap();
            if (null != diskcacheMap) {
                for (Map.Entry<String, CacheBean> entry : diskcacheMap.entrySet()) {
                    InvalidCacheMap.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }
}
