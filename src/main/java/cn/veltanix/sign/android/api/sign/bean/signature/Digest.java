package cn.veltanix.sign.android.api.sign.bean.signature;

import cn.veltanix.sign.android.gson.annotations.Expose;

/**
 * 摘要信息
 */
public class Digest {
    /**
     * 摘要算法
     */
    @Expose
    public String Alg;
    /**
     * 摘要值
     */
    @Expose
    public String Value;
}
