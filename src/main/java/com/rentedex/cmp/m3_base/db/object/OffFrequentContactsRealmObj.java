package com.rentedex.cmp.m3_base.db.object;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class OffFrequentContactsRealmObj extends RealmObject {
    /**
     * pKey is the key, not id, so one contact id can sit under several pKeys. A String key may be
     * null, and Realm keeps only one null-key row, so each save without pKey overwrites the last.
     */
    @PrimaryKey
    private String pKey;
    private String id;
    private String name;
    private String iconUrl;
    private String code;
    private String departmentId;
    private String departmentName;
    private String accountId;
    private String accName;
    private String accShortName;
    private String accMotto;
    private String jobNumber;
    private String levelName;
    private String postName;
    private String postId;
    private String levelId;
    private String tel;
    private String email;
    private String nameSpell;
    private String officeNumber;
    private String isVjoin;
    private String vjoinOrgName;
    private String vjoinAccName;
    /**
     * Every field is overwritten on createOrUpdate. Fields left unset on the new object, such as
     * these, clear what was stored.
     */
    private String customFields;
    private String itemJson;
    private String ext1;
    private String ext2;
    private String ext3;
    private String ext4;

    public String getpKey() {
        return pKey;
    }

    public void setpKey(String pKey) {
        this.pKey = pKey;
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

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccName() {
        return accName;
    }

    public void setAccName(String accName) {
        this.accName = accName;
    }

    public String getAccShortName() {
        return accShortName;
    }

    public void setAccShortName(String accShortName) {
        this.accShortName = accShortName;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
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

    public String getNameSpell() {
        return nameSpell;
    }

    public void setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }
}
