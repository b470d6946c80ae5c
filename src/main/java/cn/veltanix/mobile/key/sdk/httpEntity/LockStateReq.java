package cn.veltanix.mobile.key.sdk.httpEntity;

public class LockStateReq {
    public String keyId;
    public int type;
    public String sign;
}
