package com.rentedex.cmp.lib_offlinecontact.entity;

import java.util.List;

/**
 * Bean for a server search result. It holds total counts, watermark settings, an id, a name and a
 * type for the result, and a list of ServerSearchMemberEntity children. Every field is a plain
 * string or list with its own getter and setter.
 */
public class ServerSearchMemberResultEntity {

    /**
     * totle and total are separate fields with separate accessors. Neither falls back to the
     * other, so a caller has to read the one that was filled.
     */
    private String totle;
    private String total;
    /**
     * Kept as a String, not a boolean, so callers must interpret its text themselves.
     */
    private String waterMarkEnable;
    private String waterMarkName;
    private String waterMarkDeptName;
    private String waterMarkTime;

    private String name;
    private String id;
    private String type;
    /**
     * Returned by reference and null until setChildren runs. Each child resolves its own
     * lower-case or upper-case fields.
     */
    private List<ServerSearchMemberEntity> children;

    public String getTotle() {
        return totle;
    }

    public void setTotle(String totle) {
        this.totle = totle;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotal() {
        return total;
    }

    public void setWaterMarkEnable(String waterMarkEnable) {
        this.waterMarkEnable = waterMarkEnable;
    }

    public String getWaterMarkEnable() {
        return waterMarkEnable;
    }

    public void setChildren(List<ServerSearchMemberEntity> children) {
        this.children = children;
    }

    public List<ServerSearchMemberEntity> getChildren() {
        return children;
    }

    public void setWaterMarkDeptName(String waterMarkDeptName) {
        this.waterMarkDeptName = waterMarkDeptName;
    }

    public String getWaterMarkDeptName() {
        return waterMarkDeptName;
    }

    public void setWaterMarkTime(String waterMarkTime) {
        this.waterMarkTime = waterMarkTime;
    }

    public String getWaterMarkTime() {
        return waterMarkTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setWaterMarkName(String waterMarkName) {
        this.waterMarkName = waterMarkName;
    }

    public String getWaterMarkName() {
        return waterMarkName;
    }
}
