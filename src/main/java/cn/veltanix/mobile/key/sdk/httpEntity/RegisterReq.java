package cn.veltanix.mobile.key.sdk.httpEntity;

public class RegisterReq {
    public String keyId;
    public String deviceInfo;
    public int fingerStatus;
    public String phonePubKey;
    public String signValue;
    public String sign;
}
