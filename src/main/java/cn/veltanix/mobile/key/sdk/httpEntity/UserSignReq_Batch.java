package cn.veltanix.mobile.key.sdk.httpEntity;

public class UserSignReq_Batch {
    public String originalData;
    public String hashData;
    public String signValue;
}
