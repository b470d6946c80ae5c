package com.rentedex.cmp.lib_offlinecontact.entity;

import com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj;

/**
 * 常用联系人: one frequent contact as the server lists it.
 */
public class FrequentContactsBean {

    private String id;
    private String name;
    private String code;
    private String departmentId;
    private String accountId;
    private String accName;
    private String accShortName;
    private String postName;
    private String postId;
    private String levelId;
    private String tel;
    private String email;
    private String nameSpell;

    /**
     * The record kept in the local store; its key is the member id.
     */
    public OffFrequentContactsRealmObj getRealmObj() {
        // Builds a new object on every call. Changing it does not change this bean.
        OffFrequentContactsRealmObj obj = new OffFrequentContactsRealmObj();
        // pKey and id both take the member id, so two contacts with the same id get the same key.
        // A null id gives a null key.
        obj.setpKey(id);
        obj.setId(id);
        obj.setName(name);
        obj.setCode(code);
        obj.setDepartmentId(departmentId);
        obj.setAccountId(accountId);
        obj.setAccName(accName);
        obj.setAccShortName(accShortName);
        obj.setPostName(postName);
        obj.setPostId(postId);
        obj.setLevelId(levelId);
        obj.setTel(tel);
        obj.setEmail(email);
        obj.setNameSpell(nameSpell);
        return obj;
    }
}
