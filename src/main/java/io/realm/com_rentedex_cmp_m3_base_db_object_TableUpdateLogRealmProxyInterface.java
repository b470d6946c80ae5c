package io.realm;

/**
 * Realm's generated proxy implements these accessors for the fields m and type.
 */
public interface com_rentedex_cmp_m3_base_db_object_TableUpdateLogRealmProxyInterface {
    public String realmGet$m();
    public void realmSet$m(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
}
