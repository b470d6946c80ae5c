package cn.as.triSign.kpart;

/**
 * 参数异常：输入的密钥、签名分量或数据为空或长度不对
 */
public class ParameterException extends Exception {

    /**
     * The message names the rejected input and, where there is one, its length.
     */
    public ParameterException(String message) {
        super(message);
    }
}
