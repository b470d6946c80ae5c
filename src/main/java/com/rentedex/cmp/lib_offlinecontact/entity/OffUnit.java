/*
 * Unit record filled once through its constructor with four strings. No setters exist, and only
 * getParentId and getDepartmentName give values back.
 */
package com.rentedex.cmp.lib_offlinecontact.entity;

public class OffUnit {

    public OffUnit(String departmentId, String departmentName, String parentId, String internal) {
        this.departmentId = departmentId;
        this.departmentName = departmentName;
        this.parentId = parentId;
        this.internal = internal;
    }

    private String departmentId;
    private String departmentName;
    private String parentId;
    private String internal;//是否核心部门

    public String getParentId() {
        return parentId;
    }


    public String getDepartmentName() {
        return departmentName;
    }
}
