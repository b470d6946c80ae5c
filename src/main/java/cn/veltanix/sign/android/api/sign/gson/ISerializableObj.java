package cn.veltanix.sign.android.api.sign.gson;

/**
 * 序列化/反序列化接口
 *
 */
public interface ISerializableObj {
    /**
     * 解析JSON串并加载数据对象
     *
     * @param afterEncryptStr
     */
    void parseJsonStr(String afterEncryptStr);

    /**
     * 获取JSONString
     */
    String getJsonStr();
}
