// Stand-in for OkGo (cn.veltanix.okgo, not served): the callback of a request, called on the main thread.
package cn.veltanix.okgo.callback;

import cn.veltanix.okhttp3.Call;
import cn.veltanix.okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Turns the response into the result; runs on the request thread. */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }
}
