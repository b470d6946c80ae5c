package io.realm;

/**
 * Getter and setter pairs for the key and value fields, both of type String.
 */
public interface com_rentedex_cmp_m3_base_db_object_KeyValueInfoRealmProxyInterface {
    public String realmGet$key();
    public void realmSet$key(String value);
    public String realmGet$value();
    public void realmSet$value(String value);
}
