package com.rentedex.cmp.lib_offlinecontact.db.entity;

/**
 * 人员与单位/部门/岗位/职务级别的关系: mId member, aId unit, dId department, pId post, lId level;
 * t is 1 for the main post and 2 for a deputy post; the flags say where the member may be shown.
 */
public class OfflineRelationship {

    private String oId;
    /**
     * All ids are text and null when absent. A member with no post or level simply has a null pId
     * or lId.
     */
    private String mId;
    private String aId;
    private String dId;
    private String pId;
    private String lId;
    /**
     * Reads as 0 when never set, which is neither the main-post value 1 nor the deputy value 2.
     */
    private int t;
    /**
     * The field names use snake_case, and the accessors keep the underscore (getShow_tel). The
     * bean property names therefore match the fields.
     */
    private int show_tel;
    private int show_level;
    private int available_flow;
    private int available_form;
    private int available_edoc;
    /**
     * All flags are ints that read as 0 when never set.
     */
    private int available_contacts;

    public String getoId() {
        return oId;
    }

    public void setoId(String oId) {
        this.oId = oId;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getaId() {
        return aId;
    }

    public void setaId(String aId) {
        this.aId = aId;
    }

    public String getdId() {
        return dId;
    }

    public void setdId(String dId) {
        this.dId = dId;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getlId() {
        return lId;
    }

    public void setlId(String lId) {
        this.lId = lId;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public int getShow_tel() {
        return show_tel;
    }

    public void setShow_tel(int show_tel) {
        this.show_tel = show_tel;
    }

    public int getShow_level() {
        return show_level;
    }

    public void setShow_level(int show_level) {
        this.show_level = show_level;
    }

    public int getAvailable_flow() {
        return available_flow;
    }

    public void setAvailable_flow(int available_flow) {
        this.available_flow = available_flow;
    }

    public int getAvailable_form() {
        return available_form;
    }

    public void setAvailable_form(int available_form) {
        this.available_form = available_form;
    }

    public int getAvailable_edoc() {
        return available_edoc;
    }

    public void setAvailable_edoc(int available_edoc) {
        this.available_edoc = available_edoc;
    }

    public int getAvailable_contacts() {
        return available_contacts;
    }

    public void setAvailable_contacts(int available_contacts) {
        this.available_contacts = available_contacts;
    }
}
