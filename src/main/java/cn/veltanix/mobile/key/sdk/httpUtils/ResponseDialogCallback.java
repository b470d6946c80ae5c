package cn.veltanix.mobile.key.sdk.httpUtils;

import android.app.Activity;

import cn.veltanix.google.gson.reflect.TypeToken;
import cn.veltanix.mobile.key.sdk.util.JsonUtil;
import cn.veltanix.okgo.callback.AbsCallback;
import cn.veltanix.okhttp3.Call;
import cn.veltanix.okhttp3.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 把服务端应答解析为 ResponseInfo&lt;T&gt;，T 取自子类声明的类型参数
 */
public abstract class ResponseDialogCallback<T> extends AbsCallback<ResponseInfo<T>> {

    public ResponseDialogCallback(Activity activity) {
    }

    @Override
    public ResponseInfo<T> convertSuccess(Response response) throws Exception {
        Type dataType = Object.class;
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            dataType = ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        Type infoType = TypeToken.getParameterized(ResponseInfo.class, dataType).getType();
        return JsonUtil.fromJson2(response.body().string(), infoType);
    }

    @Override
    public void onSuccess(ResponseInfo<T> responseInfo, Call call, Response response) {
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
    }
}
