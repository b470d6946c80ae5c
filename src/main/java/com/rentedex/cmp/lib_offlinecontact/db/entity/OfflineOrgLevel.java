package com.rentedex.cmp.lib_offlinecontact.db.entity;

/**
 * 职务级别: l is the level number within the unit (a smaller number is a higher level), gl the group level
 * it maps to, aId the unit, s the scope, v the view flag.
 */
public class OfflineOrgLevel {

    /**
     * getoId and setoId keep the lowercase letter, so the bean property name derived from them is
     * oId, matching the field.
     */
    private String oId;
    private String n;
    /**
     * Primitive ints read as 0 when never set, so an absent scope, level or view flag cannot be
     * told apart from 0.
     */
    private int s;
    private String m;
    private String aId;
    private int l;
    /**
     * gl is text, while l is a number.
     */
    private String gl;
    private int v;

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

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getaId() {
        return aId;
    }

    public void setaId(String aId) {
        this.aId = aId;
    }

    public int getL() {
        return l;
    }

    public void setL(int l) {
        this.l = l;
    }

    public String getGl() {
        return gl;
    }

    public void setGl(String gl) {
        this.gl = gl;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }
}
