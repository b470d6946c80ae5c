package com.rentedex.cmp.lib_offlinecontact.db.entity;

/**
 * 岗位: oId id, n name, s sort, aId unit, m mark, v view flag.
 */
public class OfflineOrgPost {

    private String oId;
    private String n;
    /**
     * Sort is a long here, while the level and unit sorts are ints.
     */
    private long s;
    private String aId;
    private String m;
    /**
     * Reads as 0 when never set.
     */
    private int v;

    /**
     * The accessors keep the lowercase first letter (getoId, getaId), so the bean property names
     * match the fields.
     */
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

    public long getS() {
        return s;
    }

    public void setS(long s) {
        this.s = s;
    }

    public String getaId() {
        return aId;
    }

    public void setaId(String aId) {
        this.aId = aId;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }
}
