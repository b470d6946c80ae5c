package io.realm;

/**
 * Accessor pairs for each SessionInfoRealmObject field, so proxy reads and writes go to the stored
 * row.
 */
public interface com_rentedex_cmp_m3_base_db_object_SessionInfoRealmObjectRealmProxyInterface {
    public int realmGet$pId();
    public void realmSet$pId(int value);
    public String realmGet$jsessionId();
    public void realmSet$jsessionId(String value);
    public String realmGet$token();
    public void realmSet$token(String value);
    public long realmGet$tokenValidTime();
    public void realmSet$tokenValidTime(long value);
    public String realmGet$baseUrl();
    public void realmSet$baseUrl(String value);
}
