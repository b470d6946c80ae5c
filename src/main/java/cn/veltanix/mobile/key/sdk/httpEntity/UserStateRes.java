package cn.veltanix.mobile.key.sdk.httpEntity;

public class UserStateRes {
    public String keyState;
}
