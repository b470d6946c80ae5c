package cn.veltanix.mobile.key.sdk.httpEntity;

public class RegisterCommonRes {
    public String signValueR;
    public String userSign21;
    public String userSign22;
}
