package cn.veltanix.mobile.key.sdk.httpEntity;

public class UserStateReq {
    public String keyId;
    public String deviceInfo;
    public String sign;
}
