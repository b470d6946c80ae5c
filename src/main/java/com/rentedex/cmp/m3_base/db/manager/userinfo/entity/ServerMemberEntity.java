/*
 * Carries one member's profile as plain strings: identifiers, names, department, post, level and
 * contact fields. Each field has a getter and setter and there is no other logic. ServerUserEntity
 * keeps one instance as its current member.
 */
package com.rentedex.cmp.m3_base.db.manager.userinfo.entity;

/**
 * Every field starts null and stays null until its setter runs. Nothing here checks, trims or
 * converts values, so a caller must handle null from any getter.
 */
public class ServerMemberEntity {
    private String code;
    private String jobNumber;
    private String iconUrl;
    private String officeNumber;
    private String nameSpell;
    private String accName;
    /**
     * accName, accShortName, accountId, departmentId and code share names with fields of
     * UserInfo.PartJobUserInfo, but nothing in this class moves values between them.
     */
    private String accShortName;
    private String levelId;
    /**
     * id, accountId, levelId, postId and departmentId are independent fields, so setting one never
     * changes another.
     */
    private String id;
    private String accountId;
    private String postName;
    /**
     * Contact values such as email, tel and officeNumber are stored exactly as given, and their
     * format is never validated.
     */
    private String email;
    private String departmentName;
    private String levelName;
    private String tel;
    private String postId;
    private String name;
    private String departmentId;
    private String accMotto;

    /**
     * Each setter replaces the stored value outright, so passing null clears the field.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setOfficeNumber(String officeNumber) {
        this.officeNumber = officeNumber;
    }

    public String getOfficeNumber() {
        return officeNumber;
    }

    public void setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
    }

    public String getNameSpell() {
        return nameSpell;
    }

    public void setAccName(String accName) {
        this.accName = accName;
    }

    public String getAccName() {
        return accName;
    }

    public void setAccShortName(String accShortName) {
        this.accShortName = accShortName;
    }

    public String getAccShortName() {
        return accShortName;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getPostName() {
        return postName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTel() {
        return tel;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostId() {
        return postId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setAccMotto(String accMotto) {
        this.accMotto = accMotto;
    }

    public String getAccMotto() {
        return accMotto;
    }
}
