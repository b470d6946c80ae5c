// Stand-in for OkGo (cn.veltanix.okgo, not served): a request built on the renamed OkHttp and run on its
// own thread; the callback is handed the result on the main thread.
package cn.veltanix.okgo.request;

import android.os.Handler;
import android.os.Looper;

import cn.veltanix.okgo.OkGo;
import cn.veltanix.okgo.callback.AbsCallback;
import cn.veltanix.okgo.model.HttpParams;
import cn.veltanix.okhttp3.Call;
import cn.veltanix.okhttp3.HttpUrl;
import cn.veltanix.okhttp3.Request;
import cn.veltanix.okhttp3.Response;

import java.util.Map;

public abstract class BaseRequest<R extends BaseRequest> {
    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value);
        return (R) this;
    }

    protected abstract Request.Builder builder(HttpUrl url);

    public <T> void execute(final AbsCallback<T> callback) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
            urlBuilder.addQueryParameter(e.getKey(), e.getValue());
        }
        Request.Builder rb = builder(urlBuilder.build()).tag(tag);
        for (Map.Entry<String, String> e : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
            rb.header(e.getKey(), e.getValue());
        }
        final Call call = OkGo.getInstance().getOkHttpClient().newCall(rb.build());
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = null;
                try {
                    response = call.execute();
                    if (!response.isSuccessful()) {
                        throw new IllegalStateException("HTTP " + response.code());
                    }
                    final T result = callback.convertSuccess(response);
                    final Response done = response;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result, call, done);
                        }
                    });
                } catch (final Exception e) {
                    final Response failed = response;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, failed, e);
                        }
                    });
                }
            }
        }, "okgo").start();
    }
}
