package io.realm;

/**
 * Empty because GuideInfo has no persisted fields, so there are no accessor pairs.
 */
public interface com_rentedex_cmp_m3_base_db_object_GuideInfoRealmProxyInterface {
}
