package cn.veltanix.mobile.key.sdk.httpUtils;

/**
 * 服务端统一应答：errorCode 为 810000 时成功，data 为业务数据
 */
public class ResponseInfo<T> {
    public int errorCode;
    private T data;

    public T getData() {
        return data;
    }
}
