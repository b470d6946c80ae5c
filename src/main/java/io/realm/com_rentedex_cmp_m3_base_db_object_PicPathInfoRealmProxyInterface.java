/*
 * Declares the realmGet$/realmSet$ accessor pair for each of six String fields of a picture-path
 * record. Implementations expose the stored values through Realm's accessor convention, and any of
 * them may be null.
 */
package io.realm;

public interface com_rentedex_cmp_m3_base_db_object_PicPathInfoRealmProxyInterface {
    public String realmGet$filePath();
    public void realmSet$filePath(String value);
    public String realmGet$username();
    public void realmSet$username(String value);
    public String realmGet$className();
    public void realmSet$className(String value);
    public String realmGet$uploadPicUrl();
    public void realmSet$uploadPicUrl(String value);
    public String realmGet$serverDateUrl();
    public void realmSet$serverDateUrl(String value);
    public String realmGet$location();
    public void realmSet$location(String value);
}
