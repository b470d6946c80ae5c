package com.rentedex.cmp.m3_base.db.manager.serverinfo.entity;

/**
 * An account on another server that is linked to the current one, with what is needed to log in
 * to it.
 */
public class AssociatedAccount implements java.io.Serializable {
    /**
     * Serializable with no serialVersionUID declared. Adding, removing or retyping a field changes
     * the computed one, and copies serialized before the change no longer read back.
     */
    private String id;
    private String groupId;
    private String userId;
    private String serverId;
    private String ip;
    private String port;
    private String schema;
    private String loginName;
    private String password;
    private String desc;
    private long lastGetMessageTime;
    private String companyShortName;
    private String originShortName;
    private String phoneNumber;
    public boolean fromAssAcc;

    /**
     * The key of the server's record: serverId_schema://ip:port, as the server check builds it.
     */
    public String getPKey() {
        return serverId + "_" + (schema == null ? null : schema.toLowerCase()) + "://"
                + (ip == null ? null : ip.toLowerCase()) + ":" + port;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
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

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getLastGetMessageTime() {
        return lastGetMessageTime;
    }

    public void setLastGetMessageTime(long lastGetMessageTime) {
        this.lastGetMessageTime = lastGetMessageTime;
    }

    public String getCompanyShortName() {
        return companyShortName;
    }

    public void setCompanyShortName(String companyShortName) {
        this.companyShortName = companyShortName;
    }

    public String getOriginShortName() {
        return originShortName;
    }

    public void setOriginShortName(String originShortName) {
        this.originShortName = originShortName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isFromAssAcc() {
        return fromAssAcc;
    }

    public void setFromAssAcc(boolean fromAssAcc) {
        this.fromAssAcc = fromAssAcc;
    }
}
