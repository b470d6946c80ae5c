/*
 * Declares Realm accessors for a push-token record with a primitive int id, which reads as zero
 * when unset and cannot be null, plus five nullable String fields.
 */
package io.realm;

public interface com_rentedex_cmp_m3_base_db_object_PushTokenRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$oppo();
    public void realmSet$oppo(String value);
    public String realmGet$vivo();
    public void realmSet$vivo(String value);
    public String realmGet$huawei();
    public void realmSet$huawei(String value);
    public String realmGet$xiaomi();
    public void realmSet$xiaomi(String value);
    public String realmGet$baidu();
    public void realmSet$baidu(String value);
}
