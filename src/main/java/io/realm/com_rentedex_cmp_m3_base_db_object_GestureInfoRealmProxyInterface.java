package io.realm;

/**
 * Accessor pairs for the username and password fields of a stored object.
 */
public interface com_rentedex_cmp_m3_base_db_object_GestureInfoRealmProxyInterface {
    public String realmGet$username();
    public void realmSet$username(String value);
    public String realmGet$password();
    public void realmSet$password(String value);
}
