package com.rentedex.cmp.lib_offlinecontact.entity;

/**
 * The logged-in member as the contact scope rules see it: ids of the member, unit, department, post and
 * level, the member's work scope, and insernal 1 for an internal member, 0 for an external one.
 */
public class CurrentUser {

    private String id;
    private String accountId;
    private String departId;
    private String postId;
    private String levelId;
    private String workScope;
    /**
     * Stored as an int flag: 1 internal, 0 external. An unset value reads as 0, so the user counts
     * as external.
     */
    private int insernal;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getDepartId() {
        return departId;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getWorkScope() {
        return workScope;
    }

    public void setWorkScope(String workScope) {
        this.workScope = workScope;
    }

    /**
     * Returns an int, not a boolean. An is-prefixed getter counts as a bean getter only for
     * booleans, so introspection sees no property here.
     */
    public int isInsernal() {
        return insernal;
    }

    public void setInsernal(int insernal) {
        this.insernal = insernal;
    }
}
