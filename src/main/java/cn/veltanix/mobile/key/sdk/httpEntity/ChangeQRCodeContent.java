package cn.veltanix.mobile.key.sdk.httpEntity;

public class ChangeQRCodeContent {
    public String keyId;
    public String eventId;
    public long generateTime;
    public String signValue;
}
