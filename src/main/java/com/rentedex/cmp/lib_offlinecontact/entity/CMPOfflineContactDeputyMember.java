package com.rentedex.cmp.lib_offlinecontact.entity;

/**
 * A member's deputy (part-time) post: the post name and the department it is held in.
 */
public class CMPOfflineContactDeputyMember {

    /**
     * There are no setters, so the values are fixed at construction. Either may be null if passed
     * as null.
     */
    private String postName;
    private String deptName;

    public CMPOfflineContactDeputyMember(String postName, String deptName) {
        this.postName = postName;
        this.deptName = deptName;
    }

    public String getPostName() {
        return postName;
    }

    public String getDeptName() {
        return deptName;
    }
}
