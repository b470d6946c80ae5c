package cn.veltanix.mobile.key.sdk.httpEntity;

public class RegisterCommonReq {
    public String keyId;
    public String userPubKeyTem;
    public String userSignInit;
    public String signValue;
    public String eventId;
    public int type;
    public String sign;
}
