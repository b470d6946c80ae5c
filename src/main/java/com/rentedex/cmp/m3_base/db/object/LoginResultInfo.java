/*
 * Persists a logged-in user's identifiers in Realm, with one field, loginUrl, kept encoded by
 * AndroidDesUtil. The setter encodes before storing and the getter decodes on read, so callers
 * normally see the plain value while the stored column holds the encoded one. getUserInfo builds a
 * UserInfo by running that decoded value through GsonUtil as JSON, so it relies on setLoginUrl
 * having been given UserInfo JSON. The remaining fields are plain stored strings with pass-through
 * accessors.
 */
package com.rentedex.cmp.m3_base.db.object;

import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.safe.AndroidDesUtil;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;

import io.realm.RealmObject;

public class LoginResultInfo extends RealmObject {

    private String userID;
    private String userName;
    private String loginName;
    private String jessionId;
    // stored DES-encoded; holds the user info JSON read by getUserInfo()
    private String loginUrl;
    private String accountID;
    private String departmentID;
    private String levelID;
    private String postID;


    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getJessionId() {
        return jessionId;
    }

    public void setJessionId(String jessionId) {
        this.jessionId = jessionId;
    }

    public String getLoginUrl() {
        // If decoding throws, the stored text is returned unchanged instead of the error reaching
        // the caller.
        try {
            return AndroidDesUtil.decode(loginUrl);
        } catch (Exception e) {
            return loginUrl;
        }
    }

    public void setLoginUrl(String loginUrl) {
        // When encoding throws, the plain value is stored as is, so the column can hold either
        // encoded or plain text; the getter's fallback returns plain text unchanged only when
        // decoding that text throws.
        try {
            this.loginUrl = AndroidDesUtil.encode(loginUrl);
        } catch (Exception e) {
            this.loginUrl = loginUrl;
        }
    }


    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getDepartmentID() {
        return departmentID;
    }

    public void setDepartmentID(String departmentID) {
        this.departmentID = departmentID;
    }

    public String getLevelID() {
        return levelID;
    }

    public void setLevelID(String levelID) {
        this.levelID = levelID;
    }

    public String getPostID() {
        return postID;
    }

    public void setPostID(String postID) {
        this.postID = postID;
    }

    public UserInfo getUserInfo(){
        // Reads through getLoginUrl rather than the field, so the DES step is undone before Gson
        // parses the JSON.
        return GsonUtil.fromJson(getLoginUrl(), UserInfo.class);
    }
}
