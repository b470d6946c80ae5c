/*
 * Receives an int code and byte data; CollectionSignActivity sends its sign type and signature
 * image through it.
 */
package cn.veltanix.mobile.key.sdk.api;

/**
 * 数据回调
 */
public interface DataCallback {

    void	onData(int errorCode, byte[] data);



}
