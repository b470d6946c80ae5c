/*
 * Declares Realm accessors for a group record: a set of String fields, a long updateTime and a
 * list of linked RongUserInfoRealm members. The group and its members both carry keyId, sId, name,
 * updateTime and extra1 to extra7.
 */
package io.realm;

import com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm;

public interface com_rentedex_cmp_m3_base_db_object_RongGroupInfoRealmRealmProxyInterface {
    public String realmGet$keyId();
    public void realmSet$keyId(String value);
    public String realmGet$gId();
    public void realmSet$gId(String value);
    public String realmGet$sId();
    public void realmSet$sId(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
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
    /**
     * updateTime is a primitive long, so it cannot be null and reads as zero when never set.
     */
    public long realmGet$updateTime();
    public void realmSet$updateTime(long value);
    /**
     * member is a RealmList of RongUserInfoRealm objects, linking this group to user records
     * instead of storing them as text.
     */
    public RealmList<RongUserInfoRealm> realmGet$member();
    public void realmSet$member(RealmList<RongUserInfoRealm> value);
}
