package cn.as.triSign;

import cn.as.triSign.kpart.ParameterException;

/**
 * TriSignHandle
 * 对外签名处理类
 */
public abstract class TriSignHandle {
    /**
     * The single instance handed out by getInstance. It is volatile so that readers see a fully
     * constructed object.
     */
    private  static volatile DefaultTriSignHandle triSignService;

    /**
     * 获得签名工具对象
     */
    public static TriSignHandle getInstance() {
        // The lock is taken only while the field is still null. Once it is set, calls read it
        // without locking.
        if (triSignService == null) {
            synchronized (DefaultTriSignHandle.class) {
                triSignService = new DefaultTriSignHandle();
            }
        }
        // Callers always get the DefaultTriSignHandle implementation.
        return triSignService;
    }

    /**
     * 手机端随机生成秘钥
     */
    public abstract byte[] generatePhoneKeyPair();

    /**
     * 云端生成密钥对
     * @throws ParameterException 参数异常
     */
    public abstract byte[] generateCloudKeyPair( byte[] bytes) throws ParameterException;

    /**
     * CA 端生成密钥对
     * @throws ParameterException 参数异常
     */
    public abstract byte[] generateCAKeyPair(byte[] bytes) throws ParameterException;


    /**
     * 生成共享秘钥(手机端)
     * @throws ParameterException 参数异常
     */
    public abstract byte[] userKeyPair( byte[] AP2, byte[] userId, byte[] password) throws ParameterException;


    /**
     * 手机端终签
     */
    public abstract byte[] signFinalPhone(byte[] AP2, byte[] SP1,byte[] RP3, byte[] RP2, byte[] password);

    /**
     * CA 签名
     * @throws ParameterException 参数异常
     */
    public abstract byte[] signCA(byte[] AP2, byte[] SP1, byte[] RP3, byte[] RP2, byte[] userId) throws ParameterException;

    /**
     * 云端初签
     * @throws ParameterException 参数异常
     */
    public abstract byte[] signInitCloud(byte[] AS, byte[] userId, byte[] mnemonic) throws ParameterException;



    /**
     * 云端终签
     * @throws ParameterException 参数异常
     */
    public abstract byte[] signFinalCloud(byte[] CX2, byte[] PX2, byte[] PX1, byte[] CX1, byte[] user_passwdKeySeed) throws ParameterException;

    /**
     * 手机端初签
     */
    public abstract byte[] signInitPhone(byte[] PX2);


    /**
     * 生成随机数
     */
    public abstract byte[] generateRandom();

    /**
     * 验签
     */
    public abstract boolean verify(byte[] PK, byte[] HashBytes, byte[] bytes);

    /**
     * 计算SM3的摘要
     * @param PK 公钥
     * @param bytes 原始内容
     * @return SM3摘要数组
     * @throws ParameterException 参数异常
     */
    public abstract byte[] sm3(byte[]PK, byte[] bytes) throws ParameterException;

    /**
     * 将Byte数组转成16进制字符串
     */
    public abstract String bytes2hex(byte[] AP2);

    /**
     * 将16进制字符串转Byte数组
     */
    public abstract byte[] hex2bytes(String AP2_s);

    /**
     * 截取Byte数组
     */
    public abstract byte[] subbytes(byte[] RX1, int count, int offset);
}
