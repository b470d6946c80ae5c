package io.realm;

/**
 * Implemented by the proxy and by plain CalenderConfigInfo, which createUsingJsonStream casts to
 * it.
 */
public interface com_rentedex_cmp_m3_base_db_object_CalenderConfigInfoRealmProxyInterface {
    public String realmGet$syncTime();
    public void realmSet$syncTime(String value);
    public boolean realmGet$isAutoSync();
    public void realmSet$isAutoSync(boolean value);
    public String realmGet$apps();
    public void realmSet$apps(String value);
}
