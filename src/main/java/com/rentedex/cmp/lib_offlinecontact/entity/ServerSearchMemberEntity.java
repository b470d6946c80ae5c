/*
 * Bean for one member in a search result that can carry each value under a lower-case or
 * upper-case field name. Setters only write the lower-case fields. Each getter with an upper-case
 * partner returns the lower-case value when it is non-null, and otherwise falls back to the
 * upper-case field. The upper-case fields have no setters, so they only get values from code that
 * writes the fields directly. id, p, dfn and isShowDfn have no partner and are returned as stored.
 */
package com.rentedex.cmp.lib_offlinecontact.entity;

public class ServerSearchMemberEntity {

    // upper-case fields are fallbacks used when the lower-case field is null
    private String AId;
    private String DId;
    private String DN;
    private String I;
    private String Img;
    private String N;
    private String PId;
    private String PN;
    private String T;

    /**
     * dN and t are the lower-case partners of DN and T. They are declared here, apart from the
     * other lower-case fields further down.
     */
    private String dN;
    private String t;
    private String id;
    private String p;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setAId(String aId) {
        this.aId = aId;
    }

    public String getAId() {
        // Only null triggers the fallback. For example, with aId "" and AId "7", this returns "",
        // and with aId null it returns "7".
        return aId == null ? AId : aId;
    }

    public void setDId(String dId) {
        this.dId = dId;
    }

    public String getDId() {
        return dId == null ? DId : dId;
    }

    public void setDN(String dN) {
        this.dN = dN;
    }

    public String getDN() {
        return dN == null ? DN : dN;
    }

    public void setI(String i) {
        this.i = i;
    }

    public String getI() {
        return i == null ? I : i;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return img == null ? Img : img;
    }

    public void setN(String n) {
        this.n = n;
    }

    /**
     * After setN(null), this returns whatever N holds, which is null if N was never filled.
     */
    public String getN() {
        return n == null ? N : n;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    public String getPId() {
        return pId == null ? PId : pId;
    }

    public void setPN(String pN) {
        this.pN = pN;
    }

    public String getPN() {
        return pN == null ? PN : pN;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getT() {
        return t == null ? T : t;
    }

    /**
     * Lower-case partners written by the setters above. Each getter reads one of them first.
     */
    private String aId;
    private String dId;
    private String i;
    private String img;
    private String n;
    private String pId;
    private String pN;
    private String tNm;
    private String oNm;
    /**
     * Primitive boolean, so isShowDfn returns false until setShowDfn(true) is called.
     */
    private boolean isShowDfn;//是否需要显示 dfn



    public String getDfn() {
        return dfn;
    }

    public void setDfn(String dfn) {
        this.dfn = dfn;
    }

    private String dfn;

    public boolean isShowDfn() {
        return isShowDfn;
    }

    public void setShowDfn(boolean showDfn) {
        isShowDfn = showDfn;
    }
}
