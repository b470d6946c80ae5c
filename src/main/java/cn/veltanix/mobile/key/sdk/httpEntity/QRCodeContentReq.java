package cn.veltanix.mobile.key.sdk.httpEntity;

public class QRCodeContentReq {
    public String keyId;
    public String eventId;
    public String deviceInfo;
    public String userSignInit;
    public String signImg;
    public String sign;
}
