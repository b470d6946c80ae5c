package io.realm;

/**
 * Accessor pair for the data field; the realmGet$/realmSet$ names let a proxy route reads and
 * writes to its row.
 */
public interface com_rentedex_cmp_m3_base_db_object_ScheduleInfoRealmProxyInterface {
    public String realmGet$data();
    public void realmSet$data(String value);
}
