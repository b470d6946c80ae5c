package cn.veltanix.mobile.key.sdk.httpEntity;

public class UpdateReq {
    public String keyId;
    public String eventId;
    public String phonePubKey;
    public String deviceInfo;
    public int fingerStatus;
    public String signValue;
    public String sign;
}
