/*
 * Mutable bean for one member record, where every field is read and written through its own getter
 * and setter pair with no validation or conversion. Setters keep the reference they are given, so
 * a null passed in is stored and returned later. Most fields start as null or 0, but ins starts at
 * 1 and ePost and eLevel start as empty strings, so those three read as non-null values before any
 * setter runs. The field t is declared partway down the class, but it is an ordinary instance
 * field like the others.
 */
package com.rentedex.cmp.lib_offlinecontact.db.entity;

public class OfflineOrgMember {

    /**
     * Stored as a primitive long, so getS returns 0 rather than null when it was never set.
     */
    private long s;
    private String n;
    private String m;
    private String te;
    private String em;
    private String pinyin;
    private String firstLetter;
    private String off;
    private String depName;
    private String workadds;//单位地址
    private String wx;//微信号
    private String wb;//微博号
    private String adds;//联系地址
    private String homeadds;//家庭住址
    /**
     * Defaults to 1, not 0, so a member built without calling setIns reports 1 from getIns.
     */
    private int ins = 1;
    /**
     * Primitive int, so getV returns 0 when unset.
     */
    private int v;
    private String oId;
    private String ws;
    /**
     * Kept separately from pinyin; setting one does not change the other.
     */
    private String py;
    //职等职务级别
    private String ePost = "";
    /**
     * Like ePost just above, starts as an empty string, so geteLevel returns "" until setteLevel
     * stores another value, which may be null.
     */
    private String eLevel = "";
    private String port;

    public void setPy(String py) {
        this.py = py;
    }

    public String getPy() {
        return py;
    }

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

    public String getWs() {
        return ws;
    }

    public int getIns() {
        return ins;
    }

    public void setWs(String ws) {
        this.ws = ws;
    }

    public void setIns(int ins) {
        this.ins = ins;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public String getTe() {
        return te;
    }

    public void setTe(String te) {
        this.te = te;
    }

    public String getEm() {
        return em;
    }

    public void setEm(String em) {
        this.em = em;
    }

    public String getOff() {
        return off;
    }

    public void setOff(String off) {
        this.off = off;
    }

    /**
     * Declared here among the methods, but it is still an instance field and starts as null like
     * the other strings.
     */
    private String t;

    public String getN() {
        return n;
    }

    public String getoId() {
        return oId;
    }

    public void setoId(String oId) {
        this.oId = oId;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public long getS() {
        return s;
    }

    public void setS(long s) {
        this.s = s;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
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
}
