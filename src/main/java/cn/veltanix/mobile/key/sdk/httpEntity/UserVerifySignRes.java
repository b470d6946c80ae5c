package cn.veltanix.mobile.key.sdk.httpEntity;

public class UserVerifySignRes {
    public String accToken;
    public String stampResult;
    public String silentToken;
}
