package com.rentedex.cmp.m3_base.db.object;

import io.realm.RealmObject;

/**
 * No primary key: id, aID, serverID and userID are plain fields. Nothing stops duplicate users,
 * and save and createOrUpdate throw for this class.
 */
public class OffUserRealmObj extends RealmObject {
    private String id;
    private String aID;
    private String serverID;
    private String userID;
    private String ins;
    private String internal;
    /**
     * sortID is a string, so sorting on it in a query is lexical: "10" comes before "9".
     */
    private String sortID;
    /**
     * mobilePhone and tel are strings, so leading zeros and a leading "+" are kept as entered.
     */
    private String mobilePhone;
    private String name;
    private String nameSpell;
    private String nameFpell;
    private String nameChartFSpell;
    /**
     * depId and parentDepts are stored as plain text. Realm does not check them against any
     * department row.
     */
    private String depId;
    private String parentDepts;
    private String depName;
    private String deputyPostNames;
    private String postName;
    private String elevelName;
    private String email;
    private String tel;
    private String adds;
    private String homeadds;
    private String workadds;
    private String port;
    private String wb;
    private String wx;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getaID() {
        return aID;
    }

    public void setaID(String aID) {
        this.aID = aID;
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

    public String getIns() {
        return ins;
    }

    public void setIns(String ins) {
        this.ins = ins;
    }

    public String getInternal() {
        return internal;
    }

    public void setInternal(String internal) {
        this.internal = internal;
    }

    public String getSortID() {
        return sortID;
    }

    public void setSortID(String sortID) {
        this.sortID = sortID;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setNameChartFSpell(String nameChartFSpell) {
        this.nameChartFSpell = nameChartFSpell;
    }

    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getParentDepts() {
        return parentDepts;
    }

    public void setParentDepts(String parentDepts) {
        this.parentDepts = parentDepts;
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

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getElevelName() {
        return elevelName;
    }

    public void setElevelName(String elevelName) {
        this.elevelName = elevelName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAdds() {
        return adds;
    }

    public void setAdds(String adds) {
        this.adds = adds;
    }

    public String getHomeadds() {
        return homeadds;
    }

    public void setHomeadds(String homeadds) {
        this.homeadds = homeadds;
    }

    public String getWorkadds() {
        return workadds;
    }

    public void setWorkadds(String workadds) {
        this.workadds = workadds;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getWb() {
        return wb;
    }

    public void setWb(String wb) {
        this.wb = wb;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }
}
