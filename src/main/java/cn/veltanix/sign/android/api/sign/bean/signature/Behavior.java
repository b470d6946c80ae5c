/*
 * Holds one piece of signature evidence. Only the @Expose fields are written when a containing
 * Snapshot is serialized through GsonUtil, so index stays out of the JSON.
 */
package cn.veltanix.sign.android.api.sign.bean.signature;

import cn.veltanix.sign.android.gson.annotations.Expose;

public class Behavior {
    /**
     * 索引
     */
    public int index;
    /**
     * 行为证据
     */
    @Expose
    public String HashValue;
    /**
     * 行为类型
     */
    @Expose
    public int type;
    /**
     * 可信度
     */
    @Expose
    public int CredLevel;
}
