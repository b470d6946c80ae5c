package cn.veltanix.mobile.key.sdk.httpEntity;

public class CompanySignRes {
    public String accToken;
    public String stampResult;
}
