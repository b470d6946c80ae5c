package cn.veltanix.mobile.key.sdk.httpEntity;

public class CompanySignReq {
    public String keyId;
    public String eventId;
    public String signValue;
    public String comKP;
    public String sign;
}
