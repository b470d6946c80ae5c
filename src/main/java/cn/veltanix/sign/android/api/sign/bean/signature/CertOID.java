/*
 * Carries an extension record made of a version string, which defaults to "1.0", and a snapshot
 * hash, which starts as an empty string. getJsonStr turns it into JSON through the shared GsonUtil
 * instance, which writes only the fields marked @Expose.
 */
package cn.veltanix.sign.android.api.sign.bean.signature;

import cn.veltanix.sign.android.api.sign.gson.GsonUtil;
import cn.veltanix.sign.android.api.sign.gson.ISerializableObj;
import cn.veltanix.sign.android.gson.annotations.Expose;

/**
 * 扩展域，提供快照hash
 */
public class CertOID implements ISerializableObj {
    /**
     * 版本
     */
    @Expose
    public String Version = "1.0";
    /**
     * 快照Hash
     */
    @Expose
    public String SnapshotHash = "";

    /*
     * (non-Javadoc)
     * @see cn.veltanix.sign.android.api.sign.gson.ISerializableObj#parseJsonStr(java.lang.String)
     */
    @Override
    public void parseJsonStr(String afterEncryptStr) {
    }

    /*
     * (non-Javadoc)
     * @see cn.veltanix.sign.android.api.sign.gson.ISerializableObj#getJsonStr()
     */
    @Override
    public String getJsonStr() {
        // Passing the runtime class means a subclass's exposed fields are serialized as well.
        return GsonUtil.getInstance().getJsonStr(this, this.getClass());
    }

}
