package com.rentedex.cmp.lib_http;

import android.content.Context;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.rentedex.cmp.common.utils.CMPDebugUtil;
import com.rentedex.cmp.common.utils.HttpsHelper;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * OkHttp工具类
 */

public class OkHttpUtil {
    /**
     * Shared cached client (certificates handled), built lazily by getClient and replaced by
     * isFellowRedirects; a reCompute build or one without certificate handling never overwrites it.
     */
    public static OkHttpClient clientt;



    /**
     * 超时控制
     *
     * @param context      可通过Application等传递 单例
     *                     不传递可为null
     * @param timeOutMills 超时
     */
    public final static OkHttpClient getClient(Context context, long timeOutMills) {
        return getClient(true, context, timeOutMills);
    }

    /**
     * 超时控制
     *
     * @param isHandledCert 是否处理证书 true:处理   false:不处理
     * @param context       可通过Application等传递 单例
     *                      不传递可为null
     * @param timeOutMills  超时
     */
    public final static OkHttpClient getClient(boolean isHandledCert, Context context, long timeOutMills) {
        return getClient(isHandledCert, context, timeOutMills, false);
    }

    /**
     * 超时控制
     *
     * @param isHandledCert 是否处理证书 true:处理   false:不处理
     * @param context       可通过Application等传递 单例
     *                      不传递可为null
     * @param timeOutMills  超时
     * @param reCompute     是否重新计算
     */
    public final static OkHttpClient getClient(boolean isHandledCert, Context context, long timeOutMills, boolean reCompute) {
        // Derives a new client from the cached or freshly built one, so the timeout applies to
        // every phase (connect, read, write) and the shared client keeps its 60-second defaults.
        return getClient(isHandledCert, context, reCompute).newBuilder()
                .connectTimeout(timeOutMills, TimeUnit.MILLISECONDS)
                .readTimeout(timeOutMills, TimeUnit.MILLISECONDS)
                .writeTimeout(timeOutMills, TimeUnit.MILLISECONDS)
                .build();
    }


    /**
     * @param context     可通过Application等传递 单例
     *                    不传递可为null
     * @param reCompute 是否重新获取
     */
    public final static OkHttpClient getClient(Context context, boolean reCompute) {
        return getClient(true, context, reCompute);
    }
    /**
     * @param isHandledCert 是否处理证书 true:处理   false:不处理
     * @param context     可通过Application等传递 单例
     *                    不传递可为null
     * @param reCompute 是否重新获取
     */
    public final static OkHttpClient getClient(boolean isHandledCert, Context context, boolean reCompute) {
        // With reCompute, or with certificate handling off, the client is rebuilt every call and
        // returned without being cached, so the shared client always handles certificates and
        // callers asking for a fresh or certificate-checking client never disturb it.
        reCompute = reCompute || !isHandledCert;
        if (clientt == null || reCompute) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)//写
                    .readTimeout(60, TimeUnit.SECONDS)//读
                    .retryOnConnectionFailure(true);

            // Outside debug builds every request bypasses any system proxy; debug builds keep the
            // default selector so a proxy can still be used.
            if(!CMPDebugUtil.isDebug()){
                builder.proxySelector(new ProxySelector() {
                    @Override
                    public List<Proxy> select(URI uri) {
                        return Collections.singletonList(Proxy.NO_PROXY);
                    }

                    // Nothing to retry or report here, since NO_PROXY is the only route ever
                    // returned.
                    @Override
                    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {

                    }
                });
            }
            OkHttpClient client = HttpsHelper.getHandledCertificatesClient(builder.build(), isHandledCert);

            // Cookies persist only when a context is given; a null context yields a client with no
            // cookie jar, and if that client is cached it stays cookieless for later callers that
            // do pass a context.
            if (context != null) {
                PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
                client = client.newBuilder().cookieJar(cookieJar).build();
            }
            if(reCompute)return client;
            clientt = client;
        }
        return clientt;
    }

    public static OkHttpClient getClient(Context application) {
        return getClient(true, application);
    }

    public static OkHttpClient getClient(boolean isHandledCert, Context application) {
        return getClient(isHandledCert, application, false);
    }


    public static OkHttpClient getClient() {
        return getClient(true, null);
    }
    /**
     * 设置是否跟随重定向
     *
     * @param isFellowRedirects true:跟随重定向
     */
    public static void isFellowRedirects(boolean isFellowRedirects) {
        // Passing a null context means that if no client is cached yet, the cached client is built
        // without persistent cookies.
        OkHttpClient okHttpClient = getClient(null);
        if(okHttpClient!=null){
            okHttpClient = okHttpClient.newBuilder()
                .followRedirects(isFellowRedirects)
                .build();
            // Replaces the shared client, so the redirect setting affects every later getClient
            // call that does not recompute, but not clients already handed out.
            clientt =okHttpClient;
        }


    }


}
