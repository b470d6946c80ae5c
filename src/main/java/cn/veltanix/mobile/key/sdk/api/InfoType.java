/*
 * Enumerates four data kinds, each tied to a fixed integer code from 1 to 4 that getInfoType
 * returns to callers in this package or to subclasses.
 */
package cn.veltanix.mobile.key.sdk.api;

/**
 * 数据信息类型
 */
public enum InfoType {
    /**
     * 原文
     */
    TYPE_ORIGINAL(1),
    /**
     * 签名图片
     */
    TYPE_IMAGE(2),
    /**
     * 证书
     */
    TYPE_CERT(3),
    /**
     * SignValue
     */
    TYPE_SIGNVALUE(4);
    private int nCode;

    private InfoType(int p_nCode) {
        this.nCode = p_nCode;
    }

    protected int getInfoType() {
        return this.nCode;
    }
}
