/*
 * Declares getter and setter pairs for six account setting fields, two int and four String, each
 * read through a realmGet$ method and written through a matching realmSet$ method.
 */
package io.realm;

public interface com_rentedex_cmp_m3_base_db_object_AccountSettingRealmObjectRealmProxyInterface {
    public int realmGet$accessable();
    public void realmSet$accessable(int value);
    public String realmGet$accountId();
    public void realmSet$accountId(String value);
    public int realmGet$change();
    public void realmSet$change(int value);
    public String realmGet$md5();
    public void realmSet$md5(String value);
    public String realmGet$serviceId();
    public void realmSet$serviceId(String value);
    public String realmGet$setting();
    public void realmSet$setting(String value);
}
