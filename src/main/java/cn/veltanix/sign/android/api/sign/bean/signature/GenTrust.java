/*
 * Groups the data for a trust signature: a version that defaults to "1.0", a session key, a
 * signing request id, that id's digest held as a Digest object, and an encryption certificate
 * serial number. getJsonStr writes the exposed fields as JSON, nesting the digest as an object.
 */
package cn.veltanix.sign.android.api.sign.bean.signature;

import cn.veltanix.sign.android.api.sign.gson.GsonUtil;
import cn.veltanix.sign.android.api.sign.gson.ISerializableObj;
import cn.veltanix.sign.android.gson.annotations.Expose;

// 签名服务终端生成信任签名结构
public class GenTrust implements ISerializableObj {
    /**
     * 版本
     */
    @Expose
    public String Version = "1.0";
    /**
     * 会话密钥
     */
    @Expose
    public String SessionKey;
    /**
     * 签名会话号摘要
     */
    @Expose
    public Digest SignReqDig;
    /**
     * 签名会话号
     */
    @Expose
    public String SignReq;
    /**
     * 加密证书序列号
     */
    @Expose
    public String EncCertSN;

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
        // The runtime class is passed so that subclasses serialize their own exposed fields.
        return GsonUtil.getInstance().getJsonStr(this, this.getClass());
    }
}
