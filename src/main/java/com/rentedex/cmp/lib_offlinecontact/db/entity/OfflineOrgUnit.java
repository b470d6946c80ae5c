package com.rentedex.cmp.lib_offlinecontact.db.entity;

/**
 * 组织机构 (单位 A, 部门 D, 外部单位 U) as the offline download gives it: aId the unit id, n name, s sort,
 * fa parent id, sc scope, t type, ins internal flag, v view flag, pa path (a prefix of every child's path), m mark.
 */
public class OfflineOrgUnit {

    /**
     * A unit carries both aId and oId. Which one identifies the row is not fixed here.
     */
    private String aId;
    private String oId;
    private String n;
    /**
     * These ints read as 0 when never set, so a missing sort, scope, internal flag or view flag is
     * indistinguishable from 0.
     */
    private int s;
    private String fa;
    private int sc;
    /**
     * The type is a text code, not a number.
     */
    private String t;
    private int ins;
    private int v;
    private String pa;
    private String m;

    /**
     * getaId keeps the lowercase letter, so the bean property is aId, the same as the field.
     */
    public String getaId() {
        return aId;
    }

    public void setaId(String aId) {
        this.aId = aId;
    }

    public String getoId() {
        return oId;
    }

    public void setoId(String oId) {
        this.oId = oId;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }

    public String getFa() {
        return fa;
    }

    public void setFa(String fa) {
        this.fa = fa;
    }

    public int getSc() {
        return sc;
    }

    public void setSc(int sc) {
        this.sc = sc;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public int getIns() {
        return ins;
    }

    public void setIns(int ins) {
        this.ins = ins;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    public String getPa() {
        return pa;
    }

    public void setPa(String pa) {
        this.pa = pa;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }
}
