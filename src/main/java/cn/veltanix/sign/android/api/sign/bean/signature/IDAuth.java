/*
 * Pairs an identity check's numeric type with its text; Snapshot.addIdentification builds these.
 */
package cn.veltanix.sign.android.api.sign.bean.signature;

import cn.veltanix.sign.android.gson.annotations.Expose;

public class IDAuth {
    /**
     * 类型
     */
    @Expose
    public int type;
    /**
     * 详细内容
     */
    @Expose
    public String descript;
}
