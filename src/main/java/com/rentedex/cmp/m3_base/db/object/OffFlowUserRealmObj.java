/*
 * Realm model for one user record kept on the device: identity, name spellings, contact details,
 * post and department names, and addresses, all stored as strings. Each field has a plain getter
 * and setter with no conversion or validation. No field is marked @PrimaryKey, so Realm itself
 * does not stop the same user being stored twice; callers that need one row per user must query
 * and replace themselves.
 */
package com.rentedex.cmp.m3_base.db.object;

import io.realm.RealmObject;

public class OffFlowUserRealmObj extends RealmObject {

    private String userID;// 用户id
    private String serverID;//绑定的服务器地址
    private String id;// 用户的id
    /**
     * Held as a String, so any Realm sort on this column is lexicographic: "10" sorts before "9"
     * unless values are padded to equal length.
     */
    private String sortID;// 根据id排序
    private String name; // 用户名字
    private String nameSpell; // 用户名字的拼音
    private String nameFpell; // 用户名字的拼音
    private String nameChartFSpell; // 用户拼音的首字母
    /**
     * Kept as text, so leading zeros, a leading '+' and separators in numbers survive unchanged.
     */
    private String mobilePhone; // 用户的手机号码
    private String tel; // 工作电话
    private String email; // 邮箱
    private String elevelName; // 用户的职级
    private String postName; // 用户的岗位
    private String depName; // 用户的部门
    /**
     * Several names are held in one string; how they are separated is up to whoever sets it.
     */
    private String deputyPostNames; // 用户的兼职岗位
    private String parentDepts;
    private String aID; // 单位id

    private String workadds; // 工作地址
    private String wx; // 微信
    private String wb; // 微博
    private String homeadds; // 家庭地址

    private String port;
    private String adds;
    private String depId;
    private String internal;
    private String ins;

    /**
     * Realm requires a public no-argument constructor on model classes to create and proxy
     * instances; removing it, or declaring only constructors with parameters, breaks Realm.
     */
    public OffFlowUserRealmObj() {
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortID() {
        return sortID;
    }

    public void setSortID(String sortID) {
        this.sortID = sortID;
    }

    public String getNameSpell() {
        return nameSpell;
    }

    public void setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
    }

    public String getNameFpell() {
        return nameFpell;
    }

    public void setNameFpell(String nameFpell) {
        this.nameFpell = nameFpell;
    }

    public String getNameChartFSpell() {
        return nameChartFSpell;
    }

    public void setNameChartFSpell(String nameChartFSpell) {
        this.nameChartFSpell = nameChartFSpell;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getElevelName() {
        return elevelName;
    }

    public void setElevelName(String elevelName) {
        this.elevelName = elevelName;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getDeputyPostNames() {
        return deputyPostNames;
    }

    public void setDeputyPostNames(String deputyPostNames) {
        this.deputyPostNames = deputyPostNames;
    }

    public String getParentDepts() {
        return parentDepts;
    }

    public void setParentDepts(String parentDepts) {
        this.parentDepts = parentDepts;
    }

    /**
     * The accessor spelling getaID/setaID keeps the field's lowercase first letter rather than
     * capitalising it; code or mappers that find this property through accessor names must use
     * that exact spelling.
     */
    public String getaID() {
        return aID;
    }

    public void setaID(String aID) {
        this.aID = aID;
    }

    public String getWorkadds() {
        return workadds;
    }

    public void setWorkadds(String workadds) {
        this.workadds = workadds;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getWb() {
        return wb;
    }

    public void setWb(String wb) {
        this.wb = wb;
    }

    public String getHomeadds() {
        return homeadds;
    }

    public void setHomeadds(String homeadds) {
        this.homeadds = homeadds;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getAdds() {
        return adds;
    }

    public void setAdds(String adds) {
        this.adds = adds;
    }

    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getInternal() {
        return internal;
    }

    public void setInternal(String internal) {
        this.internal = internal;
    }

    public String getIns() {
        return ins;
    }

    public void setIns(String ins) {
        this.ins = ins;
    }

}
