package com.rentedex.uc.entity.common;

/**
 * UC（XMPP）登录信息：服务器地址、端口、账号和会话值，以 JSON 存在 "mobile" 配置的 "ucLoginInfo" 下
 */
public class MUcLoginInfo extends MBaseVO {

    /**
     * Java serialization rejects a stream whose serialVersionUID differs, so keep 1L only while
     * older serialized forms stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String extranetIp;// 外网ip
    private String intranetIp;// 内网ip
    private String ip;
    private String port;
    private String jid;
    private String token;
    private String userId;
    // 登录名：服务器给的 "username"
    private String userName;
    private String jsessionValue;
    private String secretValue;
    // openFire 服务名，与 AppContext.serviceName 相同
    private String serviceName = "localhost";

    public String getExtranetIp() {
        return extranetIp;
    }

    public void setExtranetIp(String extranetIp) {
        this.extranetIp = extranetIp;
    }

    public String getIntranetIp() {
        return intranetIp;
    }

    public void setIntranetIp(String intranetIp) {
        this.intranetIp = intranetIp;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * This value is read back only through getLoginName; the class has no getUserName.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginName() {
        return userName;
    }

    public String getJsessionValue() {
        return jsessionValue;
    }

    public void setJsessionValue(String jsessionValue) {
        this.jsessionValue = jsessionValue;
    }

    public String getSecretValue() {
        return secretValue;
    }

    public void setSecretValue(String secretValue) {
        this.secretValue = secretValue;
    }

    /**
     * There is no setter, so this stays "localhost" unless the field is written directly.
     */
    public String getServiceName() {
        return serviceName;
    }
}
