package cn.veltanix.mobile.key.sdk.httpEntity;

public class ResNullInfo {
}
