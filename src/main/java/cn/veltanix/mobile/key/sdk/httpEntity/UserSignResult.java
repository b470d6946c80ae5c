package cn.veltanix.mobile.key.sdk.httpEntity;

public class UserSignResult {
    public String originalData;
    public String hashData;
    public String signValueR;
    public String userSign21;
    public String userSign22;
}
