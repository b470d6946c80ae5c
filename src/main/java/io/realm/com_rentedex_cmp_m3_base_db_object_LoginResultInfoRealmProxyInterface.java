package io.realm;

/**
 * Accessor pair per stored column, all strings. Proxy and model both implement it, so code can
 * read and write fields without knowing which one it holds.
 */
public interface com_rentedex_cmp_m3_base_db_object_LoginResultInfoRealmProxyInterface {
    public String realmGet$userID();
    public void realmSet$userID(String value);
    public String realmGet$userName();
    public void realmSet$userName(String value);
    public String realmGet$loginName();
    public void realmSet$loginName(String value);
    public String realmGet$jessionId();
    public void realmSet$jessionId(String value);
    public String realmGet$loginUrl();
    public void realmSet$loginUrl(String value);
    public String realmGet$accountID();
    public void realmSet$accountID(String value);
    public String realmGet$departmentID();
    public void realmSet$departmentID(String value);
    public String realmGet$levelID();
    public void realmSet$levelID(String value);
    public String realmGet$postID();
    public void realmSet$postID(String value);
}
