/*
 * Declares Realm accessors for a user record: String identifiers and a name, a long updateTime and
 * seven extra String fields. The RongGroupInfoRealm proxy interface holds records of this type in
 * its member list.
 */
package io.realm;

public interface com_rentedex_cmp_m3_base_db_object_RongUserInfoRealmRealmProxyInterface {
    public String realmGet$userId();
    public void realmSet$userId(String value);
    public String realmGet$keyId();
    public void realmSet$keyId(String value);
    public String realmGet$sId();
    public void realmSet$sId(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * updateTime is the only primitive field here. As a long, it cannot be null and reads as zero
     * when unset, unlike the String fields around it.
     */
    public long realmGet$updateTime();
    public void realmSet$updateTime(long value);
    public String realmGet$extra1();
    public void realmSet$extra1(String value);
    public String realmGet$extra2();
    public void realmSet$extra2(String value);
    public String realmGet$extra3();
    public void realmSet$extra3(String value);
    public String realmGet$extra4();
    public void realmSet$extra4(String value);
    public String realmGet$extra5();
    public void realmSet$extra5(String value);
    public String realmGet$extra6();
    public void realmSet$extra6(String value);
    public String realmGet$extra7();
    public void realmSet$extra7(String value);
}
