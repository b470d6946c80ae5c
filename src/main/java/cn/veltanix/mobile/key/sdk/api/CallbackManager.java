package cn.veltanix.mobile.key.sdk.api;

/**
 * 签名板采集结果的回调登记处：引擎登记自己，采集页面把图片交回
 */
public class CallbackManager {
    private static final CallbackManager INSTANCE = new CallbackManager();
    private DataCallback dataCallback;

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(DataCallback callback) {
        this.dataCallback = callback;
    }

    public DataCallback getDataCallback() {
        return dataCallback;
    }
}
