/*
 * Mutable bean describing one user, where each field has a plain getter and setter. position,
 * ePost and eLevel start as empty strings, so they read as non-null before their setters run. pid,
 * name, mid and firstLetter start as null.
 */
package com.rentedex.cmp.lib_offlinecontact.entity;

public class InsertUser {

    private String pid;
    private String name;
    /**
     * Defaults to "" so getPosition returns a non-null value until setPosition stores another one.
     */
    private String position = "";

    private String mid;
    private String firstLetter;

    //职等职务级别
    private String ePost = "";
    /**
     * Like ePost above, starts as "" rather than null.
     */
    private String eLevel = "";

    public void setePost(String ePost) {
        this.ePost = ePost;
    }

    public void seteLevel(String eLevel) {
        this.eLevel = eLevel;
    }

    public String getePost() {
        return ePost;
    }

    public String geteLevel() {
        return eLevel;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }
}
