package cn.veltanix.mobile.key.sdk.httpEntity;

public class UserVerifySignReq {
    public String keyId;
    public String eventId;
    public String signValue;
    public String signImg;
    public String clientPriKey;
    public String sign;
}
