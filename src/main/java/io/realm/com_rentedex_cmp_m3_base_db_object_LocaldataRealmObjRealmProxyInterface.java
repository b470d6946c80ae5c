package io.realm;

/**
 * Accessor pair per stored column, shared by the model and its proxy.
 */
public interface com_rentedex_cmp_m3_base_db_object_LocaldataRealmObjRealmProxyInterface {
    public String realmGet$identifier();
    public void realmSet$identifier(String value);
    public String realmGet$keyUserIDServerID();
    public void realmSet$keyUserIDServerID(String value);
    public String realmGet$data();
    public void realmSet$data(String value);
}
