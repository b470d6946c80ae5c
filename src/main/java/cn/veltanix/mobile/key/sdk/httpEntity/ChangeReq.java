package cn.veltanix.mobile.key.sdk.httpEntity;

public class ChangeReq {
    public String keyId;
    public String eventId;
    public long generateTime;
    public String phonePubKey;
    public String deviceInfo;
    public int fingerStatus;
    public String signValue;
    public String sign;
}
