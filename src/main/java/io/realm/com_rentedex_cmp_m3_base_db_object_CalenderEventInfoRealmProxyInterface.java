package io.realm;

/**
 * Accessors for CalenderEventInfo; eventId and isAutoSync are primitives, so they can never be
 * null.
 */
public interface com_rentedex_cmp_m3_base_db_object_CalenderEventInfoRealmProxyInterface {
    public String realmGet$timeCalEventID();
    public void realmSet$timeCalEventID(String value);
    public long realmGet$eventId();
    public void realmSet$eventId(long value);
    public boolean realmGet$isAutoSync();
    public void realmSet$isAutoSync(boolean value);
    public String realmGet$apps();
    public void realmSet$apps(String value);
    public String realmGet$syncTime();
    public void realmSet$syncTime(String value);
}
