package cn.veltanix.mobile.key.sdk.httpEntity;

public class LockStateRes {
    public String lockState;
    public String remainTime;
}
